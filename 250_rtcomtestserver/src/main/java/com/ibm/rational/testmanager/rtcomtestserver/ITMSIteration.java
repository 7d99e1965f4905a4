/*
 * Declares the Java view of an iteration object. Its methods match ITMSDatapoolProxy's public
 * methods in name and parameters, except that Copy returns another ITMSIteration. Every method may
 * throw IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSIteration
{
	public static final String IID = "085310D7-FAE7-11D3-82FD-000000000000";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "693DFA3F-2B30-483D-B740-9D3CE4B225CB";
	public void Load( String bsUID ) throws java.io.IOException;
	public void Insert( String bsName ) throws java.io.IOException;
	public void Update() throws java.io.IOException;
	public void Rename( String bsNewName ) throws java.io.IOException;
	public String getName() throws java.io.IOException;
	public String getUID() throws java.io.IOException;
	public Object getPropertyValue( String bsPropertyID ) throws java.io.IOException;
	public void setPropertyValue( String bsPropertyID , Object pVariant ) throws java.io.IOException;
	public ITMSVariantArray getPropertyValues( String bsPropertyID ) throws java.io.IOException;
	public void setPropertyValues( String bsPropertyID , ITMSVariantArray pValues ) throws java.io.IOException;
	/**
	 * Takes the name and operator as arrays, while PutPropertyNamedValue takes a single name and
	 * short operator.
	 */
	public Object GetPropertyNamedValue( String bsPropertyID , String pName[] , short pOp[] ) throws java.io.IOException;
	public void PutPropertyNamedValue( String bsPropertyID , String sName , short iOp , Object value ) throws java.io.IOException;
	public int getMaxLength( String bsPropertyID ) throws java.io.IOException;
	public ITMSIteration Copy( String bsNewName ) throws java.io.IOException;

}
