/*
 * Stand-in for the portal's sign-in (SSO), which is not rebuilt here: it gives only the language
 * of a request, the "langKnd" attribute of its session, else the default language of the
 * settings (portal.default.langKnd), as when there is no request.
 */
package com.nortedor.enview.sso;

import com.nortedor.enview.Enview;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EnviewSSOManager {

	public static String getLangKnd(HttpServletRequest request) {
		HttpSession session = (request != null) ? request.getSession(false) : null;
		String langKnd = (session != null) ? (String)session.getAttribute("langKnd") : null;
		if (langKnd == null || langKnd.length() == 0) {
			langKnd = Enview.getConfiguration().getString("portal.default.langKnd");
		}
		return langKnd;
	}
}
