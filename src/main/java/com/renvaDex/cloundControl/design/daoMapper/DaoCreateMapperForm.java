/*
 * Generates Java mapper class source from a data object description picked in a design window. The
 * user loads either a global data object or another window's data object through modal selector
 * windows, and their results come back through modalFunction. loadDaoXml then fills dbgrid1 with
 * one row per field, holding the JDBC type name, Java type, column name and table column comment.
 * The mapper button checks the package name in edit1, the class name in edit2 and that a data
 * object is loaded. It asks before overwriting an existing file, then writes text built by
 * substituting the grid rows into templates. The window params "sqltype", "mappertype", "dxd" and
 * "daoName" carry state between these steps.
 */
package com.renvaDex.cloundControl.design.daoMapper;

import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxStaticDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.WatCreateFormTemplateReader;
import com.wat.extend.design.property.OtherWindowDsInputWindow;
import com.wat.extend.design.property.QuanjuDsInitHelper;
import com.wat.extend.design.property.SelectWindowXmlNameWindow;
import com.wat.extend.design.property.SetupDataGriddsSelectWindow;

import java.io.InputStream;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 	说明:	创建Mapper对象工具
 */
public class DaoCreateMapperForm extends WatWebForm{

	public static DaoCreateMapperForm newWindow(){
		return (DaoCreateMapperForm)WatForm.newWindow("com.renvaDex.cloundControl.design.daoMapper.DaoCreateMapperForm");
	}

	public void initUI(){
		super.initUI();
		
		customerInitUI();
	}
	
	public void customerInitUI(){
		super.customerInitUI();
		
		//添加自定义初始化代码
	}
	
	private com.wat.component.DxPanel panel1;
    private com.wat.component.DxLabel label1;
    private com.wat.component.DxLabel label2;
    private com.wat.component.DxLabel label3;
    private com.wat.component.coolcomponent.DxCoolTextField edit1;
    private com.wat.component.coolcomponent.DxCoolTextField edit2;
    private com.wat.component.datagrid.DxDataGrid dbgrid1;
    private com.wat.component.DxPanelBar panelBar1;
        
    public void windowCreate(){
    };
    
	public void beforeShowLoad(){ 
		super.beforeShowLoad();
		// Maps each java.sql.Types code, written as a decimal string, to the source name of its
		// constant, so loadDaoXml can show type 12 as "Types.VARCHAR". A code not listed puts null
		// in the grid.
		Map sqltype = new HashMap();
		sqltype.put("4", "Types.INTEGER");
		sqltype.put("2003", "Types.ARRAY");
		sqltype.put("-5", "Types.BIGINT");
		sqltype.put("-2","Types.BINARY");
		sqltype.put("-7", "Types.BIT");
		sqltype.put("2004", "Types.BLOB");
		sqltype.put("16", "Types.BOOLEAN");
		sqltype.put("1", "Types.CHAR");
		sqltype.put("2005", "Types.CLOB");
		sqltype.put("70", "Types.DATALINK");
		sqltype.put("91", "Types.DATE");
		sqltype.put("3", "Types.DECIMAL");
		sqltype.put("2001", "Types.DISTINCT");
		sqltype.put("8", "Types.DOUBLE");
		sqltype.put("6","Types.FLOAT");
		sqltype.put("2000", "Types.JAVA_OBJECT");
		sqltype.put("-4", "Types.LONGVARBINARY");
		sqltype.put("-1","Types.LONGVARCHAR");
		sqltype.put("0", "Types.NULL");
		sqltype.put("2", "Types.NUMERIC");
		sqltype.put("1111", "Types.OTHER");
		sqltype.put("7", "Types.REAL");
		sqltype.put("2006", "Types.REF");
		sqltype.put("5","Types.SMALLINT");
		sqltype.put("2002", "Types.STRUCT");
		sqltype.put("92", "Types.TIME");
		sqltype.put("93", "Types.TIMESTAMP");
		sqltype.put("-6", "Types.TINYINT");
		sqltype.put("-3","Types.VARBINARY");
		sqltype.put("12", "Types.VARCHAR");
		setWinParams("sqltype", sqltype);
		// Keys are lowercase Java type names, and getMapper lowercases the grid's mappertype value
		// before lookup, so "String" finds "StringTypeMapperTemplate". A type not listed gives a
		// null template name.
		Map mappertype = new HashMap();
		mappertype.put("boolean","BooleanTypeMapperTemplate");
		mappertype.put("byte", "ByteTypeMapperTemplate");
		mappertype.put("short", "ShortTypeMapperTemplate");
		mappertype.put("int", "IntTypeMapperTemplate");
		mappertype.put("long", "LongTypeMapperTemplate");
		mappertype.put("float", "FloatTypeMapperTemplate");
		mappertype.put("double", "DoubleTypeMapperTemplate");
		mappertype.put("string", "StringTypeMapperTemplate");
		mappertype.put("date", "DateTypeMapperTemplate");
		setWinParams("mappertype", mappertype);
		
		// Global data sources are read only while the application attribute "sysds" is absent.
		// Each path in the "dao_path" config list is opened as a servlet context resource, and the
		// stream is passed to QuanjuDsInitHelper.init when one is obtained; lookup errors are
		// ignored.
		if(AppInstance.getInstance().getAttribute("sysds")==null){
			InputStream is = null;
			//读取全局数据源
			List daopath = (List)DxConfigCache.getConfigObject("dao_path");
			for(int i=0;i<daopath.size();i++){
				String path = daopath.get(i).toString();
				try{
					WatCenterServer servlet = AppInstance.getInstance()
									.getInstancePeer().getCenterServlet();
					is = servlet.getServletContext().getResourceAsStream(path);
				}catch(Exception ex){}
				if(is !=null)
					QuanjuDsInitHelper.init(is);
			}
		}
		
    	// A four-column, string-typed in-memory data source backs dbgrid1. It is registered with
    	// the window before being attached to the grid.
    	String[] aq1 = new String[]{"columntype","mappertype","columnname","memo"};
    	DxStaticDataManager sdm1 = new DxStaticDataManager();
    	sdm1.load(aq1, 
    			new int[]{Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR});
    	registerDataSource(sdm1);
    	dbgrid1.setDataObjectManager(sdm1);
		dbgrid1.reload();
	};

	public void modalFunction(int flag,Object para){
		// Flags 1 and 3 carry Object[]{name, DaoXmlDescrition}: globalAction's selector uses flag
		// 1 and windowAction's uses flag 3. They differ only in the "dsource" value and the label
		// text. A null description is still stored, but no rows are loaded and "daoName" is left
		// unchanged.
		if(flag==1){
			Object[] obj = (Object[])para;
			DaoXmlDescrition dxd = (DaoXmlDescrition)obj[1];
			setWinParams("dxd", dxd);
			setWinParams("dsource", "2");
			if(dxd!=null){
				String title ="选择界面模式窗体     已经装载全局数据对象，名字[".concat(String.valueOf(obj[0])).concat("]");
				label3.setText(title);
				setWinParams("daoName", obj[0]);
				// The class name field is pre-filled with the initcap form of the data object name
				// followed by "Mapper".
				edit2.setText(Delphi.initcap(obj[0].toString()) + "Mapper");
				loadDaoXml();
			}
		}else
		if(flag==2){
			OtherWindowDsInputWindow form = OtherWindowDsInputWindow.newWindow();
			form.setWindow(this);
			form.setFlag(4);
			form.showAsModal();
		}else
		if(flag==3){
			Object[] obj = (Object[])para;
			DaoXmlDescrition dxd = (DaoXmlDescrition)obj[1];
			setWinParams("dxd", dxd);
			setWinParams("dsource", "3");
			if(dxd!=null){
				String title ="选择界面模式窗体     已经装载其他窗体数据对象，名字[".concat(String.valueOf(obj[0])).concat("]");
				label3.setText(title);
				setWinParams("daoName", obj[0]);
				edit2.setText(Delphi.initcap(obj[0].toString()) + "Mapper");
				loadDaoXml();
			}
		}else
		if(flag==4){
			SelectWindowXmlNameWindow form = SelectWindowXmlNameWindow.newWindow();
			form.setWindow(this);
			form.setFlag(3);
			form.setWinParams("type", "other");
			form.setWinParams("dc", getWinParams("dc"));
			form.setWinParams("daotype", "ds");
			form.setWinParams("optype", "dxdatagrid");
			form.showAsModal();
		}else
		if(flag==100){
			mapperAction(true);
		}
	};
	
	/**
	 * Expects "dxd" to be non-null, which modalFunction checks before calling. Clears the grid and
	 * rebuilds it from the field list.
	 */
	private void loadDaoXml(){
		Map sqltype = (HashMap)getWinParams("sqltype");
		dbgrid1.deleteAll();
		DaoXmlDescrition dxd = (DaoXmlDescrition)getWinParams("dxd");
		List fields = dxd.getFields();
		String[] tableNames = dxd.getTables();
		DxDataManager[] tableMemoMap = new DxDataManager[tableNames.length];
		// One comment query per table is loaded before the field loop, so each field searches
		// these loaded results instead of querying again.
		for(int i=0;i<tableNames.length;i++){
			DxNormalDataManager tableMemoDao = DaoCreator.getNormalDao("findTableMemoDaoForOracle");
			tableMemoDao.setNormalParameters(new Object[]{tableNames[i]});
			tableMemoDao.reload();
			tableMemoMap[i]=tableMemoDao;
		}
		for(int i=0;i<fields.size();i++){
			DaoXmlField field = (DaoXmlField)fields.get(i);
			dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
			String fileName = field.getFieldName();
			dbgrid1.setColumnValue("columnname", fileName);
			// The field's numeric type becomes its key string; for example, 93 becomes "93" and
			// shows as "Types.TIMESTAMP".
			dbgrid1.setColumnValue("columntype", sqltype.get(String.valueOf(field.getType())));
			int type = field.getType();
			String javaType = Delphi.sqlType2JavaType(type);
			dbgrid1.setColumnValue("mappertype",javaType);
			// Each inserted row starts marked "1" in the calc column "select", and
			// createJavaFileStr includes only rows marked this way.
			dbgrid1.setCalcFieldValue("select", "1");
			String memo="";
			// Tables are searched in the order getTables returns them. The first table with a
			// COLUMN_NAME equal to the field name supplies the comment, and a field found in none
			// keeps an empty memo.
			for(int j=0;j<tableNames.length;j++){
				DxNormalDataManager tableMemoDao = (DxNormalDataManager)tableMemoMap[j];
				if(tableMemoDao.local("COLUMN_NAME", fileName)){
					memo = tableMemoDao.getColumnValueAsString("COMMENTS");
					break;
				}
			}
			dbgrid1.setColumnValue("memo", memo);
		}
		if(dbgrid1.getRowCount()>0)
			dbgrid1.setSelectedRow(0);
	}

	private void panelBarAction(String command){
		if("global".equals(command))
			globalAction();
		else
		if("window".equals(command))
			windowAction();
		else
		if("mapper".equals(command))
			mapperAction(false);
	}
	private void globalAction(){
		SetupDataGriddsSelectWindow form = SetupDataGriddsSelectWindow.newWindow();
		form.setWindow(this);
		form.setFlag(1);
		form.setWinParams("type", "sys");
		form.showAsModal();
	}
	private void windowAction(){
		Map otherds = (Map)AppInstance.getInstance().getAttribute("otherds");
		if(otherds==null){
			dlg.messageDlg("没有增加其他窗体数据源，是否增加", 2, 2, 0);
			return;
		}
		SelectWindowXmlNameWindow form = SelectWindowXmlNameWindow.newWindow();
		form.setWindow(this);
		form.setFlag(3);
		form.setWinParams("type", "other");
		form.setWinParams("dc", getWinParams("dc"));
		form.setWinParams("daotype", "ds");
		form.setWinParams("optype", "dxdatagrid");
		form.showAsModal();
	}
	/**
	 * Checks run in this order: package, class name, loaded data object, then existing file. Each
	 * failure shows a message and stops before anything is written. isfgFile is true only on the
	 * path through the overwrite confirmation.
	 */
	private void mapperAction(boolean isfgFile){
		String edit1Str = edit1.getText();
		if(Delphi.isNullString(edit1Str)){
			setLabelShow("请输入生成包名");
			return;
		}
		String edit2Str=edit2.getText();
		if(Delphi.isNullString(edit2Str)){
			setLabelShow("请输入生成类名");
			return;
		}
		if(getWinParams("daoName")==null){
			setLabelShow("请先装载数据对象");
			return;
		}
		if(!isfgFile&&WatCreateFormTemplateReader.isFileExists(edit1Str, edit2Str, "java")){
			// The third argument, 100, is the flag that modalFunction answers with
			// mapperAction(true).
			dlg.messageDlg("已经存在Mapper类文件，确定进行覆盖", 2, 100, 0);
			return;
		}
		boolean result = WatCreateFormTemplateReader.createFile(edit1Str, 
												edit2Str, "java", createJavaFileStr(edit1Str,edit2Str));
		if(!result){
			dlg.messageDlg("生成Mapper类错误");
			return;
		}
		setLabelShow("生成Mapper类成功");
	}
	private String createJavaFileStr(String bm,String lm){
		// The class template's @bm@, @lm@ and @daoName@ placeholders take the package, class and
		// data object names, and @mapper@ receives the joined per-column text.
		String xmltmp = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.cloundControl.design.daoMapper", "DaoMapperTemplate");
		xmltmp = xmltmp.replaceAll("@bm@", bm);
		xmltmp = xmltmp.replaceAll("@lm@", lm);
		xmltmp = xmltmp.replaceAll("@daoName@", (String)getWinParams("daoName"));
		String mapper = "";
		
		String memoMapper = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.cloundControl.design.daoMapper", "MemoMapperTemplate");
		// For each selected row the memo template is filled first, and that result becomes the
		// @memo@ value in the column's type template.
		for(int i=0;i<dbgrid1.getRowCount();i++){
			String select = dbgrid1.getCalcFieldValue(i, "select").toString();
			if("1".equals(select)){
				String columnName = dbgrid1.getColumnValueAsString(i, "columnname");
				String mapperType = dbgrid1.getColumnValueAsString(i, "mappertype");
				String memo = dbgrid1.getColumnValueAsString(i, "memo");
				// quoteReplacement keeps any $ or \ in the comment literal, since replaceAll would
				// otherwise read them as group references and escapes.
				memo = memoMapper.replaceAll("@memo@", Matcher.quoteReplacement(memo));
				mapper = mapper.concat(getMapper(columnName,mapperType,memo));
			}
		}
		xmltmp = xmltmp.replaceAll("@mapper@", Matcher.quoteReplacement(mapper));
		return xmltmp;
	}
	private String getMapper(String columnName,String mapperType,String memo){
		Map mappertypeMap = (Map)getWinParams("mappertype");
		String mapper = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.cloundControl.design.daoMapper",
										(String)mappertypeMap.get(mapperType.toLowerCase()));
		
		mapper = mapper.replaceAll("@memo@", Matcher.quoteReplacement(memo));
		// @fcolumnName@ takes the initcap form of the column name, while @columnName@ takes the
		// name as stored.
		mapper = mapper.replaceAll("@fcolumnName@", Delphi.initcap(columnName));
		mapper = mapper.replaceAll("@columnName@", columnName);
		return mapper;
	}
	
	/**
	 * 事件初始化
	 */
	protected void initEvent(){
		super.initEvent();
		
		// Every panelBar1 button goes to panelBarAction, and commands other than global, window
		// and mapper do nothing.
		panelBar1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				panelBarAction(arg0.getActionCommand());
			} });
	}
}
