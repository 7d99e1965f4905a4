/*
 * Declares a model element with an ID that holds a name, a ReqAttributeType and a value, each read
 * and written through a getter and setter pair.
 */
package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;

public interface ReqAttribute extends EObjectWithID
{
    public String getName();
    public void setName(String s);
    public ReqAttributeType getType();
    public void setType(ReqAttributeType t);
    /**
     * The value is typed as a String whatever ReqAttributeType the attribute has.
     */
    public String getValue();
    public void setValue(String v);
}
