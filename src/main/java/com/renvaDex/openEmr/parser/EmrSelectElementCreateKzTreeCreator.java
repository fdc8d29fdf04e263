/*
 * Base type for per-record creators run through a no-argument create().
 */
package com.renvaDex.openEmr.parser;

public abstract class EmrSelectElementCreateKzTreeCreator {

    public abstract void create();
}
