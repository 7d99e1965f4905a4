package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface TimeStamps extends XmlAddAlgorithm {

	/**
	 * Unit codes for getUnit. For example, a ttl of 5 with MIN gives 300 from getTimeInSecondes.
	 */
	public final static int SEC = 1;

	public final static int MIN = 2;

	public final static int HOUR = 3;

	/**
	 * @return the ttl in the Unit given by Unit
	 */
	public int getTtl();

	public void setTtl(int value);

	/**
	 * @return the unit of the ttl, one of SEC, MIN or HOUR
	 */
	public int getUnit();

	public void setUnit(int value);

	/**
	 * For laziness this return the time in seconds
	 * @return ttl in seconds.
	 */
	public int getTimeInSecondes();

}
