package com.nortedor.enview.notice;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A notice as the portal shows it: its layout, period and template, the ids of its groups, pages
 * and domain (as sets too), their info, its metadata by language and its attachments.
 */
public interface Notice {

	int getNoticeId();

	void setNoticeId(int noticeId);

	String getTitle();

	void setTitle(String title);

	void setLayoutX(int layoutX);

	void setLayoutY(int layoutY);

	void setLayoutWidth(int layoutWidth);

	void setLayoutHeight(int layoutHeight);

	void setEmergency(String emergency);

	void setTemplate(String template);

	void setStartDate(Timestamp startDate);

	void setEndDate(Timestamp endDate);

	String getGroups();

	void setGroups(String groups);

	String getPages();

	void setPages(String pages);

	void setSystemCode(String systemCode);

	void setDomainId(String domainId);

	/** The domain id set by setDomainId. */
	String getDomainIds();

	Set getDomainIdSet();

	void setDomainIdSet(Set domainIdSet);

	Set getGroupSet();

	void setGroupSet(Set groupSet);

	Set getPageSet();

	void setPageSet(Set pageSet);

	List getGroupInfoList();

	void setGroupInfoList(List groupInfoList);

	List getPageInfoList();

	void setPageInfoList(List pageInfoList);

	Map getMetadataMap();

	void setMetadataMap(Map metadataMap);

	List getAttachFileList();

	void setAttachFileList(List attachFileList);
}
