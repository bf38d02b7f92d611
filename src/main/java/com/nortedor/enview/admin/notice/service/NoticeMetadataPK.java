package com.nortedor.enview.admin.notice.service;

/**
 * The key of a notice's metadata: the notice it belongs to.
 */
public class NoticeMetadataPK {
	private int noticeId;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}
}
