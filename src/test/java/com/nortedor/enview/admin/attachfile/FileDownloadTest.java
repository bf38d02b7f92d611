/*
 * Runs the portal's start servlet against dynamic-proxy requests and responses to check attachment
 * downloads and the serving of upload images. One Fake handler backs each proxy: setHeader and
 * one-argument setters record into its map, getters read from that map, and output is captured as
 * bytes or text. Class setup initialises the servlet first, then writes files under the configured
 * upload path and replaces the fdt rows in attach_file. Each test then inspects the response's
 * recorded status, headers and body.
 */
package com.nortedor.enview.admin.attachfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.page.impl.DatabasePageManager;
import com.nortedor.enview.web.PortalServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/** The attachment servlet's jobs, through the start servlet with small fake requests. */
public class FileDownloadTest {

	private static final String BROWSER = "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0";
	/**
	 * For this agent the expected filename is percent-encoded UTF-8 rather than raw bytes.
	 */
	private static final String MSIE = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0)";
	private static PortalServlet servlet;

	/** Answers getters from its values, records setters into them. */
	static class Fake implements InvocationHandler {
		/**
		 * Holds the prepared request data as well as whatever the code under test sets: a call to
		 * setX is stored under X, and setHeader is stored under the header name.
		 */
		final Map values = new HashMap();
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final StringWriter text = new StringWriter();

		/**
		 * getParameter and getHeader are matched before the generic get rule, so they look up
		 * their argument rather than a name suffix. setHeader needs its own branch because the
		 * setter rule only takes calls with one argument.
		 */
		public Object invoke(Object proxy, Method m, Object[] args) {
			String name = m.getName();
			if (name.equals("setHeader"))
				values.put(args[0], args[1]);
			else if (name.startsWith("set") && args.length == 1)
				values.put(name.substring(3), args[0]);
			else if (name.equals("getParameter") || name.equals("getHeader"))
				return values.get(args[0]);
			else if (name.equals("getMimeType"))
				return URLConnection.guessContentTypeFromName((String) args[0]);
			else if (name.equals("getWriter"))
				return new PrintWriter(text, true);
			else if (name.equals("getOutputStream"))
				return new ServletOutputStream() {
					// Each write lands in body at once, so isReady always answers true and the
					// listener is ignored.
					public void write(int b) {
						body.write(b);
					}
					public boolean isReady() {
						return true;
					}
					public void setWriteListener(WriteListener l) {
					}
				};
			else if (name.startsWith("get"))
				return values.get(name.substring(3));
			// Any other call answers null, which a proxy cannot return for a primitive result, so
			// such getters need a value in the map.
			return null;
		}
	}

	private static Object fake(Class type, Fake fake) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, fake);
	}

	/**
	 * Params are flat name/value pairs. The user-agent key is found only by a getHeader call with
	 * exactly that spelling. Status starts at 200 and only setStatus replaces it, since sendError
	 * is not recorded, so a 404 read from values means setStatus(404) was called.
	 */
	private static Fake get(String servletPath, String uri, String userAgent, String[] params) throws Exception {
		Fake req = new Fake();
		req.values.put("Method", "GET");
		req.values.put("ServletPath", servletPath);
		req.values.put("RequestURI", uri);
		req.values.put("user-agent", userAgent);
		Fake session = new Fake();
		session.values.put("ServletContext", fake(ServletContext.class, new Fake()));
		req.values.put("Session", fake(HttpSession.class, session));
		for (int i = 0; i < params.length; i += 2)
			req.values.put(params[i], params[i + 1]);
		Fake res = new Fake();
		res.values.put("Status", Integer.valueOf(200));
		servlet.service((HttpServletRequest) fake(HttpServletRequest.class, req),
				(HttpServletResponse) fake(HttpServletResponse.class, res));
		return res;
	}

	private static Fake download(String userAgent, String[] params) throws Exception {
		return get("/download", "/download", userAgent, params);
	}

	private static Fake image(String uri) throws Exception {
		return get("/upload", uri, BROWSER, new String[0]);
	}

	private static void write(String path, String content) throws Exception {
		File file = new File(Enview.getConfiguration().getString("portal.upload.path"), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	@BeforeClass
	public static void start() throws Exception {
		// Runs before write(), which reads the upload path from Enview's configuration.
		servlet = new PortalServlet();
		servlet.init();
		// New masks sit directly under the system folder and older ones under attach/202612, and
		// the download tests need both layouts to resolve.
		write("fdt/A202612new.bin", "new path");
		write("fdt/attach/202612/A202612old.bin", "old path");
		write("fdt/attach/202612/A202612img.png", "png");
		write("fdt/editor/202612/T202612img.png", "thumb");
		write("fdt/attach/202612/A202612txt.txt", "text");
		write("thumb/no.gif", "gif");
		// Old fdt rows are deleted first so repeated runs don't duplicate them. The mask in row 3
		// has no file on disk.
		Connection con = ((DataSource) Enview.getComponentManager().getComponent("dataSource")).getConnection();
		Statement st = con.createStatement();
		st.executeUpdate("DELETE FROM attach_file WHERE system_id = 'fdt'");
		st.executeUpdate("INSERT INTO attach_file (system_id, file_id, file_seq, file_name, file_mask) VALUES"
				+ " ('fdt', 'n1', 1, '보고서 1.txt', 'A202612new.bin'), ('fdt', 'n1', 2, '보고서 2.txt', 'A202612old.bin'),"
				+ " ('fdt', 'n1', 3, 'gone.txt', 'A202612gone.bin')");
		con.close();
	}

	@Test
	public void startLoadsThePageCacheAndAnswersUploads() throws Exception {
		// Reads the private pageCache by reflection to check that starting the servlet loaded
		// /public/default-page.
		Object pageManager = Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
		Field cache = DatabasePageManager.class.getDeclaredField("pageCache");
		cache.setAccessible(true);
		assertTrue(((Map) cache.get(pageManager)).containsKey("/public/default-page"));
		assertEquals(404, image("/upload/x/attach/202612/missing.png").values.get("Status"));
	}

	@Test
	public void downloadsByMaskOrByIdAndSeq() throws Exception {
		Fake res = download(BROWSER, new String[] { "systemId", "fdt", "fileMask", "A202612new.bin" });
		// the name's UTF-8 bytes, one header character each
		assertEquals("attachment; filename=\"" + new String("보고서 1.txt".getBytes("UTF-8"), "ISO-8859-1") + "\";",
				res.values.get("Content-Disposition"));
		// 8 is the byte length of "new path".
		assertEquals("8", res.values.get("Content-Length"));
		assertEquals("new path", res.body.toString("UTF-8"));

		// The file is found by fileId and fileSeq 2. Mode open makes it inline, and the space in
		// the name encodes as %20.
		res = download(MSIE, new String[] { "systemId", "fdt", "fileId", "n1", "fileSeq", "2", "mode", "open" });
		assertEquals("inline; filename=%EB%B3%B4%EA%B3%A0%EC%84%9C%202.txt;", res.values.get("Content-Disposition"));
		assertEquals("old path", res.body.toString("UTF-8"));
	}

	@Test
	public void downloadErrors() throws Exception {
		// Without fileSeq the answer is status 404. An unknown mask, or a row whose file is
		// missing, instead gets a script alert through the writer.
		assertEquals(404, download(BROWSER, new String[] { "systemId", "fdt", "fileId", "n1" }).values.get("Status"));
		String[][] unknown = { { "systemId", "fdt", "fileMask", "A202612none.bin" },
				{ "systemId", "fdt", "fileId", "n1", "fileSeq", "3" } };
		for (int i = 0; i < unknown.length; i++) {
			String out = download(BROWSER, unknown[i]).text.toString();
			assertTrue(out, out.contains("alert('파일이 존재하지 않습니다.');"));
		}
	}

	@Test
	public void viewsImages() throws Exception {
		// Content types come from the fake context's guess by file name. The thumb request is
		// served from the editor file, and a .txt upload is refused with 403.
		Fake res = image("/upload/fdt/attach/202612/A202612img.png");
		assertEquals("image/png", res.values.get("ContentType"));
		assertEquals("png", res.body.toString("UTF-8"));
		res = image("/upload/fdt/thumb/202612/T100202612img.png");
		assertEquals("image/png", res.values.get("ContentType"));
		assertEquals("thumb", res.body.toString("UTF-8"));
		assertEquals("gif", image("/upload/editor/no.gif").body.toString("UTF-8"));
		assertEquals(403, image("/upload/fdt/attach/202612/A202612txt.txt").values.get("Status"));
	}
}
