package com.nortedor.enboard.integrate;

/**
 * Where a board's extension fields live: the extension table and the value object its rows fill.
 */
public class BltnExtnMapper {

	public String getBltnExtnTblNm() {
		return "bltn_extn";
	}

	public BltnExtnVO getBltnExtnVO() {
		return new BltnExtnVO();
	}
}
