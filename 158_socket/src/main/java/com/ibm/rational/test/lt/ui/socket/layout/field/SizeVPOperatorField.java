/*
 * Combo field that edits the comparison operator of the selected size verification point. The
 * combo index and the operator's numeric value are used interchangeably, so the combo options must
 * be in the same order as the operator values. The toggle hooks are stubs: the state is always
 * false and toggling does nothing.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVPOperator;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutSizeVP;

import org.eclipse.swt.events.SelectionEvent;

public class SizeVPOperatorField extends OptionsComboField {
	public SizeVPOperatorField(AbstractSckLayoutProvider layoutProvider) {
		super(layoutProvider, true);
	}

	@Override
	protected boolean getToggleState() {
		return false;
	}

	@Override
	protected void stateToggled(boolean value) {
	}
	
	@Override
	protected Object valueSelected(int index) {
		SckSizeVP viewPoint = (SckSizeVP) getLayoutProvider().getSelection();
		// The old value is read before the write so the layout can be told whether the operator
		// actually changed.
		int oldOperator = viewPoint.getOperator().getValue();
		// Selecting index 2 sets the operator whose value is 2. Reselecting the current one passes
		// false to updateOperator, and the element name is updated in both cases.
		viewPoint.setOperator(SckSizeVPOperator.get(index));
		((SckLayoutSizeVP)getLayoutProvider()).updateOperator(oldOperator != index);
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(viewPoint);
		return null;
	}
	
	@Override
	protected int getModelSelectedIndex() {
		SckSizeVP viewPoint = (SckSizeVP) getLayoutProvider().getSelection();
		return viewPoint.getOperator().getValue();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String getFieldName() {
		return null;
	}
	
}
