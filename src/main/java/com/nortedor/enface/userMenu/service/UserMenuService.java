/*
 * Keeps a per-user menu cache in a synchronized Hashtable, which invalidateCache empties in a
 * single call.
 */
package com.nortedor.enface.userMenu.service;

import com.nortedor.enview.security.CommonUserMenu;

import java.util.Hashtable;
import java.util.Map;

/**
 * The users' menus, cached by user.
 */
public class UserMenuService implements CommonUserMenu {

	private final Map userMenuCache = new Hashtable();

	@Override
	public void invalidateCache() {
		userMenuCache.clear();
	}
}
