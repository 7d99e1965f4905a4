/*
 * Text field bound to a named string property of the SAP model element currently selected in the
 * layout provider. When the selection is a SapEvent, reads and writes go to that event's first SAP
 * command instead.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;

import org.eclipse.swt.custom.StyledText;

/**
 * SAP override of {@link TextAttributeField} that allows to specify the
 * property name read and written on the selected SAP model element.
 *
 */
public class SapTextAttributeField extends TextAttributeField {

	/**
	 * Property key passed to getStringProperty and setProperty on the host element.
	 */
	private final String fieldName;
	private final ExtLayoutProvider layoutProvider;

	public SapTextAttributeField(ExtLayoutProvider p, StyledText stext, String name) {
		super(p, stext);
		layoutProvider = p;
		fieldName= name;
	}

	public SapTextAttributeField(ExtLayoutProvider p, String name) {
		super(p);
		layoutProvider = p;
		fieldName= name;
	}

	/**
	 * Overridden to refuse navigation once the control has been disposed.
	 */
	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// Navigation is refused once the control is disposed, since the widget can no longer be
		// shown.
		if (this.getControl().isDisposed())
			return false;
		else
			return super.navigateTo(target);
	}
	
	public boolean beforeSave(TestEditor mte){
		return true;
	}
	
	public String getTextValue() {		
		Object hostElement = getHostElement();
		if (hostElement instanceof SapModelElement ) {
			return ((SapModelElement)hostElement).getStringProperty(fieldName);	
		}		
		// Any host that is not a SapModelElement, including null, reads as an empty string.
		return new String();
	}

	public void setTextValue(String v) {
		// A null value is stored as an empty string; writes to a host that is not a
		// SapModelElement are dropped.
		if( v == null ) v = new String();		
		Object hostElement = getHostElement();
		if (hostElement instanceof SapModelElement ) {
			((SapModelElement)hostElement).setProperty(fieldName,v);
		}		
		
	}
	
	private Object getHostElement() {
		// The host is resolved from the current selection on every call, so the field always
		// follows whatever is selected.
		Object hostElement = layoutProvider.getSelection();
		if ( hostElement instanceof SapEvent){
			hostElement = SapCommandUtils.getFirstSapCommand((SapEvent)hostElement);
		}
		return hostElement;
	}

	public String getFieldName() {
		return fieldName;
	}
	
}
