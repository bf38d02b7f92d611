/*
 * Describes one board's settings for the code that lists and shows its bulletins. These cover
 * layout values such as skin, width, page size and subject length, Y/N switches for optional
 * features, its categories and extension fields, and the quoted id list of the board with its
 * children. The table-name getters return fixed names, so queries for every board go to the same
 * tables. Each instance carries its own BltnExtnMapper. All values come in through the setters;
 * nothing in this class reads the database.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.integrate.BltnExtnMapper;

import java.util.List;
import java.util.Map;

/**
 * A board's settings, as the board tables hold them (see CacheMgr), with its categories and
 * extension fields. Every board keeps its bulletins in the same tables.
 */
public class BoardVO {
	private String boardRid;
	/**
	 * The caller builds this string with the quotes already in place; nothing here quotes, joins
	 * or checks the ids.
	 */
	private String childListInStr;
	private String boardType;
	private String mergeType;
	private String boardSkin;
	private String boardWidth;
	/**
	 * The counts and sizes are ints, so they stay 0 when their setter is never called.
	 */
	private int listSetCnt;
	private int subjSize;
	private int newTerm;
	private int raiseCnt;
	/**
	 * Each ...Yn field, and termFlag, holds a code string exactly as it was set; an unset flag
	 * stays null rather than becoming N.
	 */
	private String cateYn;
	private String listCnttYn;
	private String listAtchYn;
	private String listImageYn;
	private String listOrgYn;
	private String ttlThumbYn;
	private String extUseYn;
	private String accSetYn;
	private String grdAuthYn;
	private String rcmdYn;
	private String evalYn;
	private String permitYn;
	private String noticeYn;
	private String delFlagYn;
	private String termYn;
	private String termFlag;
	private String bltnBadYn;
	private String readReplyYn;
	private String readReplyCnttYn;
	private String pollImgYn;
	private String memoFileYn;
	/**
	 * These are raw collection types, so each element must be cast to the type named in the
	 * getter's comment.
	 */
	private Map bltnCateMap;
	private List bltnExtnPropList;
	/**
	 * The mapper is created with the board object and is final, so every use of this board shares
	 * the same mapper.
	 */
	private final BltnExtnMapper bltnExtnMapper = new BltnExtnMapper();

	/**
	 * All five table getters return constants that contain no board part, so the board id, not the
	 * table, keeps one board's bulletins apart from another's.
	 */
	public String getBltnTbl() {
		return "bulletin";
	}
	public String getCnttTbl() {
		return "bltn_cntt";
	}
	public String getFileTbl() {
		return "bltn_file";
	}
	public String getMemoTbl() {
		return "bltn_memo";
	}
	public String getEvalTbl() {
		return "bltn_eval";
	}
	public BltnExtnMapper getBltnExtnMapper() {
		return bltnExtnMapper;
	}
	/** The categories by their id (BltnCateVO). */
	public Map getBltnCateMap() {
		// This hands out the map itself, not a copy; a change made through it changes this board's
		// categories.
		return bltnCateMap;
	}
	public void setBltnCateMap(Map value) {
		bltnCateMap = value;
	}
	/** The extension fields (BltnExtnPropVO). */
	public List getBltnExtnPropList() {
		// Like the category map, this returns the held list itself, not a copy.
		return bltnExtnPropList;
	}
	public void setBltnExtnPropList(List value) {
		bltnExtnPropList = value;
	}
	/** The board's id, under which its bulletins are kept. */
	public String getBoardRid() {
		return boardRid;
	}
	public void setBoardRid(String value) {
		boardRid = value;
	}
	/** The quoted ids of the board and its child boards, for an SQL IN. */
	public String getChildListInStr() {
		return childListInStr;
	}
	public void setChildListInStr(String value) {
		childListInStr = value;
	}
	/** A plain, B poll, C best poster, D with its own gid condition. */
	public String getBoardType() {
		return boardType;
	}
	public void setBoardType(String value) {
		boardType = value;
	}
	/** How a merged board lists its child boards' bulletins (A to H). */
	public String getMergeType() {
		return mergeType;
	}
	public void setMergeType(String value) {
		mergeType = value;
	}
	public String getBoardSkin() {
		return boardSkin;
	}
	public void setBoardSkin(String value) {
		boardSkin = value;
	}
	public String getBoardWidth() {
		return boardWidth;
	}
	public void setBoardWidth(String value) {
		boardWidth = value;
	}
	/** Rows of a list page. */
	public int getListSetCnt() {
		return listSetCnt;
	}
	public void setListSetCnt(int value) {
		listSetCnt = value;
	}
	/** Length a subject is cut to. */
	public int getSubjSize() {
		return subjSize;
	}
	public void setSubjSize(int value) {
		subjSize = value;
	}
	/** Hours a bulletin stays new. */
	public int getNewTerm() {
		return newTerm;
	}
	public void setNewTerm(int value) {
		newTerm = value;
	}
	/** Read count of a popular bulletin (merge type D). */
	public int getRaiseCnt() {
		return raiseCnt;
	}
	public void setRaiseCnt(int value) {
		raiseCnt = value;
	}
	public String getCateYn() {
		return cateYn;
	}
	public void setCateYn(String value) {
		cateYn = value;
	}
	public String getListCnttYn() {
		return listCnttYn;
	}
	public void setListCnttYn(String value) {
		listCnttYn = value;
	}
	public String getListAtchYn() {
		return listAtchYn;
	}
	public void setListAtchYn(String value) {
		listAtchYn = value;
	}
	public String getListImageYn() {
		return listImageYn;
	}
	public void setListImageYn(String value) {
		listImageYn = value;
	}
	public String getListOrgYn() {
		return listOrgYn;
	}
	public void setListOrgYn(String value) {
		listOrgYn = value;
	}
	public String getTtlThumbYn() {
		return ttlThumbYn;
	}
	public void setTtlThumbYn(String value) {
		ttlThumbYn = value;
	}
	public String getExtUseYn() {
		return extUseYn;
	}
	public void setExtUseYn(String value) {
		extUseYn = value;
	}
	public String getAccSetYn() {
		return accSetYn;
	}
	public void setAccSetYn(String value) {
		accSetYn = value;
	}
	public String getGrdAuthYn() {
		return grdAuthYn;
	}
	public void setGrdAuthYn(String value) {
		grdAuthYn = value;
	}
	public String getRcmdYn() {
		return rcmdYn;
	}
	public void setRcmdYn(String value) {
		rcmdYn = value;
	}
	public String getEvalYn() {
		return evalYn;
	}
	public void setEvalYn(String value) {
		evalYn = value;
	}
	public String getPermitYn() {
		return permitYn;
	}
	public void setPermitYn(String value) {
		permitYn = value;
	}
	public String getNoticeYn() {
		return noticeYn;
	}
	public void setNoticeYn(String value) {
		noticeYn = value;
	}
	public String getDelFlagYn() {
		return delFlagYn;
	}
	public void setDelFlagYn(String value) {
		delFlagYn = value;
	}
	public String getTermYn() {
		return termYn;
	}
	public void setTermYn(String value) {
		termYn = value;
	}
	public String getTermFlag() {
		return termFlag;
	}
	public void setTermFlag(String value) {
		termFlag = value;
	}
	public String getBltnBadYn() {
		return bltnBadYn;
	}
	public void setBltnBadYn(String value) {
		bltnBadYn = value;
	}
	public String getReadReplyYn() {
		return readReplyYn;
	}
	public void setReadReplyYn(String value) {
		readReplyYn = value;
	}
	public String getReadReplyCnttYn() {
		return readReplyCnttYn;
	}
	public void setReadReplyCnttYn(String value) {
		readReplyCnttYn = value;
	}
	public String getPollImgYn() {
		return pollImgYn;
	}
	public void setPollImgYn(String value) {
		pollImgYn = value;
	}
	public String getMemoFileYn() {
		return memoFileYn;
	}
	public void setMemoFileYn(String value) {
		memoFileYn = value;
	}
}
