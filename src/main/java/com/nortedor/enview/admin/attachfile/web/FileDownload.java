/*
 * Serves stored files over HTTP in two ways. doViewImage maps an image URL onto a system id and
 * file mask, checks the mask and its extension, and streams the file inline with HTTP status codes
 * on failure. doService looks up one attachment record through the attach file service, sets
 * download headers with a browser-specific encoded name, and streams the file, reporting errors as
 * a script alert through errorPrint. Both paths locate the file on disk with getFile, which tries
 * three directory layouts. getInst caches one instance whose upload paths come from the first
 * request it sees.
 */
package com.nortedor.enview.admin.attachfile.web;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.util.Constants;
import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.attachfile.service.AttachFileVO;
import com.nortedor.enview.admin.attachfile.service.impl.AttachFileServiceImpl;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileDownload {

	private static Log logger = LogFactory.getLog(FileDownload.class);

	private String upload = null;
	private String updir_attach = null;
	private String updir_editor = null;
	private String updir_thumb = null;
	/**
	 * Configured download encoding; the value "4" makes encodeFilename use KSC5601 instead of the
	 * request encoding.
	 */
	private String encode = null;
	private String sep = null;

	private static FileDownload singleton;

	private MultiResourceBundle mrBun;
	private AttachFileService attachFileService = null;

	/** singleton 객체 얻기 */
	public static FileDownload getInst(HttpServletRequest request) {
		synchronized (FileUpload.class) {
			if (singleton == null)
				singleton = new FileDownload(request);
		}
		return singleton;
	}

	/** 생성자 */
	public FileDownload(HttpServletRequest request) {
		attachFileService = (AttachFileService)Enview.getComponentManager()
				.getComponent("com.nortedor.enview.admin.attachfile.service.AttachFileService");
		mrBun = new MultiResourceBundle();
		upload = Constants.getUploadPath(request);
		sep = System.getProperty("file.separator");
		// A trailing separator lets the subdirectory names below be appended directly.
		upload += sep;
		logger.info("upload=[" + upload + "]");
		updir_attach = upload + "attach" + sep;
		updir_editor = upload + "editor" + sep;
		updir_thumb = upload + "thumb" + sep;
		encode = Enview.getConfiguration().getString("board.download.encode");
	}

	public void doViewImage(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		boolean isThumbnail = false;
		try {
			String uri = request.getRequestURI();
			// The placeholder image is served straight from the thumb directory, skipping the mask
			// and extension checks below.
			if (uri.endsWith("/no.gif")) {
				viewFile(request, response, new File(updir_thumb + "no.gif"));
				return;
			}
			isThumbnail = uri.indexOf("/thumb/") != -1;

			// For "/ctx/upload/sys1/a/b/F123.jpg" the split yields six parts, so systemId is
			// "sys1" and fileMask is "F123.jpg". A URI without "/upload" makes substring throw,
			// which ends in a 500.
			String uriArray[] = uri.substring(uri.indexOf("/upload")).split("/");
			if (uriArray.length < 6) {
				logger.error("uri is not valid : " + uri);
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			String systemId = uriArray[uriArray.length - 4];
			String fileMask = uriArray[uriArray.length - 1];
			String thumbFileMask = fileMask;
			// Thumbnail masks swap their first four characters for "T": "abcd123.jpg" becomes
			// "T123.jpg"; masks shorter than four characters throw and give a 500.
			if (isThumbnail)
				fileMask = "T" + fileMask.substring(4);
			String extnSep = Enview.getConfiguration().getString(
					"board.extn.seperator");
			// Blank masks and masks holding "/", "\" or ".." are refused with 403 before any path
			// is built from them.
			if (fileMask == null || fileMask.trim().length() == 0
					|| fileMask.indexOf("/") > -1 || fileMask.indexOf("..") > -1
					|| fileMask.indexOf("\\") > -1) {
				logger.error("invalid file : " + systemId + "/" + fileMask);
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			// If the separator is absent, lastIndexOf gives -1 and the whole mask is taken as the
			// extension, which then fails the check below.
			String extendname = fileMask.substring(fileMask.lastIndexOf(extnSep) + 1);

			if (extendname.equalsIgnoreCase("gif") == false
					&& extendname.equalsIgnoreCase("jpg") == false
					&& extendname.equalsIgnoreCase("jpeg") == false
					&& extendname.equalsIgnoreCase("png") == false
					&& extendname.equalsIgnoreCase("bmp") == false) {
				logger.error("invalid extension : " + systemId + "/" + fileMask);
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				return;
			}

			File file = getFile(systemId, fileMask);
			// A path that exists but is a directory or a hidden file is answered with 404, the
			// same as a missing one.
			if (file == null || !file.exists() || !file.isFile()
					|| file.isDirectory() || file.isHidden()) {
				logger.error("file not exist : " + (file == null ? systemId + "/" + fileMask
						: file.getPath() + File.separator + file.getName()));
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			viewFile(request, response, file);
		} catch (MustLoginException mle) {
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		} catch (BaseException be) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			logger.error(e.getMessage(), e);
		}
	}
	
	public void viewFile(HttpServletRequest request, HttpServletResponse response, File file)
			throws Exception {

		// The MIME type is guessed from the file name by the servlet context; unknown names are
		// sent as application/octet-stream.
		String mime = request.getSession().getServletContext().getMimeType(
				file.toString());
		if (mime == null)
			mime = "application/octet-stream";
		response.setContentType(mime);
		response.setContentLength((int) file.length());
		response.setHeader("Content-Transfer-Encoding", "binary;");

		BufferedInputStream bin = null;
		BufferedOutputStream bos = null;

		try {
			bin = new BufferedInputStream(new FileInputStream(file));
			bos = new BufferedOutputStream(response.getOutputStream());
			byte[] buf = new byte[20480];
			int read = 0;
			while ((read = bin.read(buf)) != -1)
				bos.write(buf, 0, read);
		} finally {
			// The output stream is closed first so its buffered bytes are flushed to the response
			// before the input is released.
			if (bos != null)
				bos.close();
			if (bin != null)
				bin.close();
		}
	}

	/**
	 * Three candidates are tried in order and the first that exists wins. For mask "A123456x.txt":
	 * uploadPath/A123456x.txt, then uploadPath/attach/A123456x.txt, then
	 * uploadPath/attach/123456/A123456x.txt. A first letter other than "A" uses editor instead;
	 * null means none exist.
	 */
	public File getFile(String systemId, String fileMask) {
		String uploadPath = AttachFileServiceImpl.getUploadPath(systemId);
		// 신주소 uploadpath + / + fileMask
		String fullPath = uploadPath + File.separator + fileMask;
		File file = new File(fullPath);
		if (file.exists()) {
			return file;
		}
		String atchType = fileMask.substring(0, 1);
		// 구주소 uploadpath + / + attach|editor + / + fileMask
		fullPath = uploadPath + File.separator + ("A".equals(atchType) ? "attach" : "editor")
				+ File.separator + fileMask;
		file = new File(fullPath);
		if (file.exists()) {
			return file;
		}
		// Characters 1 to 6 of the mask name the subdirectory; a mask shorter than seven
		// characters throws here.
		String fileYm = fileMask.substring(1, 7);
		// 구주소 uploadpath + / + attach|editor + / + fileYm + / + fileMask
		fullPath = uploadPath + File.separator + ("A".equals(atchType) ? "attach" : "editor")
				+ File.separator + fileYm + File.separator + fileMask;
		file = new File(fullPath);
		if (file.exists()) {
			return file;
		}
		return null;
	}

	public void viewFile(HttpServletRequest request, HttpServletResponse response, String systemId,
			String fileMask) throws Exception {

		viewFile(request, response, getFile(systemId, fileMask));
	}

	/**
	 * MSIE 5.5 keeps the name unchanged. Other MSIE or Trident agents get URL encoding when the
	 * charset is UTF-8 and a quoted byte form otherwise. All remaining browsers always get the
	 * quoted byte form.
	 */
	public String encodeFilename(HttpServletRequest request, String fileName) 
			throws UnsupportedEncodingException{
		String userAgent = request.getHeader("user-agent");

		String charSet = request.getCharacterEncoding();
		if ("4".equals(encode))
			charSet = "KSC5601";
		logger.debug("** userAgent=" + userAgent);
		logger.debug("** filename=" + fileName );
		if (userAgent.indexOf("MSIE") > -1 || userAgent.contains("Trident")) {
			// MSIE 5.5 는 파일명을 그대로 사용
			if (userAgent.indexOf("MSIE 5.5") == -1) {
				if (charSet.equalsIgnoreCase("UTF-8"))
					{
						fileName = URLEncoder.encode(fileName, charSet);
						// URLEncoder writes spaces as "+", so "my file.txt" becomes
						// "my%20file.txt" rather than "my+file.txt".
						fileName = fileName.replaceAll("\\+", "%20");
					}	
					else
						fileName = "\"" + new String(fileName.getBytes(charSet),"ISO-8859-1") + "\"";
			}
		} else {
			// Each byte of the name in charSet becomes one ISO-8859-1 character, so the header
			// carries the charset's raw bytes.
			fileName = "\"" + new String(fileName.getBytes(charSet),"ISO-8859-1") + "\"";
		}
		
		logger.debug("** fileName=" + fileName );
		return fileName;
	}

	/**
	 * 첨부파일 다운로드 처리
	 */
	public void doService(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		AttachFileVO attachFileVO = null;
		String fileName = null;
		try {

			String systemId = request.getParameter("systemId");
			String fileId = request.getParameter("fileId");
			String fileSeq = request.getParameter("fileSeq");
			String fileMask = request.getParameter("fileMask");
			String mode = request.getParameter("mode");
			if (mode == null || mode.trim().length() == 0) {
				mode = "download";
			}
			String userAgent = request.getHeader("user-agent");
			Map paramMap = new HashMap();
			// A record is selected either by systemId and fileMask or by systemId, fileId and
			// fileSeq; with neither set the reply is 404.
			if (systemId != null && fileMask != null) {
				paramMap.put("systemId", systemId);
				paramMap.put("fileMask", fileMask);
			} else if (systemId != null && fileId != null && fileSeq != null) {
				paramMap.put("systemId", systemId);
				paramMap.put("fileId", fileId);
				paramMap.put("fileSeq", fileSeq);
			} else {
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			List attachFileList = attachFileService.find(paramMap);
			// Zero or several matches are both treated as a missing file and end in the not-exist
			// alert.
			if (attachFileList == null || attachFileList.size() != 1) {
				logger.error("File not found in attach file table " + paramMap.toString());
				throw new FileNotFoundException();
			}
			attachFileVO = (AttachFileVO)attachFileList.get(0);
			fileName = attachFileVO.getFileName();
			// The mask from the record replaces the request parameter, so the disk path is built
			// from the stored value.
			fileMask = attachFileVO.getFileMask();
			
			fileName = encodeFilename(request, fileName);
	
			if (userAgent.indexOf("MSIE 5.5") != -1) {
				response.setHeader("Content-Type", "doesn/matter;");
				response.setHeader("Content-Disposition", "filename=" + fileName
						+ ";");
			} else {
				// Only mode "open" shows the file inline; "download", the default, and any other
				// value send it as an attachment.
				if ("open".equals(mode)) {
					response.setHeader("Content-Type", "application/download;");
					response.setHeader("Content-Disposition", "inline; filename="
							+ fileName + ";");
				} else {
					response.setHeader("Content-Type", "application/octet-stream;");
					response.setHeader("Content-Disposition", "attachment; filename="
							+ fileName + ";");
				}
			}
			
			File file = getFile(systemId, fileMask);
			if (file == null) {
				// Download headers are already set at this point; errorPrint switches the content
				// type to text/html before writing the alert.
				errorPrint(response, mrBun.getMessage("eb.error.not.exist.file"));
				return;
			}

			// The length is written from the long value as text, so it is not cut to int as in
			// viewFile.
			response.setHeader("Content-Length", String.valueOf(file.length()));
			response.setHeader("Content-Transfer-Encoding", "binary;");
			
			BufferedInputStream bin = null;
			BufferedOutputStream bos = null;

			try {
				bin = new BufferedInputStream(new FileInputStream(file));
				bos = new BufferedOutputStream(response.getOutputStream());
				byte[] buf = new byte[2048];
				int read = 0;
				while ((read = bin.read(buf)) != -1) {
					bos.write(buf, 0, read);
				}
			} finally {
				if (bos != null)
					bos.close();
				if (bin != null)
					bin.close();
			}
		} catch (FileNotFoundException fnfe) {
			errorPrint(response, mrBun.getMessage("eb.error.not.exist.file"));
		} catch (MustLoginException mle) {
			errorPrint(response, mrBun.getMessage("eb.error.need.login"));
		} catch (BaseException be) {
			// The exception message is used as a resource key, with its arguments filled in when
			// there are any.
			if (be.getMsgArgs().length > 0) {
				errorPrint(response, mrBun.getMessage(be.getMessage(), be
						.getMsgArgs()));
			} else {
				errorPrint(response, mrBun.getMessage(be.getMessage()));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// The generic failure text is followed by the exception message in brackets on a new
			// line.
			errorPrint(response, mrBun.getMessage("mm.error.system.failure") + "\n["
					+ e.getMessage() + "]");
		}
	}

	protected void errorPrint(HttpServletResponse res, String msg)
			throws IOException {
		// The message is placed in a single-quoted script string: backslashes are doubled first so
		// later escapes stay single, quotes and line breaks are escaped, and "<" becomes \x3c so
		// the text cannot close the script tag. "It's" becomes "It\'s"; a null message prints as
		// null.
		res.setContentType("text/html; charset=UTF-8");
		// 스크립트 문자열 안에 들어가므로 특수문자를 이스케이프
		String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3c");
		PrintWriter out = res.getWriter();
		out.println("<script>");
		out.println("alert('" + safeMsg + "');");
		out.println("</script>");
	}

}
