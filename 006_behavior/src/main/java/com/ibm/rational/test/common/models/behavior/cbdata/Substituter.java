package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

public interface Substituter extends CBBlock, CBInternational, DataSourceConsumer {
	String getSubstitutedAttribute();
	void setSubstitutedAttribute(String value);
	int getLength();
	void setLength(int value);
	int getOffset();
	void setOffset(int value);
	String getRegEx();
	void setRegEx(String value);
	String getSubstitutedString();
	void setSubstitutedString(String value);
	boolean isEncode();
	void setEncode(boolean value);
	String getVaraibleName();
	void setVaraibleName(String value);
	DataSource getDataSource();
	void setDataSource(DataSource value);
	DataSourceProxy getDatasourceProxy();
	void setDatasourceProxy(DataSourceProxy value);
	CreationType getCreatedBy();
	void setCreatedBy(CreationType value);
	SubstitutionType getSubstitutionType();
	void setSubstitutionType(SubstitutionType value);
	/** @return the offset of the substituted text as displayed, -1 before toDisplay */
	int getUIOffset();

	void setUIOffset(int offset);

	/** @return the length of the substituted text as displayed, -1 before toDisplay */
	int getUILength();

	void setUILength(int length);

	/** @return the substituted text as displayed */
	String getUIString();

	void setUIString(String string);
}
