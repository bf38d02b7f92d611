/*
 * Checks the page manager against a live database reached through the component manager. Pages
 * fetched by path or numeric id must come back as the same cached object, and child lists keep the
 * order the pages were added in. User, domain-user and group pages are built by copying a template
 * page's fragments, and cache commands reload, reorder or drop single entries. Tests create pages
 * through the admin page service, read them back through the manager, and edit rows with JDBC to
 * show when the cache sees a change.
 */
package com.nortedor.enview.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.PageImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class DatabasePageManagerTest {

	private PageManager pageManager;
	private PageServiceDAC pageService;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		pageManager = (PageManager) Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
		pageService = (PageServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.page.service.PageService");
		// A JdbcTemplate over the "dataSource" component lets tests change or count rows without
		// going through the manager.
		jdbc = new JdbcTemplate((DataSource) Enview.getComponentManager().getComponent("dataSource"));
	}

	@Test
	public void pagesByPathOrIdFromCacheElseDatabase() throws Exception {
		Page root = pageManager.getPage("/");
		Page template = pageManager.getPage("/public/default-page");
		// The two-argument form with true still returns the identical cached root object.
		assertSame(root, pageManager.getPage("/", true));
		assertSame(root, pageManager.getPage("/_user").getParent());
		assertSame(pageManager.getPage("/public"), template.getParent());
		// The string id is parsed to int, and the id lookup must hit the same instance as the path
		// lookup.
		assertSame(template, pageManager.getPage(Integer.parseInt(template.getId())));
		assertEquals(Arrays.asList("layout::two-columns", "portlet::notice", "portlet::board"), names(template));

		// Pages added through the service after the cache is loaded must still be found by path
		// and by id.
		Page page = add("/t13", root, null);
		Page child = add("/t13/a", page, null);
		Page found = pageManager.getPage("/t13");
		assertEquals(page.getId(), found.getId());
		assertSame(found, pageManager.getPage(Integer.parseInt(page.getId())));
		assertEquals("/t13/a", pageManager.getPage(Integer.parseInt(child.getId())).getPath());
		assertSame(pageManager.getPage(Integer.parseInt(child.getId())), pageManager.getPage("/t13/a"));
		// An unknown path gives null rather than an exception.
		assertNull(pageManager.getPage("/t13/none"));
		// The third argument filters on a Y/N flag: /t13 is found with N and not with Y.
		assertNull(pageManager.getPage("/t13", false, "Y"));
		assertEquals(page.getId(), pageManager.getPage("/t13", false, "N").getId());
		// A null path is rejected with BaseException.
		try {
			pageManager.getPage(null);
			fail();
		} catch (BaseException e) {
		}
	}

	@Test
	public void childPagesInOrder() throws Exception {
		// Only the first three children of the root are compared, since tests add more pages under
		// the root.
		assertEquals(Arrays.asList("/user", "/group", "/public"), paths(pageManager.getPages("/")).subList(0, 3));
		Page parent = add("/t14", pageManager.getPage("/"), null);
		add("/t14/b", parent, null);
		add("/t14/a", parent, null);
		// Children come back in the order they were added, b before a, not sorted by path.
		assertEquals(Arrays.asList("/t14/b", "/t14/a"), paths(pageManager.getPages("/t14")));
		// Unlike getPage, listing the children of a missing path throws instead of returning null.
		try {
			pageManager.getPages("/t14/none");
			fail();
		} catch (BaseException e) {
		}
	}

	@Test
	public void userPageFromTheTemplateChosen() throws Exception {
		List content = names(pageManager.getPage("/public/default-page"));
		Page page = pageManager.createUserPage(user("u15a"));
		// The path is /user/<id>/<id>_ plus a generated suffix.
		assertTrue(page.getPath().startsWith("/user/u15a/u15a_"));
		assertEquals("my", page.getPageType());
		assertEquals(content, names(page));
		assertSame(page, pageManager.getPage(page.getPath()));
		// The user's folder page is created as well.
		assertNotNull(pageManager.getPage("/user/u15a"));
		// The new page answers the Y flag, while pages added through the service matched N.
		assertNotNull(pageManager.getPage(page.getPath(), false, "Y"));

		// a template without content: given, from the settings, or the group's default page
		add("/t15", pageManager.getPage("/"), null);
		assertNull(pageManager.createUserPage(user("u15b"), "/t15").getRootFragment());
		Map user = user("u15c");
		user.put("defaultPage", "/user/someone/page");
		user.put("groupDefaultPage", "/t15");
		// With defaultPage naming a page no test adds and groupDefaultPage set to /t15, the copy
		// has no root fragment, so /t15 was the template.
		assertNull(pageManager.createUserPage(user).getRootFragment());
		// The property is cleared in finally so later tests get the usual default template.
		System.setProperty("mypage.template", "/t15");
		try {
			assertNull(pageManager.createUserPage(user("u15d")).getRootFragment());
		} finally {
			System.clearProperty("mypage.template");
		}

		user = user("u15e");
		user.put("defaultPage", "/public/default-page");
		System.setProperty("mypage.theme", "blue");
		try {
			page = pageManager.createUserPage(user);
		} finally {
			System.clearProperty("mypage.theme");
		}
		assertEquals(content, names(page));
		assertEquals("blue", page.getDefaultDecorator("layout"));
		// Here the page type is null, whereas the first page, made with neither defaultPage nor a
		// theme, had type "my".
		assertNull(page.getPageType());
	}

	@Test
	public void domainUserPagesUnderTheDomainRootPage() throws Exception {
		List content = names(pageManager.getPage("/public/default-page"));
		for (String name : new String[] { "u16a", "u16b" }) {
			Map user = user(name);
			user.put("user_id", name);
			user.put("defaultPage", "/public/default-page");
			Page page = pageManager.createDomainUserPage(user);
			// The expected paths assume the current domain's page path is /domain1.
			assertTrue(page.getPath().startsWith("/domain1/user/" + name + "/" + name + "_"));
			assertEquals(content, names(page));
			// Each user's folder holds exactly the one new page.
			assertEquals(Arrays.asList(page.getPath()), paths(pageManager.getPages("/domain1/user/" + name)));
			assertEquals("/domain1/user", parentPath("/domain1/user/" + name));
		}
		assertEquals("/domain1", parentPath("/domain1/user"));
		Map user = user("u16c");
		user.put("user_id", "u16c");
		// Without defaultPage the copy still matches the default template.
		assertEquals(content, names(pageManager.createDomainUserPage(user)));
		// Creating the same user's domain page a second time fails.
		try {
			pageManager.createDomainUserPage(user);
			fail();
		} catch (BaseException e) {
		}
		// No row may have a path starting with a doubled slash, as a domain path joined with an
		// extra slash would give.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM page WHERE path LIKE '//%'", Integer.class));
	}

	@Test
	public void groupPage() throws Exception {
		// Group maps use the keys groupId and default_page, unlike the userId and defaultPage of
		// user maps.
		Map group = new HashMap();
		group.put("groupId", "g17");
		group.put("default_page", "/public/default-page");
		Page page = pageManager.createGroupPage(group);
		assertTrue(page.getPath().startsWith("/group/g17/g17_"));
		assertEquals("group", page.getPageType());
		assertEquals(names(pageManager.getPage("/public/default-page")), names(page));
		assertNotNull(pageManager.getPage("/group/g17"));
		group.put("groupId", "g17b");
		group.remove("default_page");
		// Without default_page, group page creation fails.
		try {
			pageManager.createGroupPage(group);
			fail();
		} catch (BaseException e) {
		}
	}

	@Test
	public void invalidateByCommand() throws Exception {
		Page parent = add("/t18", pageManager.getPage("/"), null);
		Page a = add("/t18/a", parent, null);
		add("/t18/b", parent, null);
		Page c = add("/t18/c", parent, null);
		((CacheMngr) pageManager).invalidateCache();
		// After the whole cache is emptied, the next read loads /t18's children from the database
		// in the order a, b, c.
		assertEquals(Arrays.asList("/t18/a", "/t18/b", "/t18/c"), paths(pageManager.getPages("/t18")));

		// The title changes in the table only. The update command then reloads that one page, and
		// the new object replaces the old one under its path, its id and in the parent's child
		// list.
		jdbc.update("UPDATE page SET title = ? WHERE path = ?", new Object[] { "A2", "/t18/a" });
		command("update", "/t18/a", null, null);
		assertEquals("A2", pageManager.getPage("/t18/a").getTitle());
		assertEquals("A2", pageManager.getPage(Integer.parseInt(a.getId())).getTitle());
		assertTrue(pageManager.getPages("/t18").contains(pageManager.getPage("/t18/a")));

		command("changeOrder", "/t18/a", a.getId(), "true");
		assertEquals(Arrays.asList("/t18/b", "/t18/a", "/t18/c"), paths(pageManager.getPages("/t18")));
		command("changeOrder", "/t18/a", a.getId(), "false");
		assertEquals(Arrays.asList("/t18/a", "/t18/b", "/t18/c"), paths(pageManager.getPages("/t18")));
		command("changeOrder", "/t18/a", a.getId(), "false");
		assertEquals(Arrays.asList("/t18/b", "/t18/c", "/t18/a"), paths(pageManager.getPages("/t18")));

		// The row goes first, then the remove command drops the page from path, id and child-list
		// lookups.
		jdbc.update("DELETE FROM page WHERE path = ?", new Object[] { "/t18/c" });
		command("remove", "/t18/c", null, null);
		assertNull(pageManager.getPage("/t18/c"));
		assertNull(pageManager.getPage(Integer.parseInt(c.getId())));
		assertEquals(Arrays.asList("/t18/b", "/t18/a"), paths(pageManager.getPages("/t18")));
	}

	@Test
	public void syncCacheAppliesTheCommandWhenAutoSyncIsOn() throws Exception {
		add("/t19/a", add("/t19", pageManager.getPage("/"), null), null);
		((CacheMngr) pageManager).invalidateCache();
		jdbc.update("UPDATE page SET title = ? WHERE path = ?", new Object[] { "A2", "/t19/a" });
		Map cmd = new HashMap();
		cmd.put("method", "update");
		cmd.put("path", "/t19/a");

		((CacheMngr) pageManager).syncCache(cmd);
		assertEquals("/t19/a", pageManager.getPage("/t19/a").getTitle());
		System.setProperty("portal.cluster.autoSync", "true");
		try {
			((CacheMngr) pageManager).syncCache(cmd);
		} finally {
			System.clearProperty("portal.cluster.autoSync");
		}
		// With the property set to true the same command map was applied, so the changed title is
		// read.
		assertEquals("A2", pageManager.getPage("/t19/a").getTitle());
	}

	/**
	 * Adds a page under the parent through the service, titled with its own path. A null template
	 * gives a page with no fragments, and the returned object then carries the id the service
	 * assigned.
	 */
	private Page add(String path, Page parent, Page template) throws BaseException {
		Page page = new PageImpl();
		page.setPath(path);
		page.setTitle(path);
		page.setParent(parent);
		pageService.addPage(page, template);
		return page;
	}

	private void command(String method, String path, String id, String toDown) {
		Map cmd = new HashMap();
		cmd.put("method", method);
		cmd.put("path", path);
		cmd.put("id", id);
		cmd.put("toDown", toDown);
		((CacheMngr) pageManager).invalidateCache(cmd);
	}

	/**
	 * Reads a page's stored parent path by joining the page table to itself on parent_id.
	 * queryForObject throws if no row or more than one row matches.
	 */
	private String parentPath(String path) {
		return jdbc.queryForObject("SELECT p.path FROM page c JOIN page p ON p.page_id = c.parent_id WHERE c.path = ?",
				new Object[] { path }, String.class);
	}

	private static Map user(String userId) {
		Map user = new HashMap();
		user.put("userId", userId);
		return user;
	}

	private static List paths(Collection pages) {
		List paths = new ArrayList();
		for (Iterator it = pages.iterator(); it.hasNext();) {
			paths.add(((Page) it.next()).getPath());
		}
		return paths;
	}

	/** The names of the page's fragments, the root first. */
	private static List names(Page page) {
		List names = new ArrayList();
		// A page without a root fragment makes this throw NullPointerException, which is why such
		// pages are checked with getRootFragment() instead.
		Fragment root = page.getRootFragment();
		names.add(root.getName());
		// Only the direct children of the root are listed, not deeper fragments.
		for (Iterator it = root.getFragments().iterator(); it.hasNext();) {
			names.add(((Fragment) it.next()).getName());
		}
		return names;
	}
}
