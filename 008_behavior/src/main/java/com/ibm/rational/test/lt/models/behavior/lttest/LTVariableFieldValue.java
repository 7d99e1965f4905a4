/*
 * Variable field value that is also a DataSource, a SubstituterHost and an LTElementModifier,
 * merging those four contracts without declaring members of its own.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;

public interface LTVariableFieldValue
extends CBVariableFieldValue, DataSource, SubstituterHost, LTElementModifier  {

} // LTVariableFieldValue
