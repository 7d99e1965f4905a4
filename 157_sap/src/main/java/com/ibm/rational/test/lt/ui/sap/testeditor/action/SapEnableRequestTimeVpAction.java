/*
 * Action that switches the response-time verification point of SAP requests on or off. The first
 * valid request decides the label: if its time VP is off, the action offers to enable it. The work
 * runs in RequestTimeVpSettingJob, which sets the flag on each handled request, marks changed
 * requests modified in the editor, and afterwards refreshes the details view when a single request
 * is selected.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.testeditor.actions.EnableVpAction;
import com.ibm.rational.test.lt.testeditor.jobs.VpSettingJob;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

public class SapEnableRequestTimeVpAction extends EnableVpAction {
	
	@Override
	protected boolean isValidObject(CBActionElement e) {
		return (e instanceof SapRequest);
	}

	@Override
	protected String updateText() {
		boolean b = (m_validItems != null && m_validItems.size() > 0)
				? getEnablement((SapRequest) m_validItems.get(0))
				: false;
		return (b) ? TestEditorActionMessages.CEWT_ENABLE_TIME_VP_LABEL
				: TestEditorActionMessages.CEWT_DISABLE_TIME_VP_LABEL;
	}

	@Override
	protected VpSettingJob getJob(Display display) {
		return new RequestTimeVpSettingJob(getTestEditor(), display);
	}

	@Override
	protected boolean getEnablement(CBActionElement obj) {
		SapRequest sscreen = (SapRequest) obj;
		// Inverted flag: true means the action would switch the VP on.
		return !sscreen.isSapVPRequestTimeEnabled();
	}

	@Override
	public void init(IAction action) {
		super.init(action);
		action.setText(updateText());
	}

	/**
	 * Job that sets each request it handles to its isEnable() value.
	 */
	private class RequestTimeVpSettingJob extends VpSettingJob {

		public RequestTimeVpSettingJob(TestEditor editor, Display disp) {
			super(editor, disp, TestEditorActionMessages.REQUEST_TIME_VP_JOB_LABEL, SapUiPlugin.getDefault().getHelper());
			setSelectAll(false);
		}

		@Override
		protected String getCompletionKey() {
			return "REQUEST_TIME_VP_JOB_COMPLETION_"; //$NON-NLS-1$
		}

		@Override
		public boolean handleObject(CBActionElement obj) {
			SapRequest sapRequest = (SapRequest) obj;
			boolean modifiedRequest = false;
			// Only a real change touches the model, so requests already in the target state are
			// neither rewritten nor flagged modified, and the return value reports whether this
			// request changed.
			if (sapRequest.isSapVPRequestTimeEnabled() != isEnable()) {
				modifiedRequest = true;
				sapRequest.setSapVPRequestTimeEnabled(isEnable());
			}
			if (modifiedRequest) {
				ModelStateManager.setStatusModified(sapRequest, null, getEditor());
			}
			return modifiedRequest;
		}

		@Override
		protected IStatus runSilent(IProgressMonitor monitor) {
			IStatus ret = super.runSilent(monitor);
			
			try {
				// The details view is refreshed only when exactly one SapRequest is selected; a
				// runtime failure here leaves the status from super.runSilent as the result.
				if ((getEditor().getCurrentSelection().size() == 1) && (getEditor().getCurrentSelection().getFirstElement() instanceof SapRequest)) {
						((LoadTestEditor) getEditor()).refreshDetails();
				}
			} catch (RuntimeException e) {}
			return ret;
		}
	}
}
