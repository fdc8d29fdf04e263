/*
 * Wraps the DAO named dataGridCellDao as typed getters over the column settings of one dataGrid
 * function cell. The constructor sets the query parameters and reloads at once, so rows are ready
 * when it returns. The create command builds it with the window pkey and the function cell pkey.
 * Getters read whichever row the DAO is positioned on, and absolute moves that position.
 */
package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

public class DataGridCellDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public DataGridCellDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("dataGridCellDao");
        dao.setNormalParameters( params );
        dao.reload();
    }

    /**
     * 定位到指定行
     */
    public DxRow absolute(int i){
        // Moves the DAO to row i; every getter below then reads that row.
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
     * 返回 字段 字段值
     */
    public String getDAOCOLUMN(){
        return this.dao.getColumnValueAsString("DAOCOLUMN");
    }
    /**
     * 返回 标题 字段值
     */
    public String getTITLE(){
        return this.dao.getColumnValueAsString("TITLE");
    }
    /**
     * 返回 单元类型 字段值
     */
    public String getTYPE(){
        return this.dao.getColumnValueAsString("TYPE");
    }
    /**
     * 返回 对齐 字段值
     */
    public String getALIGN(){
        return this.dao.getColumnValueAsString("ALIGN");
    }
    /**
     * 返回 排序 字段值
     */
    public boolean isSORT(){
        // Any value but 1, such as 0 or 2, reads as false; every is* getter in this mapper follows
        // the same rule.
        return ( this.dao.getColumnValueAsInt("SORT") == 1 );
    }
    /**
     * 返回 计算列 字段值
     */
    public boolean isCALC(){
        return ( this.dao.getColumnValueAsInt("CALC") == 1 );
    }
    /**
     * 返回 带按钮 字段值
     */
    public boolean isBUTTON(){
        return ( this.dao.getColumnValueAsInt("BUTTON") == 1 );
    }
    /**
     * 返回 字段事件 字段值
     */
    public boolean isCOLUMNEVENT(){
        return ( this.dao.getColumnValueAsInt("COLUMNEVENT") == 1 );
    }
    /**
     * 返回 脚注表达式 字段值
     */
    public String getFOOTEXP(){
        return this.dao.getColumnValueAsString("FOOTEXP");
    }
    /**
     * 返回 列表数据源 字段值
     */
    public String getLDS(){
        return this.dao.getColumnValueAsString("LDS");
    }
    /**
     * 返回 字典数据源 字段值
     */
    public String getDIC(){
        return this.dao.getColumnValueAsString("DIC");
    }
    /**
     * 返回 不允许为空 字段值
     */
    public boolean isBYXWK(){
        return ( this.dao.getColumnValueAsInt("BYXWK") == 1 );
    }

}
