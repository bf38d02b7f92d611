package com.nortedor.enview.om.common;

/**
 * The metadata of a portal object in one language: its row id, the id of the object it belongs
 * to, the language and the content.
 */
public class EnviewMetadata {
	private int id;
	private Object objectId;
	private String langKnd;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Object getObjectId() {
		return objectId;
	}

	public void setObjectId(Object objectId) {
		this.objectId = objectId;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
