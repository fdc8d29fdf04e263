/*
 * Typed access to selectCellDao, the query fields of one select function cell. The create command
 * builds it with the window pkey and cell pkey and passes it to DesignUtil.createSelectObj. It
 * loads on construction, and each getter returns a string column of the row absolute last moved
 * to.
 */
package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

public class SelectCellDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public SelectCellDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("selectCellDao");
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
     * 返回 字段 字段值
     */
    public String getDAOCOLUMN(){
        return this.dao.getColumnValueAsString("DAOCOLUMN");
    }
    /**
     * 返回 比较关系 字段值
     */
    public String getBJGX(){
        return this.dao.getColumnValueAsString("BJGX");
    }
    /**
     * 返回 带按钮 字段值
     */
    public String getBUTTON(){
        // Unlike the boolean is* flags of the other mappers, BUTTON comes back as raw text, so
        // callers compare it themselves.
        return this.dao.getColumnValueAsString("BUTTON");
    }
    /**
     * 返回 宽度 字段值
     */
    public String getKD(){
        return this.dao.getColumnValueAsString("KD");
    }
    /**
     * 返回 控件类型 字段值
     */
    public String getTYPE(){
        return this.dao.getColumnValueAsString("TYPE");
    }
    /**
     * 返回 百分号 字段值
     */
    public String getBFH(){
        return this.dao.getColumnValueAsString("BFH");
    }
    /**
     * 返回 值类型 字段值
     */
    public String getISVALUE(){
        return this.dao.getColumnValueAsString("ISVALUE");
    }

}
