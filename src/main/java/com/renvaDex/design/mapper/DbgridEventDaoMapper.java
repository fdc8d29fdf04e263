package com.renvaDex.design.mapper;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;

public class DbgridEventDaoMapper {
    private DxDataManager dao;

    /**
     * 构造方法
     */
    public DbgridEventDaoMapper( Object[] params ){
        this.dao = DaoCreator.getNormalDao("dbgridEventDao");
        dao.setNormalParameters( params );
        dao.reload();
    }

    //以下为属性赋值
    /**
     * 返回 行颜色 字段值
     */
    public boolean isBKCOLOR(){
        return ( this.dao.getColumnValueAsInt("BKCOLOR") == 1 );
    }
    /**
     * 返回 底部行 字段值
     */
    public boolean isBOTTOMLINE(){
        return ( this.dao.getColumnValueAsInt("BOTTOMLINE") == 1 );
    }
    /**
     * 返回 计算 字段值
     */
    public boolean isCALC(){
        return ( this.dao.getColumnValueAsInt("CALC") == 1 );
    }
    /**
     * 返回 单击 字段值
     */
    public boolean isCLICK(){
        return ( this.dao.getColumnValueAsInt("CLICK") == 1 );
    }
    /**
     * 返回 颜色 字段值
     */
    public boolean isCOLOR(){
        return ( this.dao.getColumnValueAsInt("COLOR") == 1 );
    }
    /**
     * 返回 字段改变 字段值
     */
    public boolean isCOLUMNCHANGE(){
        return ( this.dao.getColumnValueAsInt("COLUMNCHANGE") == 1 );
    }
    /**
     * 返回 双击 字段值
     */
    public boolean isDBLCLICK(){
        return ( this.dao.getColumnValueAsInt("DBLCLICK") == 1 );
    }
    /**
     * 返回 有效 字段值
     */
    public boolean isENABLED(){
        return ( this.dao.getColumnValueAsInt("ENABLED") == 1 );
    }
    /**
     * 返回 脚注动作 字段值
     */
    public boolean isFOOTACTION(){
        return ( this.dao.getColumnValueAsInt("FOOTACTION") == 1 );
    }
    /**
     * 返回 脚注改变 字段值
     */
    public boolean isFOOTCHANGE(){
        return ( this.dao.getColumnValueAsInt("FOOTCHANGE") == 1 );
    }
    /**
     * 返回 脚注分页 字段值
     */
    public boolean isFOOTPAGE(){
        return ( this.dao.getColumnValueAsInt("FOOTPAGE") == 1 );
    }
    /**
     * 返回 HTML显示 字段值
     */
    public boolean isHTMLDISPLAY(){
        return ( this.dao.getColumnValueAsInt("HTMLDISPLAY") == 1 );
    }
    /**
     * 返回 操作事件 字段值
     */
    public boolean isOPERATE(){
        return ( this.dao.getColumnValueAsInt("OPERATE") == 1 );
    }
    /**
     * 返回 重新加载 字段值
     */
    public boolean isRELOAD(){
        return ( this.dao.getColumnValueAsInt("RELOAD") == 1 );
    }
    /**
     * 返回 按钮单击 字段值
     */
    public boolean isTEXTBUTTON(){
        return ( this.dao.getColumnValueAsInt("TEXTBUTTON") == 1 );
    }
    /**
     * 返回 鼠标提示 字段值
     */
    public boolean isTOOPTIP(){
        return ( this.dao.getColumnValueAsInt("TOOPTIP") == 1 );
    }
    /**
     * 返回 键盘鼠标 字段值
     */
    public boolean isKEYMOUSE(){
        return ( this.dao.getColumnValueAsInt("KEYMOUSE") == 1 );
    }

}
