/*
 * Keeps one settings object per board and language in a shared map. The first request for a pair
 * loads it with four queries: the board row, its child boards, its categories in that language and
 * its extension fields. Later requests get the same object from the map. getBoard checks the map
 * and calls loadBoard on a miss; loadBoard runs each query through query and converts row values
 * with str, num and quote. No method here removes an entry, so a loaded board stays until the
 * process ends.
 */
package com.nortedor.enboard.cache;

import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The boards' settings, loaded from the board tables at the first call for a board and language
 * and kept from then on.
 */
public class CacheMgr {

	/**
	 * The one shared instance, handed out by getInst.
	 */
	private static final CacheMgr inst = new CacheMgr();

	/**
	 * Keys are "boardId/langKnd" and values are BoardVO. Hashtable synchronizes each single get
	 * and put.
	 */
	private final Map boards = new Hashtable();

	public static CacheMgr getInst() {
		return inst;
	}

	/** The board with its child boards, its categories in langKnd and its extension fields; null when there is none. */
	public BoardVO getBoard(String boardId, String langKnd, ConnectionContext connCtxt) throws SQLException {
		// For example, board B01 in ko gives the key "B01/ko", so each language of a board is
		// loaded and kept on its own.
		String key = boardId + "/" + langKnd;
		BoardVO brdVO = (BoardVO) boards.get(key);
		if (brdVO == null) {
			// The connection is only taken on a miss.
			brdVO = loadBoard(boardId, langKnd, connCtxt.getConnection());
			// A board with no row is not stored, so each later request for it queries the database
			// again.
			if (brdVO != null) {
				boards.put(key, brdVO);
			}
		}
		return brdVO;
	}

	private BoardVO loadBoard(String boardId, String langKnd, Connection conn) throws SQLException {
		// Only the first row is read.
		List rows = query(conn, "SELECT * FROM board WHERE board_id=?", new String[] { boardId });
		if (rows.isEmpty()) {
			return null;
		}
		Map row = (Map) rows.get(0);
		BoardVO brdVO = new BoardVO();
		// The id is the requested one, not a column value.
		brdVO.setBoardRid(boardId);
		brdVO.setBoardType(str(row, "board_type"));
		brdVO.setMergeType(str(row, "merge_type"));
		brdVO.setBoardSkin(str(row, "board_skin"));
		brdVO.setBoardWidth(str(row, "board_width"));
		// Numeric settings become 0 when the column is null.
		brdVO.setListSetCnt(num(row, "list_set_cnt"));
		brdVO.setSubjSize(num(row, "subj_size"));
		brdVO.setNewTerm(num(row, "new_term"));
		brdVO.setRaiseCnt(num(row, "raise_cnt"));
		brdVO.setCateYn(str(row, "cate_yn"));
		brdVO.setListCnttYn(str(row, "list_cntt_yn"));
		brdVO.setListAtchYn(str(row, "list_atch_yn"));
		brdVO.setListImageYn(str(row, "list_image_yn"));
		brdVO.setListOrgYn(str(row, "list_org_yn"));
		brdVO.setTtlThumbYn(str(row, "ttl_thumb_yn"));
		brdVO.setExtUseYn(str(row, "ext_use_yn"));
		brdVO.setAccSetYn(str(row, "acc_set_yn"));
		brdVO.setGrdAuthYn(str(row, "grd_auth_yn"));
		brdVO.setRcmdYn(str(row, "rcmd_yn"));
		brdVO.setEvalYn(str(row, "eval_yn"));
		brdVO.setPermitYn(str(row, "permit_yn"));
		brdVO.setNoticeYn(str(row, "notice_yn"));
		brdVO.setDelFlagYn(str(row, "del_flag_yn"));
		brdVO.setTermYn(str(row, "term_yn"));
		brdVO.setTermFlag(str(row, "term_flag"));
		brdVO.setBltnBadYn(str(row, "bltn_bad_yn"));
		brdVO.setReadReplyYn(str(row, "read_reply_yn"));
		brdVO.setReadReplyCnttYn(str(row, "read_reply_cntt_yn"));
		brdVO.setPollImgYn(str(row, "poll_img_yn"));
		brdVO.setMemoFileYn(str(row, "memo_file_yn"));

		// The board itself comes first, so the list is never empty.
		StringBuilder childList = new StringBuilder(quote(boardId));
		// Children come in board_id order. For board B01 with children B02 and B03 the list is
		// "'B01','B02','B03'", ready for an SQL IN.
		rows = query(conn, "SELECT board_id FROM board WHERE par_board_id=? ORDER BY board_id", new String[] { boardId });
		for (int i = 0; i < rows.size(); i++) {
			childList.append(",").append(quote(str((Map) rows.get(i), "board_id")));
		}
		brdVO.setChildListInStr(childList.toString());

		Map cateMap = new HashMap();
		// Keyed by cate_id in the requested language only; if a cate_id appears twice, the last
		// row wins.
		rows = query(conn, "SELECT cate_id, cate_nm FROM bltn_cate_lang WHERE board_id=? AND lang_knd=?", new String[] { boardId, langKnd });
		for (int i = 0; i < rows.size(); i++) {
			row = (Map) rows.get(i);
			cateMap.put(str(row, "cate_id"), new BltnCateVO(str(row, "cate_nm")));
		}
		brdVO.setBltnCateMap(cateMap);

		List extList = new ArrayList();
		// All extension fields, whatever their use_yn, sorted by field name.
		rows = query(conn, "SELECT fld_nm, data_type, use_yn FROM bltn_extn_prop WHERE board_id=? ORDER BY fld_nm", new String[] { boardId });
		for (int i = 0; i < rows.size(); i++) {
			row = (Map) rows.get(i);
			extList.add(new BltnExtnPropVO(str(row, "fld_nm"), str(row, "data_type"), str(row, "use_yn")));
		}
		brdVO.setBltnExtnPropList(extList);
		return brdVO;
	}

	/** The rows of sql, each a map of its lower-case column names to their values. */
	private List query(Connection conn, String sql, String[] params) throws SQLException {
		// The statement is closed in finally, whether the query succeeds or throws.
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				// Each parameter is bound as a string, at 1-based positions.
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			List rows = new ArrayList();
			while (rs.next()) {
				Map row = new HashMap();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					// Labels are lower-cased, so lookups such as "board_type" match whatever case
					// the database reports.
					row.put(rs.getMetaData().getColumnLabel(c).toLowerCase(), rs.getObject(c));
				}
				rows.add(row);
			}
			rs.close();
			return rows;
		} finally {
			ps.close();
		}
	}

	private static String str(Map row, String column) {
		Object value = row.get(column);
		return value == null ? null : String.valueOf(value);
	}

	private static int num(Map row, String column) {
		Object value = row.get(column);
		// A non-null value must be a Number, or the cast throws ClassCastException; the fraction
		// is dropped by intValue.
		return value == null ? 0 : ((Number) value).intValue();
	}

	private static String quote(String id) {
		// Doubling each single quote keeps the id inside one SQL literal, so O'K becomes 'O''K'.
		return "'" + id.replace("'", "''") + "'";
	}
}
