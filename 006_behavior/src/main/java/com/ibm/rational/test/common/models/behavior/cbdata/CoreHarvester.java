package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

public interface CoreHarvester extends DataSource, CBInternational {
	String getHarvestedAttribute();
	void setHarvestedAttribute(String value);
	String getHarvestedString();
	void setHarvestedString(String value);
	int getLength();
	void setLength(int value);
	int getOffset();
	void setOffset(int value);
	/** @return the offset of the harvested text as displayed, -1 before toDisplay */
	int getUIOffset();

	void setUIOffset(int offset);

	/** @return the length of the harvested text as displayed, -1 before toDisplay */
	int getUILength();

	void setUILength(int length);

	/** @return the harvested text as displayed */
	String getUIString();

	void setUIString(String string);
}
