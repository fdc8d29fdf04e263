/*
 * Base type for creators whose createHdyValue fills report parameters.
 */
package com.renvaDex.openEmr.parser;

public abstract class EmrHdyValueParserCreator {

	public abstract void createHdyValue();

}
