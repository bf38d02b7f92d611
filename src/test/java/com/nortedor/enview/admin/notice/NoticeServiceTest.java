/*
 * Exercises the notice admin service against the wired database: per-language insert and update,
 * copy, detail, paging, active-notice lookup and three forms of delete. Setup fetches the service
 * and DAO, opens a JdbcTemplate on the same data source for direct rows, and adds three groups. It
 * also picks the /user and /group page ids as the page list that every inserted notice uses. Start
 * and end times are set relative to now, so whether a notice is active depends on the clock at run
 * time.
 */
package com.nortedor.enview.admin.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.notice.service.NoticePK;
import com.nortedor.enview.admin.notice.service.NoticeService;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.admin.notice.service.impl.NoticeDAO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class NoticeServiceTest {
	/**
	 * One hour in milliseconds. Because it is a long, from * HOUR cannot overflow int.
	 */
	private static final long HOUR = 3600000L;
	private static NoticeService service;
	private static NoticeDAO dao;
	private static JdbcTemplate jdbc;
	private static String pages;

	@BeforeClass
	public static void setUp() {
		service = (NoticeService)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.notice.service.NoticeService");
		dao = (NoticeDAO)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.notice.service.impl.NoticeDAO");
		jdbc = new JdbcTemplate((DataSource)Enview.getComponentManager().getComponent("dataSource"));
		jdbc.update("INSERT INTO portal_group (group_id, group_name) VALUES ('NT_G1', 'one'), ('NT_G2', 'two'), ('NT_G3', 'three')");
		// The query fixes no order, so the tests compare these ids as sets or by count.
		List ids = jdbc.queryForList("SELECT page_id FROM page WHERE path IN ('/user', '/group')", String.class);
		pages = ids.get(0) + "," + ids.get(1);
	}

	/** A notice of the default language inserted through the service, from - to hours from now. */
	private static NoticeVO insert(String title, int from, int to) throws BaseException {
		NoticeVO vo = new NoticeVO();
		// service.insert fills in the notice id that the tests read back. Domain 7 later shows up
		// as the string "7".
		vo.setLangKnd("ko");
		vo.setTitle(title);
		vo.setLayoutWidth(300);
		vo.setIsEmergency("N");
		vo.setStartDate(new Date(System.currentTimeMillis() + from * HOUR));
		vo.setEndDate(new Date(System.currentTimeMillis() + to * HOUR));
		vo.setGroups("NT_G1,NT_G2");
		vo.setPages(pages);
		vo.setDomainId(7);
		service.insert(vo);
		return vo;
	}

	@Test
	public void insertEditCopyAndDetail() throws Exception {
		NoticeVO vo = insert("first", -1, 1);
		// Ids grow with each insert.
		assertTrue(insert("second", -1, 1).getNoticeId() > vo.getNoticeId());
		vo.setTitle("first ko");
		vo.setLayoutX(40);
		vo.setGroups("NT_G3");
		// The ko update replaces the groups with NT_G3. The en update then stores a second title,
		// while detail still returns the ko one.
		service.update(vo);
		vo.setLangKnd("en");
		vo.setTitle("first en");
		service.update(vo);

		NoticeVO detail = service.detail(vo.getPrimaryKey(), true);
		assertEquals("first ko", detail.getTitle());
		assertEquals(40, detail.getLayoutX());
		assertEquals(1, detail.getGroupInfoList().size());
		assertEquals(2, detail.getPageInfoList().size());
		assertEquals("first en", service.getNoticeFormDB("" + vo.getNoticeId(), "en").getTitle());

		// copy sets newNoticeId on the vo and carries both language titles over to the new notice.
		service.copy(vo);
		assertTrue(vo.getNewNoticeId() > vo.getNoticeId());
		assertEquals("first ko", service.getNoticeFormDB("" + vo.getNewNoticeId(), "ko").getTitle());
		assertEquals("first en", service.getNoticeFormDB("" + vo.getNewNoticeId(), "en").getTitle());
	}

	@Test(expected = BaseException.class)
	public void detailOfUnknownNoticeFails() throws Exception {
		// No notice has id -5, so detail throws rather than returning null.
		NoticePK pk = new NoticePK();
		pk.setNoticeId(-5);
		service.detail(pk, false);
	}

	@Test
	public void listPage() throws Exception {
		insert("page a", -1, 1);
		NoticeVO last = insert("page b", -1, 1);
		Map paramMap = new HashMap();
		// Page 1 of size 1 holds the newest notice, while getTotalCount counts every row, as
		// findAll does.
		paramMap.put("pageNo", new Integer(1));
		paramMap.put("pageSize", new Integer(1));
		ResultSetList page = (ResultSetList)service.findByPage(paramMap);
		assertEquals(1, page.size());
		assertEquals(last.getNoticeId(), ((NoticeVO)page.get(0)).getNoticeId());
		assertEquals("page b", ((NoticeVO)page.get(0)).getTitle());
		assertEquals(dao.findAll().size(), page.getTotalCount());
	}

	@Test
	public void activeNoticesAndDisplayForm() throws Exception {
		NoticeVO active = insert("active", -1, 1);
		// The past notice ended two hours ago and the future one starts in two, so only the active
		// notice spans now.
		NoticeVO past = insert("past", -3, -2);
		NoticeVO future = insert("future", 2, 3);
		int id = active.getNoticeId();
		// Two attachments keyed by system notice and the notice id, which are expected in that
		// notice's attach list.
		jdbc.update("INSERT INTO attach_file (system_id, file_id, file_seq, file_name, file_mask) VALUES "
				+ "('notice', '" + id + "', 1, 'a.txt', 'nt_a'), ('notice', '" + id + "', 2, 'b.txt', 'nt_b')");

		Notice found = null;
		List activeIds = new ArrayList();
		for (Iterator it = service.getNoticesByActive().iterator(); it.hasNext();) {
			Notice notice = (Notice)it.next();
			activeIds.add(new Integer(notice.getNoticeId()));
			if (notice.getNoticeId() == id) {
				found = notice;
			}
		}
		assertFalse(activeIds.contains(new Integer(past.getNoticeId())));
		assertFalse(activeIds.contains(new Integer(future.getNoticeId())));
		assertEquals("active", found.getTitle());
		// The group, page and domain strings come back as sets.
		assertEquals(new HashSet(Arrays.asList(new String[] { "NT_G1", "NT_G2" })), found.getGroupSet());
		assertEquals(new HashSet(Arrays.asList(pages.split(","))), found.getPageSet());
		assertEquals(new HashSet(Arrays.asList(new String[] { "7" })), found.getDomainIdSet());
		assertEquals(2, found.getGroupInfoList().size());
		assertEquals(2, found.getPageInfoList().size());
		assertTrue(found.getMetadataMap().containsKey("ko"));
		assertEquals(2, found.getAttachFileList().size());

		assertEquals(2, service.getNoticeFormDB("" + id, "ko").getAttachFileList().size());
		// An unknown id gives null here, unlike detail, which throws.
		assertNull(service.getNoticeFormDB("-7", "ko"));
	}

	@Test
	public void deletes() throws Exception {
		NoticeVO one = insert("one", -1, 1);
		NoticeVO two = insert("two", -1, 1);
		NoticeVO three = insert("three", -1, 1);
		NoticeVO four = insert("four", -1, 1);
		assertNotNull(dao.getNoticeInfo("" + one.getNoticeId()));

		// Three delete forms are used: by vo, by key with true, and by key list with true.
		service.delete(one);
		service.delete(two.getPrimaryKey(), true);
		service.delete(Arrays.asList(new NoticePK[] { three.getPrimaryKey(), four.getPrimaryKey() }), true);
		NoticeVO[] all = { one, two, three, four };
		for (int i = 0; i < all.length; i++) {
			assertNull(dao.getNoticeInfo("" + all[i].getNoticeId()));
		}

		// deleteChildren clears the metadata of one, while the metadata row of two is still there
		// after delete(pk, true).
		dao.deleteChildren(one.getPrimaryKey());
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM notice_metadata WHERE notice_id = ?", one.getNoticeId()));
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM notice_metadata WHERE notice_id = ?", two.getNoticeId()));
	}
}
