package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The data correlating text of one attribute of a SAP element, named as the model names it (a
 * connector property for a JCo connection): the text is the attribute's value, and the
 * references and substituters of the field are those of that attribute of the element.
 */
public class SapDataCorrelatingTextAttrField extends DataCorrelatingTextAttrField {

	protected CBActionElement hostElement;

	private final String attrName;

	private Label label;

	private Button button;

	public SapDataCorrelatingTextAttrField(ExtLayoutProvider provider, CBActionElement hostElement, String attrName) {
		super(provider);
		this.hostElement = hostElement;
		this.attrName = attrName;
	}

	public String getTextValue() {
		if (hostElement instanceof JcoConnection && hostElement.eClass().getEStructuralFeature(attrName) == null) {
			String value = ((JcoConnection) hostElement).getProperty(attrName);
			return value == null ? "" : value; //$NON-NLS-1$
		}
		EStructuralFeature feature = hostElement.eClass().getEStructuralFeature(attrName);
		Object value = feature == null ? null : hostElement.eGet(feature);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	public void setTextValue(String value) {
		((SapModelElement) hostElement).setProperty(attrName, value);
	}

	public String getFieldName() {
		return attrName;
	}

	public String getAttributeName() {
		return attrName;
	}

	public CBActionElement getHostElement() {
		return hostElement;
	}

	/** The field now shows the attribute of another element. */
	public void setHostElement(CBActionElement element) {
		hostElement = element;
	}

	protected CBActionElement getRelatedHostElement() {
		return hostElement;
	}

	public Label createLabel(Composite parent, String text, int cols) {
		label = super.createLabel(parent, text, cols);
		return label;
	}

	public Label getLabel() {
		return label;
	}

	/** Makes the button beside the field, spanning the columns. */
	public Button createButton(Composite parent, String text, int style, int cols) {
		button = getLayoutProvider().getFactory().createButton(parent, text, style);
		GridData data = new GridData();
		data.horizontalSpan = cols;
		button.setLayoutData(data);
		return button;
	}

	public Button getButton() {
		return button;
	}

	public void setWholeText1DcOnly(boolean wholeText1DcOnly) {
		super.setWholeText1DcOnly(wholeText1DcOnly);
	}
}
