package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * \interface ITMSLogFilter
 * \brief The interface is for the filter object.
 * Lets you control an individual log filter object.
 * 
 */
public interface ITMSLogFilter
{

	/**
	 * Interface ID. ITMSLogFilterProxy passes this same string to its base class whenever it fixes
	 * the interface.
	 */
	public static final String IID = "ED7326A0-17AF-11D4-98BC-00C04F8D118A";

	/**
	 * Bridge class for this interface. It is the shared package proxy base that ITMSLogFilterProxy
	 * extends.
	 */
	public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;

	/**
	 * Class ID of the filter object. It is a separate value from the interface ID above: IID names
	 * the interface, CLSID the class.
	 */
	public static final String CLSID = "A1FA7C57-255F-44A9-B194-DBA476EE2263";

	/**
	 * Load a filter with a specified GUID from the database.
	 * \param bsUID The GUID of the filter to load.
	 */
	public void Load(String bsUID)
		throws IOException
		;

	/**
	 * Insert a log filter into the project database.
	 * \param bsName The filter's name.
	 */
	public void Insert(String bsName)
		throws IOException
		;

	/**
	 * Update an existing filter in the database.
	 * Save any changes to the database.
	 */
	public void Update()
		throws IOException
		;

	/**
	 * Change the filter's name.
	 * \param bsNewName The new name for the filter.
	 */
	public void Rename(String bsNewName)
		throws IOException
		;

	/**
	 * Return the filter's name.
	 */
	public String getName()
		throws IOException
		;

	/**
	 * Return the filter's GUID.
	 */
	public String getUID()
		throws IOException
		;

	/**
	 * Access any system-defined property values.
	 * \param bsPropertyID The predefined property name.
	 */
	public Object getPropertyValue(String bsPropertyID)
		throws IOException
		;

	/**
	 * Set a system-defined filter property value.
	 */
	public void setPropertyValue(String bsPropertyID, Object pVariant)
		throws IOException
		;

	/**
	 * Return multiple property values of a system-defined property.
	 */
	public ITMSVariantArray getPropertyValues(String bsPropertyID)
		throws IOException
		;

	/**
	 * Used when setting system-defined filter options with multiple values.
	 */
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
		throws IOException
		;

	/**
	 * Get a named property's value.
	 * \param bsPropertyID The name of the property.
	 * \param pName Receives the name of the named value.
	 * \param pOp Receives the operator of the named value.
	 */
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
		throws IOException
		;

	/**
	 * Set a property with just a name/value pair and an operator.
	 * \param bsPropertyID The name of the property to apply this value.
	 * \param sName This string names the property value.
	 * \param iOp The operator for the named value.
	 * \param value This is the value associated with the property.
	 */
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
		throws IOException
		;

	/**
	 * Make a copy of an existing log filter.
	 * \param bsNewName The name for the copy.
	 */
	public ITMSLogFilter Copy(String bsNewName)
		throws IOException
		;
}
