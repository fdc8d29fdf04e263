package com.renvaDex.cloundControl.design.daoMapper;

import com.wat.core.component.DxSelectControler;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

/**
 * A thin wrapper. Every method delegates to dao, which this class never assigns, so it must be set
 * before any method is called.
 */
public class Mapper {

	protected DxDataManager dao;
	
	/**
	 * 在末尾插入一行并定位到该行
	 */
	public DxRow absoluteInSert(){
		// Inserting at getRowCount appends the new row, and absolute makes that new row current.
		return dao.absolute(dao.insert(dao.getRowCount()));
	}
	
	/**
	 * 将选择数据插入到指定位置,返回插入的行号  
	 * @param int rowNum : 插入位置
	 * @return int 插入的行号
	 */
	public int insert(int rowNum){
		return dao.insert(rowNum);
	}
	
	/**
	 * 查找数据，将指针放到查找的位置,如果查到数据，返回真
	 * @param String column:列名称
	 * @param Object value:查找值
	 * @return boolean
	 */
	public boolean local(String column,Object value){
		// Moves the current row only when a match is found, so callers should check the result
		// before reading values.
		return dao.local(column, value);
	}
	
	/**
	 * 定位当前数据对象记录
	 * @param int row : 记录号
	 * @return DxRow 数据对象某一行数据
	 */
	public DxRow absolute(int i){
		return dao.absolute(i);
	}
	
	/**
	 * 返回当前对象记录条数
	 */
	public int getRowCount(){
		return dao.getRowCount();
	}

	/**
	 * 返回底层数据源对象
	 * @return DxDataManager 数据源对象
	 */
	public DxDataManager getDataManager() {
		// Returns the same object the wrapper uses, so changes made through it are seen by this
		// mapper too.
		return dao;
	}
	/**
	 * 数据提交<br>
	 * @return boolean 是否提交正确
	 */
	public boolean commit(){
		// Returns the data object's own result. The wrapper adds no retry or rollback.
		return dao.commit();
	}
	public int delete(int rowNum){
		return dao.delete(rowNum);
	}
	public int delete(){
		return dao.delete();
	}
	public void deleteAll(){
		dao.deleteAll();
	}

	public void reload(){
		dao.reload();
	}
	
	public void reloadBySelect(DxSelectControler sc){
		dao.reloadBySelect(sc);
	}
	
	public void reloadNoAbsolute(){
		dao.reloadNoAbsolute();
	}
	/**
	 * 按数据字典重新装载数据，不定位数据对象指针
	 * @param String[] dicNameColumn 字典名,这里字典名说就是数据对象里的某一列
	 * @param String dicKeyColumn 数组字典关键字段key
	 */
	public void reloadByDictionaryNoAbsolute(String[] dicNameColumn,String dicKeyColumn){
		dao.reloadByDictionaryNoAbsolute(dicNameColumn,dicKeyColumn);
	}
	/**
	 * 定位数据对象指针并且重新装载数据
	 * @param String[] dicNameColumn 字典名,这里字典名说就是数据对象里的某一列
	 * @param String dicKeyColumn 数组字典关键字段key
	 */
	public void reloadByDictionary(String[] dicNameColumn,String dicKeyColumn){
		dao.reloadByDictionary(dicNameColumn,dicKeyColumn);
	}
	/**
	 * 按数据字典重新装载数据，不定位数据对象指针
	 * @param String dicNameColumn 字典名,这里字典名说就是数据对象里的某一列
	 * @param String dicKeyColumn 数组字典关键字段key
	 */
	public void reloadByDictionaryNoAbsolute(String dicNameColumn,String dicKeyColumn){
		dao.reloadByDictionaryNoAbsolute(dicNameColumn,dicKeyColumn);
	}
	
	public void reloadByDictionary(String dicNameColumn,String dicKeyColumn){
		dao.reloadByDictionary(dicNameColumn,dicKeyColumn);
	}
	public void reload(Object[] parameters){
		dao.reload(parameters);
	}
}
