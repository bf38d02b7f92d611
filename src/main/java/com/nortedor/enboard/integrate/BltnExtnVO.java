package com.nortedor.enboard.integrate;

/**
 * The extension values of a bulletin: one setter for each column of the extension table
 * (bltn_extn), named after it, as the board's extension fields are filled by name.
 */
public class BltnExtnVO {
	private String ext1;
	private Integer ext2;

	public String getExt1() {
		return ext1;
	}
	public void setExt1(String value) {
		ext1 = value;
	}
	public void setExt2(Integer value) {
		ext2 = value;
	}
}
