package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;

import org.eclipse.emf.ecore.EStructuralFeature;

/** The check box of one boolean attribute of the SAP element that the layout shows, named as the model names it. */
public class SapBooleanAttributeField extends BooleanAttributeField {

	private final String attrName;

	public SapBooleanAttributeField(ExtLayoutProvider provider, String attrName) {
		super(provider);
		this.attrName = attrName;
	}

	private SapModelElement element() {
		return (SapModelElement) getLayoutProvider().getSelection();
	}

	/** @return the attribute's value; false when the element's class has no such attribute */
	public boolean getBooleanValue() {
		EStructuralFeature feature = element().eClass().getEStructuralFeature(attrName);
		return feature != null && Boolean.TRUE.equals(element().eGet(feature));
	}

	public void setBooleanValue(boolean value) {
		element().setProperty(attrName, String.valueOf(value));
	}

	public String getFieldName() {
		return attrName;
	}
}
