/*
 * One fragment row as a mutable bean: its own id, the page it belongs to, the parent fragment's id
 * (null for a page's root) and its child fragments. The child list is created with the object and
 * has no setter, so callers add children to the list that getFragments returns.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentImpl implements Fragment {
	private String id;
	private String pageId;
	private String parentId;
	private String name;
	private String type;
	private List fragments = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** "layout" or "portlet". */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public List getFragments() {
		return fragments;
	}
}
