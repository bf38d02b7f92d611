package com.nortedor.enview.util;

import java.util.ArrayList;

/**
 * One page of a list, with the count of all the rows the list matches.
 */
public class ResultSetList extends ArrayList {
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
