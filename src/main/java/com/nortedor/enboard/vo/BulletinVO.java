/*
 * Collects what is needed to show one bulletin: its row fields, content and counts, rights flags,
 * memo, file, reply and poll lists, rating and recommendation totals, and the neighbouring
 * bulletins. Most members only store a value. The text members are different: the id, nick,
 * subject and plain content go through the inherited filterTag when they are set, and the subject
 * is also cut to a length. setSrchColor later rewrites the stored subject, content and nick with
 * highlighting. So a caller sets the text first and highlights last, because calling a setter
 * again drops the marks.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.Date;
import java.util.List;

/**
 * A bulletin as it is read: its row, content, memos, files, replies, recommendation, rating,
 * poll and access settings, and its previous and next bulletins in the list.
 */
public class BulletinVO extends BaseVO {
	private String boardId;
	private String bltnNo;
	private String bltnGid;
	private long bltnGn;
	private int bltnGq;
	private int bltnLev;
	private String delFlag;
	private String cateId;
	private String cateNm;
	private String userPass;
	private String userIp;
	private int bltnReadCnt;
	private int bltnReplyCnt;
	private int bltnMemoCnt;
	private int bltnFileCnt;
	private String bltnTopTag;
	private String bltnBestLevel;
	private String bltnSecretYn;
	private String bltnPermitYn;
	private int betPnt;
	private String bltnIcon;
	private Date bltnBgnYmd;
	private Date bltnEndYmd;
	private String subBoardId;
	private String badBltnCntt;
	private BltnExtnVO bltnExtnVO;
	private boolean readable;
	private Date firstReadDatim;
	private Date regDatim;
	private Date updDatim;
	private String editableUserId;
	private String deletableUserId;
	private String cmd;
	private String ableListGrade;
	private String ableListGroup;
	private String ableListRole;
	private String ableReadGrade;
	private String ableReadGroup;
	private String ableReadRole;
	private List bltnAuthList;
	private String accSetInfo;
	private String prinInStr;
	private boolean fileDownable;
	private List memoList;
	private long totFileSize;
	private List fileList;
	private List replyList;
	private boolean selected;
	private int bltnRcmdUpCnt;
	private int bltnRcmdDnCnt;
	private String bltnRcmded;
	/**
	 * The rating values are stored as handed in; this class does not work out the average from the
	 * sum and the count.
	 */
	private int bltnEvalPnt;
	private int bltnEvalCnt;
	private int bltnEvalSum;
	private int bltnEvalAvg;
	private String bltnEvaled;
	/**
	 * The poll hit total is also set by the caller; it is not summed from pollList.
	 */
	private int pollHitSum;
	private List pollList;
	private String bestableUserId;
	private String nextBoardId;
	private String nextBltnNo;
	private String nextUserNick;
	private Date nextRegDatim;
	private Date nextUpdDatim;
	private String prevBoardId;
	private String prevBltnNo;
	private String prevUserNick;
	private Date prevRegDatim;
	private Date prevUpdDatim;
	private MultiResourceBundle mRBun;
	private int newTerm;
	private String userId;
	private String userNick;
	/**
	 * The text fields below hold filtered values; only bltnOrgSubj keeps the subject as it was
	 * handed in.
	 */
	private String bltnSubj;
	private String bltnOrgSubj;
	private String bltnCntt;
	private String nextBltnSubj;
	private String prevBltnSubj;

	public String getUserId() {
		// validate runs again on every read, on top of the filtering that was done when the id was
		// set.
		return validate(userId);
	}
	public void setUserId(String value) {
		userId = filterTag(value);
	}
	public String getUserNick() {
		// This passes "&nbsp;" as a second argument to validate, which getUserId does not do.
		return validate(userNick, "&nbsp;");
	}
	public void setUserNick(String value) {
		// The nick is stored filtered; setSrchColor may add highlighting to this stored value, and
		// calling this setter again afterwards drops that highlighting.
		userNick = filterTag(value);
	}
	/** The subject as it was written, before the tags are shown as text and it is cut. */
	public String getBltnOrgSubj() {
		return bltnOrgSubj;
	}
	public void setBltnSubj(String value) {
		// A size of 0 makes cut return the subject whole, so only the filtering applies.
		setBltnSubj(value, 0);
	}
	/** The subject cut to subjSize characters and "..." (no cut at 0). */
	public void setBltnSubj(String value, int subjSize) {
		// The raw value is kept before cutting, so getBltnOrgSubj returns it in full even when the
		// shown subject is shortened.
		bltnOrgSubj = value;
		// Cutting comes before filterTag, so subjSize counts the characters as written and the cut
		// never falls inside text that filterTag adds.
		bltnSubj = filterTag(cut(value, subjSize));
	}
	/** HTML content is kept as written; plain text shows its tags as text and its line breaks. */
	public void setBltnCntt(String value, boolean html) {
		// filterTag runs before the line breaks are replaced, so the added <br> stays markup. Only
		// "\r\n" pairs are turned into <br>; a lone "\n" is left as it is.
		bltnCntt = html ? value : replace(filterTag(value), "\r\n", "<br>");
	}
	public void setNextBltnSubj(String value, int subjSize) {
		// The neighbouring subjects are cut and filtered like the main subject, but no uncut copy
		// of them is kept.
		nextBltnSubj = filterTag(cut(value, subjSize));
	}
	public void setPrevBltnSubj(String value, int subjSize) {
		prevBltnSubj = filterTag(cut(value, subjSize));
	}

	private static String cut(String value, int size) {
		// Example: "Hello world" with size 5 gives "Hello...", which is 8 characters long. A null
		// value, a size of 0 or below, or a value no longer than size comes back unchanged.
		return (value != null && size > 0 && value.length() > size) ? value.substring(0, size) + "..." : value;
	}

	/** Marks the search keys in the subject (BS), content (BC) and nick (BN). */
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes) {
		// The AND keys are applied before the OR keys, and both mark the same fields in the same
		// way. Example: srchAndKeys {"java"}, srchOrKeys null and srchTypes {"BS","BN"} mark
		// "java" in the subject and the nick, and leave the content untouched.
		String[][] keyLists = { srchAndKeys, srchOrKeys };
		for (int l = 0; l < keyLists.length; l++) {
			// This test skips a null key list, so either list may be absent; srchTypes must not be
			// null, since its length is read.
			for (int i = 0; keyLists[l] != null && i < keyLists[l].length; i++) {
				// Each key is applied once for each type code. A code listed twice marks the field
				// twice, and any code other than BS, BC or BN is ignored.
				for (int k = 0; k < srchTypes.length; k++) {
					if ("BS".equals(srchTypes[k])) {
						// The highlighting works on the stored subject, which is already cut and
						// filtered, so a key that falls beyond the cut is not marked.
						bltnSubj = getHighLight(keyLists[l][i], bltnSubj);
					} else if ("BC".equals(srchTypes[k])) {
						bltnCntt = getHighLight(keyLists[l][i], bltnCntt);
					} else if ("BN".equals(srchTypes[k])) {
						userNick = getHighLight(keyLists[l][i], userNick);
					}
				}
			}
		}
	}
	public String getBoardId() {
		return boardId;
	}
	public void setBoardId(String value) {
		boardId = value;
	}
	public String getBltnNo() {
		return bltnNo;
	}
	public void setBltnNo(String value) {
		bltnNo = value;
	}
	public void setBltnGid(String value) {
		bltnGid = value;
	}
	public long getBltnGn() {
		return bltnGn;
	}
	public void setBltnGn(long value) {
		bltnGn = value;
	}
	public void setBltnGq(int value) {
		bltnGq = value;
	}
	public void setBltnLev(int value) {
		bltnLev = value;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String value) {
		delFlag = value;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String value) {
		cateId = value;
	}
	public void setCateNm(String value) {
		cateNm = value;
	}
	public String getUserPass() {
		return userPass;
	}
	public void setUserPass(String value) {
		userPass = value;
	}
	public void setUserIp(String value) {
		userIp = value;
	}
	public void setBltnReadCnt(int value) {
		bltnReadCnt = value;
	}
	public void setBltnReplyCnt(int value) {
		bltnReplyCnt = value;
	}
	public void setBltnMemoCnt(int value) {
		bltnMemoCnt = value;
	}
	public void setBltnFileCnt(int value) {
		bltnFileCnt = value;
	}
	public void setBltnTopTag(String value) {
		bltnTopTag = value;
	}
	public void setBltnBestLevel(String value) {
		bltnBestLevel = value;
	}
	public String getBltnSecretYn() {
		return bltnSecretYn;
	}
	public void setBltnSecretYn(String value) {
		bltnSecretYn = value;
	}
	public void setBltnPermitYn(String value) {
		bltnPermitYn = value;
	}
	public void setBetPnt(int value) {
		betPnt = value;
	}
	public void setBltnIcon(String value) {
		bltnIcon = value;
	}
	public void setBltnBgnYmd(Date value) {
		bltnBgnYmd = value;
	}
	public void setBltnEndYmd(Date value) {
		bltnEndYmd = value;
	}
	public void setSubBoardId(String value) {
		subBoardId = value;
	}
	public void setBadBltnCntt(String value) {
		badBltnCntt = value;
	}
	public BltnExtnVO getBltnExtnVO() {
		return bltnExtnVO;
	}
	public void setBltnExtnVO(BltnExtnVO value) {
		bltnExtnVO = value;
	}
	public boolean getReadable() {
		return readable;
	}
	public void setReadable(boolean value) {
		readable = value;
	}
	public Date getFirstReadDatim() {
		return firstReadDatim;
	}
	public void setFirstReadDatim(Date value) {
		firstReadDatim = value;
	}
	public Date getRegDatim() {
		return regDatim;
	}
	public void setRegDatim(Date value) {
		regDatim = value;
	}
	public Date getUpdDatim() {
		return updDatim;
	}
	public void setUpdDatim(Date value) {
		updDatim = value;
	}
	public void setEditableUserId(String value) {
		editableUserId = value;
	}
	public void setDeletableUserId(String value) {
		deletableUserId = value;
	}
	public void setCmd(String value) {
		cmd = value;
	}
	public void setAbleListGrade(String value) {
		ableListGrade = value;
	}
	public void setAbleListGroup(String value) {
		ableListGroup = value;
	}
	public void setAbleListRole(String value) {
		ableListRole = value;
	}
	public void setAbleReadGrade(String value) {
		ableReadGrade = value;
	}
	public void setAbleReadGroup(String value) {
		ableReadGroup = value;
	}
	public void setAbleReadRole(String value) {
		ableReadRole = value;
	}
	public void setBltnAuthList(List value) {
		bltnAuthList = value;
	}
	public void setAccSetInfo(String value) {
		accSetInfo = value;
	}
	public void setPrinInStr(String value) {
		prinInStr = value;
	}
	public void setFileDownable(boolean value) {
		fileDownable = value;
	}
	/**
	 * This returns the held list itself, not a copy; the file and reply getters do the same.
	 */
	public List getMemoList() {
		return memoList;
	}
	public void setMemoList(List value) {
		memoList = value;
	}
	public void setTotFileSize(long value) {
		totFileSize = value;
	}
	public List getFileList() {
		return fileList;
	}
	public void setFileList(List value) {
		fileList = value;
	}
	public List getReplyList() {
		return replyList;
	}
	public void setReplyList(List value) {
		replyList = value;
	}
	public void setSelected(boolean value) {
		selected = value;
	}
	public int getBltnRcmdUpCnt() {
		return bltnRcmdUpCnt;
	}
	public void setBltnRcmdUpCnt(int value) {
		bltnRcmdUpCnt = value;
	}
	public int getBltnRcmdDnCnt() {
		return bltnRcmdDnCnt;
	}
	public void setBltnRcmdDnCnt(int value) {
		bltnRcmdDnCnt = value;
	}
	public void setBltnRcmded(String value) {
		bltnRcmded = value;
	}
	public void setBltnEvalPnt(int value) {
		bltnEvalPnt = value;
	}
	public int getBltnEvalCnt() {
		return bltnEvalCnt;
	}
	public void setBltnEvalCnt(int value) {
		bltnEvalCnt = value;
	}
	public int getBltnEvalSum() {
		return bltnEvalSum;
	}
	public void setBltnEvalSum(int value) {
		bltnEvalSum = value;
	}
	public int getBltnEvalAvg() {
		return bltnEvalAvg;
	}
	public void setBltnEvalAvg(int value) {
		bltnEvalAvg = value;
	}
	public void setBltnEvaled(String value) {
		bltnEvaled = value;
	}
	public void setPollHitSum(int value) {
		pollHitSum = value;
	}
	public List getPollList() {
		return pollList;
	}
	public void setPollList(List value) {
		pollList = value;
	}
	public void setBestableUserId(String value) {
		bestableUserId = value;
	}
	public void setNextBoardId(String value) {
		nextBoardId = value;
	}
	public String getNextBltnNo() {
		return nextBltnNo;
	}
	public void setNextBltnNo(String value) {
		nextBltnNo = value;
	}
	public void setNextUserNick(String value) {
		nextUserNick = value;
	}
	public void setNextRegDatim(Date value) {
		nextRegDatim = value;
	}
	public void setNextUpdDatim(Date value) {
		nextUpdDatim = value;
	}
	public void setPrevBoardId(String value) {
		prevBoardId = value;
	}
	public String getPrevBltnNo() {
		return prevBltnNo;
	}
	public void setPrevBltnNo(String value) {
		prevBltnNo = value;
	}
	public void setPrevUserNick(String value) {
		prevUserNick = value;
	}
	public void setPrevRegDatim(Date value) {
		prevRegDatim = value;
	}
	public void setPrevUpdDatim(Date value) {
		prevUpdDatim = value;
	}
	public void setMRBun(MultiResourceBundle value) {
		mRBun = value;
	}
	public void setNewTerm(int value) {
		newTerm = value;
	}
}
