/*
 * Carries one item of a poll bulletin: its text, file mask and hit count, and the percent rate and
 * display sizes that go with it. The rate and sizes are plain ints that the caller fills in,
 * because nothing here derives them from the hits. Only the hits and the rate can be read back.
 */
package com.nortedor.enboard.vo;

/**
 * An item of a poll bulletin with its hits, its rate in percent and its display sizes.
 */
public class BltnPollVO {
	private String boardId;
	private String bltnNo;
	private int pollSeq;
	private String pollCntt;
	private String fileMask;
	private int pollHit;
	private int pollRate;
	private int pollCnttSize;
	private int pollGraphSize;

	public void setBoardId(String value) {
		boardId = value;
	}
	public void setBltnNo(String value) {
		bltnNo = value;
	}
	public void setPollSeq(int value) {
		pollSeq = value;
	}
	public void setPollCntt(String value) {
		pollCntt = value;
	}
	public void setFileMask(String value) {
		fileMask = value;
	}
	public int getPollHit() {
		return pollHit;
	}
	public void setPollHit(int value) {
		pollHit = value;
	}
	public int getPollRate() {
		return pollRate;
	}
	public void setPollRate(int value) {
		pollRate = value;
	}
	public void setPollCnttSize(int value) {
		pollCnttSize = value;
	}
	public void setPollGraphSize(int value) {
		pollGraphSize = value;
	}
}
