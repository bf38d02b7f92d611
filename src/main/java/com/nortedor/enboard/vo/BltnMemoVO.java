/*
 * Holds one memo entry and turns its stored values into display-ready forms. The setters for user
 * id, nickname and content pass input through filterTag, and setMemoCntt also keeps the raw text
 * and turns CRLF pairs into <br>. Getters derive view values from these fields: an indent width, a
 * masked IP, dates formatted with the bundle given to setMRBun, edit and delete flags, a recent
 * flag and pipe-joined file data. setSrchColor rewrites memoCntt and userNick in place, so it must
 * run after their setters, which would otherwise overwrite the highlighting.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BltnMemoVO extends BaseVO {
	private String boardId;
	private String bltnNo;
	private int memoSeq;
	private int memoGn;
	private int memoGq;
	private int memoLev;
	private String userId;
	private String userNick;
	private String userIp;
	private String memoCntt;
	/**
	 * Raw content exactly as passed to setMemoCntt, while memoCntt holds the filtered,
	 * <br>-converted and possibly highlighted form.
	 */
	private String memoOrgCntt;
	private int badCnt;
	private Date regDatim;
	private String editableUserId;
	private String deletableUserId;
	/**
	 * Window in hours for getRecentMemo; zero turns the recent flag off.
	 */
	private int newTerm;
	private List<BltnMemoFileVO> fileList = null;

	private MultiResourceBundle mrBun;

	public String getBoardId() {
		return boardId;
	}

	public String getBltnNo() {
		return bltnNo;
	}

	public int getMemoSeq() {
		return memoSeq;
	}

	public int getMemoGn() {
		return memoGn;
	}

	public int getMemoGq() {
		return memoGq;
	}

	public int getMemoLev() {
		return memoLev;
	}

	public int getMemoLevLen() {
		// Each level past the first adds 15, so level 1 gives 0, level 3 gives 30 and level 0
		// gives -15.
		return (memoLev * 15) - 15;
	}

	public int getBadCnt() {
		return badCnt;
	}
	
	public String getUserId() {
		return validate(userId);
	}

	public String getUserNick() {
		return validate(userNick, "&nbsp;");
	}

	public String getUserIp() {
		return userIp;
	}
	
	public boolean getEditable() {
		// userId was stored through filterTag, so editableUserId is compared against the filtered
		// value; a null userId makes equals return false.
		return !ValidateUtil.isEmpty(editableUserId) && editableUserId.equals(userId);
	}
	
	public String getEditableUserId() {
		return editableUserId;
	}
	
	public boolean getDeletable() {
		return !ValidateUtil.isEmpty(deletableUserId) && deletableUserId.equals(userId);
	}
	
	public String getDeletableUserId() {
		return deletableUserId;
	}
	
	public String getMaskUserIp() {
		if (userIp != null && userIp.length() > 2)
			return userIp.substring(0, userIp.length() - 2) + "**";
		return validate(userIp);
	}
	
	

	public String getMemoCntt() {
		// makeLink is applied on every read, so the stored field itself never carries the link
		// form.
		return makeLink(memoCntt);
	}
	
	public String getMemoOrgCntt() {
		return memoOrgCntt;
	}

	public Date getRegDatim() {
		return regDatim;
	}

	public String getRegDatimF() {
		return getDatimPF(regDatim);
	}

	public String getRegDatimSF() {
		return getDatePF(regDatim);
	}
	
	public String getSmartRegDatimSF() {
		return getSmartDatimSF(regDatim, getMRBun());
	}

	public MultiResourceBundle getMRBun() {
		return mrBun;
	}

	public void setBoardId(String value) {
		this.boardId = value;
	}

	public void setBltnNo(String value) {
		this.bltnNo = value;
	}

	public void setMemoSeq(int value) {
		this.memoSeq = value;
	}

	public void setMemoGn(int value) {
		this.memoGn = value;
	}

	public void setMemoGq(int value) {
		this.memoGq = value;
	}

	public void setMemoLev(int value) {
		this.memoLev = value;
	}
	
	public void setUserId(String value) {
		this.userId = filterTag(value);
	}

	public void setUserNick(String value) {
		this.userNick = filterTag(value);
	}

	public void setUserIp(String value) {
		this.userIp = value;
	}

	public void setMemoCntt(String value) {
		this.memoOrgCntt = value;
		// Only CRLF pairs become <br>; a lone \n is left as it is.
		this.memoCntt = replace(filterTag(value), "\r\n", "<br>");
	}

	public void setBadCnt(int value) {
		this.badCnt = value;
	}

	public void setRegDatim(Date value) {
		this.regDatim = value;
	}

	public void setMRBun(MultiResourceBundle value) {
		this.mrBun = value;
	}
	
	public void setEditableUserId(String value) {
		this.editableUserId = value;
	}
	
	public void setDeletableUserId(String value) {
		this.deletableUserId = value;
	}
	
	/** 키워드 하이라이트 처리 */
	public void setSrchColor(String[] srchAndKeys,
			String[] srchOrKeys, String[] srchTypes) {
		// srchTypes is read whenever either key array is non-null, so it must not be null then;
		// "MC" targets content, "MN" targets nickname and other types are ignored.
		if (srchAndKeys != null) {
			for (int i = 0; i < srchAndKeys.length; i++) {
				for (int k = 0; k < srchTypes.length; k++) {
					if ("MC".equals(srchTypes[k])) {
						memoCntt = getHighLight(srchAndKeys[i],
								memoCntt);
					} else if ("MN".equals(srchTypes[k])) {
						userNick = getHighLight(srchAndKeys[i],
								userNick);
					}
				}
			}
		}

		// OR keys get exactly the same treatment as AND keys; each key highlights the result of
		// the previous one.
		if (srchOrKeys != null) {
			for (int i = 0; i < srchOrKeys.length; i++) {
				for (int k = 0; k < srchTypes.length; k++) {
					if ("MC".equals(srchTypes[k])) {
						memoCntt = getHighLight(srchOrKeys[i],
								memoCntt);
					} else if ("MN".equals(srchTypes[k])) {
						userNick = getHighLight(srchOrKeys[i],
								userNick);
					}
				}
			}
		}
	}
	
	public int getNewTerm() {
		return newTerm;
	}

	public void setNewTerm(int newTerm) {
		this.newTerm = newTerm;
	}
	
	public String getRecentMemo() {
		if(newTerm == 0) return "N";
		Calendar newStdCalendar = new GregorianCalendar();
		// The cutoff is now minus newTerm hours: with newTerm 24, a memo from 10 hours ago is
		// after the cutoff and gives "Y". regDatim must be non-null here.
		newStdCalendar.add(Calendar.HOUR_OF_DAY, newTerm * -1);
		Calendar regDatimCalendar = new GregorianCalendar();
		regDatimCalendar.setTimeInMillis(regDatim.getTime());
			
		if (regDatimCalendar.after(newStdCalendar)) {
			return "Y";
		}
		return "N";
	}
	
	public List getFileList() {
		return fileList;
	}
	
	public void setFileList(List fileList) {
		this.fileList = fileList;
	}
	
	public String getFileName() {
		// Each name gets a trailing "|": files a and b give "a|b|", and a null list gives "".
		String fileName = "";
		if(fileList != null) {
			for (BltnMemoFileVO file : fileList) {
				fileName += file.getFileName() + "|";
			}
			return fileName;
		}
		return fileName;
	}

	public String getFileSize() {
		String fileSize = "";
		if(fileList != null) {
			for (BltnMemoFileVO file : fileList) {
				fileSize += file.getFileSize() + "|";
			}
			return fileSize;
		}
		return fileSize;
	}
	
	public String getFileMask() {
		String fileMask = "";
		if(fileList != null) {
			for (BltnMemoFileVO file : fileList) {
				fileMask += file.getFileMask() + "|";
			}
			return fileMask;
		}
		return fileMask;
	}
	
}
