package com.nortedor.enboard.form;

import com.nortedor.enview.multiresource.MultiResourceBundle;

/**
 * The board's request: the command, the bulletins, the page and the search, feed and list
 * conditions, and the SQL fragments the DAO makes of them.
 */
public class BoardSttForm {
	private String cmd;
	private String view;
	private String langKnd;
	private String bltnNo;
	private String userPass;
	private String cmpBrdId;
	private int page = 1;
	private int pageSize;
	private int totalBltns;
	private String scopeType;
	private String pageBgn;
	private String pageEnd;
	private int startRow;
	private int endRow;
	private String srchKey;
	private String srchType;
	private String srchType1;
	private String srchType2;
	private String srchType3;
	private String srchType4;
	private String cateId;
	private String sortColumn;
	private String sortMethod;
	private String srchDelFlag;
	private String wallUserId;
	private String bltnGidSql;
	private String onlyReplYn;
	private String onlyMemoYn;
	private String eCnttYn;
	private String eAtchYn;
	private MultiResourceBundle mRBun;
	private String srchQuery = "";
	private String cateQuery = "";
	private String cntIdxStr = "";
	private String srchBgnReg;
	private String srchBgnRegOrg;
	private String srchEndReg;
	private String srchEndRegOrg;
	private String feed;

	/** The search fragment, "" or starting with AND. */
	public String getSrchQuery() {
		return srchQuery;
	}
	public void setSrchQuery(String value) {
		srchQuery = value;
	}
	/** The category fragment, "" or starting with AND. */
	public String getCateQuery() {
		return cateQuery;
	}
	public void setCateQuery(String value) {
		cateQuery = value;
	}
	public String getCntIdxStr() {
		return cntIdxStr;
	}
	public void setCntIdxStr(String value) {
		cntIdxStr = value;
	}

	/** The first day of the search as it was entered ("2024-03-05"); getSrchBgnReg() has its digits. */
	public String getSrchBgnRegOrg() {
		return srchBgnRegOrg;
	}
	public String getSrchBgnReg() {
		return srchBgnReg;
	}
	public void setSrchBgnReg(String value) {
		srchBgnRegOrg = value;
		srchBgnReg = (value == null) ? null : value.replaceAll("[^0-9]", "");
	}
	public String getSrchEndRegOrg() {
		return srchEndRegOrg;
	}
	public String getSrchEndReg() {
		return srchEndReg;
	}
	public void setSrchEndReg(String value) {
		srchEndRegOrg = value;
		srchEndReg = (value == null) ? null : value.replaceAll("[^0-9]", "");
	}

	/**
	 * The feed's flags, one Y or N each: by the search days (Y) or the board's new term (N), then
	 * registered, updated, replied and memo bulletins. "YYNYN" takes the bulletins registered or
	 * replied between the search days.
	 */
	public String getFeed() {
		return feed;
	}
	public void setFeed(String value) {
		feed = value;
	}
	public String getFAllYn() {
		return feedFlag(0);
	}
	public String getFRegYn() {
		return feedFlag(1);
	}
	public String getFUpdYn() {
		return feedFlag(2);
	}
	public String getFReplyYn() {
		return feedFlag(3);
	}
	public String getFMemoYn() {
		return feedFlag(4);
	}
	private String feedFlag(int at) {
		return (feed != null && feed.length() > at) ? feed.substring(at, at + 1) : "N";
	}
	/** The command: READ, MODIFY, REPLY and the others. */
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String value) {
		cmd = value;
	}
	/** FEED for a feed. */
	public String getView() {
		return view;
	}
	public void setView(String value) {
		view = value;
	}
	public String getLangKnd() {
		return langKnd;
	}
	public void setLangKnd(String value) {
		langKnd = value;
	}
	/** One bulletin number, or several joined by ";". */
	public String getBltnNo() {
		return bltnNo;
	}
	public void setBltnNo(String value) {
		bltnNo = value;
	}
	public String getUserPass() {
		return userPass;
	}
	public void setUserPass(String value) {
		userPass = value;
	}
	/** The board whose list gives the previous and next bulletins. */
	public String getCmpBrdId() {
		return cmpBrdId;
	}
	public void setCmpBrdId(String value) {
		cmpBrdId = value;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int value) {
		page = value;
	}
	/** Rows of a page, where it differs from the board's. */
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int value) {
		pageSize = value;
	}
	public int getTotalBltns() {
		return totalBltns;
	}
	public void setTotalBltns(int value) {
		totalBltns = value;
	}
	/** A all rows, P the pages pageBgn to pageEnd. */
	public String getScopeType() {
		return scopeType;
	}
	public void setScopeType(String value) {
		scopeType = value;
	}
	public String getPageBgn() {
		return pageBgn;
	}
	public void setPageBgn(String value) {
		pageBgn = value;
	}
	public String getPageEnd() {
		return pageEnd;
	}
	public void setPageEnd(String value) {
		pageEnd = value;
	}
	public int getStartRow() {
		return startRow;
	}
	public void setStartRow(int value) {
		startRow = value;
	}
	public int getEndRow() {
		return endRow;
	}
	public void setEndRow(int value) {
		endRow = value;
	}
	public String getSrchKey() {
		return srchKey;
	}
	public void setSrchKey(String value) {
		srchKey = value;
	}
	/** Search types: BS subject, BC content, BN nick, FF file name, MC memo, MN memo nick, Ext+field. */
	public String getSrchType() {
		return srchType;
	}
	public void setSrchType(String value) {
		srchType = value;
	}
	public String getSrchType1() {
		return srchType1;
	}
	public void setSrchType1(String value) {
		srchType1 = value;
	}
	public String getSrchType2() {
		return srchType2;
	}
	public void setSrchType2(String value) {
		srchType2 = value;
	}
	public String getSrchType3() {
		return srchType3;
	}
	public void setSrchType3(String value) {
		srchType3 = value;
	}
	public String getSrchType4() {
		return srchType4;
	}
	public void setSrchType4(String value) {
		srchType4 = value;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String value) {
		cateId = value;
	}
	/** A search type, RD the date or RC the read count. */
	public String getSortColumn() {
		return sortColumn;
	}
	public void setSortColumn(String value) {
		sortColumn = value;
	}
	/** ASC or DESC. */
	public String getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(String value) {
		sortMethod = value;
	}
	public String getSrchDelFlag() {
		return srchDelFlag;
	}
	public void setSrchDelFlag(String value) {
		srchDelFlag = value;
	}
	public String getWallUserId() {
		return wallUserId;
	}
	public void setWallUserId(String value) {
		wallUserId = value;
	}
	/** The gid condition of board type D. */
	public String getBltnGidSql() {
		return bltnGidSql;
	}
	public void setBltnGidSql(String value) {
		bltnGidSql = value;
	}
	public String getOnlyReplYn() {
		return onlyReplYn;
	}
	public void setOnlyReplYn(String value) {
		onlyReplYn = value;
	}
	public String getOnlyMemoYn() {
		return onlyMemoYn;
	}
	public void setOnlyMemoYn(String value) {
		onlyMemoYn = value;
	}
	/** A feed with the content. */
	public String getECnttYn() {
		return eCnttYn;
	}
	public void setECnttYn(String value) {
		eCnttYn = value;
	}
	/** A feed with the files. */
	public String getEAtchYn() {
		return eAtchYn;
	}
	public void setEAtchYn(String value) {
		eAtchYn = value;
	}
	public MultiResourceBundle getMRBun() {
		return mRBun;
	}
	public void setMRBun(MultiResourceBundle value) {
		mRBun = value;
	}
}
