/*
 * A timestamp step with a time-to-live held as a ReferencedString or set from an int, a unit code,
 * and a total in seconds.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface TimeStamps extends XmlAddAlgorithm {

	/**
	 * These are the codes that getUnit and setUnit use.
	 */
	static final int SEC = 1;
	static final int MIN = 2;
	static final int HOUR = 3;
	
	ReferencedString getTtl();

	void setTtl(ReferencedString value);

	void setTtl(int value);

	int getUnit();

	void setUnit(int value);
	
	int getTimeInSecondes();
} // TimeStamps
