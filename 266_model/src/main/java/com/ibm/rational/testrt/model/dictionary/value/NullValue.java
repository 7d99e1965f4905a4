/*
 * Value with one Boolean isNot flag, which may be null, beside the inherited ID.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface NullValue extends ClassicValue
{
	Boolean getIsNot();

	void setIsNot(Boolean value);
}
