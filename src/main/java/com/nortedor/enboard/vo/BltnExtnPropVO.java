package com.nortedor.enboard.vo;

/**
 * An extension field of a board (bltn_extn_prop): the column of the extension table, its data
 * type code (S, I, L, F, O, D, T or P) and whether the board uses it.
 */
public class BltnExtnPropVO {
	private String fldNm;
	private String dataType;
	private String useYn;

	public BltnExtnPropVO(String fldNm, String dataType, String useYn) {
		this.fldNm = fldNm;
		this.dataType = dataType;
		this.useYn = useYn;
	}

	public String getFldNm() {
		return fldNm;
	}
	public String getDataType() {
		return dataType;
	}
	public String getUseYn() {
		return useYn;
	}
}
