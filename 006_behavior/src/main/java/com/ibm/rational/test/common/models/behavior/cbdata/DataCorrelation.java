package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.ecore.EStructuralFeature;

public interface DataCorrelation extends CBAttribute, CBElementModifier {
	/** @return the text of the attribute of the element that data is taken from or put in */
	default String getAttributeValue(String attrName) {
		EStructuralFeature f = eClass().getEStructuralFeature(attrName);
		Object value = f == null ? null : eGet(f);
		return value == null ? null : value.toString();
	}

	/** @return the charset of the text of the attribute, null when the text is not encoded */
	default String getCharset(String attrName) {
		return null;
	}
}
