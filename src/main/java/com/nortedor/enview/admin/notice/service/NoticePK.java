package com.nortedor.enview.admin.notice.service;

/**
 * The key of a notice.
 */
public class NoticePK {
	private int noticeId;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}
}
