package com.renvaDex.mapper;

import com.wat.core.component.WatForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Typed wrapper over one DxDataManager. Every getter and setter works on the manager's current
 * row, so callers position it with local or absolute first.
 */
public class DpDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public DpDaoMapper( DxDataManager dao ){
        // The given manager is used as is. No parameters are set and nothing is reloaded here.
        this.dao = dao;
    }


    /**
     * 构造方法
     */
    public DpDaoMapper( Object[] params ){
        // Each call gets the manager named "klxDao" and reloads it straight away, so its rows
        // reflect the query at construction time.
        this.dao = DaoCreator.getNormalDao("klxDao");
        dao.setNormalParameters( params );
        dao.reload();
    }

    /**
     * 构造方法
     */
    public DpDaoMapper( WatForm form,Object[] params ){
        // If the manager bound to this form is already loaded, params are ignored and no reload
        // happens, so the rows already held are kept.
        this.dao = DaoCreator.getNormalDao(form,"klxDao");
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
        // The returned manager is the same instance this mapper reads and writes through, so a
        // change made through either is seen by both.
        return this.dao;
    }


    //以下为属性赋值
    /**
     * 设置 档案ID 字段值
     */
    public void setDPTID(String value){
        // Setters only change the current row of the manager. Saving the change is left to whoever
        // commits the manager.
        this.dao.setColumnValue("DPTID", value );
    }
    /**
     * 返回 档案ID 字段值
     */
    public String getDPTID(){
        return this.dao.getColumnValueAsString("DPTID");
    }
    /**
     * 设置 档案编码 字段值
     */
    public void setDPTCODE(String value){
        this.dao.setColumnValue("DPTCODE", value );
    }
    /**
     * 返回 档案编码 字段值
     */
    public String getDPTCODE(){
        return this.dao.getColumnValueAsString("DPTCODE");
    }
    /**
     * 设置 姓名 字段值
     */
    public void setDPTNAME(String value){
        this.dao.setColumnValue("DPTNAME", value );
    }
    /**
     * 返回 姓名 字段值
     */
    public String getDPTNAME(){
        return this.dao.getColumnValueAsString("DPTNAME");
    }
    /**
     * 设置 备注 字段值
     */
    public void setDPTRMARK(String value){
        this.dao.setColumnValue("DPTRMARK", value );
    }
    /**
     * 返回 备注 字段值
     */
    public String getDPTRMARK(){
        return this.dao.getColumnValueAsString("DPTRMARK");
    }
    /**
     * 设置 地址 字段值
     */
    public void setDPTADDR(String value){
        this.dao.setColumnValue("DPTADDR", value );
    }
    /**
     * 返回 地址 字段值
     */
    public String getDPTADDR(){
        return this.dao.getColumnValueAsString("DPTADDR");
    }
    /**
     * 设置 级次 字段值
     */
    public void setDPTLAYER(String value){
        // The level is kept as a string, so any numeric use needs parsing first.
        this.dao.setColumnValue("DPTLAYER", value );
    }
    /**
     * 返回 级次 字段值
     */
    public String getDPTLAYER(){
        return this.dao.getColumnValueAsString("DPTLAYER");
    }
    /**
     * 设置 档案类型 字段值
     */
    public void setDPTTYPE(String value){
        this.dao.setColumnValue("DPTTYPE", value );
    }
    /**
     * 返回 档案类型 字段值
     */
    public String getDPTTYPE(){
        return this.dao.getColumnValueAsString("DPTTYPE");
    }
    /**
     * 设置 父代码 字段值
     */
    public void setDPTGPID(String value){
        this.dao.setColumnValue("DPTGPID", value );
    }
    /**
     * 返回 父代码 字段值
     */
    public String getDPTGPID(){
        return this.dao.getColumnValueAsString("DPTGPID");
    }
    /**
     * 设置 性别 字段值
     */
    public void setDPTSEX(String value){
        this.dao.setColumnValue("DPTSEX", value );
    }
    /**
     * 返回 性别 字段值
     */
    public String getDPTSEX(){
        return this.dao.getColumnValueAsString("DPTSEX");
    }
    /**
     * 设置 助记码 字段值
     */
    public void setDPTZJM(String value){
        this.dao.setColumnValue("DPTZJM", value );
    }
    /**
     * 返回 助记码 字段值
     */
    public String getDPTZJM(){
        return this.dao.getColumnValueAsString("DPTZJM");
    }
    /**
     * 设置 起始年龄 字段值
     */
    public void setDPTBAGE(String value){
        // Ages are kept as strings. Comparing them as text gives wrong order, for example "10"
        // sorts before "9", so parse them before any range check.
        this.dao.setColumnValue("DPTBAGE", value );
    }
    /**
     * 返回 起始年龄 字段值
     */
    public String getDPTBAGE(){
        return this.dao.getColumnValueAsString("DPTBAGE");
    }
    /**
     * 设置 截止年龄 字段值
     */
    public void setDPTEAGE(String value){
        this.dao.setColumnValue("DPTEAGE", value );
    }
    /**
     * 返回 截止年龄 字段值
     */
    public String getDPTEAGE(){
        return this.dao.getColumnValueAsString("DPTEAGE");
    }
    /**
     * 设置 体征名称 字段值
     */
    public void setDPTTXMJC(String value){
        this.dao.setColumnValue("DPTTXMJC", value );
    }
    /**
     * 返回 体征名称 字段值
     */
    public String getDPTTXMJC(){
        return this.dao.getColumnValueAsString("DPTTXMJC");
    }
    /**
     * 设置 医保码 字段值
     */
    public void setDPTYBCODE(String value){
        this.dao.setColumnValue("DPTYBCODE", value );
    }
    /**
     * 返回 医保码 字段值
     */
    public String getDPTYBCODE(){
        return this.dao.getColumnValueAsString("DPTYBCODE");
    }
    /**
     * 设置 创建人 字段值
     */
    public void setBUILDER(String value){
        this.dao.setColumnValue("BUILDER", value );
    }
    /**
     * 返回 创建人 字段值
     */
    public String getBUILDER(){
        return this.dao.getColumnValueAsString("BUILDER");
    }
    /**
     * 设置 创建日期 字段值
     */
    public void setBUILDDATE(long value){
        // All three BUILDDATE overloads pass the value on unchanged, but getBUILDDATE reads it
        // back only as a long.
        this.dao.setColumnValue("BUILDDATE", value );
    }
    /**
     * 设置 创建日期 字段值
     */
    public void setBUILDDATE(Timestamp value){
        this.dao.setColumnValue("BUILDDATE", value );
    }
    /**
     * 设置 创建日期 字段值
     */
    public void setBUILDDATE(Date value){
        this.dao.setColumnValue("BUILDDATE", value );
    }
    /**
     * 返回 创建日期 字段值
     */
    public long getBUILDDATE(){
        return this.dao.getColumnValueAsLong("BUILDDATE");
    }
    /**
     * 设置 修改人 字段值
     */
    public void setMODIFYS(String value){
        this.dao.setColumnValue("MODIFYS", value );
    }
    /**
     * 返回 修改人 字段值
     */
    public String getMODIFYS(){
        return this.dao.getColumnValueAsString("MODIFYS");
    }
    /**
     * 设置 修改日期 字段值
     */
    public void setMODIFYSDATE(long value){
        // All three MODIFYSDATE overloads pass the value on unchanged, but getMODIFYSDATE reads it
        // back only as a long.
        this.dao.setColumnValue("MODIFYSDATE", value );
    }
    /**
     * 设置 修改日期 字段值
     */
    public void setMODIFYSDATE(Timestamp value){
        this.dao.setColumnValue("MODIFYSDATE", value );
    }
    /**
     * 设置 修改日期 字段值
     */
    public void setMODIFYSDATE(Date value){
        this.dao.setColumnValue("MODIFYSDATE", value );
    }
    /**
     * 返回 修改日期 字段值
     */
    public long getMODIFYSDATE(){
        return this.dao.getColumnValueAsLong("MODIFYSDATE");
    }
    /**
     * 设置 所属公司 字段值
     */
    public void setCOMPANYID(String value){
        this.dao.setColumnValue("COMPANYID", value );
    }
    /**
     * 返回 所属公司 字段值
     */
    public String getCOMPANYID(){
        return this.dao.getColumnValueAsString("COMPANYID");
    }

}
