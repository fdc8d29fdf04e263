package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

public class PanelBarCellDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public PanelBarCellDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("panelBarCellDao");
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
     * 返回 标题 字段值
     */
    public String getTITLE(){
        return this.dao.getColumnValueAsString("TITLE");
    }
    /**
     * 返回 控件类型 字段值
     */
    public String getCTRTYPE(){
        return this.dao.getColumnValueAsString("CTRTYPE");
    }
    /**
     * 返回 控件宽度 字段值
     */
    public String getCTRWIDTH(){
        return this.dao.getColumnValueAsString("CTRWIDTH");
    }
    /**
     * 返回 值类型 字段值
     */
    public String getCTRTVALUETYPE(){
        return this.dao.getColumnValueAsString("CTRTVALUETYPE");
    }
    /**
     * 返回 数据源 字段值
     */
    public String getDAONAME(){
        return this.dao.getColumnValueAsString("DAONAME");
    }
    /**
     * 返回 字段 字段值
     */
    public String getDAOCOLUMN(){
        return this.dao.getColumnValueAsString("DAOCOLUMN");
    }
    /**
     * 返回 自动换行 字段值
     */
    public boolean isAUTORETURN(){
        return ( this.dao.getColumnValueAsInt("AUTORETURN") == 1 );
    }
    /**
     * 返回 自动扩展 字段值
     */
    public boolean isAUTOEXTEND(){
        return ( this.dao.getColumnValueAsInt("AUTOEXTEND") == 1 );
    }
    /**
     * 返回 禁止修改 字段值
     */
    public boolean isJZXG(){
        return ( this.dao.getColumnValueAsInt("JZXG") == 1 );
    }
    /**
     * 返回 带按钮 字段值
     */
    public boolean isBUTTON(){
        return ( this.dao.getColumnValueAsInt("BUTTON") == 1 );
    }
    /**
     * 返回 序列 字段值
     */
    public boolean isXL(){
        return ( this.dao.getColumnValueAsInt("XL") == 1 );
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
     * 返回 控件事件 字段值
     */
    public boolean isACTION(){
        return ( this.dao.getColumnValueAsInt("ACTION") == 1 );
    }
    /**
     * 返回 必须输入 字段值
     */
    public boolean isBXSR(){
        return ( this.dao.getColumnValueAsInt("BXSR") == 1 );
    }
    /**
     * 返回 单号 字段值
     */
    public boolean isDH(){
        return ( this.dao.getColumnValueAsInt("DH") == 1 );
    }
    /**
     * 设置 控件ID 字段值
     */
    public void setCTRID(String value){
        this.dao.setColumnValue("CTRID", value );
    }
    /**
     * 返回 控件ID 字段值
     */
    public String getCTRID(){
        return this.dao.getColumnValueAsString("CTRID");
    }

}
