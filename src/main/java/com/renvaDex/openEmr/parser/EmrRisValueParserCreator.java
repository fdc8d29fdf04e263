/*
 * Base type for creators whose createRisreportValue fills report parameters.
 */
package com.renvaDex.openEmr.parser;

public abstract class EmrRisValueParserCreator {
    
    public abstract void createRisreportValue();
}
