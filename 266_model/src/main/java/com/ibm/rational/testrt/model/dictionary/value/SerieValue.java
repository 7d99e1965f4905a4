/*
 * Holds NativeValue min, max and step references and an Integer number, beside the inherited ID.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface SerieValue extends ClassicValue
{
	NativeValue getMin();

	void setMin(NativeValue value);

	NativeValue getMax();

	void setMax(NativeValue value);

	NativeValue getStep();

	void setStep(NativeValue value);

	Integer getNumber();

	void setNumber(Integer value);
}
