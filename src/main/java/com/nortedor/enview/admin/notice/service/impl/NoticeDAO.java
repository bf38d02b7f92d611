package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.admin.notice.service.NoticePK;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

/**
 * Each method maps to one statement id in the "notice" SQL map, and DataAccessException from the
 * template passes through unchanged.
 */
public class NoticeDAO extends EnviewSqlMapClientDaoSupport {

	/**
     * 전체 공지사항 개수를 가져오는 메서드
     * 
	 * @param paramMap
	 * @return
	 * @throws DataAccessException
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {		
    	// The count arrives as an Integer and is unboxed, so a null result from the statement
    	// throws NullPointerException here.
    	return (Integer)getSqlMapClientTemplate().queryForObject("notice.totalCount", paramMap);
    }
    
	/**
     * 공지사항 정보를 가져오는 메서드
     * 
	 * @return Notice
	 * @throws DataAccessException
	 */	
	public Notice getNoticeInfo(String noticeId) throws DataAccessException{
		return (Notice)getSqlMapClientTemplate().queryForObject("notice.NoticeInfo", noticeId);
	}
	
    /**
     * 모든 공지사항을 List형태로 가져오는 메서드
     * 
	 * @return List
	 * @throws DataAccessException
	 */	
	public List findAll() throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("notice.findAll");
	}
	
    /**
     * 공지사항중 Active중인 것만 List형태로 가져오는 메서드
     * 
	 * @return List
	 * @throws DataAccessException
	 */		
	public List findByActive() throws DataAccessException{
		Map paramMap = new HashMap();
		// The language comes from the SSO manager, not from the caller.
		paramMap.put("langKnd", EnviewSSOManager.getLangKnd(null));
		return getSqlMapClientTemplate().queryForList("notice.findByActive", paramMap);
	}
	
   /**
    * 공지사항 리스트를 가져오는 메서드
    * 
	 * @return List
	 * @throws DataAccessException
	 */
	public List findByPage (Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("notice.findByPage", paramMap);
	}
	
	/**
	 * 공지사항을 가져오는 메서드
	 * 
	 * @return NoticeVO
	 * @throws DataAccessException
	 */	
	public NoticeVO detail(NoticePK pk) throws DataAccessException{		
		// The statement receives the notice id and the current SSO language rather than the key
		// object itself.
		Map paramMap = new HashMap();
		paramMap.put("noticeId", pk.getNoticeId());
		paramMap.put("langKnd", EnviewSSOManager.getLangKnd(null));
		return (NoticeVO)getSqlMapClientTemplate().queryForObject("notice.detail", paramMap);
	}

    /**
     * 공지사항을 추가하는 메서드
     * 
     * @throws DataAccessException
     */	
	public void insert(NoticeVO vo) throws DataAccessException{
		getSqlMapClientTemplate().insert("notice.insert", vo);
	}
	
    /**
     * 공지사항을 수정하는 메서드
     * 
     * @throws DataAccessException
     */	
	public void update(NoticeVO vo) throws DataAccessException{
		getSqlMapClientTemplate().update("notice.update", vo);			
	}
	
    /**
     * 공지사항을 삭제하는 메서드
     * 
     * @throws DataAccessException
     */	
	public int delete(NoticePK pk) throws DataAccessException{
		return getSqlMapClientTemplate().delete("notice.delete", pk);
	}

    /**
     * 공지사항을 복사하는 메서드
     * 
     * @throws DataAccessException
     */		
	public void copy(NoticeVO vo) throws DataAccessException{
		getSqlMapClientTemplate().insert("notice.copy", vo);
	}
	
    /**
     * 공지사항을 한번에 삭제하는 메서드
     * 
     * @throws DataAccessException, SQLException
     */	
	public int delete(List removeKeys) throws DataAccessException, SQLException {		
		// Deletes issued between startBatch and executeBatch are queued and sent together. Each
		// element must be a NoticePK, or the cast throws ClassCastException. An empty list queues
		// nothing.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator it = removeKeys.iterator();
		while (it.hasNext()) {
            NoticePK pk = (NoticePK)it.next();
            getSqlMapClientTemplate().delete("notice.delete", pk);

        }
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();	
		
		// The result is always 0, not the number of rows removed.
		return 0;
	}

    /**
     * 하위 데이터를 삭제하는 메서드
     * 
     * @throws DataAccessException
     */	
	public int deleteChildren(NoticePK pk) throws DataAccessException{		
		return getSqlMapClientTemplate().delete("notice.deleteChildren", pk);	
	}
	

	/**
	 * 공지사항을 가져오는 메서드
	 * 
	 * @param paramMap
	 * @return Notice
	 * @throws DataAccessException
	 */		
	public Notice NoticeFormDB(Map paramMap) throws DataAccessException{
		return (Notice)getSqlMapClientTemplate().queryForObject("notice.formDB", paramMap);
	}

}
