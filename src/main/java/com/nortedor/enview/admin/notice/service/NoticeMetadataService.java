package com.nortedor.enview.admin.notice.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Map;

/**
 * The metadata (title and content per language) of the notices.
 */
public interface NoticeMetadataService {

	/** The notice's metadata: language → EnviewMetadata. */
	Map findByMaster(NoticeMetadataPK pk, boolean lazyRetrieve) throws BaseException;

	void insert(NoticeMetadataVO vo) throws BaseException;

	/** The title and content of the row vo.getId(). */
	void update(NoticeMetadataVO vo) throws BaseException;

	/** A copy of the row vo.getId() for the notice vo.getNoticeId(). */
	void copy(NoticeMetadataVO vo) throws BaseException;
}
