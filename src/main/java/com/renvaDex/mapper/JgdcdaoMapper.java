/*
 * Wraps a DxDataManager and exposes typed getters and setters for fixed column names. The
 * accessors take no row index, so they act on whatever row the manager is positioned at, which
 * local and absolute change. The three constructors differ in where the manager comes from: one
 * takes an existing manager, one obtains "klxDao" and loads it with the given parameters, and one
 * obtains "klxDao" for a form and loads it only if it is not already loaded.
 */
package com.renvaDex.mapper;

import com.wat.core.component.WatForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

import java.sql.Date;
import java.sql.Timestamp;

public class JgdcdaoMapper {
    /**
     * Every method delegates to this one manager; getDataManager hands out the same reference, so
     * changes through either side affect both.
     */
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public JgdcdaoMapper( DxDataManager dao ){
        this.dao = dao;
    }


    /**
     * 构造方法
     */
    public JgdcdaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("klxDao");
        // Parameters are set before reload so that the load runs with them.
        dao.setNormalParameters( params );
        dao.reload();
    }

    /**
     * 构造方法
     */
    public JgdcdaoMapper( WatForm form,Object[] params ){
        this.dao = DaoCreator.getNormalDao(form,"klxDao");
        // A manager already loaded for this form is not reloaded, and in that case params are not
        // applied.
        if( !dao.isAlreadyLoad() ){
            dao.setNormalParameters( params );
            dao.reload();
        }
    }

    /**
     * 按列值定位
     */
    public boolean local(String column, Object value){
        return dao.local(column, value);
    }

    /**
     * 定位到指定行
     */
    public DxRow absolute(int i){
        // Moves the manager's position, which decides the row that every later accessor call reads
        // or writes.
        return dao.absolute(i);
    }

    /**
     * 返回行数
     */
    public int getRowCount(){
        return dao.getRowCount();
    }

    /**
     * 返回底层dao对象
     */
    public DxDataManager getDataManager(){
        return this.dao;
    }


    //以下为属性赋值
    /**
     * 设置 主单号 字段值
     */
    public void setZDZB_BH(String value){
        this.dao.setColumnValue("ZDZB_BH", value );
    }
    /**
     * 返回 主单号 字段值
     */
    public String getZDZB_BH(){
        return this.dao.getColumnValueAsString("ZDZB_BH");
    }
    /**
     * 设置 编号 字段值
     */
    public void setBH(String value){
        this.dao.setColumnValue("BH", value );
    }
    /**
     * 返回 编号 字段值
     */
    public String getBH(){
        return this.dao.getColumnValueAsString("BH");
    }
    /**
     * 设置 名称 字段值
     */
    public void setMC(String value){
        this.dao.setColumnValue("MC", value );
    }
    /**
     * 返回 名称 字段值
     */
    public String getMC(){
        return this.dao.getColumnValueAsString("MC");
    }
    /**
     * 设置 拼音码 字段值
     */
    public void setPYM(String value){
        this.dao.setColumnValue("PYM", value );
    }
    /**
     * 返回 拼音码 字段值
     */
    public String getPYM(){
        return this.dao.getColumnValueAsString("PYM");
    }
    /**
     * 设置 五笔码 字段值
     */
    public void setWBM(String value){
        this.dao.setColumnValue("WBM", value );
    }
    /**
     * 返回 五笔码 字段值
     */
    public String getWBM(){
        return this.dao.getColumnValueAsString("WBM");
    }
    /**
     * 设置 默认值1 字段值
     */
    public void setVALUE1(String value){
        this.dao.setColumnValue("VALUE1", value );
    }
    /**
     * 返回 默认值1 字段值
     */
    public String getVALUE1(){
        return this.dao.getColumnValueAsString("VALUE1");
    }
    /**
     * 设置 默认值2 字段值
     */
    public void setVALUE2(String value){
        this.dao.setColumnValue("VALUE2", value );
    }
    /**
     * 返回 默认值2 字段值
     */
    public String getVALUE2(){
        return this.dao.getColumnValueAsString("VALUE2");
    }
    /**
     * 设置 序号 字段值
     */
    public void setXH(long value){
        this.dao.setColumnValue("XH", value );
    }
    /**
     * 设置 序号 字段值
     */
    public void setXH(Timestamp value){
        this.dao.setColumnValue("XH", value );
    }
    /**
     * 设置 序号 字段值
     */
    public void setXH(Date value){
        this.dao.setColumnValue("XH", value );
    }
    /**
     * 返回 序号 字段值
     */
    public long getXH(){
        // Reads XH as a long, whichever of the long, Timestamp or Date setters wrote it.
        return this.dao.getColumnValueAsLong("XH");
    }
    /**
     * 设置 状态 字段值
     */
    public void setZT(int value){
        this.dao.setColumnValue("ZT", value );
    }
    /**
     * 设置 状态 字段值
     */
    public void setZT(boolean value){
        // A boolean is stored as the string "1" or "0", not as an int.
        if( value ){
            this.dao.setColumnValue("ZT", "1" );
        }else{
            this.dao.setColumnValue("ZT", "0" );
        }
    }
    /**
     * 返回 状态 字段值
     */
    public boolean isZT(){
        // True only when ZT reads back as exactly 1. For example, setZT(true) or setZT(1) gives
        // true, while setZT(2) gives false.
        return ( this.dao.getColumnValueAsInt("ZT") == 1 );
    }

}
