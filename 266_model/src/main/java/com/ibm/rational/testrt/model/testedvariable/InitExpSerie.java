/*
 * Complex initialize expression defined by native min, max and step expressions plus an Integer
 * number.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpSerie extends InitExpComplex {

	InitExpNative getStep();
	
	void setStep(InitExpNative value);

	Integer getNumber();
	
	void setNumber(Integer value);

	InitExpNative getMin();
	
	void setMin(InitExpNative value);

	InitExpNative getMax();
	
	void setMax(InitExpNative value);

}
