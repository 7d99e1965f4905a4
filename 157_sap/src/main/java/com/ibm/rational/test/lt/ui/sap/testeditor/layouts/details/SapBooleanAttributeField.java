package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;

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

	public boolean getBooleanValue() {
		return Boolean.TRUE.equals(element().eGet(element().eClass().getEStructuralFeature(attrName)));
	}

	public void setBooleanValue(boolean value) {
		element().setProperty(attrName, String.valueOf(value));
	}

	public String getFieldName() {
		return attrName;
	}
}
