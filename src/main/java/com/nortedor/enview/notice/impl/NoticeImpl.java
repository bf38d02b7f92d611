/*
 * Holds the notice the portal displays as a plain bean behind the Notice interface. Every field is
 * set and read without checks or copies, so the sets, lists and map it returns are the very
 * objects a caller stored. Layout, emergency, template, dates and system code have setters but no
 * getters on this class. The id strings and their set forms are separate fields that are set
 * separately.
 */
package com.nortedor.enview.notice.impl;

import com.nortedor.enview.notice.Notice;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoticeImpl implements Notice {
	private int noticeId;
	private String title;
	private int layoutX;
	private int layoutY;
	private int layoutWidth;
	private int layoutHeight;
	private String emergency;
	private String template;
	/**
	 * java.sql.Timestamp, unlike the java.util.Date in NoticeVO, so dates taken from a NoticeVO
	 * must be converted before they are set here.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * Comma lists of ids as text; groupSet and pageSet hold the same ids as sets, but nothing here
	 * keeps the two forms in step.
	 */
	private String groups;
	private String pages;
	private String systemCode;
	/** The domain id; setDomainId and getDomainIds are this one value. */
	private String domainId;
	/**
	 * Set of domain ids, independent of the single domainId string.
	 */
	private Set domainIdSet;
	private Set groupSet;
	private Set pageSet;
	private List groupInfoList;
	private List pageInfoList;
	/**
	 * Metadata by language; it has no default, so it is null until set.
	 */
	private Map metadataMap;
	/**
	 * Null until set; it is not created empty.
	 */
	private List attachFileList;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLayoutX(int layoutX) {
		this.layoutX = layoutX;
	}

	public void setLayoutY(int layoutY) {
		this.layoutY = layoutY;
	}

	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public void setLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Timestamp endDate) {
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

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getDomainIds() {
		return domainId;
	}

	public Set getDomainIdSet() {
		return domainIdSet;
	}

	public void setDomainIdSet(Set domainIdSet) {
		this.domainIdSet = domainIdSet;
	}

	public Set getGroupSet() {
		return groupSet;
	}

	public void setGroupSet(Set groupSet) {
		this.groupSet = groupSet;
	}

	public Set getPageSet() {
		return pageSet;
	}

	public void setPageSet(Set pageSet) {
		this.pageSet = pageSet;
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

	public Map getMetadataMap() {
		return metadataMap;
	}

	public void setMetadataMap(Map metadataMap) {
		this.metadataMap = metadataMap;
	}

	public List getAttachFileList() {
		return attachFileList;
	}

	public void setAttachFileList(List attachFileList) {
		this.attachFileList = attachFileList;
	}
}
