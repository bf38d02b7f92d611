package com.nortedor.enboard.security;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The board's view of the signed-in user's principals.
 */
public class SecurityMngr {

	private static final SecurityMngr inst = new SecurityMngr();

	public static SecurityMngr getInst() {
		return inst;
	}

	/**
	 * The login user's principal ids as the sign-in hands them in loginInfo: "principalId" (the
	 * user), "groupIdList" and "roleIdList", and with grdAuth also "gradeIdList". They come back
	 * as a comma list for an SQL IN, such as "12,31,7", and as "" without a login.
	 */
	public String getMyPrinListInStr(Map loginInfo, boolean grdAuth) {
		StringBuilder sb = new StringBuilder();
		if (loginInfo != null) {
			append(sb, loginInfo.get("principalId"));
			append(sb, loginInfo.get("groupIdList"));
			append(sb, loginInfo.get("roleIdList"));
			if (grdAuth) {
				append(sb, loginInfo.get("gradeIdList"));
			}
		}
		return sb.toString();
	}

	private void append(StringBuilder sb, Object ids) {
		if (ids instanceof Collection) {
			for (Iterator it = ((Collection) ids).iterator(); it.hasNext();) {
				append(sb, it.next());
			}
		} else if (ids != null) {
			// The ids are written into the SQL as they are, so only numbers pass.
			sb.append(sb.length() > 0 ? "," : "").append(Long.parseLong(String.valueOf(ids)));
		}
	}
}
