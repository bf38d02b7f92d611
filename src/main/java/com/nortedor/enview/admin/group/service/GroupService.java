package com.nortedor.enview.admin.group.service;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * The group admin service.
 */
public interface GroupService {

	/**
	 * The info (id, name) of the groups whose ids are in paramMap's "groups", a comma list of
	 * quoted ids, as the caller handed it.
	 */
	List findByCondition(Map paramMap) throws BaseException;
}
