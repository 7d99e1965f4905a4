/*
 * Describes a data source that takes a value from a named attribute, either by offset and length
 * or by regular expression and occurrence, and keeps the harvested string.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTInternational;

public interface CorrelationHarvester extends DataSource, LTInternational {

	public String getHarvestedAttribute();

	public void setHarvestedAttribute(String value);

	public String getHarvestedString();

	public void setHarvestedString(String value);

	public int getLength();

	public void setLength(int value);

	public int getOffset();

	public void setOffset(int value);

	public String getRegEx();

	public void setRegEx(String value);

	public int getOccurrence();

	public void setOccurrence(int value);
	
	/**
	 * The UI offset, length and string accessors have no feature id among the eight that
	 * DataPackage lists for this class.
	 */
	public int getUIOffset();
	
	public int getUILength();
	
	public String getUIString();
	
	public void setUIOffset(int offset);
	
	public void setUILength(int length);
	
	public void setUIString(String ui_string);
}
