package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutReceive;

import org.eclipse.swt.events.SelectionEvent;

/**
 * Combo that edits a receive action's policy. The combo index is used directly as the
 * SckReceivePolicy value, and the toggle is unused.
 */
public class ReceivePolicyField extends OptionsComboField {

	public ReceivePolicyField(AbstractSckLayoutProvider provider) {
		super(provider, true);
	}

	@Override
	protected boolean getToggleState() {
		// Toggle not enabled
		return false;
	}

	@Override
	protected void stateToggled(boolean newState) {
		// Toggle not enabled
		// Nothing to do
	}

	@Override
	protected int getModelSelectedIndex() {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// The policy's integer value is returned as the combo index, so the item order must match
		// the SckReceivePolicy values.
		int selectedIndex = receive.getPolicy().getValue();
		return selectedIndex;
	}

	@Override
	protected Object valueSelected(int newIndex) {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// The old value is read before the update so that updateReceivePolicy learns whether the
		// policy actually changed. Selecting the same item passes false.
		int oldPolicy = receive.getPolicy().getValue();
		receive.setPolicy(SckReceivePolicy.get(newIndex));
		((SckLayoutReceive) getLayoutProvider()).updateReceivePolicy(oldPolicy != newIndex);
		((AbstractSckLayoutProvider) getLayoutProvider()).updateModelObjectName(receive);
		return null;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// not implemented
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String getFieldName() {
		return null;
	}
}
