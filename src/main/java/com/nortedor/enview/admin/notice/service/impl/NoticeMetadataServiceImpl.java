/*
 * Reads and writes notice metadata through the statements of the noticeMetadata SQL map, with one
 * statement per method. Each call wraps any exception from the template in a BaseException, so
 * callers see one checked type whatever failed in the database layer.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.admin.notice.service.NoticeMetadataPK;
import com.nortedor.enview.admin.notice.service.NoticeMetadataService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.exception.BaseException;

import java.util.Map;

public class NoticeMetadataServiceImpl extends EnviewSqlMapClientDaoSupport implements NoticeMetadataService {

	/** Every column is read, so lazyRetrieve changes nothing. */
	@Override
	public Map findByMaster(NoticeMetadataPK pk, boolean lazyRetrieve) throws BaseException {
		try {
			// queryForMap keys the rows by their langKnd property, so the result maps each
			// language to its row; when two rows share a language, only one of them stays in the
			// map.
			return getSqlMapClientTemplate().queryForMap("noticeMetadata.findByMaster", pk, "langKnd");
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public void insert(NoticeMetadataVO vo) throws BaseException {
		try {
			getSqlMapClientTemplate().insert("noticeMetadata.insert", vo);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public void update(NoticeMetadataVO vo) throws BaseException {
		try {
			getSqlMapClientTemplate().update("noticeMetadata.update", vo);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public void copy(NoticeMetadataVO vo) throws BaseException {
		try {
			// copy runs its statement as an insert, keyed by the vo it is given.
			getSqlMapClientTemplate().insert("noticeMetadata.copy", vo);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
