/*
 * Loads pages from the page SQL map and hangs their fragments on them as trees. findAll builds the
 * whole page tree in memory: it indexes every page by id, links each page to its parent, caches it
 * by path, then attaches all fragments in one pass. The single-page and child-page lookups instead
 * run one fragment query per page. addPage inserts a page and, given a template, copies the
 * template's fragment tree onto it, remapping the parent ids to the new fragment ids. Every
 * database failure is rethrown as BaseException.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.FragmentImpl;
import com.nortedor.enview.om.page.impl.PageImpl;
import com.nortedor.enview.page.PageServiceDAC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stored pages (the "page" SQL map), each with its fragments.
 */
public class PageServiceImpl extends EnviewSqlMapClientDaoSupport implements PageService, PageServiceDAC {

	@Override
	public List findByCondition(Map paramMap) throws BaseException {
		try {
			return getSqlMapClientTemplate().queryForList("page.findByCondition", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public Hashtable findAll() throws BaseException {
		try {
			List pages = getSqlMapClientTemplate().queryForList("page.findAll");
			// First pass: index every page by id, so the second pass can find any parent whatever
			// the row order.
			Map pagesById = new HashMap();
			for (Iterator it = pages.iterator(); it.hasNext();) {
				PageImpl page = (PageImpl) it.next();
				pagesById.put(page.getId(), page);
			}
			Hashtable pageCache = new Hashtable();
			for (Iterator it = pages.iterator(); it.hasNext();) {
				PageImpl page = (PageImpl) it.next();
				Page parent = (Page) pagesById.get(page.getParentId());
				if (parent != null) {
					// A fresh page has null children; the list is made on its first child, so
					// pages with no children keep null.
					if (parent.getChildren() == null) {
						parent.setChildren(new ArrayList());
					}
					parent.getChildren().add(page);
					page.setParent(parent);
				}
				// Keyed by path, so of two pages with one path only the later stays in the cache;
				// a null path makes Hashtable throw, which surfaces as a BaseException.
				pageCache.put(page.getPath(), page);
			}
			// All pages' fragments come from one query with a null parameter and are linked
			// through the same id index, after every page is in it.
			linkFragments(getSqlMapClientTemplate().queryForList("page.getFragments", null), pagesById);
			return pageCache;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public Page getPage(String path) throws BaseException {
		// A null isMyPage is passed through to the query, so no My Page filter is set.
		return getPage(path, null);
	}

	@Override
	public Page getPage(String path, String isMyPage) throws BaseException {
		Map paramMap = new HashMap();
		paramMap.put("path", path);
		paramMap.put("isMyPage", isMyPage);
		return findPage(paramMap);
	}

	@Override
	public Page getPage(int pageId) throws BaseException {
		Map paramMap = new HashMap();
		// Boxed under "id"; the same getPage statement gets either "path" and "isMyPage" or "id".
		paramMap.put("id", Integer.valueOf(pageId));
		return findPage(paramMap);
	}

	@Override
	public Collection getPages(String pageId) throws BaseException {
		try {
			List pages = getSqlMapClientTemplate().queryForList("page.getPages", pageId);
			for (Iterator it = pages.iterator(); it.hasNext();) {
				// Each child page costs one more fragments query.
				withFragments((PageImpl) it.next());
			}
			return pages;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Inserts the page (its id comes back on it), then copies the template's fragments onto it,
	 * each under the copy of its parent.
	 */
	@Override
	public void addPage(Page page, Page templatePage) throws BaseException {
		try {
			getSqlMapClientTemplate().insert("page.insertPage", page);
			// Without a template the page is stored bare, with no fragments.
			if (templatePage == null) {
				return;
			}
			// Maps each template fragment id to the id its copy received, so later fragments can
			// point at the copy of their parent.
			Map newIds = new HashMap();
			List fragments = getSqlMapClientTemplate().queryForList("page.getFragments", templatePage.getId());
			for (Iterator it = fragments.iterator(); it.hasNext();) {
				FragmentImpl fragment = (FragmentImpl) it.next();
				// Read before the insert, which puts the new id on this same object.
				String templateId = fragment.getId();
				fragment.setPageId(page.getId());
				// A root has a null parent id and maps to null. A child needs its parent copied
				// earlier in the list; if it was not, the child's parent becomes null.
				fragment.setParentId((String) newIds.get(fragment.getParentId()));
				getSqlMapClientTemplate().insert("page.insertFragment", fragment);
				// Example: template fragment 10 is stored as 57, so a later template child with
				// parent 10 is stored with parent 57.
				newIds.put(templateId, fragment.getId());
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	private Page findPage(Map paramMap) throws BaseException {
		try {
			// queryForObject gives null when no page matches, and withFragments passes the null
			// through.
			return withFragments((PageImpl) getSqlMapClientTemplate().queryForObject("page.getPage", paramMap));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	private PageImpl withFragments(PageImpl page) {
		if (page != null) {
			// A one-page index, so the same linking code serves single pages and findAll.
			Map pagesById = new HashMap();
			pagesById.put(page.getId(), page);
			linkFragments(getSqlMapClientTemplate().queryForList("page.getFragments", page.getId()), pagesById);
		}
		return page;
	}

	/** Hangs the fragments (parents before children) from their pages' root and parent fragments. */
	private void linkFragments(List fragments, Map pagesById) {
		Map fragmentsById = new HashMap();
		// Relies on list order: a child's parent must already be in fragmentsById and each root's
		// page in pagesById; otherwise the lookup gives null and the call on it throws
		// NullPointerException.
		for (Iterator it = fragments.iterator(); it.hasNext();) {
			FragmentImpl fragment = (FragmentImpl) it.next();
			fragmentsById.put(fragment.getId(), fragment);
			if (fragment.getParentId() == null) {
				((PageImpl) pagesById.get(fragment.getPageId())).setRootFragment(fragment);
			} else {
				((FragmentImpl) fragmentsById.get(fragment.getParentId())).getFragments().add(fragment);
			}
		}
	}
}
