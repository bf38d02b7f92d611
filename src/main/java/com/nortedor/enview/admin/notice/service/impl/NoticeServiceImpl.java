/*
 * Manages notices for the admin screens by combining NoticeDAO row access with the metadata,
 * group, page and attachment services. Reads load NoticeVO rows and enrich them: the
 * comma-separated group and page id strings are quoted, rejoined and resolved through GroupService
 * and PageService into info lists, and per-language metadata and attached files are added. Writes
 * take new ids from the IdGenerator's "NOTICE" sequence and keep a metadata row for the notice's
 * language in step with its title. Collaborators are injected through setters after construction,
 * and every notice operation except copy rethrows any failure as BaseException.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataPK;
import com.nortedor.enview.admin.notice.service.NoticeMetadataService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataVO;
import com.nortedor.enview.admin.notice.service.NoticePK;
import com.nortedor.enview.admin.notice.service.NoticeService;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.notice.impl.NoticeImpl;
import com.nortedor.enview.om.common.EnviewMetadata;
import com.nortedor.enview.util.ResultSetList;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NoticeServiceImpl implements NoticeService {
	private final Log log = LogFactory.getLog(this.getClass());
	private IdGenerator idGenerator = null;
    private NoticeDAO noticeDAO;
    private NoticeMetadataService noticeMetadataService;
    private GroupService groupService;
    private PageService pageService;
    private AttachFileService attachFileService;
        
    /**
     * The IdGenerator is fetched from Enview's component manager during construction, so that
     * manager must already be initialized when this service is instantiated; the other
     * collaborators arrive later through setters and are not checked for null.
     */
    public NoticeServiceImpl() {
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");        
    }

    public void setNoticeDAO(NoticeDAO noticeDAO) {
        this.noticeDAO = noticeDAO;        
    }

    public void setNoticeMetadataService(NoticeMetadataService noticeMetadataService) {
        this.noticeMetadataService = noticeMetadataService;
    }
    
    public void setGroupService(GroupService groupService) {
    	this.groupService = groupService;
    }

    public void setPageService(PageService pageService) {
    	this.pageService = pageService;
    }
    
    /**
     * 현재 active인 공지사항 목록을 List 형태로 가져오는 메서드
     * 
	 * @return Collection
	 * @throws BaseException
	 */		
	@Override
	public Collection getNoticesByActive() throws BaseException {
		// Builds NoticeImpl models rather than returning the VOs, so callers get the fully
		// resolved groups, pages, metadata and attachments for each active notice.
		List resultList = new ArrayList();
		try {
			// The DAO adds the current language from EnviewSSOManager, so the active list is
			// language-specific; a null result yields an empty collection.
			List result = this.noticeDAO.findByActive();
			if (result != null) {
	            Iterator it = result.iterator();
	            while (it.hasNext()) {
	                NoticeVO vo = (NoticeVO)it.next();
	                Notice model = new NoticeImpl();                
	                model.setNoticeId(vo.getNoticeId());

	                model.setTitle(vo.getTitle());
	                model.setLayoutX(vo.getLayoutX());
	                model.setLayoutY(vo.getLayoutY());
	                model.setLayoutWidth(vo.getLayoutWidth());
	                model.setLayoutHeight(vo.getLayoutHeight());
	                model.setEmergency(vo.getIsEmergency());
	                model.setTemplate(vo.getTemplate());
	                // Dates are copied into new Timestamp objects from their millisecond values,
	                // so the model does not share the VO's date instances; a null date stays null.
	                model.setStartDate((vo.getStartDate() != null) ? new Timestamp(vo.getStartDate()
	                                .getTime()) : null);
	                model.setEndDate((vo.getEndDate() != null) ? new Timestamp(vo.getEndDate()
	                                .getTime()) : null);
	                                
	                model.setGroups(vo.getGroups());
	                model.setPages(vo.getPages());
	                model.setDomainId(String.valueOf(vo.getDomainId()));
	                model.setSystemCode(vo.getSystemCode());

	        		// The whole domainIds string is stored as a single set element and is not
	        		// split on commas.
	        		if (model.getDomainIds() != null && model.getDomainIds().length() > 0) {
	        			Set domainIdSet = new HashSet();
	        			domainIdSet.add(model.getDomainIds());
	        			model.setDomainIdSet(domainIdSet);	
	        		}
	        		
	                // Each comma-separated group id is quoted and rejoined so the condition query
	                // receives a literal list. For "g1,g2" the parameter becomes "'g1','g2'" while
	                // groupSet holds g1 and g2 unquoted for membership checks.
	                if (model.getGroups() != null && model.getGroups().length() > 0) {
	                	Set groupSet = new HashSet();
	                	StringTokenizer st = new StringTokenizer(model.getGroups(), ",");
	                	String groups = "";
	                	int i = 0;
	            		while(st.hasMoreTokens()){	            			
	            			String group = st.nextToken();
	            			
	            			// The separator goes before every token but the first, so no leading
	            			// or trailing comma is produced; StringTokenizer skips empty tokens,
	            			// so "a,,b" gives "'a','b'".
	            			if (i > 0) {
	            				groups += ",";	
	            			}
	            			
	            			groups += quoteLiteral(group);
	            			groupSet.add(group);
	            			i ++;
	            		}
	            		
	            		Map paramMap = new HashMap();
	                	paramMap.put("groups", groups);
	                	List groupInfoList = groupService.findByCondition(paramMap);
	            		model.setGroupInfoList(groupInfoList);            			
	            		model.setGroupSet(groupSet);
	                }
	                
	                // Same quoting and joining as for groups, but the resulting list is resolved
	                // through PageService and stored as page info plus an unquoted pageSet.
	                if (model.getPages() != null && model.getPages().length() > 0) {	            		
	            		Set pageSet = new HashSet();
	                	StringTokenizer st = new StringTokenizer(model.getPages(), ",");
	                	String pages = "";
	                	int i = 0;
	            		while(st.hasMoreTokens()){
	            			String page = st.nextToken();
	            			
	            			if (i > 0) {
	            				pages += ",";	
	            			}
	            			
	            			pages += quoteLiteral(page);
	            			pageSet.add(page);
	            			i ++;
	            		}	            		
	            		
	            		Map paramMap = new HashMap();
	                	paramMap.put("pages", pages);
	                	List pageInfoList = pageService.findByCondition(paramMap);
	            		model.setPageInfoList(pageInfoList);
	            		model.setPageSet(pageSet);
	                }
	                
	                NoticeMetadataPK pkMetalink = new NoticeMetadataPK();                
	                pkMetalink.setNoticeId(vo.getNoticeId());
	                
	                // Metadata is looked up by notice id alone, and the returned map is stored
	                // as-is on the model; the true flag differs from the false used by update and
	                // copy.
	                model.setMetadataMap(this.noticeMetadataService.findByMaster(pkMetalink, true));
	                // Attachments are looked up under the "notice" type with the id converted to a
	                // string.
	                model.setAttachFileList(this.attachFileService.find("notice", model.getNoticeId()+""));                
	                resultList.add(model);
	            }
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
        return resultList;
	}
	
    @Override
    public Collection findByPage(Map paramMap) throws BaseException {
    	ResultSetList resultList = new ResultSetList();
		try {
			// The total is counted with the same parameters before the page is read, so the list
			// carries both the page and the overall count for paging.
			int totalCount = noticeDAO.getTotalCount(paramMap);
			List keys = this.noticeDAO.findByPage(paramMap);
			
			// The page query returns only primary keys; each key is then loaded in full through a
			// separate detail query, so a page of N notices costs N extra reads.
			for (Iterator it = keys.iterator(); it.hasNext();) {
				NoticePK pk = (NoticePK)it.next();                
                NoticeVO vo = this.noticeDAO.detail(pk);                
                resultList.add(vo);
            }
            resultList.setTotalCount(totalCount);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
    }
    
    /**
     * 공지사항의 상세 정보를 NoticeVO 형태로 가져오는 메서드
     * 
     * @param NoticePK
	 * @return NoticeVO
	 * @throws BaseException
	 */	
    @Override
    public NoticeVO detail(NoticePK pk, boolean lazyRetrieve) throws BaseException {
        NoticeVO vo = null;
        try {
            // The DAO fills the language from the current SSO session, so the VO reflects that
            // language rather than one chosen by the caller.
            vo = noticeDAO.detail(pk);
            
            // Resolves groups exactly as getNoticesByActive does but sets only the info list; no
            // group or page sets are built here.
            if (vo.getGroups() != null && vo.getGroups().length() > 0) {
            	StringTokenizer st = new StringTokenizer(vo.getGroups(), ",");
            	String groups = "";
            	int i = 0;
        		while(st.hasMoreTokens()){
        			String group = st.nextToken();
        			
        			if (i > 0) {
        				groups += ",";	
        			}
        			
        			groups += quoteLiteral(group);
        			i ++;
        		}	            		
            	
            	Map paramMap = new HashMap();
            	paramMap.put("groups", groups);
            	List groupInfoList = groupService.findByCondition(paramMap);
        		vo.setGroupInfoList(groupInfoList);
            }

            if (vo.getPages() != null && vo.getPages().length() > 0) {
            	StringTokenizer st = new StringTokenizer(vo.getPages(), ",");
            	String pages = "";
            	int i = 0;
        		while(st.hasMoreTokens()){
        			String page = st.nextToken();
        			
        			if (i > 0) {
        				pages += ",";	
        			}
        			
        			pages += quoteLiteral(page);
        			i ++;
        		}	            		
        		
        		Map paramMap = new HashMap();
            	paramMap.put("pages", pages);
            	List pageInfoList = pageService.findByCondition(paramMap);
        		vo.setPageInfoList(pageInfoList);
            }            
            
        } catch (Exception e) {
            throw new BaseException(e);
        }
        
        return vo;
    }
    
    /**
     * 새로운 공지사항을 추가하는 메서드
     * 
     * @param NoticeVO
	 * @throws BaseException
	 */	
    @Override
    public void insert(NoticeVO vo) throws BaseException {
        try {
            // The id is taken from the "NOTICE" sequence before the row is written so the same id
            // can be reused for the metadata row below.
            vo.setNoticeId(idGenerator.getNextIntegerId("NOTICE"));
            noticeDAO.insert(vo);
            
            // 공지사항의 언어로 meta 데이터를 추가한다.
            NoticeMetadataVO meta = new NoticeMetadataVO();
            meta.setNoticeId(vo.getNoticeId());
            meta.setLangKnd(vo.getLangKnd());
            meta.setTitle(vo.getTitle());
            // A single space is stored as initial content, the same placeholder update uses when
            // it has to create a missing language entry.
            meta.setContent(" ");
            this.noticeMetadataService.insert(meta);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * 공지사항을 수정하는 메서드
     * 
     * @param NoticeVO
	 * @throws BaseException
	 */	
    @Override
    public void update(NoticeVO vo) throws BaseException {
        try {
            // The notice row is updated first; metadata is then reconciled for the VO's language
            // only, leaving other languages untouched.
            this.noticeDAO.update(vo);
            
            String langKnd = vo.getLangKnd();
            boolean isFound = false;
            
            NoticeMetadataPK pkMetalink = new NoticeMetadataPK();
            pkMetalink.setNoticeId(vo.getNoticeId());
            
            // The map is keyed by language code, so at most one entry matches; the loop stops at
            // the first match.
            Map childrenMap = this.noticeMetadataService.findByMaster(pkMetalink, false);
            for (Iterator it=childrenMap.keySet().iterator(); it.hasNext();) {
                String metalang = (String)it.next();
                EnviewMetadata metadata = (EnviewMetadata)childrenMap.get(metalang);
                // A matching entry keeps its existing id and content and only takes the new title.
                // For langKnd "ko" with entries for "en" and "ko", the "ko" row is updated; with
                // only "en", nothing matches and a new "ko" row is inserted below.
                if (metalang.equals(langKnd)) {
	                NoticeMetadataVO meta = new NoticeMetadataVO();
	                meta.setId(metadata.getId());
	                // The metadata's object id is converted through its string form into an
	                // Integer, so it must be a numeric value.
	                meta.setNoticeId(Integer.valueOf(metadata.getObjectId().toString()));
	                meta.setLangKnd(metadata.getLangKnd());
	                meta.setTitle(vo.getTitle());
	                meta.setContent(metadata.getContent());
	                this.noticeMetadataService.update(meta);
	                isFound = true;
	                break;
                }
            }
            
            // 해당 언어의 meta 데이터가 없으면 추가한다.
            if (!isFound) {
	            NoticeMetadataVO metaDefault = new NoticeMetadataVO();
	            metaDefault.setNoticeId(vo.getNoticeId());
	            metaDefault.setLangKnd(vo.getLangKnd());
	            metaDefault.setTitle(vo.getTitle());
	            metaDefault.setContent(" ");
	            this.noticeMetadataService.insert(metaDefault);
            }
            
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 기존의 공지사항을 복사하는 메서드 
     * 
     * @param NoticeVO
	 * @throws BaseException
	 */	
    @Override
    public void copy(NoticeVO vo) throws BaseException {
    	// The new id is stored separately from the original so the DAO copy statement can read the
    	// source id and the target id from the same VO.
    	vo.setNewNoticeId(idGenerator.getNextIntegerId("NOTICE"));
        this.noticeDAO.copy(vo);

        NoticeMetadataPK pkMetalink = new NoticeMetadataPK();
        pkMetalink.setNoticeId(vo.getNoticeId());
        // Every metadata language of the source notice is copied to the new id; the copy only
        // passes the metadata id and target notice id, leaving content duplication to the metadata
        // service. Exceptions here propagate without being wrapped in BaseException.
        Map childrenMap = this.noticeMetadataService.findByMaster(pkMetalink, false);
        for (Iterator it=childrenMap.keySet().iterator(); it.hasNext();) {
            String metalang = (String)it.next();
            EnviewMetadata metadata = (EnviewMetadata)childrenMap.get(metalang);
            NoticeMetadataVO meta = new NoticeMetadataVO();
            meta.setId(metadata.getId());
            meta.setNoticeId(vo.getNewNoticeId());
            this.noticeMetadataService.copy(meta);
        }
    }

    /**
     * 공지사항을 삭제하는 메서드 
     * 
     * @param NoticeVO
	 * @throws BaseException
	 */	
    @Override
    public void delete(NoticeVO vo) throws BaseException {
        try {
            // Deletes by the VO's primary key through the same single-row DAO delete used by the
            // key-based overload.
            noticeDAO.delete(vo.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * 공지사항을 삭제하는 메서드 
     * 
     * @param NoticePK, boolean
	 * @throws BaseException
	 */	
    @Override
    public void delete(NoticePK pk, boolean cascade) throws BaseException {
        try {
            noticeDAO.delete(pk);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 공지사항을 리스트형태로 삭제하는 메서드
     * 
     * @param List, boolean
	 * @throws BaseException
	 */	
	@Override
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
	        // The DAO runs these deletes as one JDBC batch; the list must contain only NoticePK
	        // elements or the cast inside it fails.
	        noticeDAO.delete(removeKeys);
	    } catch (Exception e) {
	        throw new BaseException(e);
	    }		
	}

	@Override
	public Notice getNoticeFormDB(String noticeId, String langKnd) throws BaseException {
		try {
			Map paramMap = new HashMap();
			paramMap.put("noticeId", noticeId);
			paramMap.put("langKnd", langKnd);
			Notice notice = this.noticeDAO.NoticeFormDB(paramMap);
			
			// Attachments are added only when a notice was found; a missing notice returns null
			// instead of throwing.
			if(notice != null) {
				notice.setAttachFileList(this.attachFileService.find("notice", notice.getNoticeId()+""));
			}			
			
			return notice;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	public AttachFileService getAttachFileService() {
		return attachFileService;
	}

	public void setAttachFileService(AttachFileService attachFileService) {
		this.attachFileService = attachFileService;
	}

	/**
	 * Backslashes are doubled first and single quotes doubled next, then the value is wrapped in
	 * single quotes. For example O'Neil becomes 'O''Neil' and a\b becomes 'a\\b'; doing the
	 * backslash step second would double the backslashes the quote step never adds, so the order
	 * does not change the quote handling.
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
