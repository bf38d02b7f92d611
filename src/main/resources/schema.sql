-- The portal's tables on the SQL Server stand-in, with the rows the start needs.

-- notices
CREATE TABLE notice (
	notice_id INT PRIMARY KEY,
	layout_x INT,
	layout_y INT,
	layout_width INT,
	layout_height INT,
	is_emergency CHAR(1),
	template VARCHAR(100),
	start_date DATETIME,
	end_date DATETIME,
	group_ids VARCHAR(1000),
	page_ids VARCHAR(1000),
	domain_id INT,
	system_code VARCHAR(50)
);
CREATE TABLE notice_metadata (
	id INT IDENTITY PRIMARY KEY,
	notice_id INT NOT NULL,
	lang_knd VARCHAR(10) NOT NULL,
	title VARCHAR(200),
	content VARCHAR(4000)
);
CREATE TABLE portal_group (
	group_id VARCHAR(50) PRIMARY KEY,
	group_name VARCHAR(100)
);
CREATE TABLE id_generator (
	id_name VARCHAR(50) PRIMARY KEY,
	last_id INT NOT NULL
);

-- pages
CREATE TABLE page (
	page_id INT IDENTITY(1,1) PRIMARY KEY,
	parent_id INT,
	path VARCHAR(255) NOT NULL UNIQUE,
	sort_order INT DEFAULT 0 NOT NULL,
	title VARCHAR(255),
	short_title VARCHAR(255),
	system_code VARCHAR(10),
	type VARCHAR(10),
	page_type VARCHAR(20),
	layout_decorator VARCHAR(100),
	portlet_decorator VARCHAR(100),
	is_hidden BIT DEFAULT 0 NOT NULL,
	is_protected BIT DEFAULT 0 NOT NULL,
	is_created BIT DEFAULT 0 NOT NULL
);
CREATE TABLE page_fragment (
	fragment_id INT IDENTITY(1,1) PRIMARY KEY,
	page_id INT NOT NULL,
	parent_id INT,
	name VARCHAR(255),
	type VARCHAR(20)
);
INSERT INTO page (path, title, short_title, system_code, type) VALUES ('/', 'Home', 'Home', 'PT', '01');
INSERT INTO page (parent_id, path, sort_order, title, short_title, system_code, type)
	SELECT page_id, '/user', 1, 'user', 'user', 'PT', '01' FROM page WHERE path = '/';
INSERT INTO page (parent_id, path, sort_order, title, short_title, system_code, type)
	SELECT page_id, '/group', 2, 'group', 'group', 'GR', '01' FROM page WHERE path = '/';
INSERT INTO page (parent_id, path, sort_order, title, short_title, system_code, type)
	SELECT page_id, '/public', 3, 'public', 'public', 'PT', '01' FROM page WHERE path = '/';
INSERT INTO page (parent_id, path, sort_order, title, short_title, system_code, type)
	SELECT page_id, '/domain1', 4, 'domain1', 'domain1', 'PT', '01' FROM page WHERE path = '/';
INSERT INTO page (path, title, short_title, system_code, type, is_hidden) VALUES ('/_user', '_user', '_user', 'PT', '01', 1);
INSERT INTO page (parent_id, path, sort_order, title, short_title, system_code, type)
	SELECT page_id, '/public/default-page', 1, 'Default page', 'Default page', 'PT', '01' FROM page WHERE path = '/public';
INSERT INTO page_fragment (page_id, name, type)
	SELECT page_id, 'layout::two-columns', 'layout' FROM page WHERE path = '/public/default-page';
INSERT INTO page_fragment (page_id, parent_id, name, type)
	SELECT f.page_id, f.fragment_id, 'portlet::notice', 'portlet' FROM page_fragment f JOIN page p ON p.page_id = f.page_id
	 WHERE p.path = '/public/default-page' AND f.parent_id IS NULL;
INSERT INTO page_fragment (page_id, parent_id, name, type)
	SELECT f.page_id, f.fragment_id, 'portlet::board', 'portlet' FROM page_fragment f JOIN page p ON p.page_id = f.page_id
	 WHERE p.path = '/public/default-page' AND f.parent_id IS NULL;

-- attachments
CREATE TABLE attach_file (
	system_id VARCHAR(50) NOT NULL,
	file_id VARCHAR(50) NOT NULL,
	file_seq INT NOT NULL,
	file_name VARCHAR(255),
	file_mask VARCHAR(100),
	PRIMARY KEY (system_id, file_id, file_seq)
);

-- board
CREATE TABLE board (
	board_id VARCHAR(30) NOT NULL PRIMARY KEY,
	par_board_id VARCHAR(30),
	board_type CHAR(1) DEFAULT 'A',
	merge_type CHAR(1),
	board_skin VARCHAR(30),
	board_width VARCHAR(10),
	list_set_cnt INT DEFAULT 10,
	subj_size INT DEFAULT 0,
	new_term INT DEFAULT 24,
	raise_cnt INT DEFAULT 0,
	cate_yn CHAR(1) DEFAULT 'N',
	list_cntt_yn CHAR(1) DEFAULT 'N',
	list_atch_yn CHAR(1) DEFAULT 'N',
	list_image_yn CHAR(1) DEFAULT 'N',
	list_org_yn CHAR(1) DEFAULT 'N',
	ttl_thumb_yn CHAR(1) DEFAULT 'N',
	ext_use_yn CHAR(1) DEFAULT 'N',
	acc_set_yn CHAR(1) DEFAULT 'N',
	grd_auth_yn CHAR(1) DEFAULT 'N',
	rcmd_yn CHAR(1) DEFAULT 'N',
	eval_yn CHAR(1) DEFAULT 'N',
	permit_yn CHAR(1) DEFAULT 'N',
	notice_yn CHAR(1) DEFAULT 'Y',
	del_flag_yn CHAR(1) DEFAULT 'N',
	term_yn CHAR(1) DEFAULT 'N',
	term_flag CHAR(1),
	bltn_bad_yn CHAR(1) DEFAULT 'N',
	read_reply_yn CHAR(1) DEFAULT 'N',
	read_reply_cntt_yn CHAR(1) DEFAULT 'N',
	poll_img_yn CHAR(1) DEFAULT 'N',
	memo_file_yn CHAR(1) DEFAULT 'N'
);
CREATE TABLE bltn_cate_lang (
	board_id VARCHAR(30) NOT NULL,
	cate_id VARCHAR(30) NOT NULL,
	lang_knd VARCHAR(10) NOT NULL,
	cate_nm VARCHAR(100),
	PRIMARY KEY (board_id, cate_id, lang_knd)
);
CREATE TABLE bltn_extn_prop (
	board_id VARCHAR(30) NOT NULL,
	fld_nm VARCHAR(30) NOT NULL,
	data_type CHAR(1) NOT NULL,
	use_yn CHAR(1) DEFAULT 'Y',
	PRIMARY KEY (board_id, fld_nm)
);
CREATE TABLE bulletin (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	bltn_gid VARCHAR(10) DEFAULT 'EB',
	bltn_gn BIGINT NOT NULL,
	bltn_gq INT DEFAULT 0,
	bltn_lev INT DEFAULT 0,
	del_flag CHAR(1) DEFAULT 'N',
	cate_id VARCHAR(30),
	sub_board_id VARCHAR(30),
	user_id VARCHAR(50),
	user_pass VARCHAR(100),
	user_nick VARCHAR(100),
	user_ip VARCHAR(40),
	bltn_subj VARCHAR(500),
	bltn_read_cnt INT DEFAULT 0,
	bltn_reply_cnt INT DEFAULT 0,
	bltn_memo_cnt INT DEFAULT 0,
	bltn_file_cnt INT DEFAULT 0,
	bltn_top_tag CHAR(1) DEFAULT 'N',
	bltn_best_level VARCHAR(10),
	bltn_secret_yn CHAR(1) DEFAULT 'N',
	bltn_permit_yn CHAR(1) DEFAULT 'Y',
	bet_pnt INT DEFAULT 0,
	bltn_icon VARCHAR(30),
	bltn_bgn_ymd DATETIME,
	bltn_end_ymd DATETIME,
	reg_datim DATETIME DEFAULT CURRENT_TIMESTAMP,
	upd_datim DATETIME DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (board_id, bltn_no)
);
CREATE TABLE bltn_cntt (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	bltn_cntt VARCHAR,
	PRIMARY KEY (board_id, bltn_no)
);
CREATE TABLE bltn_extn (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	ext1 VARCHAR(200),
	ext2 INT,
	PRIMARY KEY (board_id, bltn_no)
);
CREATE TABLE bltn_file (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	file_seq INT NOT NULL,
	atch_type CHAR(1),
	file_nm VARCHAR(255),
	file_mask VARCHAR(100),
	file_size BIGINT DEFAULT 0,
	down_cnt INT DEFAULT 0,
	PRIMARY KEY (board_id, bltn_no, file_seq)
);
CREATE TABLE bltn_memo (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	memo_seq INT NOT NULL,
	memo_gn INT DEFAULT 0,
	memo_gq INT DEFAULT 0,
	memo_lev INT DEFAULT 1,
	user_id VARCHAR(50),
	user_nick VARCHAR(100),
	user_ip VARCHAR(40),
	memo_cntt VARCHAR(4000),
	bad_cnt INT DEFAULT 0,
	reg_datim DATETIME DEFAULT CURRENT_TIMESTAMP,
	upd_datim DATETIME DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (board_id, bltn_no, memo_seq)
);
CREATE TABLE bltn_memo_file (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	memo_seq INT NOT NULL,
	file_seq INT NOT NULL,
	file_nm VARCHAR(255),
	file_mask VARCHAR(100),
	file_size BIGINT DEFAULT 0,
	PRIMARY KEY (board_id, bltn_no, memo_seq, file_seq)
);
CREATE TABLE bltn_eval (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	eval_type CHAR(1) NOT NULL,
	eval_user_id VARCHAR(50) NOT NULL,
	eval_pnt INT,
	PRIMARY KEY (board_id, bltn_no, eval_type, eval_user_id)
);
CREATE TABLE bltn_poll (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	poll_seq INT NOT NULL,
	poll_cntt VARCHAR(500),
	file_mask VARCHAR(100),
	PRIMARY KEY (board_id, bltn_no, poll_seq)
);
CREATE TABLE bltn_poll_rslt (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	poll_seq INT NOT NULL,
	user_id VARCHAR(50) NOT NULL,
	PRIMARY KEY (board_id, bltn_no, user_id)
);
CREATE TABLE bltn_auth (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	prin_id INT NOT NULL,
	bltn_list CHAR(1) DEFAULT 'N',
	bltn_read CHAR(1) DEFAULT 'N',
	file_down CHAR(1) DEFAULT 'N',
	bltn_reply CHAR(1) DEFAULT 'N',
	memo_write CHAR(1) DEFAULT 'N',
	memo_reply CHAR(1) DEFAULT 'N',
	PRIMARY KEY (board_id, bltn_no, prin_id)
);
CREATE TABLE bltn_prin (
	board_id VARCHAR(30) NOT NULL,
	bltn_no VARCHAR(20) NOT NULL,
	prin_id INT NOT NULL,
	able_list CHAR(1) DEFAULT 'N',
	able_read CHAR(1) DEFAULT 'N',
	PRIMARY KEY (board_id, bltn_no, prin_id)
);
CREATE TABLE action_hist (
	board_id VARCHAR(30),
	bltn_no VARCHAR(20),
	user_id VARCHAR(50),
	action_cd VARCHAR(10),
	reg_datim DATETIME
);
CREATE TABLE security_principal (
	principal_id INT NOT NULL PRIMARY KEY,
	principal_type CHAR(1) NOT NULL,
	principal_name VARCHAR(100),
	short_path VARCHAR(255),
	parent_id INT,
	is_enabled INT DEFAULT 1
);
CREATE TABLE security_permission (
	principal_id INT NOT NULL,
	res_type INT NOT NULL,
	res_url VARCHAR(255) NOT NULL,
	action_mask INT NOT NULL,
	PRIMARY KEY (principal_id, res_type, res_url)
);
CREATE TABLE domain_principal (
	domain_id INT NOT NULL,
	principal_id INT NOT NULL,
	PRIMARY KEY (domain_id, principal_id)
);
CREATE TABLE security_grade_user (
	grade_id INT NOT NULL,
	user_id INT NOT NULL,
	PRIMARY KEY (grade_id, user_id)
);
CREATE TABLE security_grade_group (
	grade_id INT NOT NULL,
	group_id INT NOT NULL,
	PRIMARY KEY (grade_id, group_id)
);
CREATE TABLE security_grade_role (
	grade_id INT NOT NULL,
	role_id INT NOT NULL,
	PRIMARY KEY (grade_id, role_id)
);
CREATE TABLE security_user_group (
	user_id INT NOT NULL,
	group_id INT NOT NULL,
	PRIMARY KEY (user_id, group_id)
);
CREATE TABLE security_user_role (
	user_id INT NOT NULL,
	role_id INT NOT NULL,
	PRIMARY KEY (user_id, role_id)
);
CREATE TABLE security_group_role (
	group_id INT NOT NULL,
	role_id INT NOT NULL,
	PRIMARY KEY (group_id, role_id)
);
