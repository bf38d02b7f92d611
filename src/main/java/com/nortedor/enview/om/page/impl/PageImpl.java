/*
 * A page row as a mutable bean that also carries links built after loading: parentId comes from
 * the store, while parent, children and rootFragment are set by the loader. The two decorators sit
 * in separate fields and can be reached directly or by fragment type through getDefaultDecorator
 * and setDefaultDecorator. No setter checks or copies its value.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;

import java.util.Collection;

public class PageImpl implements Page {
	private String id;
	/**
	 * Parent id as stored; parent holds the resolved object, and nothing here keeps the two in
	 * step.
	 */
	private String parentId;
	private String path;
	private String title;
	private String shortTitle;
	private String systemCode;
	private String type;
	private String pageType;
	private String layoutDecorator;
	private String portletDecorator;
	private boolean hidden;
	private boolean isProtected;
	private boolean created;
	private Page parent;
	/**
	 * Null until set; PageServiceImpl.findAll creates the list on the first child.
	 */
	private Collection children;
	private Fragment rootFragment;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	@Override
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getSystemCode() {
		return systemCode;
	}

	@Override
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getPageType() {
		return pageType;
	}

	@Override
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getLayoutDecorator() {
		return layoutDecorator;
	}

	public void setLayoutDecorator(String layoutDecorator) {
		this.layoutDecorator = layoutDecorator;
	}

	public String getPortletDecorator() {
		return portletDecorator;
	}

	public void setPortletDecorator(String portletDecorator) {
		this.portletDecorator = portletDecorator;
	}

	@Override
	public String getDefaultDecorator(String fragmentType) {
		// Only the exact lower-case "layout" and "portlet" match; any other type, null included,
		// gives null. Example: getDefaultDecorator("Layout") is null even when a layout decorator
		// is set.
		return "layout".equals(fragmentType) ? layoutDecorator : "portlet".equals(fragmentType) ? portletDecorator : null;
	}

	@Override
	public void setDefaultDecorator(String decorator, String fragmentType) {
		// Any other type is ignored without error and changes nothing.
		if ("layout".equals(fragmentType)) {
			layoutDecorator = decorator;
		} else if ("portlet".equals(fragmentType)) {
			portletDecorator = decorator;
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean isProtected() {
		return isProtected;
	}

	@Override
	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public boolean isCreated() {
		return created;
	}

	@Override
	public void setCreated(boolean created) {
		this.created = created;
	}

	@Override
	public Page getParent() {
		return parent;
	}

	@Override
	public void setParent(Page parent) {
		this.parent = parent;
	}

	@Override
	public Collection getChildren() {
		return children;
	}

	@Override
	public void setChildren(Collection children) {
		this.children = children;
	}

	@Override
	public Fragment getRootFragment() {
		return rootFragment;
	}

	public void setRootFragment(Fragment rootFragment) {
		this.rootFragment = rootFragment;
	}
}
