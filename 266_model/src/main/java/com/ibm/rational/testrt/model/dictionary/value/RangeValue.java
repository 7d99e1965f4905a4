/*
 * Describes a range with NativeValue min and max references plus Boolean includeMin and includeMax
 * attributes.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface RangeValue extends ClassicValue
{
	NativeValue getMin();

	void setMin(NativeValue value);

	NativeValue getMax();

	void setMax(NativeValue value);

	Boolean getIncludeMin();

	void setIncludeMin(Boolean value);

	Boolean getIncludeMax();

	void setIncludeMax(Boolean value);
}
