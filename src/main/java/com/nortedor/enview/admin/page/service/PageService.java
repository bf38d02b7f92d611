package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * The page admin service.
 */
public interface PageService {

	/**
	 * The pages whose ids are in paramMap's "pages", a comma list of quoted ids, as the caller
	 * handed it.
	 */
	List findByCondition(Map paramMap) throws BaseException;
}
