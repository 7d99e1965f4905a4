/*
 * Named string value held as an EMF model object, which can be referenced by id and flagged as a
 * regular expression.
 */
package com.ibm.rational.test.lt.models.wscore.utils;

import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

public interface SimpleProperty extends IElementReferencable, IRegularExpression {

	public String getValue();
	public void setValue(String value);
	
	public String getName();
	public void setName(String value);

	public SimpleProperty create_clone();
	
	/**
	 * In SimplePropertyImpl, a regular-expression property treats its value as a pattern;
	 * otherwise a null value matches only null.
	 */
	public boolean sameDataValue(String dataValue);
}
