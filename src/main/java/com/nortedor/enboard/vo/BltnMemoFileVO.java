/*
 * Variant of the attachment record for files attached to a memo under a post. It adds memoSeq and
 * overrides each URL and anchor builder so the fileMngr query carries memoSeq between bltnNo and
 * fileSeq. Everything else comes unchanged from BltnFileVO, including the extension, size, image
 * source and thumbnail paths and setSrchColor, so those paths carry no memoSeq. Fields are read
 * directly from the parent's protected members, so fileName here is the already filtered and
 * possibly highlighted value.
 */
package com.nortedor.enboard.vo;

public class BltnMemoFileVO extends BltnFileVO {
	/**
	 * If it is never set it stays 0, and every link then sends memoSeq=0.
	 */
	private int memoSeq;

	public int getMemoSeq() {
		return memoSeq;
	}

	public void setMemoSeq(int memoSeq) {
		this.memoSeq = memoSeq;
	}

	/**
	 * Same shape as the parent URL with memoSeq added: boardId B, bltnNo 7, memoSeq 2 and fileSeq
	 * 1 give .../fileMngr?cmd=down&boardId=B&bltnNo=7&memoSeq=2&fileSeq=1&subId=sub06.
	 */
	@Override
	public String getDownloadUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub06");
		return sb.toString();
	}
	
	/**
	 * Still gated by the inherited canPreview, so an unlisted suffix yields "" exactly as in the
	 * parent.
	 */
	@Override
	public String getPreviewUrl() {
		if( canPreview() ) {
			StringBuilder sb = new StringBuilder();
			sb.append(getContextPath());
			sb.append(getServletPath());
			sb.append("/fileMngr?cmd=preview&boardId=").append(boardId);
			sb.append("&bltnNo=").append(bltnNo);
			sb.append("&memoSeq=").append(memoSeq);
			sb.append("&fileSeq=").append(fileSeq);
			sb.append("&subId=sub06");
			return sb.toString();
		}else return "";
	}
	
	/**
	 * Same preview gate as above; the anchor opens in a new window with fileName as its text.
	 */
	@Override
	public String getPreviewLink() {
		if( canPreview() ) {
			StringBuilder sb = new StringBuilder();
			sb.append("<a href='");
			sb.append(getContextPath());
			sb.append(getServletPath());
			sb.append("/fileMngr?cmd=preview&boardId=").append(boardId);
			sb.append("&bltnNo=").append(bltnNo);
			sb.append("&memoSeq=").append(memoSeq);
			sb.append("&fileSeq=").append(fileSeq);
			sb.append("&subId=sub06");
			sb.append("' target='_blank'>").append(fileName).append("</a>");
			return sb.toString();
		}else return "";
	}
	
	/**
	 * The four text anchors from here on keep the parent's subId values sub06, sub16, sub26 and
	 * sub36 and add only memoSeq to the query.
	 */
	@Override
	public String getDownloadLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub06");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}

	@Override
	public String getDownopenLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub16");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}
	
	@Override
	public String getDownloadCntLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub26");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}

	@Override
	public String getDownopenCntLink() {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href='");
		sb.append(getContextPath());
		sb.append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
		sb.append("&fileSeq=").append(fileSeq);
		sb.append("&subId=sub36");
		sb.append("' target='download'>").append(fileName).append("</a>");
		return sb.toString();
	}

	/**
	 * In the icon anchor only the link gains memoSeq. The icon and its iconNAN.gif fallback are
	 * resolved from boardSkin and the uppercase extension just as in the parent.
	 */
	@Override
	public String getDownloadImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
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
	 * The sub16 variant of the icon anchor; the next two use sub26 and sub36.
	 */
	@Override
	public String getDownopenImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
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

	@Override
	public String getDownloadCntImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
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

	/**
	 * Last of the icon variants, with subId sub36. These four overrides copy the parent's icon
	 * markup instead of calling super, so any change to that markup must be repeated in each of
	 * them.
	 */
	@Override
	public String getDownopenCntImgLink() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("<a href='");
		sb.append(getContextPath()).append(getServletPath());
		sb.append("/fileMngr?cmd=down&boardId=").append(boardId);
		sb.append("&bltnNo=").append(bltnNo);
		sb.append("&memoSeq=").append(memoSeq);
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

}
