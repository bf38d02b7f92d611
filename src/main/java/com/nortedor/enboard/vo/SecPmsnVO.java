/*
 * Holds the result of a rights check for the login user on one board. It records login, admin and
 * sysop status, the list, read, delete and permit flags with bunch variants for list and read, and
 * the login id and info map. Every flag starts false until it is set, so a new object grants
 * nothing.
 */
package com.nortedor.enboard.vo;

import java.util.Map;

/**
 * The user's rights on a board, as the board's service works them out for the login user.
 */
public class SecPmsnVO {
	private boolean isLogin;
	private boolean isAdmin;
	private boolean isSysop;
	private boolean ableList;
	/**
	 * The bunch flags are stored apart from ableList and ableRead; nothing here ties one to the
	 * other.
	 */
	private boolean ableBunchList;
	private boolean ableRead;
	private boolean ableBunchRead;
	private boolean ableDelete;
	private boolean ablePermit;
	private String loginId;
	private Map loginInfo;

	/**
	 * The boolean getters are named get rather than is, so bean lookups go by property names such
	 * as isLogin.
	 */
	public boolean getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(boolean value) {
		isLogin = value;
	}
	public boolean getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(boolean value) {
		isAdmin = value;
	}
	public boolean getIsSysop() {
		return isSysop;
	}
	public void setIsSysop(boolean value) {
		isSysop = value;
	}
	public boolean getAbleList() {
		return ableList;
	}
	public void setAbleList(boolean value) {
		ableList = value;
	}
	public boolean getAbleBunchList() {
		return ableBunchList;
	}
	public void setAbleBunchList(boolean value) {
		ableBunchList = value;
	}
	public boolean getAbleRead() {
		return ableRead;
	}
	public void setAbleRead(boolean value) {
		ableRead = value;
	}
	public boolean getAbleBunchRead() {
		return ableBunchRead;
	}
	public void setAbleBunchRead(boolean value) {
		ableBunchRead = value;
	}
	public boolean getAbleDelete() {
		return ableDelete;
	}
	public void setAbleDelete(boolean value) {
		ableDelete = value;
	}
	public boolean getAblePermit() {
		return ablePermit;
	}
	public void setAblePermit(boolean value) {
		ablePermit = value;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String value) {
		loginId = value;
	}
	/** What the sign-in hands for the login user, its principal ids among them (see SecurityMngr). */
	public Map getLoginInfo() {
		return loginInfo;
	}
	public void setLoginInfo(Map value) {
		loginInfo = value;
	}
}
