/*
 * Single-line text property backed by the store of its parent QAPropertyMapGroup, keyed by its
 * tag. With no store, reads give null and writes do nothing.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAPropertyLineEdit;

/**
 * A map based lineEdit property
 */
public class QAPropertyMapLineEdit extends QAPropertyLineEdit {

	public QAPropertyMapLineEdit(String tag) {
		super(tag);
	}

	public QAPropertyStore propertyStore() {
		return ((QAPropertyMapGroup) group()).propertyStore();
	}

	public boolean isOverriden() {
		return propertyStore() != null ? propertyStore().hasProperty(tag()) : false;
	}

	public boolean isResetable() {
		return propertyStore() != null ? propertyStore().inheritOf() != null : false;
	}

	public void reset() {
		if (propertyStore() != null)
			propertyStore().unsetProperty(tag());
	}

	public void setValue(Object v) {
		if (v instanceof String && propertyStore() != null) {
			// Each CRLF becomes a space and the result is trimmed, so " a\r\nb\r\n" is stored as
			// "a b". A lone CR or LF inside the text is kept.
			String s = ((String) v).replaceAll("\r\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
			propertyStore().setProperty(tag(), s.trim());
		}
	}

	public Object value() {
		if (propertyStore() != null) {
			Object v = propertyStore().property(tag());
			if (v instanceof String)
				return v;
		}
		return null;
	}
}
