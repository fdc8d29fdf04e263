/*
 * Typed read access to dbgridHeadActionDao rows: the head-bar buttons of one grid cell, loaded on
 * construction with the given parameters. Each getter returns one string column of the row the DAO
 * is positioned on.
 */
package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

public class DbgridHeadActionDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public DbgridHeadActionDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("dbgridHeadActionDao");
        dao.setNormalParameters( params );
        dao.reload();
    }

    /**
     * 定位到指定行
     */
    public DxRow absolute(int i){
        // Sets the row that the getters below read.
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
     * 返回 按钮名称 字段值
     */
    public String getFUNCTIONNAME(){
        return this.dao.getColumnValueAsString("FUNCTIONNAME");
    }
    /**
     * 返回 按钮编码 字段值
     */
    public String getFUNCTIONBM(){
        return this.dao.getColumnValueAsString("FUNCTIONBM");
    }
    /**
     * 返回 按钮图片 字段值
     */
    public String getFUNCTIONIMG(){
        return this.dao.getColumnValueAsString("FUNCTIONIMG");
    }
    /**
     * 返回 对齐 字段值
     */
    public String getALIGN(){
        return this.dao.getColumnValueAsString("ALIGN");
    }

}
