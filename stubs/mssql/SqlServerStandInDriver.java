/*
 * Stand-in for the SQL Server JDBC driver: no SQL Server can be had here, so statements go to H2
 * (run the URL with MODE=MSSQLServer). The one construct of the portal's SQL Server SQL that H2
 * lacks, CONVERT(type, value, style) with the date styles 112 and 120, is rewritten to
 * FORMATDATETIME before H2 sees it; a paged list over ROW_NUMBER() gets its rows in the order of
 * their numbering, as SQL Server gives them. URLs: jdbc:sqlserver-standin:<what follows jdbc:h2:>.
 */
package mssql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandInDriver implements Driver {

	private static final String PREFIX = "jdbc:sqlserver-standin:";

	/** The end of a paged list: ") r1 WHERE r1.rnum BETWEEN ? AND ?". */
	private static final Pattern PAGED = Pattern.compile("\\)\\s*(\\w+)\\s+WHERE\\s+\\1\\.rnum\\s+BETWEEN\\s+\\S+\\s+AND\\s+\\S+\\s*$",
			Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new SqlServerStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		return (Connection) wrap(conn, Connection.class);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	/** Hands every call on to H2, rewriting the SQL string argument of the calls that take one. */
	private static Object wrap(final Object target, Class type) {
		return Proxy.newProxyInstance(SqlServerStandInDriver.class.getClassLoader(), new Class[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (method.getName().startsWith("prepare") || method.getName().startsWith("execute")
										|| method.getName().equals("addBatch"))) {
							args[0] = orderPaged(rewrite((String) args[0]));
						}
						Object result;
						try {
							result = method.invoke(target, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						Class rt = method.getReturnType();
						if (rt == Statement.class || rt == PreparedStatement.class || rt == CallableStatement.class) {
							return wrap(result, rt);
						}
						return result;
					}
				});
	}

	/** CONVERT(type, value, 112|120) becomes FORMATDATETIME(value, pattern); other SQL is unchanged. */
	public static String rewrite(String sql) {
		StringBuilder out = new StringBuilder();
		String upper = sql.toUpperCase();
		int from = 0;
		int at;
		while ((at = upper.indexOf("CONVERT(", from)) != -1) {
			int open = at + "CONVERT".length();
			List args = new ArrayList();
			int depth = 0, start = open + 1, close = -1;
			for (int i = open; i < sql.length() && close < 0; i++) {
				char c = sql.charAt(i);
				if (c == '(') depth++;
				else if (c == ')' && --depth == 0) close = i;
				if ((c == ',' && depth == 1) || close == i) {
					args.add(sql.substring(start, i).trim());
					start = i + 1;
				}
			}
			String pattern = null;
			if (close > 0 && args.size() == 3) {
				String style = (String) args.get(2);
				pattern = "112".equals(style) ? "yyyyMMdd" : "120".equals(style) ? "yyyy-MM-dd HH:mm:ss" : null;
			}
			if (pattern == null) {
				out.append(sql, from, open + 1);
				from = open + 1;
				continue;
			}
			out.append(sql, from, at).append("FORMATDATETIME(").append(rewrite((String) args.get(1)))
					.append(", '").append(pattern).append("')");
			from = close + 1;
		}
		return out.append(sql.substring(from)).toString();
	}

	/**
	 * SQL Server hands the rows of a derived table numbered by ROW_NUMBER() OVER (ORDER BY ...) in
	 * the order of that numbering, and the board's paged lists rely on it; H2 keeps no order
	 * there, so it is asked for.
	 */
	private static String orderPaged(String sql) {
		Matcher m = PAGED.matcher(sql);
		return m.find() ? sql + " ORDER BY " + m.group(1) + ".rnum" : sql;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
