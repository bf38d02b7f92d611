/*
 * Holds one attachment row of a board post and turns it into display strings for pages: the
 * extension, a readable size, a formatted date and count, and ready-made URLs and HTML anchors for
 * download, preview and icon or thumbnail images. Every URL starts from the context and servlet
 * paths inherited from BaseVO, followed by the fileMngr query built from boardId, bltnNo and
 * fileSeq. Preview output exists only when canPreview accepts the suffix of the file name. Setters
 * fill the fields first; setSrchColor then rewrites fileName in place, so it must run after
 * setFileName and before any link is rendered.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;

public class BltnFileVO extends BaseVO {
	protected String boardId;
	protected String bltnNo;
	protected int fileSeq;
	protected String atchType;
	protected String fileName;
	protected String fileMask;
	protected long fileSize;
	protected long downCnt;
	protected java.util.Date atchDatim;
	protected String boardSkin;
	/**
	 * Suffixes accepted by canPreview. It lowercases the name before comparing, so each entry must
	 * stay lowercase and keep its leading dot.
	 */
	protected final String[] previewPostfix = {
		".hwp",".doc",".docx",".ppt",".pptx",".xls",".xlsx",".pdf",".txt",
		".png",".jpg",".jpeg",".gif",".tif",".tiff"
	};
	/**
	 * Matches the lowercased file name against each suffix in turn and returns on the first hit,
	 * so "Report.PDF" passes through ".pdf"; a name with no listed suffix, or with no suffix at
	 * all, gives false.
	 */
	protected boolean canPreview() {
		/** 미리보기가 되는 리스트 목록 **/
		int i;
		String lower = fileName.toLowerCase();
		for(i=0; i<previewPostfix.length; i++) {
			if( lower.endsWith(previewPostfix[i]) )
				return true;
		}
		return false;
	}
	public String getBoardId() {
		return boardId;
	}
	public String getBltnNo() {
		return bltnNo;
	}
	public int getFileSeq() {
		return fileSeq;
	}
	public String getAtchType() {
		return atchType;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFileExtUpper() {
		if( fileName==null || fileName.length()==0 )
			return "";
		// Takes the text after the last dot: "a.tar.gz" gives "GZ", while "README" and "file."
		// give "".
		int lastDotPos = fileName.lastIndexOf('.');
		if( lastDotPos>-1 )
			return fileName.substring(lastDotPos+1).toUpperCase();
		else return "";
	}
	public String getFileExtLower() {
		if( fileName==null || fileName.length()==0 )
			return "";
		// Same rule as getFileExtUpper, but lowercased: "Photo.JPG" gives "jpg".
		int lastDotPos = fileName.lastIndexOf('.');
		if( lastDotPos>-1 )
			return fileName.substring(lastDotPos+1).toLowerCase();
		else return "";
	}
	public String getFileMask() {
		return fileMask;
	}
	public long getFileSize() {
		return fileSize;
	}
	public long getDownCnt() {
		return downCnt;
	}
	public String getDownCntCF() {
		return number2StringF(downCnt);
	}
	public java.util.Date getAtchDatim() {
		return atchDatim;
	}
	public String getAtchDatimF() {
		return getDatimPF(atchDatim);
	}
	public String getAtchDatimSF() {
		return getDatePF(atchDatim);
	}
	public String getBoardSkin() {
		return boardSkin;
	}
	/**
	 * Picks a unit by range, with 1024, 1048576 and 1073741824 bytes as the bounds. The KB branch
	 * uses long division and truncates, so 1536 gives "1 KB". MB and GB keep two decimals, so
	 * 1572864 gives "1.50 MB". Anything below 1024, including zero or a negative size, falls to
	 * the Bytes branch.
	 */
	public String getSizeSF() {
		String size = ""; 
		if(1024L<=fileSize && fileSize<1048576L)
			size = (fileSize/1024) + " KB";
		else if(1048576L<=fileSize && fileSize<1073741824L) {
			java.text.DecimalFormat df = new java.text.DecimalFormat("##0.00");
			size = df.format((double)fileSize/1048576) + " MB";
		}
		else if (1073741824L<=fileSize) {
			java.text.DecimalFormat df = new java.text.DecimalFormat("##0.00");
			size = df.format((double)fileSize/1073741824) + " GB";
		}
		else size = fileSize + " Bytes";
		return size;
	}
	/**
	 * Plain download URL with no markup, the same shape as the href inside getDownloadLink.
	 */
	public String getDownloadUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub06");
		return sb.toString();
	}
	public String getPreviewUrl() {
		// Returns "" when the suffix is not previewable, so a caller can test for the empty string
		// instead of calling canPreview itself.
		if( canPreview() ) {
			StringBuilder sb = new StringBuilder();
			sb.append(getContextPath());
			sb.append(getServletPath());
			sb.append("/fileMngr?cmd=preview&boardId=").append(boardId);
			sb.append("&bltnNo=").append(bltnNo);
			sb.append("&fileSeq=").append(fileSeq);
			sb.append("&subId=sub06");
			return sb.toString();
		}else return "";
	}
	/**
	 * The preview anchor opens in a new window and uses fileName as its text; it is an empty
	 * string when canPreview rejects the name.
	 */
	public String getPreviewLink() {
		if( canPreview() ) {
			StringBuilder sb = new StringBuilder();
			sb.append("<a href='");
			sb.append(getContextPath());
			sb.append(getServletPath());
			sb.append("/fileMngr?cmd=preview&boardId=").append(boardId);
			sb.append("&bltnNo=").append(bltnNo);
			sb.append("&fileSeq=").append(fileSeq);
			sb.append("&subId=sub06");
			sb.append("' target='_blank'>").append(fileName).append("</a>");
			return sb.toString();
		}else return "";
	}
	/**
	 * The four text download anchors from here on share the same path and query and differ only in
	 * the subId value they send: sub06, sub16, sub26 and sub36.
	 */
	public String getDownloadLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub06");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}
	public String getDownopenLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub16");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}
	public String getDownloadCntLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub26");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}
	public String getDownopenCntLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub36");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}
	/**
	 * Wraps an icon in the download anchor. The icon is looked up as "icon" plus the uppercase
	 * extension in the board skin folder, so "a.pdf" with skin "basic" requests
	 * .../skin/basic/iconPDF.gif. If that image fails to load, onerror swaps it for iconNAN.gif in
	 * the same folder. A name with no extension requests icon.gif.
	 */
	public String getDownloadImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub06").append("'");
		sb.append(" target='download'>");
		sb.append("<img src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/"); sb.append(boardSkin).append("/");
		sb.append("icon").append(getFileExtUpper()).append(".gif'");
		sb.append(" alt='").append(fileName).append("'");
		sb.append(" align='absmiddle'");
		sb.append(" onerror=\"this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/").append(boardSkin).append("/");
		sb.append("iconNAN.gif'\">");
		sb.append("</a>");
		return sb.toString();
	}
	/**
	 * Same markup as getDownloadImgLink but with subId sub16; the two methods after it use sub26
	 * and sub36.
	 */
	public String getDownopenImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub16").append("'");
		sb.append(" target='download'>");
		sb.append("<img src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/"); sb.append(boardSkin).append("/");
		sb.append("icon").append(getFileExtUpper()).append(".gif'");
		sb.append(" alt='").append(fileName).append("'");
		sb.append(" align='absmiddle'");
		sb.append(" onerror=\"this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/").append(boardSkin).append("/");
		sb.append("iconNAN.gif'\">");
		sb.append("</a>");
		return sb.toString();
	}
	public String getDownloadCntImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub26").append("'");
		sb.append(" target='download'>");
		sb.append("<img src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/"); sb.append(boardSkin).append("/");
		sb.append("icon").append(getFileExtUpper()).append(".gif'");
		sb.append(" alt='").append(fileName).append("'");
		sb.append(" align='absmiddle'");
		sb.append(" onerror=\"this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/").append(boardSkin).append("/");
		sb.append("iconNAN.gif'\">");
		sb.append("</a>");
		return sb.toString();
	}
	public String getDownopenCntImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub36").append("'");
		sb.append(" target='download'>");
		sb.append("<img src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/"); sb.append(boardSkin).append("/");
		sb.append("icon").append(getFileExtUpper()).append(".gif'");
		sb.append(" alt='").append(fileName).append("'");
		sb.append(" align='absmiddle'");
		sb.append(" onerror=\"this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/images/board/skin/").append(boardSkin).append("/");
		sb.append("iconNAN.gif'\">");
		sb.append("</a>");
		return sb.toString();
	}
	/**
	 * Editor image path built from boardId and the stored fileMask. Unlike the download links, it
	 * points straight at the upload folder instead of going through fileMngr.
	 */
	public String getImgSrc() {
		return getContextPath() + getServletPath() + "/upload/editor/" + boardId + "/" + fileMask;
	}
	public String getImgOnError() {
		StringBuilder sb = new StringBuilder();
		sb.append("this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/upload/editor/no.gif'");
		return sb.toString();
	}
	/**
	 * The thumbnail name is a size prefix plus fileMask without its first character, so the mask
	 * "X123.jpg" becomes "T050123.jpg". When ValidateUtil reports the mask empty, only the prefix
	 * is used. The 100 and 150 variants differ only in the prefix.
	 */
	public String getThumbImgSrc50() {
		String thumbMask = "T050";
		if( ! ValidateUtil.isEmpty(fileMask) )
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;
	}
	public String getThumbImgSrc100() {
		String thumbMask = "T100";
		if( ! ValidateUtil.isEmpty(fileMask) )
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;
	}
	public String getThumbImgSrc150() {
		String thumbMask = "T150";
		if(! ValidateUtil.isEmpty(fileMask) )
			thumbMask += fileMask.substring(1);
		return getContextPath() + getServletPath() + "/upload/thumb/" + boardId + "/" + thumbMask;
	}
	/**
	 * Fallback script for thumbnails that fail to load; it points at no.gif in the thumb folder.
	 */
	public String getThumbImgOnError() {
		StringBuilder sb = new StringBuilder();
		sb.append("this.src='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/upload/thumb/no.gif'");
		return sb.toString();
	}
	
	public void setBoardId(String value) {
		boardId = value;
	}
	public void setBltnNo(String value) {
		bltnNo = value;
	}
	public void setFileSeq(int value) {
		fileSeq = value;
	}
	public void setAtchType(String value) {
		atchType = value;
	}
	/**
	 * fileName is stored after filterTag, and that filtered value is what every anchor text and
	 * alt attribute shows.
	 */
	public void setFileName(String value) {
		fileName = filterTag(value);
	}
	public void setFileMask(String value) {
		fileMask = value;
	}
	public void setFileSize(long value) {
		fileSize = value;
	}
	public void setDownCnt(long value) {
		downCnt = value;
	}
	public void setAtchDatim(java.util.Date value) {
		atchDatim = value;
	}
	public void setBoardSkin(String value) {
		boardSkin = value;
	}
	/**
	 * For each AND key and then each OR key, every "FF" entry in srchTypes feeds fileName through
	 * getHighLight and stores the result. The effect therefore accumulates, and a repeated "FF"
	 * applies it again. srchTypes must be non-null whenever a key array is given, or the inner
	 * loop throws NullPointerException. A later setFileName drops the highlight.
	 */
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes) {
		int i, k;
		if( srchAndKeys!=null ) {
			for(i=0; i<srchAndKeys.length; i++) {
				for(k=0; k<srchTypes.length; k++) {
					if( "FF".equals(srchTypes[k]) )
						fileName = getHighLight(srchAndKeys[i], fileName);
				}
			}
		}
		if( srchOrKeys!=null ) {
			for(i=0; i<srchOrKeys.length; i++) {
				for(k=0; k<srchTypes.length; k++) {
					if( "FF".equals(srchTypes[k]) )
						fileName = getHighLight(srchOrKeys[i], fileName);
				}
			}
		}
	}
	
}
