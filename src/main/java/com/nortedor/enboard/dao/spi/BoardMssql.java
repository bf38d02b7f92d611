/*
 * Builds Microsoft SQL Server versions of the board's bulletin queries and runs the read path for
 * one or more posts. The constructor puts dialect fragments into inherited fields, so shared SQL
 * building uses ISNULL, LEN, SUBSTRING and DATEADD. getBltnRowSql and getBltnListSql only return
 * SQL text that still holds #name# markers. getBulletins runs one post query built with markers
 * and a set of plain positional statements for memos, files, replies, votes, polls and access
 * rules. It then fills BulletinVO objects, including previous and next links. getPollTrgtCnt and
 * getRoleIdList count or list the principals tied to a board.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MSSQL용 DAO class
 */
public class BoardMssql extends AbstractBoardDAO2{
	
	/**
	 * Logger named after the runtime class, so a subclass logs under its own name; it is an
	 * instance field, not static.
	 */
	private Log logger = LogFactory.getLog(getClass());
	
	/**
	 * constructor
	 */
	public BoardMssql(){
		// database changed sql
		newTermSql = " DATEADD( hh,   #newTerm#, GETDATE())";
		// These three, together with newTermSql just above, are inherited fields spliced into SQL.
		// newTermSql is the current server time shifted by #newTerm# hours, and its marker still
		// has to be bound by whoever runs the query.
		nvlSql = "ISNULL";
		lengthSql = "LEN";
		substrSql = "SUBSTRING";	
	}

	/**
	 * Chooses the SQL Server CONVERT style for comparing posting-term dates as strings. Style 112
	 * gives yyyymmdd, so only the day counts; 120 gives yyyy-mm-dd hh:mi:ss and also compares the
	 * time. The key board.term.format.ymd defaults to true, which picks 112.
	 */
	@Override
	protected String getTermFormat() {
		boolean ymdFormat = Enview.getConfiguration().getBoolean("board.term.format.ymd", true);
		return ymdFormat ? "112" : "120";
	}	

	/**
	 * Doubles each single quote so a value can sit inside a '...' SQL literal; for example it's
	 * becomes it''s. A null value stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 기시글 정보를 보기 위한 SQL 만들기
	 * @param bsForm		BoardSttForm
	 * @param brdVO			BoardVO
	 * @param secPmsnVO		SecPmsnVO
	 * @param connCtxt		Connection Context
	 * @return SQL String
	 */
	@Override
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {
		// Read once per call. When true, the access-set checks use the bltn_prin table with its
		// able_read and able_list flags; otherwise they use bltn_auth with bltn_read, bltn_list
		// and file_down.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

		StringBuffer sb = new StringBuffer();
		sb.append(" /* enboard.mssql.getBltnRow */ ");
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// The select list grows by condition, and each optional column has a matching join further
		// down: cate_nm with the bltn_cate_lang join as t2, t4 with the content join, t6 with the
		// extension join. A change to one condition must be mirrored in the other, or the SQL
		// names an alias that is not in FROM.
		if("Y".equals(brdVO.getCateYn())){
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		// The post body is selected only when the board lists content, a scope type is set, or a
		// feed asked for content. Otherwise an empty literal still fills this position, so the
		// columns after it keep their places.
		if("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
				|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ){
			sb.append(" t4.bltn_cntt bltn_cntt,");
		}else{
			sb.append(" '' bltnCntt,");
		}
		// Adds one column per extension property whose useYn is Y, in list order, read from the t6
		// extension table joined below. The column name is appended exactly as getFldNm returns
		// it.
		if("Y".equals(brdVO.getExtUseYn())){
			List extList = brdVO.getBltnExtnPropList();
			for(Iterator it=extList.iterator(); it.hasNext();){
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if("Y".equals(extVO.getUseYn())){
					sb.append(" t6.").append(extVO.getFldNm()).append(",");
				}
			}
		}
		// able_read is either 'Y' or NULL. On an access-set board, for a logged-in user without
		// admin, sysop or delete rights, the correlated subquery returns 'Y' only in three cases:
		// the user wrote the post, holds a principal granted read on it, or the post has no
		// per-post rules at all. No row from the subquery means NULL.
		if("Y".equals(brdVO.getAccSetYn()) && !(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin()){
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");   
			sb.append(" AND ( t11.user_id=#loginId#");   
			if(isBltnPrinMode){
				
				// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));   
				
				// An empty principal list would make IN () invalid SQL. So the grant branch is
				// left out, and only the author test and the no-rules test remain.
				if(prinInStr.length() > 0 ){
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				// A post with no rows in bltn_prin counts as open to every logged-in user.
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}else{

				// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));   
				
				if(prinInStr.length() > 0 ){
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");
			// With only bunch-read rights, the user must also own the group's original post, which
			// is the row with the same bltn_gn and a bltn_gq of 0.
			if(!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			sb.append(" )");
		}else if(!(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
		}else{
			// Everyone else, including admins, sysops and delete-right holders, gets a constant
			// 'Y'.
			sb.append(" 'Y'");
		}
		sb.append(" able_read,");
				
		// The subquery yields 'Y' when the reader wrote the post, holds a principal with file_down
		// 'Y', or the post has no bltn_auth rows. It runs in two cases: on access-set boards
		// outside principal mode when the list shows attachments, and for any feed that asks for
		// attachments, whatever the mode.
		if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
				|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) ){	
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id='" ).append(escapeLiteral(secPmsnVO.getLoginId())).append("'" );
			String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));   
			if(prinInStr.length() > 0 ){
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')");
				sb.append(" )");
			}
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		}else {
			sb.append(" ''");
		}
		sb.append(" file_down,");
		// Recommendation counts come from the evaluation table split by eval_pnt: rows with +1
		// count as up, rows with -1 as down. The viewer's own eval_pnt is added only for logged-in
		// users, because that subquery binds #loginId#.
		if("Y".equals(brdVO.getRcmdYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)" );
			sb.append(" rcmd_up_cnt,");
			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t13");
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)" );
			sb.append(" rcmd_dn_cnt," );
			if(secPmsnVO.getIsLogin()){
				sb.append(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14");
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}
		// Rating summary over eval_type 'E', where count, SUM and AVG each run as their own
		// correlated subquery. With no ratings, COUNT gives 0 while SUM and AVG give NULL.
		if("Y".equals(brdVO.getEvalYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')" );
			sb.append(" eval_cnt,");
			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')" );
			sb.append(" eval_sum,");
			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')" );
			sb.append(" eval_avg,");		
		}
		// file_info packs one attachment as name^mask^size| using + concatenation and a CAST of
		// the size; for example a.png with mask T001 and size 2048 becomes a.png^T001^2048|.
		// Image-merge and image-list boards pick the row by #fileSeq#. Thumbnail boards take TOP 1
		// file whose mask starts with T or A. Any other board gets a single space.
		if(("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))){
			sb.append(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm + '^' + t3.file_mask + '^' + CAST( t3.file_size AS VARCHAR)  + '|'");
			sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)" );
		}else if("Y".equals(brdVO.getTtlThumbYn())){
			sb.append("  ( SELECT TOP 1  t3.file_nm + '^' + t3.file_mask + '^' + CAST( t3.file_size AS VARCHAR) + '|'" );
			sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')  )");
		}else{
			sb.append(" ' '");
		}		
		sb.append(" file_info");
		
		// first_read_datim is the earliest action_hist row with action code 91 for this user and
		// post, or NULL if there is none. It is added only when both config switches are on and
		// someone is logged in, since it binds #loginId#.
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use" );
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");				
		if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
			sb.append(", (SELECT TOP 1 reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# ORDER BY reg_datim) ");
			sb.append(" first_read_datim");
		}		
		
		sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
		if("Y".equals(brdVO.getCateYn())){
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		// Must use the same condition as the content column above. Because this is an inner JOIN,
		// a post without a content row returns no row at all.
		if("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) 
				|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
		}
		if("Y".equals(brdVO.getExtUseYn())){
			sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}		
		// Nothing is executed here. The returned text keeps the #boardId#, #bltnNo#, #loginId#,
		// #langKnd# and #fileSeq# markers for the caller to bind.
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		
		return sb.toString();
	}	
	

	/**
	 * 기시글리스트를 얻기 위한 SQL 을 만들기.
	 * @param flag		Command
	 * @param bsForm	BoardSttForm
	 * @param brdVO		BoardVO
	 * @param secPmsnVO	SecPmsnVO
	 * @param connCtxt	Connection Context
	 * @return SQL String
	 */
	@Override
	public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException{

		logger.info("BEGIN::BoardDAO.getBltnListSql()");

		StringBuffer sb = new StringBuffer();

		try{
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

			//검색 쿼리 생성
			bsForm = getSrchQuery(bsForm,brdVO,secPmsnVO);
			// For every merge type except A, the list spans a set of boards. Admins and sysops get
			// the board's child list as is; others get whatever getListBoardInStr returns. For
			// type A the string stays null, and the query is pinned to #boardId# instead.
			String boardIdInStr = null;
			if(!"A".equals(brdVO.getMergeType())){
				if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr =  brdVO.getChildListInStr();
				}else {
					boardIdInStr =  getListBoardInStr(bsForm,brdVO,secPmsnVO,connCtxt);
				}
			}
			setCntIdxStr(bsForm, brdVO, secPmsnVO);

			// An empty board list would produce IN (), so it falls back to this board's own id
			// written as a quoted literal.
			if(boardIdInStr != null && "".equals(boardIdInStr)){
				boardIdInStr= "'" + brdVO.getBoardRid() + "'";
			}

			int srnum = 0; // start page number
			int ernum = 0; // end page number

			// pageScale is the number of rows per page: the board's list setting, unless the form
			// carries a positive page size.
			int pageScale = brdVO.getListSetCnt();

			// 페이지 크기가 지정된 경우 그 값을 사용
			if(bsForm.getPageSize()>0){
				pageScale = bsForm.getPageSize();
			}

			// Row numbers start at 1, so page 3 with pageScale 10 gives srnum 21 and ernum 30, and
			// page 1 gives 1 to 10.
			srnum = ((bsForm.getPage()==1) ? 1 : (bsForm.getPage()*pageScale-pageScale+1));
			ernum = srnum+pageScale-1;

			// A scope type widens the window. A takes every row up to the form's total bulletin
			// count. P takes pages pageBgn to pageEnd; for example, 2 to 4 at pageScale 10 gives
			// rows 11 to 40. A bound that is blank or not numeric keeps its page-based value.
			if(!ValidateUtil.isEmpty(bsForm.getScopeType())){
				if("A".equals(bsForm.getScopeType())){
					srnum=1;
					ernum=bsForm.getTotalBltns();
				}else if("P".equals(bsForm.getScopeType())){
					if(!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())){
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
						srnum = (pageBgn==1) ? 1 : (pageBgn*pageScale-pageScale+1);
					}
					if(!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())){
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						ernum = pageEnd*pageScale;
					}
				}
			}

			// Feeds ignore paging and take rows 1 up to the total count.
			if("FEED".equals(bsForm.getView())){
				srnum=1;
				ernum=bsForm.getTotalBltns();
			}
			// For READ, the window grows by one row on each side: page 3 of 10 becomes 20 to 31,
			// and page 1 becomes 1 to 11. This returns the rows just outside the page edges as
			// well. The sizes pageScale + 2 and pageScale + 1 checked in getBulletins match this
			// widening.
			if ("READ".equals(flag)) {
				if(srnum >1)srnum--;
				ernum++;
			}

			// The SQL itself carries only #startRow# and #endRow#; the actual numbers are stored
			// on the form.
			bsForm.setStartRow(srnum);
			bsForm.setEndRow(ernum);

			//검색에 이용되는 cnt_idx 정보
			String indexStr ="";
			if( bsForm.getCntIdxStr()!=null && bsForm.getCntIdxStr().length()>0){
				indexStr = bsForm.getCntIdxStr();
			}


			// The inner query numbers every matching row with ROW_NUMBER, and this outer level
			// keeps only the rows inside the window. READ adds display columns for the neighbour
			// links, and image boards add file_seq. The inner column list further down must carry
			// the same extra columns under the same conditions.
			sb.append("SELECT r1.board_id, r1.bltn_no");
			if("READ".equals(flag)){
				sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
			}
			if("E".equals(brdVO.getMergeType())|| "Y".equals(brdVO.getListImageYn())){
				sb.append(", r1.file_seq");
			}
			sb.append(" FROM ");

			// ROW_NUMBER() OVER : 일단 각 TABLE 을 JOIN 한 다음 출력될 ROW 번호를 따 둔다.
			sb.append("( SELECT  ");
			sb.append(" ROW_NUMBER() OVER  (");

			// A caller-chosen sort goes through getOrderBySql. Otherwise newest groups come first,
			// and within a group higher bltn_gq comes first. Users who approve posts get
			// bltn_permit_yn as the first key, so 'N' rows sort ahead of 'Y' rows.
			if (!StringUtil.isEmpty(bsForm.getSortColumn())) {
				sb.append(getOrderBySql(bsForm.getSortColumn(), bsForm.getSortMethod()));
			} else {
				// 등록 기준 정렬
				if ("Y".equals(brdVO.getPermitYn())&& secPmsnVO.getAblePermit()) {
					sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
				} else {
					sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
				}
			}
			sb.append(" ) rnum, t1.board_id, t1.bltn_no");

			if("READ".equals(flag)){
				sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
			}

			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				sb.append(", t4.file_seq");
			}

			sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");

			// Records whether the file table is already joined as t4, so the search loop does not
			// join it a second time under the same alias. Merge types E and F and image lists join
			// it up front.
			boolean bltnFileJoinAlready = false;

			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				bltnFileJoinAlready=true;
				sb.append(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}

			// Search and sort keys decide which extra tables to join. The six type values are
			// joined with commas and split by getKeys. A key Atch joins files as t4, Cntt joins
			// content as t6, and any key starting with Ext joins the extension table as t7. Each
			// table is joined at most once, however many keys repeat it.
			if (bsForm.getSrchQuery().length() > 0 || !StringUtil.isEmpty(bsForm.getSortColumn())) {
				String srchType = bsForm.getSrchType()
						+ "," + bsForm.getSrchType1()
						+ "," + bsForm.getSrchType2()
						+ "," + bsForm.getSrchType3()
						+ "," + bsForm.getSrchType4()
						+ "," + bsForm.getSortColumn();
				String[] keys = getKeys(srchType);
				boolean bltnExtJoinAlready =false;
				boolean bltnCnttJoinAlready =false;
				for (int i = 0; i < keys.length; i++) {

					if("Atch".equals(keys[i]) && !bltnFileJoinAlready){
						sb.append(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
						bltnFileJoinAlready = true;
					}

					if("Cntt".equals(keys[i]) && !bltnCnttJoinAlready){
						sb.append(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
						bltnCnttJoinAlready = true;
					}

					if(keys[i].startsWith("Ext") && !bltnExtJoinAlready){
						sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
						bltnExtJoinAlready=true;
					}
				}
			}




			// Multi-board lists filter with IN over the board list. Merge type H with a login also
			// keeps only original posts, those with bltn_gq 0. Every type except G otherwise uses
			// the plain IN filter.
			if(boardIdInStr != null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append( " WHERE t1.board_id");
					sb.append(" IN ( ").append(boardIdInStr).append(" )");
					sb.append(" AND t1.bltn_gq=0" );
				}else if("G".equals(brdVO.getMergeType())){ 					
					// For "G", rows are limited to the wall owner when wallUserId is set, and
					// otherwise to the login user, if there is one.
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
						if(secPmsnVO.getIsLogin()){
							sb.append(" AND t1.user_id=#loginId#");
						}
					}else{
						sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				}else{ 
					sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
				}
				// When the board's notice flag is N, rows whose bltn_gn is 9000000000 or more are
				// dropped. This filter exists only on the multi-board path.
				if("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			}else {
				sb.append( " WHERE t1.board_id=#boardId#");
			}

			// 시스템게시글이 아닌 일반글만
			if("D".equals(brdVO.getBoardType())){
				// Board type D takes its bltn_gid condition from SQL prepared on the form; every
				// other board type fixes it to 'EB'.
				sb.append(" AND ").append(bsForm.getBltnGidSql());
			}else {
				sb.append(" AND t1.bltn_gid = 'EB'");
			}
			// 원글만
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}

			//삭제되지 않은 글만
			if(("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) && !"A".equals(bsForm.getSrchDelFlag())){
				// Deleted-row filter, skipped when the search asks for A. Admins and sysops who
				// give a srchDelFlag see rows with exactly that flag. Other logged-in users get
				// the != 'Y' test with an OR for their own 'T' rows. Anonymous users get only the
				// != 'Y' test.
				if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop())){
					sb.append(" AND t1.del_flag = #srchDelFlag# ");
				}else if(secPmsnVO.getIsLogin()){
					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
				}else{
					sb.append(" AND t1.del_flag != 'Y' ");
				}
			}

			// 접근설정 체크 : 작성자이거나 목록 권한이 있는 경우
			if("Y".equals(brdVO.getAccSetYn()) && !(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin()){
				// Same access-set rule as able_read in getBltnRowSql, but written as a filter and
				// checked against the list flags (able_list or bltn_list). Rows a user may not
				// list are therefore removed rather than marked.
				sb.append(" AND ( t1.user_id=#loginId#");
				if(isBltnPrinMode){
					// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

					if(prinInStr.length() > 0 ){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");   // 설정되지 않음.
				}else{
					// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

					if(prinInStr.length() > 0 ){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");
			}

			// 피드 조회조건
			if("FEED".equals(bsForm.getView())){
				// Applies to feeds with FAllYn Y and at least one bound set. Each enabled category
				// (new post, edited post, reply, memo) adds a bracketed test on its own timestamp.
				// existFeed becomes true once any category has been written, and later categories
				// are joined with OR. Bounds are compared as yyyymmdd strings through CONVERT
				// style 112.
				if("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))){
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;

					// The surrounding AND ( ... ) is written only when a Y appears in the feed
					// string after its first character. The closing test below is identical, so
					// the brackets always stay balanced.
					if(!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0){
						sb.append(" AND (");
					}
					// 게시물 등록 
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						if(beBgn) sb.append(" CONVERT( CHAR(8), t1.reg_datim,112) >= '").append(escapeLiteral(bsForm.getSrchBgnReg())).append("'");
						if(beEnd) sb.append(beBgn ?  " AND" : "")
								.append(" CONVERT( CHAR(8), t1.reg_datim,112) <= '").append(escapeLiteral(bsForm.getSrchEndReg())).append("'");
						sb.append(" )");
					}
					// 게시물 수정 
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;
						sb.append(" (");
						if(beBgn) sb.append(" CONVERT( CHAR(8), t1.upd_datim,112) >= '").append(escapeLiteral(bsForm.getSrchBgnReg())).append("'");
						if(beEnd) sb.append(beBgn ?  " AND" : "")
								.append(" CONVERT( CHAR(8), t1.upd_datim,112) <= '").append(escapeLiteral(bsForm.getSrchEndReg())).append("'");
						sb.append(" )");
					}
					// 답글
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;						
						// Replies are matched as rows in the same group with bltn_gq below 0, and
						// their upd_datim is what gets compared against the bounds.
						sb.append(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0" );
						if(beBgn) sb.append(" AND CONVERT( CHAR(8), t9.upd_datim,112) >= '").append(escapeLiteral(bsForm.getSrchBgnReg())).append("'");
						if(beEnd) sb.append(" AND CONVERT( CHAR(8), t9.upd_datim,112) <= '").append(escapeLiteral(bsForm.getSrchEndReg())).append("'");						
						sb.append(" ))");
					}
					// 댓글
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;						
						sb.append(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if(beBgn) sb.append(" AND CONVERT( CHAR(8), t10.upd_datim,112) >= '").append(escapeLiteral(bsForm.getSrchBgnReg())).append("'");
						if(beEnd) sb.append(" AND CONVERT( CHAR(8), t10.upd_datim,112) <= '").append(escapeLiteral(bsForm.getSrchEndReg())).append("'");
						sb.append(" ))");
					}
					
					if(!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0){
						sb.append(" )");
					}
					
				}else if("N".equals(bsForm.getFAllYn())){
					// FAllYn N replaces the date range with the new-term window: each enabled
					// category compares its timestamp against newTermSql, which carries the
					// #newTerm# marker.
					boolean existFeed = false;
					if(!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0){
						sb.append(" AND (");
					}
					// 게시물 등록 
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" t1.reg_datim >= ").append(newTermSql);
					}
					// 게시물 수정 
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;
						sb.append(" t1.upd_datim >= ").append(newTermSql);
					}
					// 답글
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;	
						sb.append(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= ").append(newTermSql).append(")");
					}
					// 댓글
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed) sb.append(" OR");
						existFeed=true;	
						sb.append(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= ").append(newTermSql).append(")");
					}
					
					if(!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0){
						sb.append(" )");
					}					
				}
			}
			
			// Posting-term rules apply to everyone except admins, sysops and delete-right holders,
			// and itsMyBltn lets a logged-in author see their own posts outside the term. Flag A
			// needs begin <= today <= end. B checks only end >= today, C only begin <= today, and
			// D keeps posts outside the term. A NULL bound always passes its test.
			String termFormat = getTermFormat();
			if("Y".equals(brdVO.getTermYn()) && !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())){

				String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id='" + escapeLiteral(secPmsnVO.getLoginId()) + "' " : "";

				if("A".equals(brdVO.getTermFlag())){
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_bgn_ymd, ").append(termFormat).append(") <= CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append("))");			
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_end_ymd, ").append(termFormat).append(") >= CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append("))");			
				}else if("B".equals(brdVO.getTermFlag())){
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_end_ymd, ").append(termFormat).append(") >= CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append("))");
				}else if("C".equals(brdVO.getTermFlag())){
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_bgn_ymd, ").append(termFormat).append(") <= CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append("))");
				}else if("D".equals(brdVO.getTermFlag())){
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_bgn_ymd, ").append(termFormat).append(") > CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append(")");
					sb.append(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR CONVERT( VARCHAR, t1.bltn_end_ymd, ").append(termFormat).append(") < CONVERT( VARCHAR, GETDATE(), ").append(termFormat).append(")");
					sb.append(" )");
				}
			}
			
			// On boards that need approval, users who cannot approve see only approved posts. When
			// logged in, they also see their own unapproved ones.
			if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if(secPmsnVO.getIsLogin()) sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(escapeLiteral(secPmsnVO.getLoginId())).append("')");
				sb.append(")");
			}
			
			// 답글만 보기
			if("Y".equals(bsForm.getOnlyReplYn())){
				// OnlyReplYn Y keeps posts whose group has at least one reply (a row with bltn_gq
				// below 0), and N keeps posts whose group has none; any other value adds nothing.
				// OnlyMemoYn below works the same way against the memo table.
				sb.append(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2");
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)" );
			}else if("N".equals(bsForm.getOnlyReplYn())){
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)" );
			}

			//댓글만 보기
			if("Y".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)" );
			}else if("N".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)" );
			}
			//문제글 보기 제한
			if("Y".equals(brdVO.getBltnBadYn()) && !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())){
				// With bltnBadYn on, posts that have a memo_seq 0 row in bltn_memo are hidden from
				// everyone except admins, sysops and, when logged in, the post's own author.
				if(secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					sb.append(" OR");
					sb.append(" \t(");
					sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" \t)");
					sb.append(" )");
				}else {
					sb.append(" AND ( ");
					sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" )");
				}
			}
			
			// The form's search and category clauses, built by getSrchQuery, are appended as given
			// after the fixed conditions.
			sb.append(bsForm.getSrchQuery()).append(bsForm.getCateQuery());

			// 생성기간
			if("C".equals(brdVO.getMergeType())){
				// Merge type C keeps posts registered within the new-term window. D keeps posts
				// read at least getRaiseCnt times, with that count appended as a number in the
				// text rather than bound.
				sb.append(" AND t1.reg_datim >= ").append(newTermSql);
			}
			// 조회수
			if("D".equals(brdVO.getMergeType())){
				sb.append(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt());
			}
			// 타입 
			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				// Image boards keep only rows whose joined file has atch_type 'I', and merge type
				// F keeps only 'M'. Because the file table is outer-joined, a post with several
				// matching files appears once per file.
				sb.append(" AND t4.atch_type = 'I'");
			}
			if("F".equals(brdVO.getMergeType())){
				sb.append(" AND t4.atch_type = 'M'");
			}

			// 묶음 목록 권한만 있는 경우
			if(!(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
				// Applies to users with only bunch-list rights. They see posts whose bltn_top_tag
				// is not 'N', plus posts in groups whose original post they wrote.
				sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
				sb.append(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)" );
				sb.append(" )");
			}
			
			// Closes the numbered inner query as r1 and keeps rows numbered #startRow# to
			// #endRow#. BETWEEN includes both ends.
			sb.append(" ) r1 WHERE r1.rnum BETWEEN #startRow# AND #endRow# ");
			
		}catch(Exception e){		
			// Any failure while building, including one from the helper calls, is logged and
			// replaced by the generic mm.error.sql.problem code.
			logger.error("BoardDAO.getBltnListSql()()", e);
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBltnListSql()");

		return sb.toString();
	}	
	
	/**
	 * 게시물 Row 정보를 얻기 위한 쿼리 하나로 읽기
	 * @param bsForm	BoardSttForm
	 * @param brdVO		BoardVO
	 * @param secPmsnVO SecPmsnVO
	 * @param connCtxt	Connection Context
	 * @return List			BulletinVO's List
	 * @throws BaseException
	 */
	@Override
	public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBulletins()");	

		boolean memoHas = true;
		boolean fileHas = true;
		// Feature switches decide which extra statements are prepared and run. Memos and files are
		// always loaded. Replies load when the board shows replies or their content, polls only
		// for board type B, and the best-poster lookup only for type C.
		boolean replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
		boolean rcmdHas = "Y".equals(brdVO.getRcmdYn());
		boolean evalHas = "Y".equals(brdVO.getEvalYn());
		boolean pollHas = "B".equals(brdVO.getBoardType());
		boolean bestHas = "C".equals(brdVO.getBoardType());
		// Per-post access rules are loaded only for the MODIFY and READ commands on access-set
		// boards.
		boolean accSet = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use" );
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

		String boardId = brdVO.getBoardRid();
		String bltnNo = bsForm.getBltnNo();

		String nmExtnFld;
		
		// idx walks result-set columns by position, so every read must follow the exact column
		// order of the SQL built above. It is reset to 0 before each new row or result set.
		int idx = 0;
		BltnExtnPropVO bepVO;
		String[] srchKeys = null;
		String[] srchTypes = null;

		// 검색어 색깔 표시용 검색유형
		srchKeys = new String[1];
		// A single search key and type drive the highlight colouring of the post, its memos and
		// its files.
		srchKeys[0] = bsForm.getSrchKey();
		srchTypes = new String[1];
		srchTypes[0] = bsForm.getSrchType();

		Connection conn = null;
		PreparedStatement bltnPstmt = null;
		PreparedStatement memoPstmt = null;
		PreparedStatement filePstmt = null;
		PreparedStatement bltnGnPstmt = null;
		PreparedStatement replyPstmt = null;
		PreparedStatement rcmdUpPstmt = null;
		PreparedStatement rcmdDnPstmt = null;
		PreparedStatement rcmdedPstmt = null;
		PreparedStatement evalPstmt = null;
		PreparedStatement evaledPstmt = null;
		PreparedStatement secretPstmt = null;
		PreparedStatement pollPstmt = null;
		PreparedStatement bestPstmt = null;
		PreparedStatement accSetPstmt = null;

		ResultSet bltnRslt = null;
		ResultSet memoRslt = null;
		ResultSet fileRslt = null;
		ResultSet bltnGnRslt = null;
		ResultSet replyRslt = null;
		ResultSet rcmdRslt = null;
		ResultSet evalRslt = null;
		ResultSet pollRslt = null;
		ResultSet bestRslt = null;
		ResultSet accSetRslt = null;

		BulletinVO bltnVO = null;
		BulletinVO bltnPN = null;
		ArrayList bltnList = new ArrayList();
		ArrayList bltnPNList = new ArrayList();
		try{
			conn = connCtxt.getConnection();

			// 조회된 게시물이 하나라도 있는지 여부
			boolean isExist=false;
			StringBuffer sb = new StringBuffer();

			// bltnNo may list several posts separated by semicolons; for example, 12;15 loads post
			// 12 and then post 15 with the same prepared statements. An empty value gives no
			// tokens, so nothing loads and the method reports the post as deleted.
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();
			if( countToken > 0) {

			// 게시물
			sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
			sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
			sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");

			// bad_bltn_cntt (문제글 대체 내용) 칼럼 추가
			if("Y".equals(brdVO.getBltnBadYn())) {
				// Replacement text comes from the memo_seq 0 row of bltn_memo, joined below as t7.
				// It sits right after sub_board_id and is read at that position under the same
				// bltnBadYn test.
				sb.append(" t7.memo_cntt bad_bltn_cntt, ");
			}
			if("Y".equals(brdVO.getExtUseYn())){
				List extList = brdVO.getBltnExtnPropList();
				for(Iterator it=extList.iterator(); it.hasNext();){
					BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
					if("Y".equals(extVO.getUseYn())){
						sb.append(" t6.").append(extVO.getFldNm()).append(",");
					}
				}
			}			
			// Same able_read logic as getBltnRowSql, with one difference: bunch-read without
			// access settings uses a CASE that also lets notices through (bltn_top_tag not 'N'). A
			// CASE without ELSE yields NULL, which the reader below treats as not readable.
			if("Y".equals(brdVO.getAccSetYn()) && !(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin()){
				sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");

				// 작성자이거나 읽기 권한이 있는 경우
				sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
				sb.append(" AND ( t11.user_id=#loginId#");

				if(isBltnPrinMode){
					// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));   
					
					if(prinInStr.length() > 0 ){
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}else{
					// 사용자이거나 속해있는 조직 및 역할 등을 String으로 만들기.
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));   
					
					if(prinInStr.length() > 0 ){
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");

				// 읽기 권한 없이 묶음 읽기 권한만 있는 경우 원글 작성자만 조회 가능
				if(!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
					sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12");
					sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)" );
				}
				sb.append(" )");
			}else if(!(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()) && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				// 묶음 읽기 권한만 있는 경우 : 공지글이거나 원글 작성자
				sb.append(" ( CASE WHEN t1.bltn_top_tag <> 'N' OR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) THEN 'Y' END )" );
			}else {
				sb.append(" 'Y'");
			}
			sb.append(" able_read,");			

			if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
				sb.append(" (SELECT TOP 1 reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# ORDER BY reg_datim)");
				sb.append(" first_read_datim,");
			}
			// Content comes through an inner JOIN, so a post that lacks a content row is not found
			// and ends up reported as deleted.
			sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
			sb.append("  FROM ").append(brdVO.getBltnTbl()).append(" t1");
			sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
			if("Y".equals(brdVO.getExtUseYn())){
				sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			}
			// bad_bltn_cntt (문제글 대체 내용) 조인
			if("Y".equals(brdVO.getBltnBadYn())) {
				sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
			}
			
			// Rows flagged 'Y' are excluded here, so reading a deleted post ends in the deleted
			// error.
			sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
			
			String bltnSql = sb.toString();
			// Only the post query keeps #name# markers, so it alone goes through createPs and
			// createKeyList and is later run with executeQuery and paramMap. Every other statement
			// below uses plain ? parameters bound by position.
			bltnPstmt = createPs(connCtxt, bltnSql);
			List bltnKeyList = createKeyList(bltnSql);
			logger.info("bltnPstmt=[" + bltnSql + "]");

			// 댓글
			sb.setLength(0);
			sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
			sb.append("  FROM ").append(brdVO.getMemoTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			// memo_seq = 0 (문제글 대체 내용) 제외
			sb.append(" AND memo_gn > 0 ");
			sb.append(" ORDER BY memo_gn, memo_gq DESC");

			// Memos come back grouped by thread, with memo_gn ascending, and within a thread by
			// memo_gq descending.
			memoPstmt = conn.prepareStatement(sb.toString());
						
			// 첨부파일
			sb.setLength(0);
			sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
			sb.append("  FROM ").append(brdVO.getFileTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			// Files whose mask starts with X are left out. Because filePstmt serves both the post
			// and its replies, this applies to both lists.
			sb.append("   AND file_mask NOT LIKE 'X%'");
			sb.append(" ORDER BY file_seq");
			filePstmt = conn.prepareStatement(sb.toString());

			// 접근설정
			if(accSet && secPmsnVO.getIsLogin()){
				// Principal mode reads list and read grants along with the principal type.
				// Otherwise the full bltn_auth flag set is read, plus the principal type, short
				// path and name; these columns are consumed one by one further down.
				if(isBltnPrinMode){
					sb.setLength(0);
					sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
					sb.append(" FROM bltn_prin a, security_principal b");
					sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
					sb.append(" AND b.principal_id = a.prin_id");
					accSetPstmt = conn.prepareStatement(sb.toString());
				}else{
					sb.setLength(0);
					sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
					sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
					sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
					accSetPstmt = conn.prepareStatement(sb.toString());
				}
			}

			// 답글
			if(replyHas){
				sb.setLength(0);  
				// bltnGnPstmt looks up each loaded post's group number, so replyPstmt can fetch
				// the whole thread. The thread is every row sharing board_id and bltn_gn, the
				// original included, ordered best first and then by bltn_gq descending.
				sb.append("SELECT bltn_gn");
				sb.append("  FROM ").append(brdVO.getBltnTbl());
				sb.append(" WHERE board_id = ? ");
				sb.append(" AND bltn_no = ?");
				bltnGnPstmt = conn.prepareStatement(sb.toString());

				sb.setLength(0);
				sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
				sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
				if("Y".equals(brdVO.getExtUseYn())){
					List extList = brdVO.getBltnExtnPropList();
					for(Iterator it=extList.iterator(); it.hasNext();){
						BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
						if("Y".equals(extVO.getUseYn())){
							sb.append(" t6.").append(extVO.getFldNm()).append(",");
						}
					}
				}				
				sb.append(" bltn_subj,");
				if("Y".equals(brdVO.getReadReplyCnttYn())){
					sb.append(" t2.bltn_cntt,");
				}
				if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
					// The login id is embedded as an escaped literal here because this statement
					// uses positional ? parameters and has no #loginId# binding.
					sb.append(" ( SELECT TOP 1 reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id='")
						.append(escapeLiteral(secPmsnVO.getLoginId()))
						.append("' ORDER BY reg_datim)");
				    sb.append(" first_read_datim,");
				}
				sb.append(" t1.reg_datim");
				sb.append("  FROM ").append(brdVO.getBltnTbl()).append(" t1");
				if("Y".equals(brdVO.getReadReplyCnttYn())){
					sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
				}
				if("Y".equals(brdVO.getExtUseYn())){
					sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
				}
				sb.append(" WHERE t1.board_id = ?");
				sb.append(" AND bltn_gn = ?");
				// Deleted replies are hidden only when the board's delFlagYn is Y. Unapproved
				// replies follow the same author exception as the list query.
				if("Y".equals(brdVO.getDelFlagYn())){
					sb.append(" AND t1.del_flag != 'Y'");
				}
				if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
					sb.append(" AND (t1.bltn_permit_yn = 'Y'");
					if(secPmsnVO.getIsLogin()){
						sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(escapeLiteral(secPmsnVO.getLoginId())).append("')");
					}
					sb.append(")");
				}
				sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
				replyPstmt = conn.prepareStatement(sb.toString());
			}

			// 추천
			if(rcmdHas) {

				sb.setLength(0);
				sb.append("SELECT COUNT(board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl());
				sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
				rcmdUpPstmt = conn.prepareStatement(sb.toString());

				sb.setLength(0);
				sb.append("SELECT COUNT(board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl());
				sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
				rcmdDnPstmt = conn.prepareStatement(sb.toString());

				if(secPmsnVO.getIsLogin()){
					sb.setLength(0);
					sb.append("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl());
					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
					rcmdedPstmt = conn.prepareStatement(sb.toString());
				}
			}

			// 평점
			if(evalHas) {
				sb.setLength(0);
				sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
				sb.append("  FROM ").append(brdVO.getEvalTbl());
				sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
				evalPstmt = conn.prepareStatement(sb.toString());

				if(secPmsnVO.getIsLogin()){
					sb.setLength(0);
					sb.append("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl());
					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
					evaledPstmt = conn.prepareStatement(sb.toString());
				}
			}

			// 비밀글 원글 작성자 확인
			sb.setLength(0);
			sb.append("SELECT user_id, bltn_secret_yn");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
			// Fetches the group's original post (bltn_gq 0), so that a secret reply can be opened
			// by whoever wrote the thread's original.
			secretPstmt = conn.prepareStatement(sb.toString());

			// 설문
			if(pollHas) {

				sb.setLength(0);
				// Returns one row per poll option with its vote count. The LEFT OUTER JOIN with
				// COUNT(b.poll_seq) gives 0 for options nobody picked.
				sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
				sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b");
				sb.append("    ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no");
				sb.append("   AND a.poll_seq = b.poll_seq");
				sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
				sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
				sb.append(" ORDER BY a.poll_seq");
				pollPstmt = conn.prepareStatement(sb.toString());
			}

			// 최고게시자
			if(bestHas) {

				sb.setLength(0);
				sb.append("SELECT user_id");
				sb.append("  FROM ").append(brdVO.getBltnTbl());
				sb.append(" WHERE board_id = ?");
				sb.append("   AND bltn_gn = ?");
				sb.append("   AND bltn_gq = 0");
				bestPstmt = conn.prepareStatement(sb.toString());
			}

			// getParamMap supplies the values taken from the form. boardId and loginId are set
			// once here, and bltnNo is replaced on each loop pass.
			Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
			paramMap.put("boardId", boardId);
			paramMap.put("loginId", secPmsnVO.getLoginId()); 
			
			while (stz.hasMoreTokens()) {
			paramMap.put("bltnNo", stz.nextToken());
			bltnRslt = executeQuery(bltnPstmt, bltnKeyList, paramMap);
			idx=0;
			// At most one row is expected. No row (no such post, or del_flag Y) just skips this
			// token. isExist stays false only if every token misses.
			if(bltnRslt.next()) {
				// 게시물이 존재함. 즉 삭제되지 않음.
				isExist=true;

				bltnVO = new BulletinVO();
				
				bltnVO.setMRBun(bsForm.getMRBun());

				bltnVO.setNewTerm(brdVO.getNewTerm());
								
				idx++; bltnVO.setBoardId(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnNo(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnGid(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnGn(bltnRslt.getLong(idx));
				idx++; bltnVO.setBltnGq(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnLev(bltnRslt.getInt(idx));
				idx++; bltnVO.setCateId(bltnRslt.getString(idx));		
				// The category name comes from the board's cached category map rather than from a
				// join.
				if(!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap()!=null){
					bltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(bltnVO.getCateId())).getBltnCateNm());
				}
				idx++; bltnVO.setUserId(bltnRslt.getString(idx));
				idx++; bltnVO.setUserPass(bltnRslt.getString(idx));
				idx++; bltnVO.setUserNick(bltnRslt.getString(idx));
				idx++; bltnVO.setUserIp(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnTopTag(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
				idx++; bltnVO.setBetPnt(bltnRslt.getInt(idx));
				idx++; bltnVO.setBltnIcon(bltnRslt.getString(idx));
				idx++; bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
				idx++; bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
				idx++; bltnVO.setSubBoardId(bltnRslt.getString(idx));

				if("Y".equals(brdVO.getBltnBadYn())) {
					idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));	// 문제글 대체 내용
				}			
				if("Y".equals(brdVO.getExtUseYn())){
					BltnExtnVO bltnExtnVO= brdVO.getBltnExtnMapper().getBltnExtnVO();
					List extList = brdVO.getBltnExtnPropList();
					for(Iterator it=extList.iterator(); it.hasNext();){
						bepVO = (BltnExtnPropVO) it.next();
						if("Y".equals(bepVO.getUseYn())){
							idx++;
							// Extension values are pushed through setters found by reflection: a
							// field named priceAmt maps to setPriceAmt, looked up with the Java
							// type for the property's data type code (S, I, L, F, O, D, T, P).
							// Numeric columns are read with getInt, getLong and so on, so a SQL
							// NULL arrives as 0.
							nmExtnFld = "set" + bepVO.getFldNm().substring(0,1).toUpperCase() + bepVO.getFldNm().substring(1);
							Class[] clazz=null;
							Object[] args=null;
							if("S".equals(bepVO.getDataType())){
								clazz = new Class[]{String.class};
								args = new Object[]{bltnRslt.getString(idx)};
							}else if("I".equals(bepVO.getDataType())){
								clazz = new Class[]{Integer.class};
								args = new Object[]{Integer.valueOf(bltnRslt.getInt(idx))};
							}else if("L".equals(bepVO.getDataType())){
								clazz = new Class[]{Long.class};
								args = new Object[]{Long.valueOf(bltnRslt.getLong(idx))};							
							}else if("F".equals(bepVO.getDataType())){
								clazz = new Class[]{Float.class};
								args = new Object[]{Float.valueOf(bltnRslt.getFloat(idx))};							
							}else if("O".equals(bepVO.getDataType())){
								clazz = new Class[]{Double.class};
								args = new Object[]{Double.valueOf(bltnRslt.getDouble(idx))};							
							}else if("D".equals(bepVO.getDataType())){
								clazz = new Class[]{Date.class};
								args = new Object[]{bltnRslt.getDate(idx)};
							}else if("T".equals(bepVO.getDataType())){
								clazz = new Class[]{Time.class};
								args = new Object[]{bltnRslt.getTime(idx)};
							}else if("P".equals(bepVO.getDataType())){
								clazz = new Class[]{Timestamp.class};
								args = new Object[]{bltnRslt.getTimestamp(idx)};
							}						
							// getDeclaredMethod finds only methods declared on the extension VO's
							// own class, not inherited ones. Any reflection failure ends in the
							// generic SQL error below.
							bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, args);
						}
					}
					bltnVO.setBltnExtnVO(bltnExtnVO);
				}

				idx++;
				// able_read is either 'Y' or NULL, so anything other than 'Y' rejects the whole
				// request with eb.error.invalid.right, even if other tokens were readable.
				if("Y".equals(bltnRslt.getString(idx))){
					bltnVO.setReadable(true);
				}else{
					bltnVO.setReadable(false);
				}
				if(!bltnVO.getReadable()) {
					throw new BaseException("eb.error.invalid.right");		
				}
				if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
					idx++; bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
				}
				idx++; bltnVO.setBltnSubj(bltnRslt.getString(idx));				
				idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
				idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));		
				idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));		

				// 검색색깔 적용을 위하여
				bltnVO.setSrchColor(srchKeys, null, srchTypes);

				// The editable id is normally the viewer's login id, or blank when anonymous. With
				// board.admin.bltn.upd on, admins, sysops and delete-right holders get the post's
				// author id, or _is_admin_ when the post has no author. The deletable id has the
				// same shape, but admins get the author id even without the config switch.
				bltnVO.setEditableUserId((secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");
				if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")){
					if(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()){
						if(ValidateUtil.isEmpty(bltnVO.getUserId())){
							bltnVO.setEditableUserId("_is_admin_");
						}else{
							bltnVO.setEditableUserId(bltnVO.getUserId());
						}										
					}
				}					
				bltnVO.setDeletableUserId((secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete())
						? (ValidateUtil.isEmpty(bltnVO.getUserId())) ? "_is_admin_" : bltnVO.getUserId()
								: (secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");
				
				bltnVO.setCmd(bsForm.getCmd());

				// MODIFY by a non-admin has three cases. A post stored with a password needs a
				// matching one from the form, which is then kept on the VO. A post without a
				// password needs its logged-in author. A post with neither is refused.
				if("MODIFY".equals(bsForm.getCmd())){
					if(!(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete())){
						if(bltnVO.getUserPass() != null ){
							if(isSamePass(bltnVO.getUserPass(), bsForm.getUserPass())){
								bltnVO.setUserPass(bsForm.getUserPass());
							}else{
								throw new BaseException("eb.error.invalid.pass");
							}
						}else if(!ValidateUtil.isEmpty(bltnVO.getUserId())){
							if(!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
								throw new BaseException("eb.error.invalid.right");
							}
						}else{
							throw new BaseException("eb.error.invalid.right");								
						}
					}
				}
				// A secret post opens in three cases: the logged-in user wrote the thread's
				// original, the form's password matches the stored one, or the command is REPLY.
				// Admins, sysops and delete-right holders pass regardless.
				if("Y".equals(bltnVO.getBltnSecretYn())){
					boolean isReadable=false;
					if(secPmsnVO.getIsLogin() && !(secPmsnVO.getIsAdmin()|| secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())){
						secretPstmt.setString(1, boardId);
						secretPstmt.setLong(2, bltnVO.getBltnGn());
						memoRslt = secretPstmt.executeQuery();
						if(memoRslt.next() && secPmsnVO.getLoginId().equals(memoRslt.getString(1))){
							isReadable = true;
						}
						memoRslt.close();
					}
					if(bltnVO.getUserPass()!= null && isSamePass(bltnVO.getUserPass(), bsForm.getUserPass())){
						bltnVO.setUserPass(bsForm.getUserPass());
						isReadable = true;
					}
					if("REPLY".equals(bsForm.getCmd())){
						isReadable = true;
					}
					if(!isReadable && !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
						throw new BaseException("eb.error.secret");
					}
				}
				if(accSet && secPmsnVO.getIsLogin()){
					accSetPstmt.setString(1, boardId);
					accSetPstmt.setString(2, bltnVO.getBltnNo());
					accSetRslt = accSetPstmt.executeQuery();
					if(isBltnPrinMode){
						String prinType=null, prinId=null, ableList=null, ableRead=null;
						String lg = "";
						String lG = "";
						String lR = "";
						String rg = "";
						String rG = "";
						String rR = "";
						// Principal mode folds grants into comma lists per principal type g, G and
						// R. For example, rows (g,5,Y,N) and (g,7,Y,Y) give list grades 5,7 and
						// read grades 7. Rows of any other type are ignored.
						while (accSetRslt.next()){
							idx = 0;
							idx++; prinType = accSetRslt.getString(idx);
							idx++; prinId = accSetRslt.getString(idx);
							idx++; ableList = accSetRslt.getString(idx);
							idx++; ableRead = accSetRslt.getString(idx);
							if("g".equals(prinType)){
								if("Y".equals(ableList)) lg += prinId + ',';
								if("Y".equals(ableRead)) rg += prinId + ',';
							}else if("G".equals(prinType)){
								if("Y".equals(ableList)) lG += prinId + ',';
								if("Y".equals(ableRead)) rG += prinId + ',';
							}else if("R".equals(prinType)){
								if("Y".equals(ableList)) lR += prinId + ',';
								if("Y".equals(ableRead)) rR += prinId + ',';
							}
						}
						// Removes the trailing comma added after each id; an empty list stays
						// empty.
						if(lg.length()>0) lg = lg.substring(0, lg.length()-1);
						if(lG.length()>0) lG = lG.substring(0, lG.length()-1);
						if(lR.length()>0) lR = lR.substring(0, lR.length()-1);
						if(rg.length()>0) rg = rg.substring(0, rg.length()-1);
						if(rG.length()>0) rG = rG.substring(0, rG.length()-1);
						if(rR.length()>0) rR = rR.substring(0, rR.length()-1);

						bltnVO.setAbleListGrade(lg);
						bltnVO.setAbleListGroup(lG);
						bltnVO.setAbleListRole(lR);
						bltnVO.setAbleReadGrade(rg);
						bltnVO.setAbleReadGroup(rG);
						bltnVO.setAbleReadRole(rR);
					}else{
						BltnAuthVO baVO = null;
						ArrayList baList = new ArrayList();
						String accSetInfo = "";

						// The viewer's own principal list, taken from SecurityMngr, is compared
						// against each rule to decide whether attachments may be downloaded.
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						boolean fileDownable = false;

						// 첨부파일 다운로드 권한 없는 경우 처리			
						while (accSetRslt.next()){

							baVO = new BltnAuthVO();
							baVO.setBoardId(boardId);
							baVO.setBltnNo(bltnVO.getBltnNo());

							idx = 0;
							idx++; baVO.setPrinId(accSetRslt.getLong(idx));
							idx++; baVO.setBltnList(accSetRslt.getString(idx));
							idx++; baVO.setBltnRead(accSetRslt.getString(idx));
							idx++; baVO.setFileDown(accSetRslt.getString(idx));
							idx++; baVO.setBltnReply(accSetRslt.getString(idx));
							idx++; baVO.setMemoWrite(accSetRslt.getString(idx));
							idx++; baVO.setMemoReply(accSetRslt.getString(idx));
							idx++; baVO.setPrinType(accSetRslt.getString(idx));
							idx++; baVO.setShortPath(accSetRslt.getString(idx));
							idx++; baVO.setPrinNm(accSetRslt.getString(idx));

							baList.add(baVO);
							// accSetInfo packs each rule as prinId= followed by the six Y/N flags
							// and a comma, for example 101=YYNYYN,. The comma-wrapped indexOf
							// match keeps id 1 from matching inside 12.
							accSetInfo += baVO.getPrinId() + "="
									+ baVO.getBltnList()
									+ baVO.getBltnRead()
									+ baVO.getFileDown()
									+ baVO.getBltnReply()
									+ baVO.getMemoWrite()
									+ baVO.getMemoReply() + ",";

							// 첨부파일 다운로드 가능권한 체크
							if(("," + prinInStr + ",").indexOf("," + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())){
								fileDownable = true;
							}
						}

						// A post without rules leaves the auth list, info string, principal string
						// and fileDownable unset on the VO.
						if(!ValidateUtil.isEmpty(accSetInfo)){
							bltnVO.setBltnAuthList(baList);
							bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length()-1));
							bltnVO.setPrinInStr(prinInStr);
							bltnVO.setFileDownable(fileDownable);
						}							
					}
					accSetRslt.close();						
				}

				if(memoHas) {

					BltnMemoVO bltnMemoVO = null;
					ArrayList memoList = null;					

					memoPstmt.setString(1, boardId);
					memoPstmt.setString(2, bltnVO.getBltnNo());

					memoRslt = memoPstmt.executeQuery();
					idx = 0; 							
					memoList = new ArrayList();						
					while(memoRslt.next()) {

						bltnMemoVO = new BltnMemoVO();
						bltnMemoVO.setMRBun(bsForm.getMRBun());

						idx++; bltnMemoVO.setBoardId(memoRslt.getString(idx));
						idx++; bltnMemoVO.setBltnNo(memoRslt.getString(idx));
						idx++; bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));
						idx++; bltnMemoVO.setMemoGn(memoRslt.getInt(idx));
						idx++; bltnMemoVO.setMemoGq(memoRslt.getInt(idx));
						idx++; bltnMemoVO.setMemoLev(memoRslt.getInt(idx));
						idx++; bltnMemoVO.setUserId(memoRslt.getString(idx));
						idx++; bltnMemoVO.setUserNick(memoRslt.getString(idx));
						idx++; bltnMemoVO.setUserIp(memoRslt.getString(idx));
						idx++; bltnMemoVO.setMemoCntt(memoRslt.getString(idx));
						idx++; bltnMemoVO.setBadCnt(memoRslt.getInt(idx));
						idx++; bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));		
						bltnMemoVO.setNewTerm(brdVO.getNewTerm());
						// Memos get the same editable and deletable ids as the post, worked out
						// from each memo's own author.
						bltnMemoVO.setEditableUserId((secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")){
							if(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()){
								if(ValidateUtil.isEmpty(bltnMemoVO.getUserId())){
									bltnMemoVO.setEditableUserId("_is_admin_");
								}else{
									bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
								}	
							}
						}						
						bltnMemoVO.setDeletableUserId((secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete())
								? (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) ? "_is_admin_" : bltnMemoVO.getUserId():
									(secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");

						// 검색색깔 적용을 위하여
						bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);

						memoList.add(bltnMemoVO);

						idx=0; 
					}
					memoRslt.close();
				
					// 댓글 파일 
					if(useMemoFile(brdVO)) {
						// Memo attachments are loaded with one getBltnMemoFile call per memo, and
						// only when useMemoFile allows it for this board.
						for(int i=0;i<memoList.size();i++){
							getBltnMemoFile(brdVO, (BltnMemoVO)memoList.get(i), connCtxt);
						}
					}					

					bltnVO.setMemoList(memoList);
				}

				if(fileHas) {

					BltnFileVO bltnFileVO = null;
					ArrayList fileList = null;
					long fileTotalSize = 0;

					filePstmt.setString(1, boardId);
					filePstmt.setString(2, bltnVO.getBltnNo());

					fileRslt = filePstmt.executeQuery();
					idx = 0; 


					fileList = new ArrayList();						
					while(fileRslt.next()) {

						bltnFileVO = new BltnFileVO();
						idx++; bltnFileVO.setBoardId(fileRslt.getString(idx));
						idx++; bltnFileVO.setBltnNo(fileRslt.getString(idx));
						idx++; bltnFileVO.setFileSeq(fileRslt.getInt(idx));
						idx++; bltnFileVO.setAtchType(fileRslt.getString(idx));
						idx++; bltnFileVO.setFileName(fileRslt.getString(idx));
						idx++; bltnFileVO.setFileMask(fileRslt.getString(idx));
						idx++; bltnFileVO.setFileSize(fileRslt.getLong(idx));
						idx++; bltnFileVO.setDownCnt(fileRslt.getLong(idx));

						bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
						bltnFileVO.setSrchColor(srchKeys, null, srchTypes);

						fileList.add(bltnFileVO);
						// The total sums file_size over the listed files only, so files with masks
						// starting with X do not count.
						fileTotalSize += bltnFileVO.getFileSize();

						idx=0; 	
					}
					
					bltnVO.setTotFileSize(fileTotalSize);
					bltnVO.setFileList(fileList);
					fileRslt.close();
				}

				if(replyHas) {

					BulletinVO replyBltnVO = null;
					ArrayList replyList = null;

					bltnGnPstmt.setString(1, boardId);
					bltnGnPstmt.setString(2, bltnVO.getBltnNo());
					bltnGnRslt = bltnGnPstmt.executeQuery();

					long bltnGn = 0;
					// The post was found moments earlier. If its row is gone by now, the request
					// fails as deleted.
					if(bltnGnRslt.next()) {
						bltnGn = bltnGnRslt.getLong(1);
					}else {
						throw new BaseException("eb.error.bltnNo.already.deleted");
					}

					replyPstmt.setString(1, boardId);
					replyPstmt.setLong(2, bltnGn);

					replyRslt = replyPstmt.executeQuery();

					idx = 0; 							
					replyList = new ArrayList();						
					while(replyRslt.next()) {

						replyBltnVO = new BulletinVO();
						replyBltnVO.setNewTerm(brdVO.getNewTerm());

						idx = 0;
						idx++; replyBltnVO.setBoardId(replyRslt.getString(idx));
						idx++; replyBltnVO.setBltnNo(replyRslt.getString(idx));
						idx++; replyBltnVO.setBltnGn(replyRslt.getLong(idx));
						idx++; replyBltnVO.setBltnGq(replyRslt.getInt(idx));
						idx++; replyBltnVO.setBltnLev(replyRslt.getInt(idx));
						idx++; replyBltnVO.setDelFlag(replyRslt.getString(idx));
						idx++; replyBltnVO.setCateId(replyRslt.getString(idx));
						if(!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap()!=null){
							replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
						}
						idx++; replyBltnVO.setBltnIcon(replyRslt.getString(idx));
						idx++; replyBltnVO.setUserId(replyRslt.getString(idx));
						idx++; replyBltnVO.setUserNick(replyRslt.getString(idx));
						idx++; replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));
						idx++; replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));
						idx++; replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));
						idx++; replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));
						idx++; replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
						idx++; replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
						
						if("Y".equals(brdVO.getExtUseYn())){
							BltnExtnVO bltnExtnVO= brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
								
							for(Iterator it=extList.iterator(); it.hasNext();){
								bepVO = (BltnExtnPropVO) it.next();
								if("Y".equals(bepVO.getUseYn())){
									idx++;
							
									nmExtnFld = "set" + bepVO.getFldNm().substring(0,1).toUpperCase()
												+ bepVO.getFldNm().substring(1);
									Class[] clazz=null;
									Object[] args=null;
									if("S".equals(bepVO.getDataType())){
										clazz = new Class[]{String.class};
										args = new Object[]{replyRslt.getString(idx)};
									}else if("I".equals(bepVO.getDataType())){
										clazz = new Class[]{Integer.class};
										args = new Object[]{Integer.valueOf(replyRslt.getInt(idx))};
									}else if("L".equals(bepVO.getDataType())){
										clazz = new Class[]{Long.class};
										args = new Object[]{Long.valueOf(replyRslt.getLong(idx))};							
									}else if("F".equals(bepVO.getDataType())){
										clazz = new Class[]{Float.class};
										args = new Object[]{Float.valueOf(replyRslt.getFloat(idx))};							
									}else if("O".equals(bepVO.getDataType())){
										clazz = new Class[]{Double.class};
										args = new Object[]{Double.valueOf(replyRslt.getDouble(idx))};							
									}else if("D".equals(bepVO.getDataType())){
										clazz = new Class[]{Date.class};
										args = new Object[]{replyRslt.getDate(idx)};
									}else if("T".equals(bepVO.getDataType())){
										clazz = new Class[]{Time.class};
										args = new Object[]{replyRslt.getTime(idx)};
									}else if("P".equals(bepVO.getDataType())){
										clazz = new Class[]{Timestamp.class};
										args = new Object[]{replyRslt.getTimestamp(idx)};
									}						
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, args);
								}
							}
							replyBltnVO.setBltnExtnVO(bltnExtnVO);
						}						
					
						// The reply subject is cut to the board's subject size. Column order from
						// here on is subject, content when readReplyCnttYn is Y, first read time
						// when flagged, then reg_datim, matching the SELECT.
						idx++; replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());

						// 답글 내용 및 첨부파일
						if("Y".equals(brdVO.getReadReplyCnttYn())){
							idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
								
							// filePstmt is reused for each reply, rebinding board and reply
							// number. Its new result set replaces fileRslt, which was already
							// closed after the main post's files were read.
							filePstmt.setString(1, boardId);
							filePstmt.setString(2, replyBltnVO.getBltnNo());
							fileRslt = filePstmt.executeQuery();
							int idx2=0; 
							BltnFileVO replyBltnFileVO = null;
							ArrayList replyFileList = new ArrayList();
							long fileTotalSize2 = 0;

							while(fileRslt.next()) {
								replyBltnFileVO = new BltnFileVO();
								idx2++; replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
								idx2++; replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
								idx2++; replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
								idx2++; replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
								idx2++; replyBltnFileVO.setFileName(fileRslt.getString(idx2));
								idx2++; replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
								idx2++; replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
								idx2++; replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));
								replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
								replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
								replyFileList.add(replyBltnFileVO);									
								fileTotalSize2 += replyBltnFileVO.getFileSize();
								idx2=0;
							}
							replyBltnVO.setTotFileSize(fileTotalSize2);
							replyBltnVO.setFileList(replyFileList);
							fileRslt.close();
						}						
						replyBltnVO.setEditableUserId((secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")){
							if(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()){
								if(ValidateUtil.isEmpty(replyBltnVO.getUserId())){
									replyBltnVO.setEditableUserId("_is_admin_");
								}else{
									replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
								}
							}				
						}						
						replyBltnVO.setDeletableUserId(
								(secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete())
								? (ValidateUtil.isEmpty(replyBltnVO.getUserId())) ? "_is_admin_" : replyBltnVO.getUserId()
										: (secPmsnVO.getIsLogin()) ? secPmsnVO.getLoginId() : "");									
						
						if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
							idx++; replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
					    }						
						idx++; replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));

						// Marks the entry in the thread that is the post currently being read.
						replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));

						replyList.add(replyBltnVO);
					}
					bltnGnRslt.close();
					replyRslt.close();
					bltnVO.setReplyList(replyList);
				}

				if(rcmdHas) {

					rcmdUpPstmt.setString(1, boardId);
					rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
					rcmdRslt = rcmdUpPstmt.executeQuery();
					if(rcmdRslt.next()) {
						bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
					}
					rcmdRslt.close();

					rcmdDnPstmt.setString(1, boardId);
					rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
					rcmdRslt = rcmdDnPstmt.executeQuery();
					if(rcmdRslt.next()) {
						bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
					}
					rcmdRslt.close();

					// The viewer's own vote sets bltnRcmded and stores their eval_pnt, +1 or -1.
					// Anonymous viewers skip this lookup.
					if(secPmsnVO.getIsLogin()){
						rcmdedPstmt.setString(1, boardId);
						rcmdedPstmt.setString(2, bltnVO.getBltnNo());
						rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
						rcmdRslt = rcmdedPstmt.executeQuery();
						if(rcmdRslt.next()) {
							bltnVO.setBltnRcmded("Y");
							bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
						}
						rcmdRslt.close();
					}
				}

				//평점
				if(evalHas) {

					evalPstmt.setString(1, boardId);
					evalPstmt.setString(2, bltnVO.getBltnNo());
					evalRslt = evalPstmt.executeQuery();
					if(evalRslt.next()) {
						bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
						bltnVO.setBltnEvalSum(evalRslt.getInt(2));
						if(bltnVO.getBltnEvalCnt() > 0){
							// The average is the sum divided by the count, or 0 when nobody rated;
							// with integer types, a sum of 7 over 2 ratings gives 3. The rating
							// lookup runs after the recommendation lookup, so a viewer who did
							// both ends with the rating in bltnEvalPnt.
							bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum()/bltnVO.getBltnEvalCnt());
						}else{
							bltnVO.setBltnEvalAvg(0);
						}
					}
					evalRslt.close();

					if(secPmsnVO.getIsLogin()){
						evaledPstmt.setString(1, boardId);
						evaledPstmt.setString(2, bltnVO.getBltnNo());
						evaledPstmt.setString(3, secPmsnVO.getLoginId());
						evalRslt = evaledPstmt.executeQuery();
						if(evalRslt.next()) {
							bltnVO.setBltnEvaled("Y");
							bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
						}
						evalRslt.close();
					}					
				} // 평점 end

				//설문
				if(pollHas){

					pollPstmt.setString(1, boardId);
					pollPstmt.setString(2, bltnVO.getBltnNo());
					pollRslt = pollPstmt.executeQuery();

					idx=0;
					BltnPollVO bltnPollVO;
					BltnPollVO bltnPollTMP;								
					ArrayList pollList = new ArrayList();
					int sum = 0;
					while(pollRslt.next()) {

						bltnPollVO = new BltnPollVO();
						idx++; bltnPollVO.setBoardId(pollRslt.getString(idx));
						idx++; bltnPollVO.setBltnNo(pollRslt.getString(idx));
						idx++; bltnPollVO.setPollSeq(pollRslt.getInt(idx));
						idx++; bltnPollVO.setPollCntt(pollRslt.getString(idx));
						idx++; bltnPollVO.setFileMask(pollRslt.getString(idx));
						idx++; bltnPollVO.setPollHit(pollRslt.getInt(idx));

						pollList.add(bltnPollVO);
						idx=0;						

						sum+=bltnPollVO.getPollHit();
					} // while
					pollRslt.close();

					// Each option's rate is its share truncated to a whole percent: 3 of 8 votes
					// gives 37.5, stored as 37. With no votes at all, the float division is 0/0,
					// which is NaN, and the int cast turns it into 0.
					bltnVO.setPollHitSum(sum);

					// 비율 계산
					for(int i=0;i<pollList.size();i++){
						bltnPollTMP = (BltnPollVO)pollList.get(i);
						bltnPollTMP.setPollRate((int)(((float)bltnPollTMP.getPollHit()/sum)*100));

						float cnttWidRate = 0.5f;
						float grpWidRate = 0.5f;
						// 투표 이미지를 사용하는 경우 너비 비율 조정
						if("Y".equals(brdVO.getPollImgYn())) {
							cnttWidRate = 0.4f;
							grpWidRate = 0.3f;
						}

						// 게시판 너비 기준 크기 계산
						bltnPollTMP.setPollCnttSize((int)((Float.parseFloat(brdVO.getBoardWidth())*cnttWidRate)-50));
						// Widths scale with the board width. At width 700 and rate 37, content
						// gets 700*0.5-50 = 300 and the bar gets (700*0.5-80)/100*37 = 99.9, cast
						// to 99. With poll images, the factors 0.4 and 0.3 give 230 and 48. A
						// board width that is not a number throws and ends in the generic SQL
						// error.
						bltnPollTMP.setPollGraphSize((int)(((Float.parseFloat(brdVO.getBoardWidth())*grpWidRate)-80)/100 * bltnPollTMP.getPollRate()));

						pollList.set(i, bltnPollTMP);
					}
					bltnVO.setPollList(pollList);
				}

				// 최고 게시자
				if(bestHas) {

					// For best-poster boards, the author of the group's original post is stored as
					// bestableUserId.
					bestPstmt.setString(1, boardId);
					bestPstmt.setLong(2, bltnVO.getBltnGn());
					bestRslt = bestPstmt.executeQuery();
					if(bestRslt.next()) {
						bltnVO.setBestableUserId(bestRslt.getString(1));
					}
					bestRslt.close();
				}


				log.debug("=========================================");
				log.debug("useRedFlag=" + useRedFlag
									 + ", logAction91=" + logAction91
									 + ", isLogin=" + secPmsnVO.getIsLogin()
									 + ", lastReadDatim=" + bltnVO.getFirstReadDatim());
				boolean skipCount = false;
				// When both red-flag switches are on, a logged-in user who already has a
				// first-read record is not counted again.
				if(useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null){
					skipCount = true;
				}
				log.debug("==> skipCount=" + skipCount);
				log.debug("=========================================");				
				
				// 기시글에 대한 조회 수를 Count(증가.)				
				if(!(bltnVO.getUserId().equals(secPmsnVO.getLoginId()) ||
					(secPmsnVO.getIsAdmin() || skipCount))) {					
					// The read count is raised unless the viewer wrote the post, is an admin, or
					// was marked to skip above.
					addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
				}

				// 교차 게시판인 경우 다음글/이전글 설정이 바뀌어야 하므로...
				BoardVO pnBrdVO = null;
				// With a comparison board id set, neighbours come from that board's settings,
				// fetched through the cache manager. Otherwise they come from this board.
				if(StringUtil.isEmpty(bsForm.getCmpBrdId())){
					pnBrdVO = brdVO;
				}else{
					pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
				}
				// 다음/이전 게시물에 대한 처리를 위해 게시판들 검색
				bltnPNList	= (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);

				boolean isPageChange = false;
				// Finds the current post in the neighbour list. The entry before it fills the next
				// fields, and the entry after it fills the previous fields. A neighbour whose
				// delFlag is y keeps its number, but its board id is set to del_flag_y and no
				// other details are copied.
				for(int i=0;i<bltnPNList.size();i++){
					bltnPN = (BulletinVO)bltnPNList.get(i);
					if(bltnVO.getBoardId().equals(bltnPN.getBoardId()) && bltnVO.getBltnNo().equals(bltnPN.getBltnNo())){							
						
						// At the first position on a page after page 1 there is no earlier entry,
						// so the page is moved back by one and the list is fetched again below.
						if(i > 0 ){
							bltnPN = (BulletinVO) bltnPNList.get(i-1);
							logger.info("bltnNo=[" + bltnPN.getBltnNo() + "],delFlag=[" + bltnPN.getDelFlag() + "]");
							if ("y".equals(bltnPN.getDelFlag())){
								bltnVO.setNextBoardId("del_flag_y");
								bltnVO.setNextBltnNo(bltnPN.getBltnNo());								
							}else{
								bltnVO.setNextBoardId(bltnPN.getBoardId());
								bltnVO.setNextBltnNo(bltnPN.getBltnNo());
								bltnVO.setNextUserNick(bltnPN.getUserNick());
								bltnVO.setNextBltnSubj(bltnPN.getBltnOrgSubj(),brdVO.getSubjSize());									
								bltnVO.setNextRegDatim(bltnPN.getRegDatim());
								bltnVO.setNextUpdDatim(bltnPN.getUpdDatim());
							}
						} else if(bsForm.getPage() != 1){
							bsForm.setPage(bsForm.getPage() -1);
							isPageChange = true;
						}
						if(i < bltnPNList.size()-1){
							bltnPN = (BulletinVO) bltnPNList.get(i+1);
							logger.info("bltnNo=[" + bltnPN.getBltnNo() + "],delFlag=[" + bltnPN.getDelFlag() + "]");
							if ("y".equals(bltnPN.getDelFlag())){
								bltnVO.setPrevBoardId("del_flag_y");
								bltnVO.setPrevBltnNo(bltnPN.getBltnNo());								
							}else{
								bltnVO.setPrevBoardId(bltnPN.getBoardId());
								bltnVO.setPrevBltnNo(bltnPN.getBltnNo());
								bltnVO.setPrevUserNick(bltnPN.getUserNick());									
								bltnVO.setPrevBltnSubj(bltnPN.getBltnOrgSubj(),brdVO.getSubjSize());
								bltnVO.setPrevRegDatim(bltnPN.getRegDatim());
								bltnVO.setPrevUpdDatim(bltnPN.getUpdDatim());
							}
						} else {
							int pageScale = brdVO.getListSetCnt();
							// 페이지 크기가 지정된 경우 그 값을 사용
							if(bsForm.getPageSize()>0){
								pageScale = bsForm.getPageSize();
							}
							// At the last position, a list of pageScale + 2 rows, or pageScale + 1
							// on page 1 (which has no extra row above), means more rows follow. In
							// that case the page moves forward by one.
							if(bltnPNList.size() == pageScale  + 2 ){
								bsForm.setPage(bsForm.getPage() +1);
								isPageChange = true;
							} else if(bltnPNList.size() == pageScale  + 1 && bsForm.getPage() == 1){
								bsForm.setPage(bsForm.getPage() +1);
								isPageChange = true;
							}
						}
					}
				}
				
				// page 가 변경된 경우  다음글 이전글을 다시 계산한다. (최후 페이지가 바뀌는 경우 다음글이 없을수도 있고, 또 처음페이지가 바뀌는 경우 이전글이 없어질수도 있다.
				if( isPageChange) {
					// 다시 설정
					bltnPNList	= (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);									
					// The second pass on the new page repeats the neighbour assignment but never
					// shifts pages again, so at most one refetch happens per post.
					for(int i=0;i<bltnPNList.size();i++){
						bltnPN = (BulletinVO)bltnPNList.get(i);
						if(bltnVO.getBoardId().equals(bltnPN.getBoardId()) && bltnVO.getBltnNo().equals(bltnPN.getBltnNo())){
							if(i > 0 ){
								bltnPN = (BulletinVO) bltnPNList.get(i-1);
								logger.info("bltnNo=[" + bltnPN.getBltnNo() + "],delFlag=[" + bltnPN.getDelFlag() + "]");
								if ("y".equals(bltnPN.getDelFlag())){
									bltnVO.setNextBoardId("del_flag_y");
									bltnVO.setNextBltnNo(bltnPN.getBltnNo());								
								}else{
									bltnVO.setNextBoardId(bltnPN.getBoardId());
									bltnVO.setNextBltnNo(bltnPN.getBltnNo());
									bltnVO.setNextUserNick(bltnPN.getUserNick());
									bltnVO.setNextBltnSubj(bltnPN.getBltnOrgSubj(),brdVO.getSubjSize());									
									bltnVO.setNextRegDatim(bltnPN.getRegDatim());
									bltnVO.setNextUpdDatim(bltnPN.getUpdDatim());
								}
							}
							if(i < bltnPNList.size()-1){
								bltnPN = (BulletinVO) bltnPNList.get(i+1);
								logger.info("bltnNo=[" + bltnPN.getBltnNo() + "],delFlag=[" + bltnPN.getDelFlag() + "]");
								if ("y".equals(bltnPN.getDelFlag())){
									bltnVO.setPrevBoardId("del_flag_y");
									bltnVO.setPrevBltnNo(bltnPN.getBltnNo());								
								}else{
									bltnVO.setPrevBoardId(bltnPN.getBoardId());
									bltnVO.setPrevBltnNo(bltnPN.getBltnNo());
									bltnVO.setPrevUserNick(bltnPN.getUserNick());									
									bltnVO.setPrevBltnSubj(bltnPN.getBltnOrgSubj(),brdVO.getSubjSize());
									bltnVO.setPrevRegDatim(bltnPN.getRegDatim());
									bltnVO.setPrevUpdDatim(bltnPN.getUpdDatim());
								}
							}
						}
					}					
				} 

				// Only posts that passed every check above are added. Any rejection throws, and no
				// list is returned.
				bltnList.add(bltnVO);
			}
			bltnRslt.close();
			} // end of while
			}
			if(!isExist) {
				// 조회된 게시물이 없으면 삭제된 것으로 처리
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}

		}catch(BaseException be){
			// BaseException codes raised by the checks pass through unchanged. Everything else,
			// whether SQL or reflection, becomes mm.error.sql.problem.
			logger.warn("BoardDAO.getBulletins()", be);
			throw be;
		}catch(Exception e){		
			logger.error("BoardDAO.getBulletins()", e);
			throw new BaseException("mm.error.sql.problem");
		}	finally {		
			// Every result set and statement variable is handed to close, including those left
			// null because their feature was off.
			close(bltnRslt);
			close(memoRslt);
			close(fileRslt);
			close(bltnGnRslt);
			close(replyRslt);
			close(rcmdRslt);
			close(evalRslt);
			close(pollRslt);
			close(bestRslt);
			close(accSetRslt);

			close(bltnPstmt);
			close(memoPstmt);
			close(filePstmt);
			close(bltnGnPstmt);
			close(replyPstmt);
			close(rcmdUpPstmt);
			close(rcmdDnPstmt);
			close(rcmdedPstmt);
			close(evalPstmt);
			close(evaledPstmt);
			close(secretPstmt);
			close(pollPstmt);
			close(bestPstmt);
			close(accSetPstmt);
		}

		logger.info("END::BoardDAO.getBulletins()");	

		return bltnList;

	}

	

	/**
	 * 게시판의 설문대상자수를 가져오기.
	 * @param boardId	해당 게시판의 식별자 boardId를 넣으면 해당 게시판의 등급, 역할, 그룹에 속하는 사용자수를 가져오는것.
	 * @param connCtxt	Connection Context
	 * @return int	설문대상자수
	 * @throws BaseException
	 */
	@Override
	public int getPollTrgtCnt(String boardId,ConnectionContext connCtxt)
	throws BaseException {

		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");	

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;

		String grade = null;
		int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();

		try	{
			conn = connCtxt.getConnection();

			// Finds the principal holding action_mask 63 on this board (res_type 5, res_url equal
			// to boardId) and takes the last character of its short_path. For example,
			// SUBSTRING(path, LEN(path), LEN(path)) on /PT77/D returns D. No row leaves grade
			// null, and the count stays 0.
			sb.append("SELECT ").append(substrSql).append("(short_path, ").append(lengthSql).append("(short_path), ").append(lengthSql).append("(short_path)) FROM security_principal WHERE principal_id=");
			sb.append(" ( SELECT principal_id FROM security_permission");
			sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			if(rslt.next()) grade = rslt.getString(1);
			close(rslt);
			close(pstmt);

			// Grade A gives 0. B counts enabled user principals in the current user domain. D
			// counts the users tied to the board's grade. Any other letter leaves the count at 0.
			if("A".equals(grade)){
				// 관리자 등급인 경우 대상자 수 0
				trgtCnt = 0;
			}else if("B".equals(grade)){
				// 사용자인 경우 해당 도메인에 속하는 전체 회원
				sb.setLength(0);
				sb.append(" SELECT COUNT(a.principal_id) ");
				sb.append(" FROM security_principal  a ");
				sb.append(" JOIN domain_principal b ON a.principal_id = b.principal_id ");
				sb.append(" WHERE a.principal_type='U' AND a.is_enabled=1 ");
				sb.append(" AND b.domain_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				// The domain id comes from Enview's current user domain as a string and is parsed
				// with Integer.parseInt before binding.
				pstmt.setInt(1, Integer.parseInt(Enview.getUserDomain().getDomainId()));
				rslt = pstmt.executeQuery();
				if(rslt.next()) trgtCnt = rslt.getInt(1);
			}else if("D".equals(grade)){
				// 개별등급인 경우 해당 게시판에 설정된 속성에 의한 해당 회원수
				String roleInStr = getRoleInStr(boardId, connCtxt);

				sb.setLength(0);
				// Unions three user sources: direct members of the grade /PT<boardId>/D, members
				// of groups linked to that grade or to its roles, and users holding those roles.
				// UNION removes duplicates, so a user reached several ways is counted once.
				sb.append("SELECT COUNT(user_id) FROM ( ");
				sb.append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" )");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append("))");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN (").append(roleInStr).append(") ");
				sb.append(") a");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, "/PT" + boardId + "/D");
				pstmt.setString(2, "/PT" + boardId + "/D");

				rslt = pstmt.executeQuery();
				// trgtCnt is still 0 at this point, so += simply stores this count.
				if(rslt.next()) trgtCnt += rslt.getInt(1);
			}

		}catch(Exception e){		
			logger.error("BoardDAO.getPollTrgtCnt()", e);
			throw new BaseException("mm.error.sql.problem");	
		}finally {
			close(rslt);
			close(pstmt);
		}

		logger.info("END::BoardDAO.getPollTrgtCnt()");	

		return trgtCnt;
	}

	/**
	 * 게시판 등급속성에 의한 역할id list를 얻어내기.
	 * @param boardId	게시판 아이디
	 * @param connCtxt	Connection Context
	 * @return List	List of RoleId
	 * @throws SQLException
	 */
	@Override
	protected List getRoleIdList(String boardId, ConnectionContext connCtxt) throws SQLException {

		// Looks up the role ids attached to the board's grade principal. Its short path is built
		// in SQL Server as '/PT' + boardId + '/D'.
		String sql =" SELECT role_id FROM security_grade_role WHERE grade_id= (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' + ? + '/D')";
		List roleIdList = queryForIntList(connCtxt, sql, new String[] {boardId});

		// A null result becomes an empty list. Otherwise the ids are passed to
		// getParentRoleIdList, and its list is returned.
		if (roleIdList == null) return new ArrayList();

		return getParentRoleIdList(connCtxt, roleIdList);
	}	


}
