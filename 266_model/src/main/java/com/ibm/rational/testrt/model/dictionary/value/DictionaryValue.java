/*
 * Root of the value hierarchy, adding nothing to EObjectWithID beyond its own type.
 */
package com.ibm.rational.testrt.model.dictionary.value;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface DictionaryValue extends EObjectWithID
{
}
