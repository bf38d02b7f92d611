package com.nortedor.enboard.vo;

/**
 * A category of a board, with its name in the board's language (bltn_cate_lang).
 */
public class BltnCateVO {
	private String bltnCateNm;

	public BltnCateVO(String bltnCateNm) {
		this.bltnCateNm = bltnCateNm;
	}

	public String getBltnCateNm() {
		return bltnCateNm;
	}
}
