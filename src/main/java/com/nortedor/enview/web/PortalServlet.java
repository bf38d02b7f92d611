package com.nortedor.enview.web;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.web.FileDownload;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The portal's start: builds the components when loaded, and hands /upload/* to the image view
 * and /download to the attachment download.
 */
public class PortalServlet extends HttpServlet {

	@Override
	public void init() throws ServletException {
		Enview.getComponentManager();
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		if ("/upload".equals(request.getServletPath())) {
			FileDownload.getInst(request).doViewImage(request, response);
		} else {
			FileDownload.getInst(request).doService(request, response);
		}
	}
}
