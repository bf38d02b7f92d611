/*
 * Holds one principal's rights on one bulletin as Y/N strings, one for each action: listing,
 * reading, downloading files, replying, and writing or replying to memos. The board, bulletin,
 * principal type, name and path can only be set, since they have no getters. The principal id and
 * the six rights can also be read back.
 */
package com.nortedor.enboard.vo;

/**
 * One access setting of a bulletin (bltn_auth): a principal's Y/N rights on it.
 */
public class BltnAuthVO {
	private String boardId;
	private String bltnNo;
	private long prinId;
	private String prinType;
	private String prinNm;
	private String shortPath;
	/**
	 * Each right holds the Y/N string exactly as it was set; nothing here checks or converts the
	 * value.
	 */
	private String bltnList;
	private String bltnRead;
	private String fileDown;
	private String bltnReply;
	private String memoWrite;
	private String memoReply;

	public void setBoardId(String value) {
		boardId = value;
	}
	public void setBltnNo(String value) {
		bltnNo = value;
	}
	public long getPrinId() {
		return prinId;
	}
	public void setPrinId(long value) {
		prinId = value;
	}
	public void setPrinType(String value) {
		prinType = value;
	}
	public void setPrinNm(String value) {
		prinNm = value;
	}
	public void setShortPath(String value) {
		shortPath = value;
	}
	public String getBltnList() {
		return bltnList;
	}
	public void setBltnList(String value) {
		bltnList = value;
	}
	public String getBltnRead() {
		return bltnRead;
	}
	public void setBltnRead(String value) {
		bltnRead = value;
	}
	public String getFileDown() {
		return fileDown;
	}
	public void setFileDown(String value) {
		fileDown = value;
	}
	public String getBltnReply() {
		return bltnReply;
	}
	public void setBltnReply(String value) {
		bltnReply = value;
	}
	public String getMemoWrite() {
		return memoWrite;
	}
	public void setMemoWrite(String value) {
		memoWrite = value;
	}
	public String getMemoReply() {
		return memoReply;
	}
	public void setMemoReply(String value) {
		memoReply = value;
	}
}
