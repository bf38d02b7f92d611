package com.nortedor.enview.admin.attachfile.service;

/**
 * An attached file: the object (fileId) of a system it belongs to, its order, its name and the
 * mask it is stored under.
 */
public class AttachFileVO {
	private String systemId;
	private String fileId;
	private int fileSeq;
	private String fileName;
	private String fileMask;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getFileSeq() {
		return fileSeq;
	}

	public void setFileSeq(int fileSeq) {
		this.fileSeq = fileSeq;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileMask() {
		return fileMask;
	}

	public void setFileMask(String fileMask) {
		this.fileMask = fileMask;
	}
}
