package com.nortedor.enview.security;

/**
 * The users' menus, built from the pages.
 */
public interface CommonUserMenu {

	/** Drops the cached menus, so that they are built again from the pages. */
	void invalidateCache();
}
