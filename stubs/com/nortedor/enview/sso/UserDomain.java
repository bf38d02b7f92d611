/*
 * Stand-in for the signed-in user's domain, which the portal's sign-in gives and which is not
 * rebuilt here: the domain named in the settings (portal.domain.id, portal.domain.pagePath).
 */
package com.nortedor.enview.sso;

import com.nortedor.enview.Enview;

public class UserDomain {

	private final String domainId;
	private final String pagePath;

	private UserDomain(String domainId, String pagePath) {
		this.domainId = domainId;
		this.pagePath = pagePath;
	}

	public static UserDomain getCurrent() {
		return new UserDomain(Enview.getConfiguration().getString("portal.domain.id"),
				Enview.getConfiguration().getString("portal.domain.pagePath"));
	}

	public String getDomainId() {
		return domainId;
	}

	public String getPagePath() {
		return pagePath;
	}
}
