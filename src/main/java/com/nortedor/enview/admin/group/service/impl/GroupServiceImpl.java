/*
 * Runs the group.findByCondition query through the inherited SQL map template. It passes the
 * caller's map on unchanged and wraps any exception in a BaseException.
 */
package com.nortedor.enview.admin.group.service.impl;

import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

public class GroupServiceImpl extends EnviewSqlMapClientDaoSupport implements GroupService {

	@Override
	public List findByCondition(Map paramMap) throws BaseException {
		try {
			return getSqlMapClientTemplate().queryForList("group.findByCondition", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
