package com.nortedor.enview.admin.attachfile.service;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * The attached files of the portal's objects.
 */
public interface AttachFileService {

	/** The AttachFileVOs of "systemId" with "fileMask", or with "fileId" and "fileSeq". */
	List find(Map paramMap) throws BaseException;

	/** The AttachFileVOs of one object of a system. */
	List find(String systemId, String objectId) throws BaseException;
}
