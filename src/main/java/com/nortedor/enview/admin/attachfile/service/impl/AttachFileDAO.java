package com.nortedor.enview.admin.attachfile.service.impl;

import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class AttachFileDAO extends EnviewSqlMapClientDaoSupport {

	/** The attached files of "systemId" with "fileMask", or "fileId" and "fileSeq" (each optional). */
	public List find(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("attachFile.find", paramMap);
	}
}
