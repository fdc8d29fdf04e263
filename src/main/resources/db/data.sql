-- First-run seed data: two institutions, the administrator (admin / admin123), the menu and its
-- routes, the institutions' functions, departments.

insert into MAIN_YLJG (PKEY, JGMC, SJPKEY, SYSCOMPERFLAG) values
('YLJG0001', '云平台', '', '0'),
('YLJG0002', '第一人民医院', 'YLJG0001', '0');

-- password: MD5 of account + password
insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD, GLJG, MRDLJG, BUILDER, BUILDDATE) values
('EMP0001', '系统管理员', 'admin', '172eee54aa664e9dd0536b063796e54e', 'YLJG0001', '0', 'admin', current_timestamp);

insert into MAIN_USERS (USERID, EMPID, COMPANYID, MRKS, EFFICET, SYSUSERSUPER, BUILDER, BUILDDATE) values
('USER0001', 'EMP0001', 'YLJG0001', '1', '0', '1', 'admin', current_timestamp),
('USER0002', 'EMP0001', 'YLJG0002', '3', '0', '1', 'admin', current_timestamp);

insert into MAIN_FUNCTION (SYSFUNID, SYSFUNNUMBER, SYSFUNNAME_CN, SYSFUN_SER, SYSFUN_PARENT, SYSFUN_FLAG, SYSFUN_STATUS, SYSFUN_DIFF, SYSFUN_REMARK, SYSFUN_LOOKVALUE, SYSFUN_ADDVALUE, SYSFUN_EDITVALUE, SYSFUN_DELETEVALUE, SYSFUN_POSTVALUE, SYSFUN_AMOUNTVALUE, SYSFUN_PRINTVALUE, SYSFUN_SELECTVALUE, SYSFUN_AUDITVALUE, SYSFUN_RETURNVALUE, SYSFUN_HELPVALUE, SYSFUN_SPACVALUE1, SYSFUN_SPACVALUE2, SYSFUN_SPACVALUE3, SYSFUN_SPACVALUE4, SYSFUN_SPACVALUE5, COMPANYID, BUILDER, BUILDDATE) values
('F0001', '01', '云平台管理', 1, '00000', '0', 0, 0, '/images/openmain/desktop/yun.png', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0002', '0101', '机构与科室', 2, '01', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0003', '010101', '机构科室', 3, '0101', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0004', '01010101', '医疗机构管理', 4, '010101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0005', '01010102', '科室管理', 5, '010101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0006', '01010103', '科室浏览', 6, '010101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0007', '01010104', '科室分组管理', 7, '010101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0008', '0102', '人员与权限', 8, '01', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0009', '010201', '人员权限', 9, '0102', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0010', '01020101', '人员管理', 10, '010201', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0011', '01020102', '权限组管理', 11, '010201', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0012', '01020103', '功能组管理', 12, '010201', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0013', '01020104', '系统菜单管理', 13, '010201', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0014', '0103', '系统设置', 14, '01', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0015', '010301', '规则与字典', 15, '0103', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0016', '01030101', '编码规则管理', 16, '010301', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0017', '01030102', '报表编号管理', 17, '010301', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0018', '01030103', '系统字典管理', 18, '010301', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0019', '01030104', '系统字典查看', 19, '010301', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0020', '0104', '报表', 20, '01', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0021', '010401', '报表模板', 21, '0104', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0022', '01040101', '报表模板管理', 22, '010401', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0023', '01040102', '报表参数管理', 23, '010401', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0024', '0105', '开发工具', 24, '01', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0025', '010501', '设计器', 25, '0105', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0026', '01050101', '窗体设计', 26, '010501', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0027', '01050102', '功能单元设置', 27, '010501', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0028', '01050103', '创建Mapper对象工具', 28, '010501', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0029', '01050104', '资源管理', 29, '010501', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0030', '02', '机构管理', 30, '00000', '0', 0, 0, '/images/openmain/desktop/jg.png', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0031', '0201', '本机构', 31, '02', '1', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0032', '020101', '科室与人员', 32, '0201', '2', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0033', '02010101', '科室管理', 33, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0034', '02010102', '科室分组管理', 34, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0035', '02010103', '人员管理', 35, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0036', '02010104', '权限组管理', 36, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0037', '02010105', '编码规则管理', 37, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp),
('F0038', '02010106', '设置当前科室', 38, '020101', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp);

insert into MAIN_MENU (MENUID, TYPE, ALL_CLASSNAME, OPEN_TYPE, PARAMS_KEY, PARAMS_VALUE, MENU_NAME, IS_REGISTER) values
('01010101', 'WEB', 'com.renvaDex.cloundControl.yljg.MedicalInstitutionManageWindow', '1', '', '', '医疗机构管理', '0'),
('01010102', 'WEB', 'com.renvaDex.cloundControl.yljg.DepartmentManager', '1', '', '', '科室管理', '0'),
('01010103', 'WEB', 'com.renvaDex.cloundControl.yljg.CloundDepartmentManager', '1', '', '', '科室浏览', '0'),
('01010104', 'WEB', 'com.renvaDex.cloundControl.yljg.DepartmentGroupManager', '1', '', '', '科室分组管理', '0'),
('01020101', 'WEB', 'com.renvaDex.cloundControl.employees.SystemCloundEmployeesManager', '1', '', '', '人员管理', '0'),
('01020102', 'WEB', 'com.renvaDex.cloundControl.authority.CumUserAuthorityGroupManager', '1', '', '', '权限组管理', '0'),
('01020103', 'WEB', 'com.renvaDex.cloundControl.authority.CustomerGroupManager', '1', '', '', '功能组管理', '0'),
('01020104', 'WEB', 'com.renvaDex.cloundControl.authority.SystemMenuManager', '1', '', '', '系统菜单管理', '0'),
('01030101', 'WEB', 'com.renvaDex.cloundControl.billNo.CloundBillNoManager', '1', '', '', '编码规则管理', '0'),
('01030102', 'WEB', 'com.renvaDex.cloundControl.reportNo.CloundReportNoManager', '1', '', '', '报表编号管理', '0'),
('01030103', 'WEB', 'com.renvaDex.cloundControl.dictionary.SystemDictionaryManageWindow', '1', '', '', '系统字典管理', '0'),
('01030104', 'WEB', 'com.renvaDex.control.dictionary.SystemDictionaryLookWindow', '1', '', '', '系统字典查看', '0'),
('01040101', 'WEB', 'com.renvaDex.reportdesign.ReportTemplateManagerWindow', '1', '', '', '报表模板管理', '0'),
('01040102', 'SDI', 'com.renvaDex.reportdesign.ReportParametersManager', '0', '', '', '报表参数管理', '0'),
('01050101', 'WEB', 'com.renvaDex.design.WindowCellManage', '1', '', '', '窗体设计', '0'),
('01050102', 'WEB', 'com.renvaDex.design.DaoKsscWindowMainForm', '1', '', '', '功能单元设置', '0'),
('01050103', 'WEB', 'com.renvaDex.cloundControl.design.daoMapper.DaoCreateMapperForm', '1', '', '', '创建Mapper对象工具', '0'),
('01050104', 'WEB', 'com.renvaDex.design.DSResourcesManage', '1', '', '', '资源管理', '0'),
('02010101', 'WEB', 'com.renvaDex.control.yljg.YljgDepartmentManager', '1', '', '', '科室管理', '0'),
('02010102', 'WEB', 'com.renvaDex.control.yljg.YljgDepartmentGroupManager', '1', '', '', '科室分组管理', '0'),
('02010103', 'WEB', 'com.renvaDex.control.employees.InstitutionEmployeesManager', '1', '', '', '人员管理', '0'),
('02010104', 'WEB', 'com.renvaDex.control.authority.InstitutionUserAuthorityGroupManager', '1', '', '', '权限组管理', '0'),
('02010105', 'WEB', 'com.renvaDex.control.billNo.InstitutionBillNoManager', '1', '', '', '编码规则管理', '0'),
('02010106', 'SDI', 'com.renvaDex.desktop.DesktopSelectUserKsWindow', '1', '', '', '设置当前科室', '0');

-- the cloud institution has every function, the hospital those of module 02
insert into MAIN_CUSTOMERFUNVALUE (SYSCOMFUNVALID, SYSCOMFUNTRUEID, SYSCOMFUNVALPERFLAG, SYSCOMFUNNUMBER, BUILDER, BUILDDATE) values
(1, 'YLJG0001', 0, '01', 'admin', current_timestamp),
(2, 'YLJG0001', 0, '0101', 'admin', current_timestamp),
(3, 'YLJG0001', 0, '010101', 'admin', current_timestamp),
(4, 'YLJG0001', 0, '01010101', 'admin', current_timestamp),
(5, 'YLJG0001', 0, '01010102', 'admin', current_timestamp),
(6, 'YLJG0001', 0, '01010103', 'admin', current_timestamp),
(7, 'YLJG0001', 0, '01010104', 'admin', current_timestamp),
(8, 'YLJG0001', 0, '0102', 'admin', current_timestamp),
(9, 'YLJG0001', 0, '010201', 'admin', current_timestamp),
(10, 'YLJG0001', 0, '01020101', 'admin', current_timestamp),
(11, 'YLJG0001', 0, '01020102', 'admin', current_timestamp),
(12, 'YLJG0001', 0, '01020103', 'admin', current_timestamp),
(13, 'YLJG0001', 0, '01020104', 'admin', current_timestamp),
(14, 'YLJG0001', 0, '0103', 'admin', current_timestamp),
(15, 'YLJG0001', 0, '010301', 'admin', current_timestamp),
(16, 'YLJG0001', 0, '01030101', 'admin', current_timestamp),
(17, 'YLJG0001', 0, '01030102', 'admin', current_timestamp),
(18, 'YLJG0001', 0, '01030103', 'admin', current_timestamp),
(19, 'YLJG0001', 0, '01030104', 'admin', current_timestamp),
(20, 'YLJG0001', 0, '0104', 'admin', current_timestamp),
(21, 'YLJG0001', 0, '010401', 'admin', current_timestamp),
(22, 'YLJG0001', 0, '01040101', 'admin', current_timestamp),
(23, 'YLJG0001', 0, '01040102', 'admin', current_timestamp),
(24, 'YLJG0001', 0, '0105', 'admin', current_timestamp),
(25, 'YLJG0001', 0, '010501', 'admin', current_timestamp),
(26, 'YLJG0001', 0, '01050101', 'admin', current_timestamp),
(27, 'YLJG0001', 0, '01050102', 'admin', current_timestamp),
(28, 'YLJG0001', 0, '01050103', 'admin', current_timestamp),
(29, 'YLJG0001', 0, '01050104', 'admin', current_timestamp),
(30, 'YLJG0001', 0, '02', 'admin', current_timestamp),
(31, 'YLJG0001', 0, '0201', 'admin', current_timestamp),
(32, 'YLJG0001', 0, '020101', 'admin', current_timestamp),
(33, 'YLJG0001', 0, '02010101', 'admin', current_timestamp),
(34, 'YLJG0001', 0, '02010102', 'admin', current_timestamp),
(35, 'YLJG0001', 0, '02010103', 'admin', current_timestamp),
(36, 'YLJG0001', 0, '02010104', 'admin', current_timestamp),
(37, 'YLJG0001', 0, '02010105', 'admin', current_timestamp),
(38, 'YLJG0001', 0, '02010106', 'admin', current_timestamp),
(39, 'YLJG0002', 0, '02', 'admin', current_timestamp),
(40, 'YLJG0002', 0, '0201', 'admin', current_timestamp),
(41, 'YLJG0002', 0, '020101', 'admin', current_timestamp),
(42, 'YLJG0002', 0, '02010101', 'admin', current_timestamp),
(43, 'YLJG0002', 0, '02010102', 'admin', current_timestamp),
(44, 'YLJG0002', 0, '02010103', 'admin', current_timestamp),
(45, 'YLJG0002', 0, '02010104', 'admin', current_timestamp),
(46, 'YLJG0002', 0, '02010105', 'admin', current_timestamp),
(47, 'YLJG0002', 0, '02010106', 'admin', current_timestamp);

insert into MAIN_DEPARTMENTGROUP (DPTGPID, DPTGPCODE, DPTGPNAME, COMPANYID, BUILDER, BUILDDATE) values
(1, '01', '行政后勤', 'YLJG0001', 'admin', current_timestamp),
(2, '01', '临床科室', 'YLJG0002', 'admin', current_timestamp);

insert into MAIN_DEPARTMENT (DPTID, DPTCODE, DPTNAME, DPTGPID, COMPANYID, BUILDER, BUILDDATE) values
(1, '0001', '信息科', 1, 'YLJG0001', 'admin', current_timestamp),
(2, '0002', '运维部', 1, 'YLJG0001', 'admin', current_timestamp),
(3, '0001', '内科', 2, 'YLJG0002', 'admin', current_timestamp),
(4, '0002', '外科', 2, 'YLJG0002', 'admin', current_timestamp);

insert into MAIN_USERSDLKS (KSBM, COMPANYID, EMPID, DELETEFLAG, BUILDER, BUILDDATE) values
(1, 'YLJG0001', 'EMP0001', 0, 'admin', current_timestamp),
(2, 'YLJG0001', 'EMP0001', 0, 'admin', current_timestamp),
(3, 'YLJG0002', 'EMP0001', 0, 'admin', current_timestamp),
(4, 'YLJG0002', 'EMP0001', 0, 'admin', current_timestamp);

insert into WAT_SEQUENCE (NAME, NEXTID) values
('MAIN_CUSTOMERFUNVALUE', 48),
('MAIN_DEPARTMENTGROUP', 3),
('MAIN_DEPARTMENT', 5);

-- Issue 10: a report number whose templates take the header parameters of reportyljgdao and the
-- data columns of reportdepartmentdao
insert into MAIN_REPORTNO (REPORTKEY, REPORTNAME, COLUMNDAO, TABLEDAO, BUILDER, BUILDDATE) values
('000000', '科室人员统计表', 'reportyljgdao', 'reportdepartmentdao', 'admin', current_timestamp);

-- Issue 11: the menu entry of the EMR event ids, a function of the cloud institution
insert into MAIN_FUNCTION (SYSFUNID, SYSFUNNUMBER, SYSFUNNAME_CN, SYSFUN_SER, SYSFUN_PARENT, SYSFUN_FLAG, SYSFUN_STATUS, SYSFUN_DIFF, SYSFUN_REMARK, SYSFUN_LOOKVALUE, SYSFUN_ADDVALUE, SYSFUN_EDITVALUE, SYSFUN_DELETEVALUE, SYSFUN_POSTVALUE, SYSFUN_AMOUNTVALUE, SYSFUN_PRINTVALUE, SYSFUN_SELECTVALUE, SYSFUN_AUDITVALUE, SYSFUN_RETURNVALUE, SYSFUN_HELPVALUE, SYSFUN_SPACVALUE1, SYSFUN_SPACVALUE2, SYSFUN_SPACVALUE3, SYSFUN_SPACVALUE4, SYSFUN_SPACVALUE5, COMPANYID, BUILDER, BUILDDATE) values
('F01040103', '01040103', '事件标识管理', 23, '010401', '3', 0, 0, '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, '0000', 'admin', current_timestamp);
insert into MAIN_MENU (MENUID, TYPE, ALL_CLASSNAME, OPEN_TYPE, PARAMS_KEY, PARAMS_VALUE, MENU_NAME, IS_REGISTER) values
('01040103', 'SDI', 'com.renvaDex.openEmr.eventaction.EmrEventActionIDManageWindow', '0', '', '', '事件标识管理', '0');
insert into MAIN_CUSTOMERFUNVALUE (SYSCOMFUNVALID, SYSCOMFUNTRUEID, SYSCOMFUNVALPERFLAG, SYSCOMFUNNUMBER, BUILDER, BUILDDATE)
select max(SYSCOMFUNVALID) + 1, 'YLJG0001', 0, '01040103', 'admin', current_timestamp from MAIN_CUSTOMERFUNVALUE;
update WAT_SEQUENCE set NEXTID = (select max(SYSCOMFUNVALID) + 1 from MAIN_CUSTOMERFUNVALUE) where NAME = 'MAIN_CUSTOMERFUNVALUE';
