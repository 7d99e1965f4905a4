package com.ibm.rational.test.lt.ui.citrix.testeditor;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.jobs.VpSettingJob;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutWindowEvent;

import org.eclipse.swt.widgets.Display;

/**
 * Job that sets the verdict-log status of Citrix window events, as used by the window-title
 * verification point.
 */
public class SetWindowTitleVPJob extends VpSettingJob {

	public SetWindowTitleVPJob(TestEditor editor, Display jobDisplay) {
		super(editor, jobDisplay, UiCitrixPlugin.getResourceString("WINDOW_TITLE_VP_JOB_LABEL"), //$NON-NLS-1$
				UiCitrixPlugin.getDefault().getHelper());
		setSelectAll(false);
	}
	
	/**
	 * Returns the resource key prefix to be used for the result message.
	 * @return String
	 */
	protected String getCompletionKey() {
		// The job appends its own suffix to this key prefix to build the completion message.
		return "WINDOW_TITLE_VP_JOB_COMPLETION_"; //$NON-NLS-1$
	}
	
	/**
	 * Sets the verdict log for the selected object.
	 * @param object
	 * @return boolean true if the object has been modified for saving
	 */
	public boolean handleObject(CBActionElement object) {
		boolean modified = false;
		CitrixWindowEvent evt = (CitrixWindowEvent)object;
		// Synchronisation state 1 is skipped
		if(evt.getVerdictLogStatus() != isEnable() && evt.getSynchronisationState() != 1){
			evt.setVerdictLogStatus(isEnable());
			modified = true;
		}
		return modified;
	}
	
	@Override
	protected void refreshElement(CBActionElement element) {
		super.refreshElement(element);
		ITestEditorExtensionContext ctxt = getEditor().getProviders(element);
		// The cast expects the element's layout provider to be a CitrixLayoutWindowEvent. Controls
		// are refreshed only when that element is the one shown in the visible details area.
		CitrixLayoutWindowEvent phandler = (CitrixLayoutWindowEvent)ctxt.getLayoutProvider();
		if(phandler.getCurrentWindowEvent() == element && phandler.getDetails().isVisible())
			phandler.refreshControls(element);
	}
}
