/*
 * Keeps every portal page in two in-memory maps, one keyed by path and one keyed by numeric id,
 * filled at start-up from the page service and kept current by cluster invalidation commands.
 * Lookups try the maps first where asked and otherwise read the page service, then store the
 * result in both maps through addToCache. Cache edits re-link Page parent and child references by
 * hand, so the maps and the tree must be changed together. The create methods each store a
 * protected container page and then a dated child page copied from a template, re-reading each
 * page from the service before caching it.
 */
package com.nortedor.enview.page.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.PageImpl;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.page.PageServiceDAC;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.util.SystemUtil;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>PageManager</code>의 구현체. 내부적으로 Page를 Cache를 사용하고 있으며, PageManager를 통해서 생성되는 Page는 
 * Hierarchy로 관리된다.
 * 
 */
public class DatabasePageManager implements PageManager, CacheMngr

{
	private static final Log            log = LogFactory.getLog(DatabasePageManager.class);
	
	private final static int DEFAULT_CACHE_SIZE = 128;		// 사용하지 않음

	private final static int MIN_CACHE_EXPIRES_SECONDS = 30;
	private final static int DEFAULT_CACHE_EXPIRES_SECONDS = 150;

	private static final String GUEST_MENU_KEY = "portal.guest.menu";
	
	private PageManager pageManagerProxy;
    /**
     * Maps page path to Page; initialize replaces the whole map with the one returned by findAll,
     * and getPages writes children here without adding them to pageIdCache.
     */
    private Hashtable pageCache;
    /**
     * Maps Integer ids (parsed from Page.getId()) to the same Page objects held in pageCache;
     * getPage(int) also probes a String key.
     */
    private Hashtable pageIdCache;
    protected PortalConfiguration configuration;
    
    private boolean isDirtyGuestMenu = true;
	
    private PageServiceDAC pageServiceDAC;

    /**
     * The page service and configuration must be assigned before initialize runs, since initialize
     * reads pages through pageServiceDAC.
     */
    public DatabasePageManager()
    {
        log.info("initialzing database page manager");
        
        this.pageCache = new Hashtable();
        this.pageIdCache = new Hashtable();

        this.pageServiceDAC = (PageServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.page.service.PageService");
        this.configuration = Enview.getConfiguration();
        
        // Defaults to true; when false both maps start empty and fill only as getPage variants
        // load pages from the page service.
        boolean initLoading = this.configuration.getBoolean("enview.page.initLoading", true);		
        
        log.info("init loading = " + initLoading);
        
        if (initLoading) {

            initialize();
        }

    }
    
    /**
     * Full reload: both maps are cleared, pageCache becomes the findAll result, and pageIdCache is
     * rebuilt from it, so every page id must parse as an int.
     */
    private void initialize() 
    {
        try {
        	log.info("*** Initializing enview pages");

            pageCache.clear();
            pageIdCache.clear();
            
            pageCache = pageServiceDAC.findAll();

            Enumeration en = this.pageCache.keys();
            String key;
            Page page;
            while ( en.hasMoreElements() ) {
                key = (String)en.nextElement();
                page = (Page)pageCache.get(key);
                if (log.isTraceEnabled()) {
                    log.trace("cache Page \t" + page.getId() + "\t" + page.getPath());
                }
                pageIdCache.put( Integer.parseInt(page.getId()) , page);
            }
            
            // / 와 /_user page 를 parent 로 설정한다.
            Page root = getPage("/", true);
            Page userRoot = getPage("/_user", true);
            if (userRoot != null) {
                userRoot.setParent(root);
            }

            log.info("*** Initialized enview pages");

		} catch (BaseException e) {
			log.error(e.getMessage(), e);
		}
    }

    
    /*
     * 같은 클러스터의 세션들의 캐쉬를 동기화(invalidate) 한다.
     */
	@Override
	public void syncCache(Map paramMap) {

    	// add action for cluster cache sync process
    	paramMap.put("action", String.valueOf(getInvalidateOneCode()));
    	
    	// The action code has already been written into the caller's map, even when this flag
    	// (default false) turns cluster sync off; when on, SystemUtil returns one result map per
    	// node, logged by systemKey.
    	boolean syncEnabled = this.configuration.getBoolean("portal.cluster.autoSync", false);
    	
    	if (syncEnabled) 
    	{
	        log.debug("*** syncCache method=" + paramMap.get("method"));
        
			List resultList = SystemUtil.getInstance().execute(paramMap);
			Map result;
			for (Iterator it = resultList.iterator(); it.hasNext();)
			{
				result = (Map)it.next();
		        log.debug("*** system:ip=" + result.get("systemKey") +
		        		", result=" + result.get("result"));
			}
    	}
	}
	
    /*
     * 캐쉬를 동기화(invalidate) 모든 캐쉬를 갱신한다.
     */

	@Override
	public int getInvalidateCode() {
		
		// Code for a full cache refresh, as opposed to the single-item code below.
		return 1;
	}

	/**
	 * This value is what syncCache stores under the "action" key of outgoing sync requests.
	 */
	@Override
	public int getInvalidateOneCode() {
		return 300001;
	}

	/**
	 * Reloads every page through initialize and then clears the user menu cache so menus rebuild
	 * from the new tree; any exception is logged, not thrown.
	 */
	@Override
	public void invalidateCache() 
	{
		try
		{
			initialize();
            CommonUserMenu userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
            userMenuService.invalidateCache();
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Applies one change described by cmd: "path" names the page and "method" picks the action;
	 * each branch that changes the tree also clears the user menu cache. Any failure, including a
	 * null path, is logged and swallowed.
	 */
	@Override
	public void invalidateCache(Map cmd)
	{
        String path = (String)cmd.get("path");
        String methodName = (String)cmd.get("method");
        
        log.info("*** methodName=" + methodName + ", path=" + path );
	
        try
        {
            CommonUserMenu userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");

            // Parent path is everything before the last slash, e.g. "/a/b" gives "/a" and "/a"
            // gives "", which becomes "/" below; a path with no slash makes substring throw and
            // lands in the catch.
            String parentPath = path.substring(0, path.lastIndexOf("/"));
            
            if (parentPath == null || parentPath.length() == 0)
            {
            	parentPath = "/";
            }
            
            // update and updateName share updateCache, which does nothing when the path is not
            // already cached.
            if ("update".equals(methodName)) {
                updateCache(path);
                userMenuService.invalidateCache();
            }
            else if ("insert".equals(methodName)) {
                
                // Reads the new page from the page service and caches it in both maps; it is not
                // added to its parent's cached children.
                getPage(path, false);
                
                userMenuService.invalidateCache();
            }
            else if ("remove".equals(methodName)) {
                removeFromCache(path);

                userMenuService.invalidateCache();
            }
            else if ("updateName".equals(methodName)) {
                updateCache(path);
                userMenuService.invalidateCache();
            }
            else if ("changeParent".equals(methodName)) {
            	// A move to another parent rebuilds the whole tree rather than patching two child
            	// lists.
            	invalidateCache();
                userMenuService.invalidateCache();
            }
            else if ("changeOrder".equals(methodName)) {

            	String pageId = (String)cmd.get("id");
            	String toDown = (String)cmd.get("toDown");

            	/*
            	 * 기존 캐쉬에서 parent page 에서,
            	 * children 의 index 로 변경한다.
            	 */
            	// replace parent's child
            	Page parentPage = (Page)pageCache.get(parentPath);
            	
            	Page childPage = null;
            	
        		if (parentPage != null)
        		{
	        		// getChildren must return a mutable List here; the removal and insertions
	        		// below edit the parent's own list.
	        		List children = (List)parentPage.getChildren();
	
	        		if (children != null && children.size() > 0)
	        		{
	        			Iterator it = children.iterator();
	        			// idx ends as the matched child's original position; after it.remove() the
	        			// list is one shorter, which the boundary tests below rely on.
	        			int idx = 0;
	        			Page p;
		        		while (it.hasNext())
		        		{
		        			p = (Page)it.next();
		        			if (p.getId().equals(pageId))
		        			{
		        				childPage = p;
		        				it.remove();
		        				break;
		        			}
		        			idx++;
		        		}
		        		
		        		if (childPage != null) 
		        		{
			        		if ("true".equals(toDown))
			        		{
			        			// Equal only when the child was last, e.g. [A,B,C] moving C down:
			        			// idx 2, list [A,B] of size 2, so C wraps to the front giving
			        			// [C,A,B]; moving B down gives idx 1 and [A,C,B].
			        			if (idx == children.size())
			        			{
			        				children.add(0, childPage);
			        			}
			        			else
			        			{
			        				children.add(idx + 1, childPage);
			        			}
			        		}
			        		else
			        		{
			        			// The first child moving up wraps to the end; otherwise, e.g.
			        			// [A,B,C] moving B up: idx 1, list [A,C], insert at 0 gives
			        			// [B,A,C].
			        			if (idx == 0)
			        			{
			        				children.add(children.size(), childPage);
			        			}
			        			else
			        			{
					        		children.add(idx -1, childPage);
			        			}
			        		}
			        		
			        		// The menu cache is cleared only when the child id was found under the
			        		// cached parent.
			        		userMenuService.invalidateCache();
		        		}
	        		}
        		}
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
        }
	}
	
    /**
     * 입력받은 Page를 Hierechy에 추가여부와 상관없이 Cache에 추가한다.
     * 
     * @param key String Page의 path
     * @param newPage Page
     */
    protected void addToCache(String key, Page newPage)
    {
        // Both maps point at the same object; a non-numeric id makes parseInt throw after the path
        // entry is already stored.
        this.pageCache.put(key, newPage);
        this.pageIdCache.put( Integer.parseInt( newPage.getId() ), newPage);
    }
    
    /**
     * 입력받은 path에 해당하는 Page를 Cache에서 제거한다.
     * @param key String Page의 path
     */
    protected void removeFromCache(String key)
    {
        // Drops the page from both maps and rebuilds its parent's children as a new list without
        // any entry whose path equals key; cached entries for the page's own descendants are left
        // in place.
        log.debug("remove " + key);
        
        Page page;
        
        /*
         * Cache에서 해당 Page를 제거한다.
         */
        if (this.pageCache.containsKey(key))
        {
            page = (Page) this.pageCache.remove(key);

            log.debug("remove page=" + page);
            log.debug("remove pageId " + page.getId() );

            this.pageIdCache.remove( Integer.parseInt(page.getId()) );
            
            // remove from parent.children
            Page parent = page.getParent();
            
            if (parent != null && parent.getChildren() != null)
            {
            	List newChildren = new ArrayList();
            	
            	for (Iterator it = page.getParent().getChildren().iterator(); it.hasNext();)
            	{
            		Page child = (Page)it.next();
            		
            		if (child.getPath().equals(key) == false)
            		{
            			newChildren.add(child);
            		} 
            	}
            	
            	parent.setChildren(newChildren);
            }
        }
        else
        {
            log.debug("it has not cached. " + key);
        }
    }
    
    /**
     * 입력받은 path를 가진 Page를 Cache에서 찾아 Cache를 갱신한다. 
     * 
     * @param path String Page의 path
     * @throws BaseException
     */
    protected void updateCache(String path) 
        throws BaseException 
    {
        // Reloads a cached page from the page service and swaps it into the tree: the fresh page
        // takes over the old one's children and parent, and the parent's children list is rebuilt
        // with the fresh page in the same position.
        log.debug("update cache " + path);
        
        Page oldPage = (Page)this.pageCache.get(path);
        if (oldPage != null)
        {
            log.debug("page exists in cache");

            log.debug("get new page from cache");

            // getPage with useCache false always reads the page service and already stores the
            // fresh page in both maps; the puts at the end repeat that once the links are set.
            Page newPage = getPage(path, false);
            
            log.debug("setting children");

            // parent 에 설정한다.
            newPage.setChildren(oldPage.getChildren());
            newPage.setParent(oldPage.getParent());
            
            log.info("replace parent's child");
            
            Collection nc = new ArrayList();
            
            // parent 의 children 정보를 갱신한다.
            Page child;
            // With no parent, nc stays empty and is never applied, because the fresh page has the
            // same null parent.
            if (oldPage.getParent() != null) for (Iterator it = oldPage.getParent().getChildren().iterator(); it.hasNext();)
            {
            	child = (Page)it.next();
            	
            	if (child.getPath().equals(path))
            	{
            		log.debug(child.getPath() + " - replace");
            		nc.add(newPage);
            	}
            	else
            	{
            		log.debug(child.getPath() + " - skip");
            		nc.add(child);
            	}
            	
            }
            // replace parent's child with new page
			if (newPage.getParent() != null) newPage.getParent().setChildren(nc);
            
			log.debug("replace parent's child");
            
            this.pageCache.put(path, newPage);
            this.pageIdCache.put( Integer.parseInt(newPage.getId()) , newPage);
        }
    }

    private void printChildFragment(Fragment fragment)
    {
    	if ( fragment.getFragments() != null ) {
    		for ( Iterator iterator = fragment.getFragments().iterator(); iterator.hasNext(); ) {
    			Fragment subFragment = (Fragment)iterator.next();
    			printChildFragment(subFragment);
    		}
    	}
    }

    /**
	 * 입력받은 path에 매칭되는 Page를 반환한다. Cache를 우선 조회한다.
	 * 
	 * @param path String
	 * @return Page path에 매칭되는 Page가 없을 경우 null
	 * @throws BaseException 시스템 에러 발생시
	 */
	@Override
	public Page getPage(String path) 
	   	 throws BaseException
	{
	   	 // Both branches for a cached page return it regardless of isProtected, so the flag only
	   	 // affects logging.
	   	 if (path == null)
	   	 {
	   		 throw new BaseException("Path is null");
	   	 }

	   	 log.info("DatabasePageManager:getPage(String) path=" + path);

	   	 // from cache
	   	 Page page = (Page)this.pageCache.get(path);
	   	 if (page != null)
	   	 {
	   		 log.info("*** path=" + path + ", isProtected=" + page.isProtected());
	   		 if (! page.isProtected()) {
	   			 return page;
	   		 }

	   		 // TODO - permisstion check
	   		 log.info("*** DatabasePageManager:getPage from cache [" + path +"]");
	   		 return page;
	   	 }

	   	 // from db
	   	 log.info("*** DatabasePageManager:getPage not found [" + path + "]");

	   	 try {

			// Read from the page service on a cache miss; a null result is returned without
			// caching, so the next call asks the page service again.
			page = pageServiceDAC.getPage(path);

			if (page == null)
			{
				return page;
			}

			// Cached under the path stored on the page, not the requested string; a later cache
			// hit needs the two to be equal.
			addToCache(page.getPath(), page);

			if (! page.isProtected()) {

				return page;
			}

			// TODO - permission check


		}
		catch (AccessControlException ace)
		{
			// Access failures from the page service reach callers as BaseException.
			throw new BaseException(ace);
		}

	   	return page;

	}

    /**
	 * 입력받은 path에 매칭되는 Page를 반환한다. useCache를 true로 설정할 경우 Cache를 우선 조회한다.
	 * 
	 * @param path String
	 * @param useCache boolean
	 * @return Page path에 매칭되는 Page가 없을 경우 null
	 * @throws BaseException 시스템 에러 발생시
	 */
   public Page getPage(String path, boolean useCache) 
   	 throws BaseException
   {
   	 // With useCache false the page service is always read and its result replaces any cached
   	 // entry for that path and id.
   	 if (path == null)
   	 {
   		 throw new BaseException("Path is null");
   	 }

   	 log.debug("DatabasePageManager:getPage(String, boolean) path=" + path + ", useCache=" + useCache);
   	 
   	 Page page = null;

   	 if (useCache) {
   		 page = (Page)this.pageCache.get(path);
   		 if (page != null)
   		 {
   			 return page;
   		 }
   	 }

   	 try {

		page = pageServiceDAC.getPage(path);

		if (page != null)
		{
			addToCache(page.getPath(), page);
		}

	}
	catch (AccessControlException ace)
	{
		throw new BaseException(ace);
	}

   	return page;

   }

   /**
	 * 입력받은 path와 isMyPage 조건으로 DB에서 Page를 조회하여 Cache에 추가하고 반환한다.
	 * 
	 * @param path String
	 * @param useCache boolean 로그에만 사용된다.
	 * @param isMyPage String
	 * @return PageImpl path에 매칭되는 Page가 없을 경우 null
	 * @throws BaseException 시스템 에러 발생시
	 */
  @Override
  public PageImpl getPage(String path, boolean useCache, String isMyPage)
  	 throws BaseException
  {
  	 // Never reads the cache; the page service is queried with the isMyPage flag and the result,
  	 // cast to PageImpl, is cached.
  	 if (path == null)
  	 {
  		 throw new BaseException("Path is null");
  	 }

  	 log.debug("DatabasePageManager:getPage(String, boolean) path=" + path + ", useCache=" + useCache);
  	 
  	 PageImpl page = null;

  	 try {

		page = (PageImpl)pageServiceDAC.getPage(path, isMyPage);

		if (page != null)
		{
			addToCache(page.getPath(), page);
		}

	}
	catch (AccessControlException ace)
	{
		throw new BaseException(ace);
	}

  	return page;

  }
   
	/**
	 * 입력받은 id에 매칭되는 Page를 반환한다. Cache를 우선 조회한다.
	 * 
	 * @param pageId int
	 * @return Page
	 * @throws BaseException
	 */
	public Page getPage(int pageId) throws BaseException 
    { 
       Page page = null;

       log.debug("getPage id=" + pageId + ", pageIdCache.size=" + pageIdCache.size());

       // The int is boxed to Integer to match the keys written by addToCache; the next probe uses
       // a String key, e.g. id 42 tries Integer 42 and then "42".
       page = (Page) pageIdCache.get( pageId );

       if (page == null) {

           page = (Page) pageIdCache.get( "" + pageId );
       }

       if (page == null) {

           log.debug("getPage id=" + pageId + " from db");

           try {

			// Only a miss under both key forms reaches the page service; a found page is cached
			// under its path and id.
			page = pageServiceDAC.getPage(pageId);

			if (page != null)
			{
				addToCache(page.getPath(), page);
			}

		} catch (AccessControlException ace) {
			
			throw new BaseException(ace);
		}

       } else {

           log.debug("getPage id=" + pageId + " from cache");
       }

       return page;
    }
	/**
	 * 입력받은 path를 가진 자식 Page의 목록을 반환한다.
	 * 
	 * @param path String Parent Page의 path
	 * @return Collection 자식 Page목록
	 * @throws BaseException
	 */
	@Override
	public Collection getPages(String path) throws BaseException 
    {
   	 	// Returns a new ArrayList of the parent's children, so changes to the returned collection
   	 	// do not touch the cached tree.
   	 	if (path == null)
   	 	{
   	 		throw new BaseException("Path is null");
   	 	}

   	 	Collection pages = new ArrayList();

   	 	try  {

           Page page = (Page) pageCache.get(path);
           if (page == null) {

               // A parent missing from the page service is an error here rather than a null
               // result; when found it is cached in pageCache only.
               page = pageServiceDAC.getPage(path);

               if (page == null)
               {
                   throw new BaseException("[" + path + "] page not found.");
               }

              pageCache.put(path, page);
           }

           Collection children = page.getChildren();
           // A non-null children collection, even an empty one, counts as already loaded and is
           // returned without querying the page service.
           if (children != null)
           {
               for (Iterator iterator = children.iterator(); iterator.hasNext();)
               {
                   Page child = (Page) iterator.next();
                   pages.add(child);
               }
               return pages;
           }

           // First load of the children: each child is linked back to the parent and cached by
           // path in pageCache only.
           children = pageServiceDAC.getPages(page.getId());

           page.setChildren(children);
           Page child;
           for (Iterator iterator = children.iterator(); iterator.hasNext();)
           {
               child = (Page) iterator.next();

               child.setParent(page);
               pageCache.put(child.getPath(), child);
               pages.add(child);
           }
       }
       catch (AccessControlException ace)
       {
           throw new BaseException(ace);
       }

   	 return pages;

    }
    
    /**
     * 사용자 인증 후 My Page가 없을 경우 createUserPage가 호출된다.
     * @param userInfoMap 사용자 정보
     * @throws BaseException
     */
    @Override
    public Page createUserPage( Map userInfoMap )
    	 throws BaseException
    {
        // Same as the two-argument form with no template, so the template comes from
        // configuration.
        return createUserPage(userInfoMap, null);
    }
    
    /**
     * The userInfoMap key holding the page name comes from "mypage.pageName.key", default
     * "userId"; with no setting the name is userInfoMap.get("userId").
     */
    public String getMyPageName(Map userInfoMap) 
    {
    	String myPageNameKey = Enview.getConfiguration().getString("mypage.pageName.key", "userId");

    	return (String)userInfoMap.get(myPageNameKey);
    }

    /**
     * Creates /user/<name> and then /user/<name>/<name>_<millis>; /user must already exist, since
     * its parent is set without a null check. Unlike createDomainUserPage, no lookup is made for
     * an existing /user/<name>.
     */
    @Override
    public Page createUserPage(Map userInfoMap, String templatePath) throws BaseException 
    {
        Page page = null;
            
            String userId = (String)userInfoMap.get("userId");
            
            String myPageName = getMyPageName(userInfoMap);

            Page root = getPage("/");

            // create user root page

            Page parent = getPage("/user");
            parent.setParent(root);

            page = new PageImpl();

            page.setPath("/user/" + myPageName);
            page.setCreated(true);
            page.setSystemCode("PT");
            page.setType("02");
            page.setTitle(userId);
            page.setShortTitle(userId);

            page.setDefaultDecorator(null, "layout");
            page.setDefaultDecorator(null, "portlet");
            
            page.setHidden(false);
            page.setParent(parent);

            page.setProtected(true);

            // The page is read back by path after adding so the cached copy is the stored one,
            // including any values assigned by the page service.
            pageServiceDAC.addPage(page, null);

            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            // create My Page
            parent = page;
            page = new PageImpl();

            // The millisecond timestamp keeps page names apart across calls made at different
            // times.
            String pageName = myPageName + "_" + System.currentTimeMillis();
            
            page.setPath("/user/" + myPageName + "/" + pageName);
            page.setCreated(true);
            page.setSystemCode("PT");
            page.setType("02");
            page.setTitle("NewPage");
            page.setShortTitle("NewPage");
            page.setProtected(true);
            
            // MyPage 기본 테마 연동
            String myPageDecorator = Enview.getConfiguration().getString("mypage.theme");
            // With a theme set it becomes the layout decorator and pageType stays null; otherwise
            // pageType "my" marks the page as a new My Page.
            if (myPageDecorator != null) 
            {
            	page.setDefaultDecorator(myPageDecorator, "layout");
            	page.setPageType(null);
            	
            }
            else 
            {
                page.setDefaultDecorator(null, "layout");
                // decorator 설정이 없을 때는 my page 시작을 표시하기 위해 page type 을 my 로 설정
                page.setPageType("my");
            }

            page.setDefaultDecorator(null, "portlet");
            page.setHidden(false);
            page.setParent(parent);

            log.debug("** templatePath=" + templatePath);
            System.out.println("** templatePath=" + templatePath);
            
            // An explicit templatePath skips this; otherwise "mypage.template" is used, and its
            // default marks the user's own default page. Example: defaultPage "/user/kim/home"
            // contains "/user/" so groupDefaultPage is used, and if that is null the template
            // becomes "/public/default-page".
            if (templatePath == null)
            {
            	log.debug("** templatePath is null");
            	
            	// 설정된 my page template 을 얻어온다.
            	templatePath = Enview.getConfiguration().getString("mypage.template", "defaultPage");

            	log.debug("** mypage.template=" + templatePath);
            	
            	// MyPage 템플릿으로 사용자의 기본페이지를 사용
            	if ("default_page".equals(templatePath) ||
            		"defaultPage".equals(templatePath)) 
            	{
                	String defaultPage = (String)userInfoMap.get("defaultPage");
                	log.debug("** mypage.template=" + templatePath);

                	// defaultPage 가 /user/ 경로를 포함하면 groupDefaultPage 의 값을 얻어온다.
                	if (defaultPage != null && defaultPage.indexOf("/user/") != -1) defaultPage = (String)userInfoMap.get("groupDefaultPage");
                	if (defaultPage == null) defaultPage = "/public/default-page";
                	
            		templatePath = defaultPage;
            	}
            	log.debug("** templatePath=" + templatePath);
            	
            }
            System.out.println("** templatePath=" + templatePath);

            // templatePath 를 찾는다. 없으면 template 이 없이 page 생성
            Page templatePage = getPage(templatePath);
            log.debug("** templatePage=" + templatePage);
            System.out.println("** templatePage=" + templatePage);
            
            pageServiceDAC.addPage(page, templatePage);
            
            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            log.info("*** my page created " + page.getPath() + " from template " + templatePath);
            
        return page;
    }
    
    /**
     * Builds the same two-level structure under the current user domain's page path: <domain>/user
     * is created only when missing, then <domain>/user/<name> and a dated child page. The title
     * and page name use the "user_id" key rather than "userId", and the template always comes from
     * configuration.
     */
    public Page createDomainUserPage( Map userInfoMap ) throws BaseException 
    {
        Page page = null;
        
        try {
            
            String user_id = (String)userInfoMap.get("user_id");
            
            String myPageName = getMyPageName(userInfoMap);

            Page root = getPage("/");

        	String domainPath = Enview.getUserDomain().getPagePath();
            // domain root page

            Page parent = getPage(domainPath);
            // The domain root page must exist; it is linked under / before its user container is
            // looked up.
            parent.setParent(root);

            page = getPage(domainPath + "/user");

            if (page == null) 
            {
            	page = new PageImpl();

            	page.setPath(domainPath + "/user");
            	page.setCreated(true);
            	page.setSystemCode("PT");
            	page.setType("02");
            	page.setTitle("user");
            	page.setShortTitle("user");

            	page.setDefaultDecorator(null, "layout");
            	page.setDefaultDecorator(null, "portlet");

            	page.setHidden(false);
            	page.setParent(parent);

            	page.setProtected(true);

            	pageServiceDAC.addPage(page, null);

            	page = pageServiceDAC.getPage( page.getPath() );

            	this.addToCache( page.getPath(), page );
            }

            // create user root page

            parent = page;
            page = new PageImpl();

            page.setPath(parent.getPath() + "/" + myPageName);
            page.setCreated(true);
            page.setSystemCode("PT");
            page.setType("02");
            page.setTitle(user_id);
            page.setShortTitle(user_id);

            page.setDefaultDecorator(null, "layout");
            page.setDefaultDecorator(null, "portlet");
            
            page.setHidden(false);
            page.setParent(parent);

            page.setProtected(true);

            pageServiceDAC.addPage(page, null);

            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            // create My Page
            parent = page;
            page = new PageImpl();

            String pageName = user_id + "_" + System.currentTimeMillis();
            
            page.setPath(parent.getPath() + "/" + pageName);
            page.setCreated(true);
            page.setSystemCode("PT");
            page.setType("02");
            page.setTitle("NewPage");
            page.setShortTitle("NewPage");
            page.setProtected(true);
            
            String myPageDecorator = Enview.getConfiguration().getString("mypage.theme");
            if (myPageDecorator != null) 
            {
            	page.setDefaultDecorator(myPageDecorator, "layout");
            	page.setPageType(null);
            	
            }
            else 
            {
                page.setDefaultDecorator(null, "layout");
                // decorator 설정이 없을 때는 my page 시작을 표시하기 위해 page type 을 my 로 설정
                page.setPageType("my");
            }

            page.setDefaultDecorator(null, "portlet");
            page.setHidden(false);
            page.setParent(parent);

            // MyPage 템플릿 연동
        	String templatePath = Enview.getConfiguration().getString("mypage.template", "defaultPage");

        	// Same template rule as createUserPage: the configured default picks the user's
        	// defaultPage, falling back to groupDefaultPage for /user/ paths and then to
        	// "/public/default-page".
        	if ("default_page".equals(templatePath) ||
        		"defaultPage".equals(templatePath)) 
        	{
            	String defaultPage = (String)userInfoMap.get("defaultPage");
            	
            	// defaultPage 가 /user/ 경로를 포함하면 groupDefaultPage 의 값을 얻어온다.
            	if (defaultPage != null && defaultPage.indexOf("/user/") != -1) defaultPage = (String)userInfoMap.get("groupDefaultPage");
            	if (defaultPage == null) defaultPage = "/public/default-page";
        		templatePath = defaultPage;
        	}
        	
            Page templatePage = getPage(templatePath);
            
            pageServiceDAC.addPage(page, templatePage);
            
            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            log.info("*** my page created " + page.getPath() + " from template " + templatePath);

        } 
        catch (AccessControlException ace) 
        {
            // Access failures are wrapped directly; any other exception is logged and then wrapped
            // as BaseException.
            throw new BaseException(ace);
        }
        catch (Exception e)
        {
        	log.error(e.getMessage(), e);
        	throw new BaseException(e);
        }

        return page;
    }
    
    /**
     * Creates /group/<groupId> with system code "GR" and then a dated child page;
     * "grouppage.theme" chooses between a themed layout and pageType "group". /group must already
     * exist.
     */
    @Override
    public Page createGroupPage(Map userInfoMap) 
        throws BaseException
    {
        Page page = null;
        
        try 
        {
            String groupId = (String)userInfoMap.get("groupId");
            
            Page root = getPage("/");

            // group root page

            Page parent = getPage("/group");
            parent.setParent(root);

            page = new PageImpl();

            page.setPath("/group/" + groupId);
            page.setCreated(true);
            page.setSystemCode("GR");
            page.setType("02");
            page.setTitle(groupId);
            page.setShortTitle(groupId);

            page.setDefaultDecorator(null, "layout");
            page.setDefaultDecorator(null, "portlet");
            
            page.setHidden(false);
            page.setParent(parent);

            page.setProtected(true);

            pageServiceDAC.addPage(page, null);

            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            // create group page

            parent = page;
            page = new PageImpl();

            page.setPath("/group/" + groupId + "/" + groupId + "_" + System.currentTimeMillis());
            page.setCreated(true);
            page.setSystemCode("GR");
            page.setType("02");
            page.setTitle("NewPage");
            page.setShortTitle("NewPage");
            page.setProtected(true);
            
            // GroupPage 기본 테마 연동
            String groupPageDecorator =  Enview.getConfiguration().getString("grouppage.theme");
            if (groupPageDecorator != null)
            {
            	page.setDefaultDecorator(groupPageDecorator, "layout");
            	page.setPageType(null);
            }
            else
            {
                page.setDefaultDecorator(null, "layout");
            	page.setPageType("group");
            }

            page.setDefaultDecorator(null, "portlet");
            page.setHidden(false);
            page.setParent(parent);

            // GroupPage 템플릿 연동
            String templatePath = (String)userInfoMap.get("default_page"); 
            Page templatePage = getPage(templatePath);
            
            pageServiceDAC.addPage(page, templatePage);
            
            // Re-read by path so the cached page matches the stored one.
            page = pageServiceDAC.getPage( page.getPath() );

            this.addToCache( page.getPath(), page );

            log.debug("*** group page created " + page.getPath());

        } catch (AccessControlException ace) {
            
            throw new BaseException(ace);

        } catch (Exception e) {
        	
        	log.error(e.getMessage(), e);
        	throw new BaseException(e);
        }

        return page;
    }

}
