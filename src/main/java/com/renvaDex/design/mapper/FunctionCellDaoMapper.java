/*
 * Typed access to functionCellDao, the function cells of one window. The create command builds it
 * with the window pkey alone, walks it with getRowCount and absolute, and reads each cell's type,
 * container type, controls per row and data source name.
 */
package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

public class FunctionCellDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public FunctionCellDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("functionCellDao");
        dao.setNormalParameters( params );
        dao.reload();
    }

    /**
     * 定位到指定行
     */
    public DxRow absolute(int i){
        return dao.absolute(i);
    }

    /**
     * 返回行数
     */
    public int getRowCount(){
        return dao.getRowCount();
    }

    //以下为属性赋值
    /**
     * 返回 主键 字段值
     */
    public String getPKEY(){
        return this.dao.getColumnValueAsString("PKEY");
    }
    /**
     * 返回 功能单元名称 字段值
     */
    public String getNAME(){
        return this.dao.getColumnValueAsString("NAME");
    }
    /**
     * 返回 功能单元类型 字段值
     */
    public String getCELLTYPE(){
        return this.dao.getColumnValueAsString("CELLTYPE");
    }
    /**
     * 返回 容器类型 字段值
     */
    public String getRQTYPE(){
        return this.dao.getColumnValueAsString("RQTYPE");
    }
    /**
     * 返回 每行控件数 字段值
     */
    public String getROWCOLUMNS(){
        // Returned as text; the create command runs Integer.parseInt on it for every cell, so an
        // empty or non-numeric value throws NumberFormatException.
        return this.dao.getColumnValueAsString("ROWCOLUMNS");
    }
    /**
     * 返回 数据源 字段值
     */
    public String getDAONAME(){
        return this.dao.getColumnValueAsString("DAONAME");
    }
    /**
     * 设置 控件ID 字段值
     */
    public void setCTRID(String value){
        // The only setter here: writes CTRID into the current row of the loaded DAO, and nothing
        // in this class commits it.
        this.dao.setColumnValue("CTRID", value );
    }
    /**
     * 返回 控件ID 字段值
     */
    public String getCTRID(){
        return this.dao.getColumnValueAsString("CTRID");
    }

}
