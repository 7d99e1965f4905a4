/*
 * Combo that picks the cipher suite for a secure upgrade. Item 0 means automatic selection, and
 * item n > 0 maps to candidate n - 1 from ModelPresentationUtils. The toggle is unused and always
 * reports false.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.events.SelectionEvent;

public class PreselectedCipherSuiteField extends OptionsComboField {

	public PreselectedCipherSuiteField(AbstractSckLayoutProvider provider) {
		super(provider, true);
	}

	@Override
	protected boolean getToggleState() {
		return false;
	}

	@Override
	protected void stateToggled(boolean newState) {
	}

	@Override
	protected int getModelSelectedIndex() {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getLayoutProvider().getSelection();
		int candidateIndex = ModelPresentationUtils.getPreselectedCipherSuiteIndex(secureUpgrade);
		// The helper index is shifted by one to skip the auto-select item; for example, candidate
		// 2 shows as combo item 3.
		return candidateIndex + 1;
	}

	@Override
	protected Object valueSelected(int newIndex) {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getLayoutProvider().getSelection();
		 // The auto-select flag is set first. Then either the suite at newIndex - 1 is stored, or
		 // the preselected suite is cleared when item 0 is chosen.
		 secureUpgrade.setAutoSelectCipherSuite(newIndex == 0);
		 if(newIndex > 0){
			 // preselected
			 String preselectedCipherSuite = ModelPresentationUtils.getPreselectedCipherSuite(secureUpgrade, newIndex - 1);
			 secureUpgrade.setPreselectedCipherSuite(preselectedCipherSuite);
		 }
		 else {
			 // auto-select
			 secureUpgrade.setPreselectedCipherSuite(null);
		 }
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
