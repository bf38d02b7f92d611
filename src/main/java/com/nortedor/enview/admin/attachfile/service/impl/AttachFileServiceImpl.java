/*
 * Finds attached-file records through the injected AttachFileDAO and wraps any failure in a
 * BaseException. It also builds a system's upload folder from the portal setting.
 */
package com.nortedor.enview.admin.attachfile.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.exception.BaseException;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachFileServiceImpl implements AttachFileService {
	private AttachFileDAO attachFileDAO;

	public void setAttachFileDAO(AttachFileDAO attachFileDAO) {
		this.attachFileDAO = attachFileDAO;
	}

	/** The upload folder of a system: the upload root, then the system id. */
	public static String getUploadPath(String systemId) {
		// Example: with portal.upload.path set to /data/upload, systemId "board" and the separator
		// "/", this gives /data/upload/board.
		return Enview.getConfiguration().getString("portal.upload.path") + File.separator + systemId;
	}

	@Override
	public List find(Map paramMap) throws BaseException {
		try {
			return attachFileDAO.find(paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public List find(String systemId, String objectId) throws BaseException {
		Map paramMap = new HashMap();
		paramMap.put("systemId", systemId);
		// The object id goes in as fileId, and no fileMask or fileSeq is set, so every file of
		// that object is matched.
		paramMap.put("fileId", objectId);
		return find(paramMap);
	}
}
