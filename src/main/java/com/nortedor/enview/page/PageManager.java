package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;

import java.util.Collection;
import java.util.Map;

/**
 * The portal's pages: found by path or id, their children, and the pages made for users and groups.
 */
public interface PageManager {

	Page getPage(String path) throws BaseException;

	Page getPage(String path, boolean useCache) throws BaseException;

	Page getPage(String path, boolean useCache, String isMyPage) throws BaseException;

	Page getPage(int pageId) throws BaseException;

	Collection getPages(String path) throws BaseException;

	Page createUserPage(Map userInfoMap) throws BaseException;

	Page createUserPage(Map userInfoMap, String templatePath) throws BaseException;

	Page createDomainUserPage(Map userInfoMap) throws BaseException;

	Page createGroupPage(Map userInfoMap) throws BaseException;
}
