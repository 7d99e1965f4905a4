package com.ibm.rational.test.common.models.behavior.value.util;

import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;

/**
 * Helpers on values.
 */
public class ValueUtil {

	/** @return the text that shows the value: the string, the name of the data source, or "" */
	public static String getStringValueRep(CBValue value) {
		if (value instanceof CBValueString)
			return ((CBValueString) value).getValue() == null ? "" : ((CBValueString) value).getValue(); //$NON-NLS-1$
		if (value instanceof CBValueDataSource && ((CBValueDataSource) value).getDataSource() != null)
			return ((CBValueDataSource) value).getDataSource().getName();
		return ""; //$NON-NLS-1$
	}
}
