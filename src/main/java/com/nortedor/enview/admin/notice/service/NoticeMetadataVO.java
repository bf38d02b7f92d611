/*
 * Plain holder for one notice's title and content in one language. id names this row, noticeId
 * names the notice it belongs to, and langKnd names the language. NoticeMetadataService's update
 * reads id from it, and its copy reads both id and noticeId.
 */
package com.nortedor.enview.admin.notice.service;

/**
 * A notice's metadata in one language.
 */
public class NoticeMetadataVO {
	private int id;
	private int noticeId;
	private String langKnd;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
