/*
 * Describes an attribute type by its default value, kept as a string, and by the kind of value it
 * holds, chosen from the ValueType enum.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

public interface CcAttributeType
    extends CcTypeBase
    {
    public final static PropertyNameList.PropertyName<String> DEFAULT_VALUE = new PropertyNameList.PropertyName <String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "default-value");
	public final static PropertyNameList.PropertyName<ValueType> VALUE_TYPE = new PropertyNameList.PropertyName <ValueType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "value-type");

	public String getDefaultValue() throws WvcmException;

	public ValueType getValueType() throws WvcmException;
    
    /**
     * The five value kinds an attribute can hold; as an StpExEnumeration it takes part in this
     * layer's shared enumeration handling.
     */
    public enum ValueType implements StpExEnumeration
    	{
        INTEGER,
        REAL,
        STRING,
        TIME,
        OPAQUE
    	}
    }
