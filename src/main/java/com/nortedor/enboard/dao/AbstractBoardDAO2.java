package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMgr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnMemoFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The board DAO's common part. Each database's DAO sets the dialect pieces and writes the
 * bulletin SQL; the SQL it builds names its values as #name# parameters, which createPs,
 * createKeyList and executeQuery bind from getParamMap.
 */
public abstract class AbstractBoardDAO2 {

	/** The list action's bit in security_permission.action_mask (63 holds all six actions). */
	protected static final int LIST_ACTION = 1;

	private static final Pattern PARAM = Pattern.compile("#(\\w+)#");

	protected Log log = LogFactory.getLog(getClass());

	/** The time #newTerm# hours from now. */
	protected String newTermSql;
	protected String nvlSql;
	protected String lengthSql;
	protected String substrSql;

	/** The style of the database's date to text conversion that term dates are compared in. */
	protected abstract String getTermFormat();

	public abstract String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException;

	public abstract String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException;

	public abstract List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException;

	public abstract int getPollTrgtCnt(String boardId, ConnectionContext connCtxt) throws BaseException;

	protected abstract List getRoleIdList(String boardId, ConnectionContext connCtxt) throws SQLException;

	protected CacheMgr getCacheMgr() {
		return CacheMgr.getInst();
	}

	protected String getMyPrinListInStr(Map loginInfo, boolean grdAuth) {
		return SecurityMngr.getInst().getMyPrinListInStr(loginInfo, grdAuth);
	}

	/** The statement of sql, each #name# in it a ? in its turn. */
	protected PreparedStatement createPs(ConnectionContext connCtxt, String sql) throws SQLException {
		return connCtxt.getConnection().prepareStatement(PARAM.matcher(sql).replaceAll("?"));
	}

	/** The names of sql's #name# parameters in their order, a name as often as it is written. */
	protected List createKeyList(String sql) {
		List keyList = new ArrayList();
		Matcher m = PARAM.matcher(sql);
		while (m.find()) {
			keyList.add(m.group(1));
		}
		return keyList;
	}

	protected ResultSet executeQuery(PreparedStatement pstmt, List keyList, Map paramMap) throws SQLException {
		for (int i = 0; i < keyList.size(); i++) {
			pstmt.setObject(i + 1, paramMap.get(keyList.get(i)));
		}
		return pstmt.executeQuery();
	}

	/** The values of the named parameters that the bulletin SQL of this class takes. */
	protected Map getParamMap(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) {
		Map paramMap = new HashMap();
		paramMap.put("boardId", brdVO.getBoardRid());
		paramMap.put("bltnNo", bsForm.getBltnNo());
		paramMap.put("loginId", secPmsnVO.getLoginId());
		paramMap.put("langKnd", bsForm.getLangKnd());
		// newTermSql adds these hours to now, so the term goes back.
		paramMap.put("newTerm", Integer.valueOf(-brdVO.getNewTerm()));
		paramMap.put("startRow", Integer.valueOf(bsForm.getStartRow()));
		paramMap.put("endRow", Integer.valueOf(bsForm.getEndRow()));
		paramMap.put("srchDelFlag", bsForm.getSrchDelFlag());
		paramMap.put("wallUserId", bsForm.getWallUserId());
		paramMap.put("srchKey", "%" + bsForm.getSrchKey() + "%");
		paramMap.put("cateId", bsForm.getCateId());
		return paramMap;
	}

	protected void close(ResultSet rslt) {
		try {
			if (rslt != null) rslt.close();
		} catch (SQLException e) {
			log.warn("close", e);
		}
	}

	protected void close(Statement stmt) {
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			log.warn("close", e);
		}
	}

	/**
	 * Sets the search fragment (the search key in any of the search types) and the category
	 * fragment on the form, each "" or starting with AND; their values are #srchKey# and #cateId#.
	 */
	protected BoardSttForm getSrchQuery(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO) {
		StringBuilder sb = new StringBuilder();
		if (!ValidateUtil.isEmpty(bsForm.getSrchKey())) {
			String[] types = { bsForm.getSrchType(), bsForm.getSrchType1(), bsForm.getSrchType2(),
					bsForm.getSrchType3(), bsForm.getSrchType4() };
			for (int i = 0; i < types.length; i++) {
				String cond = null;
				if ("MC".equals(types[i]) || "MN".equals(types[i])) {
					cond = "EXISTS (SELECT t13.board_id FROM " + brdVO.getMemoTbl()
							+ " t13 WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13."
							+ ("MC".equals(types[i]) ? "memo_cntt" : "user_nick") + " LIKE #srchKey#)";
				} else if (getColumn(types[i], brdVO) != null) {
					cond = getColumn(types[i], brdVO) + " LIKE #srchKey#";
				}
				if (cond != null) {
					sb.append(sb.length() == 0 ? " AND (" : " OR ").append(cond);
				}
			}
			if (sb.length() > 0) sb.append(")");
		}
		bsForm.setSrchQuery(sb.toString());
		bsForm.setCateQuery("Y".equals(brdVO.getCateYn()) && !ValidateUtil.isEmpty(bsForm.getCateId()) ? " AND t1.cate_id=#cateId#" : "");
		return bsForm;
	}

	/**
	 * The list column of a search or sort type, with the aliases of the list SQL: t4 the file
	 * table, t6 the content, t7 the extension table (only its fields that the board uses).
	 */
	private String getColumn(String type, BoardVO brdVO) {
		if ("BS".equals(type)) return "t1.bltn_subj";
		if ("BN".equals(type)) return "t1.user_nick";
		if ("BC".equals(type)) return "t6.bltn_cntt";
		if ("FF".equals(type)) return "t4.file_nm";
		if ("RD".equals(type)) return "t1.reg_datim";
		if ("RC".equals(type)) return "t1.bltn_read_cnt";
		if (type != null && type.startsWith("Ext") && brdVO != null && brdVO.getBltnExtnPropList() != null) {
			for (Iterator it = brdVO.getBltnExtnPropList().iterator(); it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
				if ("Y".equals(extVO.getUseYn()) && type.equals("Ext" + extVO.getFldNm())) {
					return "t7." + extVO.getFldNm();
				}
			}
		}
		return null;
	}

	/** The list's ORDER BY for a sort type (not the extension fields); another type keeps the board's order. */
	protected String getOrderBySql(String sortColumn, String sortMethod) {
		String column = getColumn(sortColumn, null);
		if (column == null) {
			return " ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
		}
		return " ORDER BY " + column + ("DESC".equalsIgnoreCase(sortMethod) ? " DESC" : " ASC")
				+ ", t1.bltn_gn DESC, t1.bltn_gq DESC";
	}

	/** The tables that comma-joined search and sort types need: Atch (file name), Cntt (content), Ext fields. */
	protected String[] getKeys(String types) {
		String[] keys = types.split(",");
		for (int i = 0; i < keys.length; i++) {
			if ("FF".equals(keys[i])) keys[i] = "Atch";
			else if ("BC".equals(keys[i])) keys[i] = "Cntt";
		}
		return keys;
	}

	/** The content index hint where the search reads the content, for the databases that take one. */
	protected void setCntIdxStr(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO) {
		bsForm.setCntIdxStr(bsForm.getSrchQuery().indexOf("t6.bltn_cntt") > -1
				? "/*+ INDEX(t6 " + brdVO.getCnttTbl() + "_cnt_idx) */" : "");
	}

	/**
	 * The quoted ids of the board and its child boards that the user's principals may list (the
	 * list action on the board in security_permission), or "" when there is none.
	 */
	protected String getListBoardInStr(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws SQLException {
		String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
		StringBuilder sb = new StringBuilder();
		if (prinInStr.length() == 0) {
			return "";
		}
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		try {
			pstmt = connCtxt.getConnection().prepareStatement(new StringBuilder(
					"SELECT DISTINCT res_url, action_mask FROM security_permission WHERE res_type=5 AND res_url IN (")
					.append(brdVO.getChildListInStr()).append(") AND principal_id IN (").append(prinInStr).append(")").toString());
			rslt = pstmt.executeQuery();
			List boardIds = new ArrayList();
			while (rslt.next()) {
				String boardId = rslt.getString(1);
				if ((rslt.getInt(2) & LIST_ACTION) != 0 && !boardIds.contains(boardId)) {
					boardIds.add(boardId);
					sb.append(sb.length() > 0 ? "," : "").append("'").append(boardId.replace("'", "''")).append("'");
				}
			}
		} finally {
			close(rslt);
			close(pstmt);
		}
		return sb.toString();
	}

	protected boolean useMemoFile(BoardVO brdVO) {
		return "Y".equals(brdVO.getMemoFileYn());
	}

	/** Sets the memo's files (bltn_memo_file). */
	protected void getBltnMemoFile(BoardVO brdVO, BltnMemoVO memoVO, ConnectionContext connCtxt) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		try {
			pstmt = connCtxt.getConnection().prepareStatement(
					"SELECT file_seq, file_nm, file_mask, file_size FROM bltn_memo_file WHERE board_id=? AND bltn_no=? AND memo_seq=? ORDER BY file_seq");
			pstmt.setString(1, memoVO.getBoardId());
			pstmt.setString(2, memoVO.getBltnNo());
			pstmt.setInt(3, memoVO.getMemoSeq());
			rslt = pstmt.executeQuery();
			List fileList = new ArrayList();
			while (rslt.next()) {
				BltnMemoFileVO fileVO = new BltnMemoFileVO();
				fileVO.setBoardId(memoVO.getBoardId());
				fileVO.setBltnNo(memoVO.getBltnNo());
				fileVO.setMemoSeq(memoVO.getMemoSeq());
				fileVO.setFileSeq(rslt.getInt(1));
				fileVO.setFileName(rslt.getString(2));
				fileVO.setFileMask(rslt.getString(3));
				fileVO.setFileSize(rslt.getLong(4));
				fileVO.setBoardSkin(brdVO.getBoardSkin());
				fileList.add(fileVO);
			}
			memoVO.setFileList(fileList);
		} finally {
			close(rslt);
			close(pstmt);
		}
	}

	protected boolean isSamePass(String bltnPass, String userPass) {
		return bltnPass.equals(userPass);
	}

	/** Counts a read of the bulletin, and with board.action.91.history keeps it as an action '91'. */
	protected void addReadCnt(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, BulletinVO bltnVO,
			ConnectionContext connCtxt) throws SQLException {
		PreparedStatement pstmt = null;
		try {
			pstmt = connCtxt.getConnection().prepareStatement("UPDATE " + brdVO.getBltnTbl()
					+ " SET bltn_read_cnt=bltn_read_cnt+1 WHERE board_id=? AND bltn_no=?");
			pstmt.setString(1, bltnVO.getBoardId());
			pstmt.setString(2, bltnVO.getBltnNo());
			pstmt.executeUpdate();
			if (Enview.getConfiguration().getBoolean("board.action.91.history")) {
				close(pstmt);
				pstmt = connCtxt.getConnection().prepareStatement(
						"INSERT INTO action_hist (board_id, bltn_no, user_id, action_cd, reg_datim) VALUES (?, ?, ?, ?, ?)");
				pstmt.setString(1, bltnVO.getBoardId());
				pstmt.setString(2, bltnVO.getBltnNo());
				pstmt.setString(3, secPmsnVO.getLoginId());
				pstmt.setString(4, "91");
				pstmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
			}
		} finally {
			close(pstmt);
		}
	}

	/** The READ window of the list around the bulletins of bsForm's page: board, number, nick, subject and dates. */
	protected List getBltnPNList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException, SQLException {
		String sql = getBltnListSql("READ", bsForm, brdVO, secPmsnVO, connCtxt);
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		ArrayList bltnList = new ArrayList();
		try {
			pstmt = createPs(connCtxt, sql);
			rslt = executeQuery(pstmt, createKeyList(sql), getParamMap(bsForm, brdVO, secPmsnVO, connCtxt));
			while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				bltnVO.setDelFlag(rslt.getString("del_flag"));
				bltnVO.setUserNick(rslt.getString("user_nick"));
				bltnVO.setBltnSubj(rslt.getString("bltn_subj"));
				bltnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
				bltnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
				bltnList.add(bltnVO);
			}
		} finally {
			close(rslt);
			close(pstmt);
		}
		return bltnList;
	}

	/** The role ids of the board's grade, as a list for an SQL IN ("NULL" when there is none). */
	protected String getRoleInStr(String boardId, ConnectionContext connCtxt) throws SQLException {
		List roleIdList = getRoleIdList(boardId, connCtxt);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < roleIdList.size(); i++) {
			sb.append(i > 0 ? "," : "").append(roleIdList.get(i));
		}
		return sb.length() > 0 ? sb.toString() : "NULL";
	}

	/** The first column of sql's rows as Integers. */
	protected List queryForIntList(ConnectionContext connCtxt, String sql, String[] params) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		List list = new ArrayList();
		try {
			pstmt = connCtxt.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			rslt = pstmt.executeQuery();
			while (rslt.next()) {
				list.add(Integer.valueOf(rslt.getInt(1)));
			}
		} finally {
			close(rslt);
			close(pstmt);
		}
		return list;
	}

	/** The roles with all their parent roles (security_principal.parent_id), each once. */
	protected List getParentRoleIdList(ConnectionContext connCtxt, List roleIdList) throws SQLException {
		List list = new ArrayList(roleIdList);
		for (int i = 0; i < list.size(); i++) {
			List parents = queryForIntList(connCtxt,
					"SELECT parent_id FROM security_principal WHERE principal_id=? AND parent_id IS NOT NULL",
					new String[] { String.valueOf(list.get(i)) });
			for (int k = 0; k < parents.size(); k++) {
				if (!list.contains(parents.get(k))) {
					list.add(parents.get(k));
				}
			}
		}
		return list;
	}
}
