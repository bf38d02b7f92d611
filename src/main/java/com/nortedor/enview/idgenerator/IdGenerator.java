package com.nortedor.enview.idgenerator;

import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import org.springframework.dao.DataAccessException;

/**
 * Hands out ids by name; the last id given for each name is kept in the database.
 */
public class IdGenerator extends EnviewSqlMapClientDaoSupport {

	public synchronized int getNextIntegerId(String name) throws DataAccessException {
		if (getSqlMapClientTemplate().update("idGenerator.increment", name) == 0) {
			getSqlMapClientTemplate().insert("idGenerator.insert", name);
		}
		return ((Integer)getSqlMapClientTemplate().queryForObject("idGenerator.lastId", name)).intValue();
	}
}
