package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;

import java.util.Collection;
import java.util.Hashtable;

/**
 * The page manager's access to the stored pages.
 */
public interface PageServiceDAC {

	/** All pages by path, each linked to its parent and its children in order. */
	Hashtable findAll() throws BaseException;

	Page getPage(String path) throws BaseException;

	/** The page of the path; with isMyPage "Y" only a user's My Page. */
	Page getPage(String path, String isMyPage) throws BaseException;

	Page getPage(int pageId) throws BaseException;

	/** The child pages of a page id, in order. */
	Collection getPages(String pageId) throws BaseException;

	/** Stores the page last under its parent, with the content of templatePage when one is given. */
	void addPage(Page page, Page templatePage) throws BaseException;
}
