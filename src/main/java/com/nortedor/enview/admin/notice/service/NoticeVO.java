/*
 * Carries one notice between the notice admin service and its SQL maps as a plain bean. Every
 * field is read and written only through its getter and setter, with no checks, so null strings
 * and zero ints pass through unchanged. getPrimaryKey builds a new NoticePK from noticeId on each
 * call, so a key taken earlier does not follow later changes to noticeId.
 */
package com.nortedor.enview.admin.notice.service;

import java.util.Date;
import java.util.List;

/**
 * A notice: its layout, period and template, the groups and pages (comma lists of ids) and the
 * domain it shows for, and its title in one language. newNoticeId names the copy of a notice.
 */
public class NoticeVO {
	/**
	 * Zero until set; it is the only value getPrimaryKey puts into the key.
	 */
	private int noticeId;
	/**
	 * The id the copy receives when the notice is copied; zero unless a caller sets it.
	 */
	private int newNoticeId;
	private String langKnd;
	private String title;
	private int layoutX;
	private int layoutY;
	private int layoutWidth;
	private int layoutHeight;
	/**
	 * Kept as text rather than a boolean, so it holds whatever value the caller or store gives it.
	 */
	private String isEmergency;
	private String template;
	private Date startDate;
	private Date endDate;
	/**
	 * Comma lists of ids held as single strings; nothing here splits or checks them.
	 */
	private String groups;
	private String pages;
	private int domainId;
	private String systemCode;
	/**
	 * Info lists kept beside the id strings; nothing here keeps them in step with groups and
	 * pages.
	 */
	private List groupInfoList;
	private List pageInfoList;

	/**
	 * Only noticeId goes into the key, so two beans with the same id give equal keys whatever
	 * their other fields hold.
	 */
	public NoticePK getPrimaryKey() {
		NoticePK pk = new NoticePK();
		pk.setNoticeId(noticeId);
		return pk;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public int getNewNoticeId() {
		return newNoticeId;
	}

	public void setNewNoticeId(int newNoticeId) {
		this.newNoticeId = newNoticeId;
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

	public int getLayoutX() {
		return layoutX;
	}

	public void setLayoutX(int layoutX) {
		this.layoutX = layoutX;
	}

	public int getLayoutY() {
		return layoutY;
	}

	public void setLayoutY(int layoutY) {
		this.layoutY = layoutY;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public int getLayoutHeight() {
		return layoutHeight;
	}

	public void setLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;
	}

	public String getIsEmergency() {
		return isEmergency;
	}

	public void setIsEmergency(String isEmergency) {
		this.isEmergency = isEmergency;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public List getGroupInfoList() {
		return groupInfoList;
	}

	public void setGroupInfoList(List groupInfoList) {
		this.groupInfoList = groupInfoList;
	}

	public List getPageInfoList() {
		return pageInfoList;
	}

	public void setPageInfoList(List pageInfoList) {
		this.pageInfoList = pageInfoList;
	}
}
