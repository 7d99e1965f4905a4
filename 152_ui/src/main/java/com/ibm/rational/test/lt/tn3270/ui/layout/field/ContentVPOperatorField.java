package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.events.SelectionEvent;

/**
 * 
 * Layout field associated with the operator property of a screen content verification point.
 */
public class ContentVPOperatorField extends OptionsComboField {

	/**
	 * Constructor
	 */
	public ContentVPOperatorField(AbstractSckLayoutProvider provider) {
		super(provider, true);
	}

	protected boolean getToggleState() {
		return false;
	}

	protected void stateToggled(boolean newState) {
	}

	/**
	 * The operator's integer value doubles as the combo index, so combo entries must follow the
	 * order of operator values.
	 */
	protected int getModelSelectedIndex() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		return contentVP.getOperator().getValue();
	}

	/**
	 * The old value is read before setOperator so updateOperator learns whether the operator
	 * actually changed. The name refresh follows the model change, and no error check runs here,
	 * unlike the other content fields.
	 */
	protected Object valueSelected(int newIndex) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		
		// To know if operator has been changed
		int oldOperator = contentVP.getOperator().getValue();
		
		// Change operator in the model
		contentVP.setOperator(Tn3270ContentVPOperator.get(newIndex));

		// Refresh the layout (only to update enabling / disabling of widgets when needed)
		((Tn3270LayoutContentVP)getLayoutProvider()).updateOperator(oldOperator != newIndex);
		
		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);

		return null;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public Object getDefaultValue() {
		return null;
	}

	public String getFieldName() {
		return null;
	}
}
