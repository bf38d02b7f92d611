/*
 * Runs the board DAO's SQL builders and readers against the configured data source. Each test
 * inserts rows of its own under board ids starting with TB, then checks which bulletin numbers
 * come back and in what order. The helpers write through one shared ConnectionContext, so every
 * test uses the same connection, opened at the first statement and closed once after all tests.
 * The tests delete none of their rows, and each test uses board ids of its own. list turns the
 * generated list SQL into a comma string of bltn_no, and error captures the message of the
 * BaseException that getBulletins throws.
 */
package com.nortedor.enboard.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The board DAO on the SQL Server stand-in, over boards and bulletins of its own (board ids TB*).
 */
public class BoardMssqlTest {

	/**
	 * Kept long so that days * DAY in ago is computed in long; as an int product it would overflow
	 * past about 24 days (2^31 / 86,400,000).
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private static AbstractBoardDAO2 dao;
	/**
	 * One context shared by all tests and helpers; it opens its connection on first use.
	 */
	private static ConnectionContext ctx;

	@BeforeClass
	public static void setUp() {
		// Both come from Enview's component manager; the DAO's bean is named by its class name.
		ctx = new ConnectionContext((DataSource) Enview.getComponentManager().getComponent("dataSource"));
		dao = (AbstractBoardDAO2) Enview.getComponentManager().getComponent("com.nortedor.enboard.dao.AbstractBoardDAO2");
	}

	@AfterClass
	public static void tearDown() throws SQLException {
		// Hands the shared connection back once, after every test.
		ctx.close();
	}

	@Test
	public void listPageAndReadWindow() throws Exception {
		// Nine bulletins, each its own group (gn equals no). With page size 3, page 1 of the
		// newest-first list is 9,8,7 and page 2 is 6,5,4. The expected READ window 7,6,5,4,3 is
		// that page with one more row on each side.
		for (int no = 1; no <= 9; no++) bltn("TBL", no, no, 0, "u1", "subject " + no);
		BoardSttForm f = form();
		f.setPageSize(3);
		f.setPage(2);
		assertEquals("6,5,4", list("LIST", f, board("TBL"), new SecPmsnVO()));
		assertEquals("7,6,5,4,3", list("READ", f, board("TBL"), new SecPmsnVO()));
	}

	@Test
	public void searchAndCategoryKeepTheirRows() throws Exception {
		// Only 1 has apple in its subject; 2 gets it in its content and 3 through a file named
		// apple.txt. Type BS alone keeps 1; adding BC as the second type brings in 2, and FF
		// instead brings in 3.
		bltn("TBS", 1, 1, 0, "u1", "apple pie");
		bltn("TBS", 2, 2, 0, "u1", "banana");
		bltn("TBS", 3, 3, 0, "u1", "cherry");
		exec("UPDATE bltn_cntt SET bltn_cntt=? WHERE board_id=? AND bltn_no=?", "an apple inside", "TBS", "2");
		exec("INSERT INTO bltn_file (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask) VALUES (?, ?, ?, ?, ?, ?)",
				"TBS", "3", 1, "A", "apple.txt", "A31");
		upd("TBS", 1, "cate_id", "C1");
		upd("TBS", 3, "cate_id", "C1");
		BoardVO b = board("TBS");
		BoardSttForm f = form();
		f.setSrchKey("apple");
		f.setSrchType("BS");
		assertEquals("1", list("LIST", f, b, new SecPmsnVO()));
		f.setSrchType1("BC");
		assertEquals("2,1", list("LIST", f, b, new SecPmsnVO()));
		f.setSrchType1("FF");
		assertEquals("3,1", list("LIST", f, b, new SecPmsnVO()));

		// A fresh form drops the search; with categories on, C1 keeps 3 and 1, the two rows given
		// that category.
		f = form();
		b.setCateYn("Y");
		f.setCateId("C1");
		assertEquals("3,1", list("LIST", f, b, new SecPmsnVO()));
	}

	@Test
	public void accessSettingKeepsOwnPermittedAndUnsetRows() throws Exception {
		// Rows 1 to 3 are u9's and 4 is u1's. For u1 as principal 500: 4 stays as its own, 1
		// because 500 is granted, 3 because it has no access rows. 2 drops out since 500 is denied
		// there, and 501's grant does not count for 500.
		for (int no = 1; no <= 4; no++) bltn("TBA", no, no, 0, no == 4 ? "u1" : "u9", "s");
		auth("TBA", 1, 500, "Y");
		auth("TBA", 2, 500, "N");
		auth("TBA", 2, 501, "Y");
		auth("TBA", 4, 501, "Y");
		BoardVO b = board("TBA");
		b.setAccSetYn("Y");
		assertEquals("4,3,1", list("LIST", form(), b, user("u1", 500)));
	}

	@Test
	public void mergeTypeGListsTheLoginUsersRowsOrAllForAVisitor() throws Exception {
		bltn("TBW", 1, 1, 0, "u1", "s");
		bltn("TBW", 2, 2, 0, "u9", "s");
		BoardVO b = board("TBW");
		// A logged-in u1 sees only its own row 1; a visitor (empty SecPmsnVO) sees both rows.
		b.setMergeType("G");
		assertEquals("1", list("LIST", form(), b, user("u1", 500)));
		assertEquals("2,1", list("LIST", form(), b, new SecPmsnVO()));
	}

	@Test
	public void termFlagAKeepsCurrentAndOwnRows() throws Exception {
		// ago(-1) lands a day ahead. For u1: 1 is inside its period, 4 has no period, and 5 has
		// ended but is u1's own. 2 has ended and 3 has not started, so both drop out.
		Timestamp yesterday = ago(1), tomorrow = ago(-1);
		for (int no = 1; no <= 5; no++) bltn("TBT", no, no, 0, no == 5 ? "u1" : "u9", "s");
		upd("TBT", 1, "bltn_bgn_ymd", yesterday);
		upd("TBT", 1, "bltn_end_ymd", tomorrow);
		upd("TBT", 2, "bltn_end_ymd", yesterday);
		upd("TBT", 3, "bltn_bgn_ymd", tomorrow);
		upd("TBT", 5, "bltn_end_ymd", yesterday);
		BoardVO b = board("TBT");
		b.setTermYn("Y");
		b.setTermFlag("A");
		assertEquals("5,4,1", list("LIST", form(), b, user("u1", 500)));
	}

	@Test
	public void permitBoardHidesOthersUnpermittedRows() throws Exception {
		bltn("TBP", 1, 1, 0, "u9", "s");
		bltn("TBP", 2, 2, 0, "u9", "s");
		bltn("TBP", 3, 3, 0, "u1", "s");
		// Rows 2 and 3 are unpermitted. u1 still sees its own 3 but not u9's 2, until it is
		// allowed to permit; then all three show.
		upd("TBP", 2, "bltn_permit_yn", "N");
		upd("TBP", 3, "bltn_permit_yn", "N");
		BoardVO b = board("TBP");
		b.setPermitYn("Y");
		SecPmsnVO s = user("u1", 500);
		assertEquals("3,1", list("LIST", form(), b, s));
		s.setAblePermit(true);
		assertEquals("3,2,1", list("LIST", form(), b, s));
	}

	@Test
	public void repliesOnlyKeepsGroupsWithReplies() throws Exception {
		// 2 is a reply in the group of 1 (gn 1, gq -1). Y keeps group 1 with its rows in order
		// 1,2; N keeps only 3, the group without a reply.
		bltn("TBY", 1, 1, 0, "u1", "s");
		bltn("TBY", 2, 1, -1, "u2", "re: s");
		bltn("TBY", 3, 3, 0, "u1", "s");
		BoardSttForm f = form();
		f.setOnlyReplYn("Y");
		assertEquals("1,2", list("LIST", f, board("TBY"), new SecPmsnVO()));
		f.setOnlyReplYn("N");
		assertEquals("3", list("LIST", f, board("TBY"), new SecPmsnVO()));
	}

	@Test
	public void feedKeepsRegisteredRepliedAndMemoRows() throws Exception {
		// between the search days: registered 1, the group of 3 replied by 4; 2 registered later
		bltn("TBF", 1, 1, 0, "u1", "s");
		bltn("TBF", 2, 2, 0, "u1", "s");
		bltn("TBF", 3, 3, 0, "u1", "s");
		bltn("TBF", 4, 3, -1, "u1", "s");
		upd("TBF", 1, "reg_datim", Timestamp.valueOf("2020-01-10 10:00:00"));
		upd("TBF", 2, "reg_datim", Timestamp.valueOf("2020-02-10 10:00:00"));
		upd("TBF", 3, "reg_datim", Timestamp.valueOf("2019-06-01 10:00:00"));
		upd("TBF", 4, "reg_datim", Timestamp.valueOf("2019-06-02 10:00:00"));
		upd("TBF", 4, "upd_datim", Timestamp.valueOf("2020-01-15 10:00:00"));
		BoardSttForm f = form();
		f.setView("FEED");
		f.setTotalBltns(100);
		f.setFeed("YYNYN");
		f.setSrchBgnReg("2020-01-01");
		f.setSrchEndReg("2020-01-31");
		// The group of 3 comes first with its reply 4, then 1; 2 is left out although its number
		// lies between them.
		assertEquals("3,4,1", list("LIST", f, board("TBF"), new SecPmsnVO()));

		// within the new term: registered 1, memo on 3, the group of 5 replied by 6
		for (int no = 1; no <= 5; no += 2) bltn("TBG", no, no, 0, "u1", "s");
		bltn("TBG", 6, 5, -1, "u1", "s");
		// Only 3 and 5 are moved three days back; 1 and 6 are not touched.
		upd("TBG", 3, "reg_datim", ago(3));
		upd("TBG", 5, "reg_datim", ago(3));
		exec("INSERT INTO bltn_memo (board_id, bltn_no, memo_seq, memo_gn, memo_cntt) VALUES (?, ?, ?, ?, ?)", "TBG", "3", 1, 1, "m");
		BoardVO b = board("TBG");
		b.setNewTerm(24);
		// The form keeps its search days from the first part; only the feed flags and the board's
		// new term change.
		f.setFeed("NYNYY");
		assertEquals("5,6,3,1", list("LIST", f, b, new SecPmsnVO()));
	}

	@Test
	public void mergeTypeEKeepsImageRowsAndRowSqlRuns() throws Exception {
		// Three rows of u9; 1 gets a.png and 2 gets b.mp4 as attachments, and merge type E lists
		// only 1.
		for (int no = 1; no <= 3; no++) bltn("TBE", no, no, 0, "u9", "s");
		exec("INSERT INTO bltn_file (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size) VALUES (?, ?, ?, ?, ?, ?, ?)",
				"TBE", "1", 1, "I", "a.png", "A11", 10);
		exec("INSERT INTO bltn_file (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size) VALUES (?, ?, ?, ?, ?, ?, ?)",
				"TBE", "2", 1, "M", "b.mp4", "A21", 20);
		exec("INSERT INTO bltn_eval (board_id, bltn_no, eval_type, eval_user_id, eval_pnt) VALUES (?, ?, ?, ?, ?)", "TBE", "1", "R", "u2", 1);
		exec("INSERT INTO bltn_cate_lang (board_id, cate_id, lang_knd, cate_nm) VALUES (?, ?, ?, ?)", "TBE", "C1", "ko", "news");
		upd("TBE", 1, "cate_id", "C1");
		BoardVO b = board("TBE");
		b.setMergeType("E");
		assertEquals("1", list("LIST", form(), b, new SecPmsnVO()));

		// The row SQL is built with every listing option on and run for bulletin 1 and file 1,
		// using the form's param map plus bltnNo and fileSeq.
		b.setCateYn("Y");
		b.setListCnttYn("Y");
		b.setAccSetYn("Y");
		b.setListAtchYn("Y");
		b.setRcmdYn("Y");
		b.setEvalYn("Y");
		BoardSttForm f = form();
		SecPmsnVO s = user("u1", 500);
		String sql = dao.getBltnRowSql(f, b, s, ctx);
		Map params = dao.getParamMap(f, b, s, ctx);
		params.put("bltnNo", "1");
		params.put("fileSeq", Integer.valueOf(1));
		ResultSet rs = dao.executeQuery(dao.createPs(ctx, sql), dao.createKeyList(sql), params);
		rs.next();
		// The category name comes from bltn_cate_lang in language ko. able_read and file_down are
		// Y for u1 although the row is u9's and has no bltn_auth rows. file_info joins name, mask
		// and size with ^ and ends with |.
		assertEquals("news", rs.getString("cate_nm"));
		assertEquals("s", rs.getString("bltn_cntt"));
		assertEquals("Y", rs.getString("able_read"));
		assertEquals("Y", rs.getString("file_down"));
		assertEquals(1, rs.getInt("rcmd_up_cnt"));
		assertEquals(0, rs.getInt("eval_cnt"));
		assertEquals("a.png^A11^10|", rs.getString("file_info"));
	}

	@Test
	public void getBulletinsReadsTwoWithAllTheirParts() throws Exception {
		// A board with every Y flag on, read back below through the DAO's cache manager rather
		// than the board helper.
		exec("INSERT INTO board (board_id, board_type, rcmd_yn, eval_yn, read_reply_yn, memo_file_yn, ext_use_yn, board_width)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", "TBR", "B", "Y", "Y", "Y", "Y", "Y", "600");
		exec("INSERT INTO bltn_extn_prop (board_id, fld_nm, data_type, use_yn) VALUES (?, ?, ?, ?)", "TBR", "ext1", "S", "Y");
		bltn("TBR", 1, 1, 0, "u1", "first");
		bltn("TBR", 2, 2, 0, "u2", "second");
		bltn("TBR", 3, 1, -1, "u3", "re: first");
		exec("INSERT INTO bltn_extn (board_id, bltn_no, ext1) VALUES (?, ?, ?)", "TBR", "1", "blue");
		for (int seq = 1; seq <= 2; seq++) {
			exec("INSERT INTO bltn_memo (board_id, bltn_no, memo_seq, memo_gn, memo_cntt) VALUES (?, ?, ?, ?, ?)", "TBR", "1", seq, seq, "m");
			exec("INSERT INTO bltn_file (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask) VALUES (?, ?, ?, ?, ?, ?)",
					"TBR", "1", seq, "A", "f" + seq + ".txt", "A1" + seq);
		}
		exec("INSERT INTO bltn_memo_file (board_id, bltn_no, memo_seq, file_seq, file_nm, file_mask) VALUES (?, ?, ?, ?, ?, ?)",
				"TBR", "1", 1, 1, "m.txt", "M11");
		// The three R rows (1, 1, -1) are expected as 2 up and 1 down, and the two E rows (4, 2)
		// as 2 evaluations averaging 3.
		String[][] evals = { { "R", "u5", "1" }, { "R", "u6", "1" }, { "R", "u7", "-1" }, { "E", "u5", "4" }, { "E", "u6", "2" } };
		for (int i = 0; i < evals.length; i++) {
			exec("INSERT INTO bltn_eval (board_id, bltn_no, eval_type, eval_user_id, eval_pnt) VALUES (?, ?, ?, ?, ?)",
					"TBR", "1", evals[i][0], evals[i][1], Integer.valueOf(evals[i][2]));
		}
		// Four votes over three items: 3 for item 1, 1 for item 2 and none for item 3, giving
		// rates of 75, 25 and 0 out of 4.
		String[] votes = { "1", "1", "1", "2" };
		for (int seq = 1; seq <= 3; seq++) {
			exec("INSERT INTO bltn_poll (board_id, bltn_no, poll_seq, poll_cntt) VALUES (?, ?, ?, ?)", "TBR", "1", seq, "item");
		}
		for (int i = 0; i < votes.length; i++) {
			exec("INSERT INTO bltn_poll_rslt (board_id, bltn_no, poll_seq, user_id) VALUES (?, ?, ?, ?)", "TBR", "1", Integer.valueOf(votes[i]), "v" + i);
		}
		BoardVO b = dao.getCacheMgr().getBoard("TBR", "ko", ctx);
		BoardSttForm f = form();
		f.setCmd("READ");
		// Two bulletins read in one call, separated by ';'.
		f.setBltnNo("1;2");

		List bltns = dao.getBulletins(f, b, new SecPmsnVO(), ctx);
		assertEquals(2, bltns.size());
		BulletinVO b1 = (BulletinVO) bltns.get(0);
		assertEquals(2, b1.getMemoList().size());
		assertEquals(1, ((BltnMemoVO) b1.getMemoList().get(0)).getFileList().size());
		assertEquals(2, b1.getFileList().size());
		// Bulletin 1's group holds 1 and its reply 3, hence two rows.
		assertEquals(2, b1.getReplyList().size());
		assertEquals(2, b1.getBltnRcmdUpCnt());
		assertEquals(1, b1.getBltnRcmdDnCnt());
		assertEquals(2, b1.getBltnEvalCnt());
		assertEquals(3, b1.getBltnEvalAvg());
		assertEquals("blue", b1.getBltnExtnVO().getExt1());
		List rates = new ArrayList();
		for (int i = 0; i < b1.getPollList().size(); i++) rates.add(((BltnPollVO) b1.getPollList().get(i)).getPollRate());
		assertEquals("[75, 25, 0]", rates.toString());
		// After 1 comes 2 and before it 3, its reply; 2 has no next and 1 before it.
		assertEquals("2", b1.getNextBltnNo());
		assertEquals("3", b1.getPrevBltnNo());
		BulletinVO b2 = (BulletinVO) bltns.get(1);
		assertEquals(0, b2.getMemoList().size());
		assertNull(b2.getNextBltnNo());
		assertEquals("1", b2.getPrevBltnNo());
		// bltn_read_cnt of 1 is 1 after this single read.
		assertEquals(1, count("SELECT bltn_read_cnt FROM bulletin WHERE board_id='TBR' AND bltn_no='1'"));
	}

	@Test
	public void readHistoryCountsAUsersFirstReadOnly() throws Exception {
		// Set as system properties for this test only and cleared in finally, so other tests do
		// not run with them.
		System.setProperty("board.red.flag.use", "true");
		System.setProperty("board.action.91.history", "true");
		try {
			bltn("TBH", 1, 1, 0, "u9", "s");
			BoardSttForm f = form();
			f.setCmd("READ");
			f.setBltnNo("1");
			SecPmsnVO s = user("u1", 500);
			// The same user reads twice: the first read records the first read time, the second
			// must not count again, so the count stays 1.
			dao.getBulletins(f, board("TBH"), s, ctx);
			BulletinVO b = (BulletinVO) dao.getBulletins(f, board("TBH"), s, ctx).get(0);
			assertNotNull(b.getFirstReadDatim());
			assertEquals(1, count("SELECT bltn_read_cnt FROM bulletin WHERE board_id='TBH'"));
			String sql = dao.getBltnRowSql(f, board("TBH"), s, ctx);
			ResultSet rs = dao.executeQuery(dao.createPs(ctx, sql), dao.createKeyList(sql), dao.getParamMap(f, board("TBH"), s, ctx));
			rs.next();
			assertNotNull(rs.getTimestamp("first_read_datim"));
		} finally {
			System.clearProperty("board.red.flag.use");
			System.clearProperty("board.action.91.history");
		}
	}

	@Test
	public void getBulletinsEndsInRightPassSecretAndDeletedErrors() throws Exception {
		// 1 has no user but a password, 2 is secret and 3 is deleted. MODIFY with a wrong password
		// fails on 1 with the pass error and on u9's 2 with the right error; READ fails on 2 as
		// secret and on 3 as deleted.
		bltn("TBX", 1, 1, 0, null, "s");
		bltn("TBX", 2, 2, 0, "u9", "s");
		bltn("TBX", 3, 3, 0, "u9", "s");
		upd("TBX", 1, "user_pass", "pw");
		upd("TBX", 2, "bltn_secret_yn", "Y");
		upd("TBX", 3, "del_flag", "Y");
		BoardSttForm f = form();
		f.setCmd("MODIFY");
		f.setUserPass("wrong");
		assertEquals("eb.error.invalid.pass", error(f, "1"));
		assertEquals("eb.error.invalid.right", error(f, "2"));
		f.setCmd("READ");
		assertEquals("eb.error.secret", error(f, "2"));
		assertEquals("eb.error.bltnNo.already.deleted", error(f, "3"));
	}

	@Test
	public void bunchReadOpensOwnGroupsAndNoticesOnly() throws Exception {
		// u1 may not read one by one but may bunch read: its own 1 and 2, marked bltn_top_tag Y,
		// open together, while u9's 3 fails with the right error.
		for (int no = 1; no <= 3; no++) bltn("TBN", no, no, 0, no == 1 ? "u1" : "u9", "s");
		upd("TBN", 2, "bltn_top_tag", "Y");
		SecPmsnVO s = user("u1", 500);
		s.setAbleRead(false);
		s.setAbleBunchRead(true);
		BoardSttForm f = form();
		f.setCmd("READ");
		f.setBltnNo("1;2");
		assertEquals(2, dao.getBulletins(f, board("TBN"), s, ctx).size());
		assertEquals("eb.error.invalid.right", error(f, board("TBN"), s, "3"));
	}

	@Test
	public void fileDownRightFromAnyOfTheUsersOwnAccessRows() throws Exception {
		// Bulletin 1 grants 700 and denies 701; 2 grants only 70. For u1 as 700, download is true
		// on 1 and false on 2, read from the private fileDownable field by reflection.
		principal(700, "U", null, null);
		principal(701, "U", null, null);
		principal(70, "U", null, null);
		bltn("TBD2", 1, 1, 0, "u1", "s");
		bltn("TBD2", 2, 2, 0, "u1", "s");
		auth("TBD2", 1, 700, "Y");
		auth("TBD2", 1, 701, "N");
		auth("TBD2", 2, 70, "Y");
		BoardVO b = board("TBD2");
		b.setAccSetYn("Y");
		BoardSttForm f = form();
		f.setCmd("READ");
		f.setBltnNo("1;2");
		List bltns = dao.getBulletins(f, b, user("u1", 700), ctx);
		Field downable = BulletinVO.class.getDeclaredField("fileDownable");
		downable.setAccessible(true);
		assertEquals(Boolean.TRUE, downable.get(bltns.get(0)));
		assertEquals(Boolean.FALSE, downable.get(bltns.get(1)));
	}

	@Test
	public void pollTargetCountsAndRoleIds() throws Exception {
		// grade D of board TBD: users 1001 and 1002 by the grade, 1002 and 1003 by its group 950,
		// 1004 by group 951 that holds role 961, the parent of the grade's role 960, and 1005 by
		// role 961 itself
		principal(900, "g", "/PTTBD/D", null);
		principal(962, "R", null, null);
		principal(961, "R", null, Integer.valueOf(962));
		principal(960, "R", null, Integer.valueOf(961));
		exec("INSERT INTO security_permission (principal_id, res_type, res_url, action_mask) VALUES (?, ?, ?, ?)", 900, 5, "TBD", 63);
		pair("security_grade_user (grade_id, user_id)", 900, 1001);
		pair("security_grade_user (grade_id, user_id)", 900, 1002);
		pair("security_grade_group (grade_id, group_id)", 900, 950);
		pair("security_user_group (user_id, group_id)", 1002, 950);
		pair("security_user_group (user_id, group_id)", 1003, 950);
		pair("security_grade_role (grade_id, role_id)", 900, 960);
		pair("security_group_role (group_id, role_id)", 951, 961);
		pair("security_user_group (user_id, group_id)", 1004, 951);
		pair("security_user_role (user_id, role_id)", 1005, 961);
		// Five distinct users: 1002 is counted once although both the grade and group 950 reach
		// it.
		assertEquals(5, dao.getPollTrgtCnt("TBD", ctx));
		List roles = dao.getRoleIdList("TBD", ctx);
		Collections.sort(roles);
		// The grade's role 960 with its ancestors 961 and 962 through parent_id; sorted because
		// the order the DAO returns is not checked.
		assertEquals("[960, 961, 962]", roles.toString());

		// grade B of board TBB: the domain's enabled users
		principal(901, "g", "/PTTBB/B", null);
		exec("INSERT INTO security_permission (principal_id, res_type, res_url, action_mask) VALUES (?, ?, ?, ?)", 901, 5, "TBB", 63);
		principal(1101, "U", null, null);
		principal(1102, "U", null, null);
		exec("UPDATE security_principal SET is_enabled=0 WHERE principal_id=1102");
		pair("domain_principal (domain_id, principal_id)", Integer.parseInt(Enview.getUserDomain().getDomainId()), 1101);
		pair("domain_principal (domain_id, principal_id)", Integer.parseInt(Enview.getUserDomain().getDomainId()), 1102);
		// 1102 is disabled, so of the two domain users only 1101 counts.
		assertEquals(1, dao.getPollTrgtCnt("TBB", ctx));
	}

	/**
	 * Errors of board TBX for a visitor.
	 */
	private static String error(BoardSttForm f, String bltnNo) {
		return error(f, board("TBX"), new SecPmsnVO(), bltnNo);
	}

	/**
	 * Writes the number into the caller's form. fail throws AssertionError, which this catch does
	 * not take, so a call that throws nothing fails the test.
	 */
	private static String error(BoardSttForm f, BoardVO b, SecPmsnVO s, String bltnNo) {
		f.setBltnNo(bltnNo);
		try {
			dao.getBulletins(f, b, s, ctx);
			fail("no error for " + bltnNo);
			return null;
		} catch (BaseException e) {
			return e.getMessage();
		}
	}

	/** The bltn_no of the list rows in their order, joined by commas. */
	private static String list(String flag, BoardSttForm f, BoardVO b, SecPmsnVO s) throws Exception {
		String sql = dao.getBltnListSql(flag, f, b, s, ctx);
		PreparedStatement ps = dao.createPs(ctx, sql);
		// The SQL's named keys from createKeyList are filled from the param map built from the
		// same form, board and user.
		ResultSet rs = dao.executeQuery(ps, dao.createKeyList(sql), dao.getParamMap(f, b, s, ctx));
		StringBuilder sb = new StringBuilder();
		while (rs.next()) sb.append(sb.length() > 0 ? "," : "").append(rs.getString("bltn_no"));
		// Closing the statement also closes its result set.
		ps.close();
		return sb.toString();
	}

	/**
	 * A minimal board: its own id, quoted for an SQL IN list, as the only child entry, ten rows
	 * per list set and no extension properties.
	 */
	private static BoardVO board(String id) {
		BoardVO b = new BoardVO();
		b.setBoardRid(id);
		b.setChildListInStr("'" + id + "'");
		b.setListSetCnt(10);
		b.setBltnExtnPropList(new ArrayList());
		return b;
	}

	private static BoardSttForm form() {
		// Language ko, matching the category name inserted in the tests.
		BoardSttForm f = new BoardSttForm();
		f.setLangKnd("ko");
		return f;
	}

	/**
	 * Logged in with list and read rights; the principal id goes into the login info as a Long
	 * under "principalId".
	 */
	private static SecPmsnVO user(String id, long prinId) {
		SecPmsnVO s = new SecPmsnVO();
		s.setIsLogin(true);
		s.setAbleList(true);
		s.setAbleRead(true);
		s.setLoginId(id);
		s.setLoginInfo(Collections.singletonMap("principalId", Long.valueOf(prinId)));
		return s;
	}

	private static Timestamp ago(int days) {
		// Negative days give a future time, so ago(-1) is a day ahead.
		return new Timestamp(System.currentTimeMillis() - days * DAY);
	}

	/**
	 * Inserts the bulletin and a content row equal to its subject, with the user also as nickname
	 * and the number stored as text; rows with the same gn form a group, and replies here use gq
	 * -1.
	 */
	private static void bltn(String board, int no, int gn, int gq, String user, String subj) throws SQLException {
		exec("INSERT INTO bulletin (board_id, bltn_no, bltn_gn, bltn_gq, user_id, user_nick, bltn_subj) VALUES (?, ?, ?, ?, ?, ?, ?)",
				board, String.valueOf(no), gn, gq, user, user, subj);
		exec("INSERT INTO bltn_cntt (board_id, bltn_no, bltn_cntt) VALUES (?, ?, ?)", board, String.valueOf(no), subj);
	}

	private static void upd(String board, int no, String column, Object value) throws SQLException {
		// The column name is pasted into the SQL text, so only the fixed names the tests pass
		// belong here; the value and keys are bound.
		exec("UPDATE bulletin SET " + column + "=? WHERE board_id=? AND bltn_no=?", value, board, String.valueOf(no));
	}

	private static void auth(String board, int no, int prinId, String list) throws SQLException {
		// One flag is written to list, read and file_down alike.
		exec("INSERT INTO bltn_auth (board_id, bltn_no, prin_id, bltn_list, bltn_read, file_down) VALUES (?, ?, ?, ?, ?, ?)",
				board, String.valueOf(no), prinId, list, list, list);
	}

	private static void principal(int id, String type, String shortPath, Integer parentId) throws SQLException {
		exec("INSERT INTO security_principal (principal_id, principal_type, short_path, parent_id) VALUES (?, ?, ?, ?)",
				id, type, shortPath, parentId);
	}

	private static void pair(String table, int a, int b) throws SQLException {
		// The table string carries its column list, as in "security_user_group (user_id,
		// group_id)".
		exec("INSERT INTO " + table + " VALUES (?, ?)", a, b);
	}

	private static int count(String sql) throws SQLException {
		// Expects at least one row; with none, getInt on the result set throws.
		ResultSet rs = ctx.getConnection().createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	private static void exec(String sql, Object... params) throws SQLException {
		PreparedStatement ps = ctx.getConnection().prepareStatement(sql);
		// Binds by position with setObject, so Integer, String and Timestamp values all pass
		// through one helper.
		for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
		ps.executeUpdate();
		ps.close();
	}
}
