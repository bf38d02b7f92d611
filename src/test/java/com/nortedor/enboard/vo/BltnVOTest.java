/*
 * Checks the derived getters of the bulletin file and memo value objects: portal links, HTML
 * escaping, size and count formatting, search highlighting, memo text conversion, IP masking, edit
 * and delete rights, and relative dates. Two system properties are set before the tests run and
 * cleared afterwards. The file() and memo() helpers fill in fixed ids so that each expected string
 * can be written out literally.
 */
package com.nortedor.enboard.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BltnVOTest {

	/**
	 * Every expected link below starts with /ctx/portal, which is these two values joined.
	 */
	@BeforeClass
	public static void paths() {
		System.setProperty("portal.context.path", "/ctx");
		System.setProperty("portal.servlet.path", "/portal");
	}

	@AfterClass
	public static void clearPaths() {
		System.clearProperty("portal.context.path");
		System.clearProperty("portal.servlet.path");
	}

	/**
	 * The values B1, 7, 3 and 2 reappear in every expected query string below.
	 */
	private static BltnMemoFileVO file(String name, String mask, long size) {
		BltnMemoFileVO vo = new BltnMemoFileVO();
		vo.setBoardId("B1");
		vo.setBltnNo("7");
		vo.setMemoSeq(3);
		vo.setFileSeq(2);
		vo.setFileName(name);
		vo.setFileMask(mask);
		vo.setFileSize(size);
		return vo;
	}

	@Test
	public void fileLinksAndValues() {
		BltnMemoFileVO memoFile = file("Report.pdf", "A202612xyz.pdf", 512);
		assertEquals("/ctx/portal/fileMngr?cmd=down&boardId=B1&bltnNo=7&memoSeq=3&fileSeq=2&subId=sub06",
				memoFile.getDownloadUrl());
		assertEquals("/ctx/portal/fileMngr?cmd=preview&boardId=B1&bltnNo=7&memoSeq=3&fileSeq=2&subId=sub06",
				memoFile.getPreviewUrl());
		assertTrue(memoFile.getDownopenCntLink().contains("memoSeq=3&fileSeq=2&subId=sub36' target='download'>Report.pdf</a>"));
		// The mask A202612xyz.pdf yields the thumbnail name T100202612xyz.pdf, where the leading A
		// becomes T100.
		assertEquals("/ctx/portal/upload/thumb/B1/T100202612xyz.pdf", memoFile.getThumbImgSrc100());
		assertEquals("PDF", memoFile.getFileExtUpper());

		BltnFileVO file = new BltnFileVO();
		file.setBoardId("B1");
		file.setBltnNo("7");
		file.setFileSeq(2);
		file.setFileName("data.zip");
		file.setDownCnt(1234567);
		// With a .zip name both preview getters give empty strings, while the .pdf name set
		// further down yields a preview link opening in _blank.
		assertEquals("", file.getPreviewUrl());
		assertEquals("", file.getPreviewLink());
		assertEquals("<a href='/ctx/portal/fileMngr?cmd=down&boardId=B1&bltnNo=7&fileSeq=2&subId=sub26' target='download'>data.zip</a>",
				file.getDownloadCntLink());
		assertEquals("1,234,567", file.getDownCntCF());
		// The &, < and > in this name must come out escaped, both in the link text and in the alt
		// attribute.
		file.setFileName("Q&A <draft>.pdf");
		assertEquals("<a href='/ctx/portal/fileMngr?cmd=preview&boardId=B1&bltnNo=7&fileSeq=2&subId=sub06' target='_blank'>Q&amp;A &lt;draft&gt;.pdf</a>",
				file.getPreviewLink());
		assertTrue(file.getDownloadImgLink().contains(" alt='Q&amp;A &lt;draft&gt;.pdf'"));

		// Units step by 1024: 1572864 is 1.5 x 1024^2 and 2147483648 is 2 x 1024^3, both printed
		// with two decimals, while bytes and KB print as whole numbers.
		String[] sizes = { "512 Bytes", "2 KB", "1.50 MB", "2.00 GB" };
		long[] bytes = { 512L, 2048L, 1572864L, 2147483648L };
		for (int i = 0; i < sizes.length; i++)
			assertEquals(sizes[i], file("a.txt", "A1", bytes[i]).getSizeSF());

		// The lowercase keyword still matches, and the wrapped text keeps the stored case, Report.
		memoFile.setSrchColor(new String[] { "report" }, null, new String[] { "FF" });
		assertEquals("<span class='highlight'>Report</span>.pdf", memoFile.getFileName());
	}

	private static BltnMemoVO memo(String content, Date regDatim, int newTerm) {
		BltnMemoVO vo = new BltnMemoVO();
		vo.setMemoCntt(content);
		vo.setRegDatim(regDatim);
		vo.setNewTerm(newTerm);
		vo.setMRBun(new MultiResourceBundle());
		return vo;
	}

	@Test
	public void memoContentAndSearch() {
		// Tags are escaped, the URL becomes an anchor opening in a new window and CRLF becomes
		// <br>, while getMemoOrgCntt keeps the raw text. An unset nick renders as &nbsp;.
		BltnMemoVO vo = memo("<b>Hi</b> see http://a.com/x?y=1\r\nbye", new Date(), 0);
		assertEquals("&lt;b&gt;Hi&lt;/b&gt; see <a href='http://a.com/x?y=1' target='_blank'>http://a.com/x?y=1</a><br>bye",
				vo.getMemoCntt());
		assertEquals("<b>Hi</b> see http://a.com/x?y=1\r\nbye", vo.getMemoOrgCntt());
		assertEquals("&nbsp;", vo.getUserNick());

		vo = memo("line\r\nBye", new Date(), 0);
		vo.setUserNick("Kim");
		// The keyword br must not hit the generated <br> tag, so only Bye is wrapped.
		vo.setSrchColor(new String[] { "br", "bye" }, new String[] { "kim" }, new String[] { "MC", "MN" });
		assertEquals("line<br><span class='highlight'>Bye</span>", vo.getMemoCntt());
		assertEquals("<span class='highlight'>Kim</span>", vo.getUserNick());
	}

	@Test
	public void memoUserAndDates() {
		long now = System.currentTimeMillis();
		BltnMemoVO vo = memo("x", new Date(now - 5 * 60000L), 24);
		vo.setUserId("u1");
		vo.setUserIp("10.0.0.12");
		vo.setEditableUserId("u1");
		vo.setDeletableUserId("u2");
		vo.setMemoLev(2);
		// Only the last octet is masked. The user id u1 matches the editable id, while the
		// deletable id u2 differs from it, so deleting is denied.
		assertEquals("10.0.0.**", vo.getMaskUserIp());
		assertTrue(vo.getEditable());
		assertFalse(vo.getDeletable());
		assertEquals(15, vo.getMemoLevLen());
		assertEquals("Y", vo.getRecentMemo());
		// Recent times give a Korean relative label in minutes or hours. The 2020 entry falls back
		// to its date, and getRegDatimF keeps the time as well.
		assertEquals("5분 전", vo.getSmartRegDatimSF());
		assertEquals("3시간 전", memo("x", new Date(now - 3 * 3600000L), 1).getSmartRegDatimSF());

		BltnMemoVO old = memo("x", new java.util.GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), 24);
		assertEquals("N", old.getRecentMemo());
		assertEquals("2020-01-02", old.getSmartRegDatimSF());
		assertEquals("2020-01-02 03:04:05", old.getRegDatimF());

		// Names, sizes and masks are joined in list order, each one followed by |.
		List files = new ArrayList();
		files.add(file("a.txt", "A1.txt", 10));
		files.add(file("b.png", "A2.png", 20));
		old.setFileList(files);
		assertEquals("a.txt|b.png|", old.getFileName());
		assertEquals("10|20|", old.getFileSize());
		assertEquals("A1.txt|A2.png|", old.getFileMask());
	}
}
