package com.nortedor.enview.om.page;

import java.util.List;

/**
 * A piece a page is laid out from: a layout holding other fragments, or a portlet.
 */
public interface Fragment {

	String getName();

	/** The fragments within this one, in order. */
	List getFragments();
}
