/*
 * Action that enables or disables the screen-title verification point on SAP screens, with the
 * change itself carried out by SetScreenTitleVPJob. The label comes from getEnablement on the
 * first valid screen: true means that screen has no enabled title VP yet, so the action offers to
 * enable it; otherwise it offers to disable it.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.testeditor.actions.EnableVpAction;
import com.ibm.rational.test.lt.testeditor.jobs.VpSettingJob;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

public class SapEnablePageTitleVpAction extends EnableVpAction {
	
	@Override
	protected boolean isValidObject(CBActionElement e) {
		return (e instanceof SapScreen);
	}

	@Override
	protected String updateText() {
		// With no valid items the label falls back to the disable text.
		boolean b = (m_validItems != null && m_validItems.size() > 0)
				? getEnablement((SapScreen) m_validItems.get(0))
				: false;
		return (b) ? TestEditorActionMessages.CEWT_ENABLE_VP_LABEL
				: TestEditorActionMessages.CEWT_DISABLE_VP_LABEL;
	}

	@Override
	protected VpSettingJob getJob(Display display) {
		return new SetScreenTitleVPJob(getTestEditor(), display);
	}

	@Override
	protected boolean getEnablement(CBActionElement obj) {
		SapScreen sscreen = (SapScreen) obj;
		boolean ret = true;
		if (sscreen.getSapVPScreenTitle() != null && sscreen.getSapVPScreenTitle().isEnabled() ) ret = false;
		return ret;
	}

	@Override
	public void init(IAction action) {
		super.init(action);
		// Set after super.init so the initial label reflects getEnablement of the first valid
		// screen.
		action.setText(updateText());
	}

}
