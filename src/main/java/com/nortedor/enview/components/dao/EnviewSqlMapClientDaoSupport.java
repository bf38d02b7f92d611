package com.nortedor.enview.components.dao;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Base of the portal's iBATIS DAOs; the SqlMapClient is wired in the components' XML.
 */
public class EnviewSqlMapClientDaoSupport extends SqlMapClientDaoSupport {
}
