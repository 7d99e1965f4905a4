/*
 * Result for one tested variable, extending the common variable result with string values:
 * obtained, initial, expected value or minimum, and expected maximum. The initial and expected
 * fields each also have a raw form, and an integer comparator type is stored as well.
 */
package com.ibm.rational.testrt.model.run;

public interface TestedVariableResult extends AbstractVariableResult {

	public String getObtainValue();
	public void setObtainValue(String v);

	public String getInitValue();
	public void setInitValue(String v);

	public String getExpectedValueOrMin();
	public void setExpectedValueOrMin(String v);

	public String getExpectedMax();
	public void setExpectedMax(String v);

	public Integer getComparatorType();
	public void setComparatorType(Integer v);
	
	public String getRawInitValue();
	public void setRawInitValue(String v);
	
	public String getRawExpectedValueOrMin();
	public void setRawExpectedValueOrMin(String v);

	public String getRawExpectedMax();
	public void setRawExpectedMax(String v);
}
