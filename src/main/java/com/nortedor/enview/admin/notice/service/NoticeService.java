package com.nortedor.enview.admin.notice.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.notice.Notice;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The notice admin service.
 */
public interface NoticeService {

	/** The notices active now in the current language, as Notice models. */
	Collection getNoticesByActive() throws BaseException;

	/** A ResultSetList of one page of NoticeVOs, with the total count. */
	Collection findByPage(Map paramMap) throws BaseException;

	NoticeVO detail(NoticePK pk, boolean lazyRetrieve) throws BaseException;

	void insert(NoticeVO vo) throws BaseException;

	void update(NoticeVO vo) throws BaseException;

	/** The notice vo.getNoticeId() copied under vo's new id. */
	void copy(NoticeVO vo) throws BaseException;

	void delete(NoticeVO vo) throws BaseException;

	void delete(NoticePK pk, boolean cascade) throws BaseException;

	/** The NoticePKs of removeKeys, deleted in one batch. */
	void delete(List removeKeys, boolean cascade) throws BaseException;

	/** The notice for display in langKnd with its attachments, or null. */
	Notice getNoticeFormDB(String noticeId, String langKnd) throws BaseException;
}
