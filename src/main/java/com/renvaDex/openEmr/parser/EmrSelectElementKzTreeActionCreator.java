/*
 * Base type for creators whose create() returns a DxAbstractDataManager, possibly null.
 */
package com.renvaDex.openEmr.parser;

import com.wat.core.dal.DxAbstractDataManager;

public abstract class EmrSelectElementKzTreeActionCreator {
    public abstract DxAbstractDataManager create();

}
