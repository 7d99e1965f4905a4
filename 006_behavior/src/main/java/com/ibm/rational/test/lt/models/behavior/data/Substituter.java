/*
 * Describes a block that replaces part of a named attribute with data from a linked data source.
 * The part is found by offset and length or by regular expression, and the value can be encoded.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;

public interface Substituter extends LTBlock, DataSourceConsumer, LTInternational {

	public String getSubstitutedAttribute();

	public void setSubstitutedAttribute(String value);

	public int getLength();

	public void setLength(int value);

	public int getOffset();

	public void setOffset(int value);

	public String getRegEx();

	public void setRegEx(String value);

	public String getSubstitutedString();

	public void setSubstitutedString(String value);

	public boolean isEncode();

	public void setEncode(boolean value);
	
 	public String getVaraibleName();
	
 	public void setVaraibleName(String value);
 	
	/**
	 * The source is held either as a direct reference or as a DataSourceProxy, feature ids 7 and
	 * 8.
	 */
	public DataSource getDataSource();
	 
	public void setDataSource(DataSource value);
	
	public DataSourceProxy getDatasourceProxy();
	
	public void setDatasourceProxy(DataSourceProxy value);
	
	/**
	 * UI offset, length and string have no feature id among the nine that DataPackage lists.
	 */
	public int getUIOffset();
	
	public int getUILength();
	
	public String getUIString();
	
	public void setUIOffset(int offset);
	
	public void setUILength(int length);
	
	public void setUIString(String ui_string);
}
