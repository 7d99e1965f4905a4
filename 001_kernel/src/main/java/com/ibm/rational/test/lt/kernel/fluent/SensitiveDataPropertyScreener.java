/*
 * Screens log properties before they are written: each String value is passed through
 * EncryptedValueFilter.hideEncryptedValues, and values of any other type are returned unchanged.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.write.ILogProperties;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;

import java.util.function.UnaryOperator;

public class SensitiveDataPropertyScreener implements UnaryOperator<ILogProperties> {

	/**
	 * One filter instance is created per screener and reused for every property value.
	 */
	private final EncryptedValueFilter evFilter;

	public SensitiveDataPropertyScreener() {
		this.evFilter = new EncryptedValueFilter();
	}

	@Override
	public ILogProperties apply(final ILogProperties properties) {
		return properties.map(this::translateProperty);
	}

	private Object translateProperty(final Object value) {
		if (value instanceof String) {
			return translateStringValue((String) value);
		}
		return value;
	}

	private String translateStringValue(final String value) {
		return evFilter.hideEncryptedValues(value);
	}
}
