-- First-run schema (H2). Statements end with ";" at the end of a line.

-- Counters of SequenceUtil.getNextId (the framework's id sequences).
create table WAT_SEQUENCE (
  NAME varchar(64) primary key,
  NEXTID bigint not null
);

-- 医疗机构
create table MAIN_YLJG (
  PKEY varchar(40) primary key,
  JGMC varchar(100),
  SJPKEY varchar(40),
  SYSCOMPERFLAG varchar(2) default '0',
  XZQHDM varchar(12),
  SHENGMC varchar(100),
  SHIMC varchar(100),
  XIANMC varchar(100),
  XIANGMC varchar(100),
  CUNMC varchar(100),
  JJLXDM varchar(10),
  JGLBDM varchar(10),
  JGFLDM varchar(10),
  YYDCDM varchar(10),
  YYDJJBDM varchar(10),
  SFDDJG varchar(1),
  JGZTDM varchar(10)
);

-- 人员
create table MAIN_EMPLOYEES (
  EMPID varchar(40) primary key,
  NAME varchar(50),
  USERACCOUNT varchar(50),
  USERPASSWORD varchar(64),
  IDENTITYID varchar(20),
  SEX varchar(2),
  BIRTHDAY date,
  PYM varchar(50),
  PHONE_NUM varchar(20),
  GLJG varchar(40),
  JLJG varchar(40),
  DLJG varchar(40),
  MRDLJG varchar(1) default '0',
  PHOTO varchar(200),
  SIGNIMG varchar(200),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 系统用户: an employee's log-in in one institution
create table MAIN_USERS (
  USERID varchar(40) primary key,
  EMPID varchar(40),
  COMPANYID varchar(40),
  MRKS varchar(40),
  EFFICET varchar(1) default '0',
  SYSUSERSUPER varchar(1) default '0',
  BUILDER varchar(50),
  BUILDDATE timestamp
);

-- 系统功能 (menu entries of four levels)
create table MAIN_FUNCTION (
  SYSFUNID varchar(40) primary key,
  SYSFUNNUMBER varchar(40),
  SYSFUNNAME_CN varchar(100),
  SYSFUNDESC_CN varchar(200),
  SYSFUN_SER int default 0,
  SYSFUN_PARENT varchar(40),
  SYSFUN_FLAG varchar(1),
  SYSFUN_STATUS int default 0,
  SYSFUN_DIFF int default 0,
  SYSFUN_REMARK varchar(200),
  SYSFUN_HELP varchar(200),
  SYSFUN_LOOKVALUE int default 0,
  SYSFUN_ADDVALUE int default 0,
  SYSFUN_EDITVALUE int default 0,
  SYSFUN_DELETEVALUE int default 0,
  SYSFUN_POSTVALUE int default 0,
  SYSFUN_AMOUNTVALUE int default 0,
  SYSFUN_PRINTVALUE int default 0,
  SYSFUN_SELECTVALUE int default 0,
  SYSFUN_AUDITVALUE int default 0,
  SYSFUN_RETURNVALUE int default 0,
  SYSFUN_HELPVALUE int default 0,
  SYSFUN_SPACVALUE1 int default 0,
  SYSFUN_SPACVALUE2 int default 0,
  SYSFUN_SPACVALUE3 int default 0,
  SYSFUN_SPACVALUE4 int default 0,
  SYSFUN_SPACVALUE5 int default 0,
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- How a function opens (FunctionRouterAction): MENUID is the function's SYSFUNNUMBER
create table MAIN_MENU (
  MENUID varchar(40) primary key,
  TYPE varchar(10),
  ALL_CLASSNAME varchar(200),
  OPEN_TYPE varchar(2),
  PARAMS_KEY varchar(200),
  PARAMS_VALUE varchar(400),
  MENU_NAME varchar(100),
  IS_REGISTER varchar(1) default '0'
);

-- Functions of an institution (flag 0: SYSCOMFUNTRUEID is the institution) and of a function
-- group (flag 1: SYSCOMFUNTRUEID is the group)
create table MAIN_CUSTOMERFUNVALUE (
  SYSCOMFUNVALID bigint primary key,
  SYSCOMFUNTRUEID varchar(40),
  SYSCOMFUNVALPERFLAG int default 0,
  SYSCOMFUNNUMBER varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 功能组 that institutions buy
create table MAIN_CUSTOMERGROUPFUN (
  SYSCOMGROUPFUNID bigint primary key,
  SYSCOMGROUPNUMBER varchar(40),
  SYSCOMGROUPNAME varchar(100),
  SYSCOMGROUPFLAG int default 0,
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- The function groups an institution bought
create table MAIN_CUSTOMERGROUPFUNVALUE (
  SYSCOMGRFUNVALID bigint primary key,
  SYSCOMGRFUNVAL bigint,
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 权限组
create table MAIN_SYSGROUP (
  SYSGROUPID bigint primary key,
  SYSGROUPCODE varchar(40),
  SYSGROUPNAME varchar(100),
  SYSGROUPFLAG int default 0,
  SYSGROUPEXPLAIN varchar(200),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- Members of a rights group
create table MAIN_USERGROUP (
  SYSUSERGROUPID bigint primary key,
  SYSGROUPID bigint,
  SYSUSERID varchar(40),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- Rights on a function of a user (flag 0: SYSTEMUSERID is a USERID) or a rights group (flag 1)
create table MAIN_USERPERMISSIONS (
  SYSPERMID bigint primary key,
  SYSFUNNUMBER varchar(40),
  SYSTEMUSERID varchar(40),
  SYSTEMPERFLAG int default 0,
  SYSFUN_LOOKVALUE int default 0,
  SYSFUN_ADDVALUE int default 0,
  SYSFUN_EDITVALUE int default 0,
  SYSFUN_DELETEVALUE int default 0,
  SYSFUN_POSTVALUE int default 0,
  SYSFUN_AMOUNTVALUE int default 0,
  SYSFUN_PRINTVALUE int default 0,
  SYSFUN_SELECTVALUE int default 0,
  SYSFUN_AUDITVALUE int default 0,
  SYSFUN_RETURNVALUE int default 0,
  SYSFUN_HELPVALUE int default 0,
  SYSFUN_SPACVALUE1 int default 0,
  SYSFUN_SPACVALUE2 int default 0,
  SYSFUN_SPACVALUE3 int default 0,
  SYSFUN_SPACVALUE4 int default 0,
  SYSFUN_SPACVALUE5 int default 0,
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 科室分组
create table MAIN_DEPARTMENTGROUP (
  DPTGPID bigint primary key,
  DPTGPCODE varchar(40),
  DPTGPNAME varchar(100),
  DPTGPRMARK varchar(200),
  DPTGPFLAG varchar(1) default '0',
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 科室
create table MAIN_DEPARTMENT (
  DPTID bigint primary key,
  DPTCODE varchar(40),
  DPTNAME varchar(100),
  DPTGPID bigint,
  DPTFLAG varchar(1) default '0',
  DPTRMARK varchar(200),
  DPTADDR varchar(200),
  DPTLAYER varchar(10),
  DPTTYPE varchar(20),
  DPTSEX varchar(10),
  DPTZJM varchar(40),
  DPTBAGE varchar(10),
  DPTEAGE varchar(10),
  DPTTXMJC varchar(100),
  DPTYBCODE varchar(40),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- The departments a user may log in to
create table MAIN_USERSDLKS (
  ID bigint auto_increment primary key,
  KSBM bigint,
  COMPANYID varchar(40),
  EMPID varchar(40),
  DELETEFLAG varchar(1) default '0',
  DELETER varchar(50),
  DELETEDATA timestamp,
  BUILDER varchar(50),
  BUILDDATE timestamp
);

-- 常用功能 of a user on the home view
create table MAIN_COMMONFUNCTION (
  PKEY bigint auto_increment primary key,
  FUNCTIONID varchar(40),
  USERACCOUNT varchar(50),
  COMPANYID varchar(40),
  CANDELETE varchar(1) default '0',
  ISFIXED varchar(1) default '0',
  NAME varchar(100),
  ICON varchar(200),
  QZ int default 0,
  LASTUSERTIME timestamp,
  LASTUSERIP varchar(40)
);

-- Functions a user placed on the desktop
create table MAIN_FUNCTIONMEMORY (
  PKEY bigint auto_increment primary key,
  FUNCTIONID varchar(40),
  USERACCOUNT varchar(50),
  COMPANYID varchar(40),
  ISFIXED varchar(1) default '0',
  NAME varchar(100),
  ICON varchar(200),
  QZ int default 0
);

-- 医生输入记忆: keyword weights of a user
create table HIS_PUB_MEDSERUSEMEMO (
  PKEY varchar(40) primary key,
  TYPE varchar(2),
  关键字 varchar(200),
  权重 int default 0,
  CHOSCODE varchar(40),
  ACCOUNT varchar(50)
);

-- 系统日志
create table MAIN_LOG (
  PKEY bigint primary key,
  BUILDDATE timestamp,
  BUILDER varchar(50),
  CLASSNAME varchar(200),
  COMPANYID varchar(40),
  LOG varchar(4000),
  LOGIP varchar(40),
  TABLENAME varchar(100),
  DMLTYPE varchar(20),
  TRANSSTATE varchar(2),
  SUCCESSSTATE varchar(2)
);

-- 报表编号: the report catalogue (CloundReportNoManager); COLUMNDAO and TABLEDAO name the DAOs whose
-- columns a report's templates may use
create table MAIN_REPORTNO (
  REPORTKEY varchar(40) primary key,
  REPORTNAME varchar(100),
  COLUMNDAO varchar(100),
  TABLEDAO varchar(100),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 编码规则类别: the functions that number their records
create table MAIN_BILLFUNCTION (
  BILL_FUNNUMBER varchar(40) primary key,
  BILLNAME varchar(100),
  FLAG varchar(1) default '0',
  DELFLAG varchar(1) default '0',
  DELUSR varchar(50),
  DELTIME timestamp,
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 编码规则 of an institution for a function
create table MAIN_BILLNO (
  BILL_ID bigint primary key,
  BILL_NAME varchar(100),
  BILL_FUNNUMBER varchar(40),
  BILL_UPDATE varchar(1) default '0',
  BILL_RESERVED varchar(1) default '0',
  BILL_TYPE varchar(2),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- The ordered parts of a numbering rule: 0 text, 1 date pattern, 2 serial, 3 company number
create table MAIN_BILLDETAILNO (
  BILLDE_ID bigint primary key,
  BILLMA_ID bigint,
  BILLDE_TYPE varchar(1),
  BILLDE_VALUE varchar(40),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- the master person index (OpenMainMpiProvider)
-- 人员主索引: one row per person, MPIID the global id
create table MPI_PERSON (
  MPIID varchar(40) primary key,
  XM varchar(50),
  XB varchar(10),
  CSRQ timestamp,
  SFZH varchar(40),
  ZJLX varchar(20),
  ZJHM varchar(40),
  TEL varchar(30),
  EMAIL varchar(100),
  ZT varchar(1)
);

-- The link from an institution's person (PERSONKEY, COMPANYID) to the global id
create table MPI_PIX (
  ID bigint auto_increment primary key,
  MPIID varchar(40),
  PERSONKEY varchar(40),
  COMPANYID varchar(40)
);

-- 行政区划. BM is a code whose prefixes of length 2, 4, 6 and 9 are its superior regions
-- (province, city, county, township; 12 digits a village); "86" is the root
create table MAIN_XZQH (
  BM varchar(12) primary key,
  MC varchar(100)
);

-- older tables that only the clean-ups of the system menu (回收菜单权限) and of the
-- function groups delete from; the first two are old names of the tables of the rights
create synonym SYSCUSTOMERFUNVALUE for MAIN_CUSTOMERFUNVALUE;
create synonym USERPERMISSIONS for MAIN_USERPERMISSIONS;
create table SYSFUNCTIONREPORT (SYSFUNNUMBER varchar(40));
create table USERSHORTCUTS (SYSFUNNUMBER varchar(40));
create table WORKFLOWMASTER (SYSFUNNUMBER varchar(40));
create table WORKFLOWOPERATINGLOG (WORKFLOWOPFUNNUMBER varchar(40));
create table SYSLOG (SYSFUNNUMBER varchar(40));

-- the system dictionary and the wubi codes of its values.
-- 字典组
create table MAIN_ZDZB (
  BH varchar(40) primary key,
  MC varchar(100),
  BZ varchar(200)
);

-- 字典值 of a group (ZDZB_BH): ZT 1 confirmed, 0 cancelled; XH the order
create table MAIN_ZDMX (
  ZDZB_BH varchar(40) not null,
  BH varchar(40) not null,
  MC varchar(200),
  PYM varchar(100),
  WBM varchar(100),
  VALUE1 varchar(200),
  VALUE2 varchar(200),
  XH bigint default 0,
  ZT int default 1,
  primary key (ZDZB_BH, BH)
);

-- 五笔: the wubi code (SW) of a simplified Chinese character (JT)
create table MAIN_WBPY (
  JT varchar(4) primary key,
  SW varchar(8)
);

-- report templates, report menus and their parameters, EMR event ids

-- 报表模板: a template file (FILEPATH on the file server) of a report for an institution; ISSHOW '1'
-- enabled; DELFLAG '1' deleted
create table MAIN_REPORTTEMPLET (
  TEMPLATEKEY bigint primary key,
  REPORTKEY varchar(40),
  TEMPLATENAME varchar(100),
  FILEPATH varchar(200),
  ISSHOW varchar(1) default '0',
  DELETEFLAG varchar(1) default '0',
  DELFLAG varchar(1) default '0',
  DELUSR varchar(50),
  DELTIME timestamp,
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp
);

-- 报表菜单权限 (ReportParametersManager)
create table MAIN_REPORTMENU (
  BILL_FUNNUMBER varchar(40) primary key,
  BILLNAME varchar(100),
  FLAG varchar(1) default '0',
  CHOSCODE varchar(40),
  DELFLAG varchar(1) default '0',
  DELUSR varchar(50),
  DELTIME timestamp,
  BUILDER varchar(50),
  BUILDDATE timestamp
);

-- The parameters (PARAMETERTYPE '0') and data columns ('1') of a report menu (ACTIVEID); ISDELETE '1'
-- deleted
create table MAIN_REPORTPARAMETER (
  ID bigint auto_increment primary key,
  ACTIVEID varchar(40),
  PARAMETERTYPE varchar(1),
  TYPE varchar(10),
  NAME varchar(100),
  VALUE varchar(100),
  ISDELETE varchar(1) default '0',
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- 事件标识 that an EMR element (a fixed title) may carry
create table ELEMR_EVENTACTION (
  RKEY bigint primary key,
  EVENTID varchar(100)
);

-- the form designer. A window design, its generation settings, its DAO cells and function
-- cells, and the rows of each function cell (edit panel controls, grid columns, grid events, grid
-- head buttons, query conditions); the quick-generation function units and their settings.
create table DESIGN_WINDOW (
  PKEY varchar(32) primary key,
  NAME varchar(100),
  MEMO varchar(200),
  WINDOWTYPE varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

create table DESIGN_WINDOWCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  PACKAGENAME varchar(200),
  CLASSNAME varchar(100),
  LAYOUTTYPE varchar(20)
);

create table DESIGN_DAOCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  DAONAME varchar(100),
  DAOTYPE varchar(20),
  MEMO varchar(200),
  COMPANYID varchar(40),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

create table DESIGN_FUNCTIONCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  NAME varchar(100),
  CELLTYPE varchar(20),
  RQTYPE varchar(20),
  ROWCOLUMNS varchar(4),
  DAONAME varchar(100),
  CTRID varchar(50),
  BUILDDATE timestamp
);

create table DESIGN_PANELBARCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  FUNCTIONPKEY varchar(32),
  XH int,
  TITLE varchar(100),
  CTRTYPE varchar(50),
  CTRWIDTH varchar(10),
  CTRTVALUETYPE varchar(1),
  DAONAME varchar(100),
  DAOTYPE varchar(20),
  DAOCOLUMN varchar(100),
  AUTORETURN int,
  AUTOEXTEND int,
  JZXG int,
  BUTTON int,
  XL int,
  LDS varchar(200),
  DIC varchar(200),
  ACTION int,
  BXSR int,
  DH int,
  CTRID varchar(50)
);

create table DESIGN_DATAGRIDCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  FUNCTIONPKEY varchar(32),
  XH int,
  DAONAME varchar(100),
  DAOTYPE varchar(20),
  DAOCOLUMN varchar(100),
  TITLE varchar(100),
  TYPE varchar(50),
  ALIGN varchar(10),
  SORT int,
  CALC int,
  BUTTON int,
  COLUMNEVENT int,
  FOOTEXP varchar(100),
  LDS varchar(200),
  DIC varchar(200),
  BYXWK int
);

create table DESIGN_DBGRIDEVENT (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  FUNCTIONPKEY varchar(32),
  BKCOLOR int, BOTTOMLINE int, CALC int, CLICK int, COLOR int, COLUMNCHANGE int, DBLCLICK int,
  ENABLED int, FOOTACTION int, FOOTCHANGE int, FOOTPAGE int, HTMLDISPLAY int, OPERATE int,
  RELOAD int, TEXTBUTTON int, TOOPTIP int, KEYMOUSE int
);

create table DESIGN_DBGRIDHEADACTION (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  FUNCTIONPKEY varchar(32),
  XH int,
  FUNCTIONNAME varchar(50),
  FUNCTIONBM varchar(50),
  FUNCTIONIMG varchar(200),
  ALIGN varchar(10)
);

create table DESIGN_SELECTCELL (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  FUNCTIONPKEY varchar(32),
  XH int,
  TITLE varchar(100),
  DAOCOLUMN varchar(100),
  BJGX varchar(10),
  BUTTON varchar(1),
  KD varchar(10),
  TYPE varchar(50),
  BFH varchar(1),
  ISVALUE varchar(1)
);

create table DESIGN_KSSC (
  PKEY varchar(32) primary key,
  NAME varchar(100),
  DAO varchar(100),
  DAOTYPE varchar(20),
  DESIGNTYPE varchar(20),
  OTHERWINDOW varchar(200),
  BUILDER varchar(50),
  BUILDDATE timestamp,
  MODIFYS varchar(50),
  MODIFYSDATE timestamp
);

-- what the framework's generator windows keep for a function unit, one KIND for each of them
create table DESIGN_KSSCSETTING (
  PKEY varchar(32) primary key,
  WINDOWPKEY varchar(32),
  KIND varchar(20),
  SETTING varchar(2000)
);
