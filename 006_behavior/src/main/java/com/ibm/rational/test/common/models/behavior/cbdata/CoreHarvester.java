package com.ibm.rational.test.common.models.behavior.cbdata;


public interface CoreHarvester extends DataSource, CBInternational {
	String getHarvestedAttribute();
	void setHarvestedAttribute(String value);
	String getHarvestedString();
	void setHarvestedString(String value);
	int getLength();
	void setLength(int value);
	int getOffset();
	void setOffset(int value);
}
