package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBBlock;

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
}
