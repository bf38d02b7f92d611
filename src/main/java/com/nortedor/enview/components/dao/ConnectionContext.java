package com.nortedor.enview.components.dao;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * One unit of database work: every call made with the same context gets the same connection,
 * taken from the data source at the first call and handed back by close().
 */
public class ConnectionContext {

	private final DataSource dataSource;
	private Connection conn;

	public ConnectionContext(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Connection getConnection() throws SQLException {
		if (conn == null) {
			conn = dataSource.getConnection();
		}
		return conn;
	}

	public void close() throws SQLException {
		if (conn != null) {
			conn.close();
			conn = null;
		}
	}
}
