package com.nortedor.enview.om.page;

import java.util.Collection;

/**
 * A portal page: its place in the page tree, its display settings and its content, laid out from
 * fragments.
 */
public interface Page {

	String getId();

	String getPath();

	void setPath(String path);

	String getTitle();

	void setTitle(String title);

	void setShortTitle(String shortTitle);

	void setSystemCode(String systemCode);

	void setType(String type);

	String getPageType();

	void setPageType(String pageType);

	/** The decorator of the fragment type ("layout" or "portlet"). */
	String getDefaultDecorator(String fragmentType);

	void setDefaultDecorator(String decorator, String fragmentType);

	void setHidden(boolean hidden);

	boolean isProtected();

	void setProtected(boolean isProtected);

	void setCreated(boolean created);

	Page getParent();

	void setParent(Page parent);

	/** The child pages in order, or null when they are not known yet. */
	Collection getChildren();

	void setChildren(Collection children);

	/** The layout the page's content hangs from, or null when it has none. */
	Fragment getRootFragment();
}
