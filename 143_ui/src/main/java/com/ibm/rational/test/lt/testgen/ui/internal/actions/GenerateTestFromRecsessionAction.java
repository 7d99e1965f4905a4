package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Action contributed to recorder UI in order to generate a test from the recording session being displayed.
 */
public class GenerateTestFromRecsessionAction extends Action {

	private IRecordingSession session;

	/* Workbench window in which the action is executed or <code>null</code> if the action has not been initialized */
	private IWorkbenchWindow window;
	
	public GenerateTestFromRecsessionAction() {
		super();
		setText(Messages.ACTION_GENERATE_TEST);
		setImageDescriptor(TestGenUiImages.GetImageDescriptor(POOL.ELCL16, TestGenUiImages.E_GENERATE_TEST));
		setDisabledImageDescriptor(TestGenUiImages.GetImageDescriptor(POOL.DLCL16, TestGenUiImages.E_GENERATE_TEST));
		// Sets the initial enabled state; there is no session yet, so the action starts disabled.
		update();
	}

	public IRecordingSession getSession() {
		return session;
	}

	public void setSession(IRecordingSession session) {
		this.session = session;
		// Enablement depends on the session, so it is evaluated again on every change.
		update();
	}

	public IWorkbenchWindow getWindow() {
		return window;
	}

	public void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}

	public void update() { 
		setEnabled(canGenerateTest());
	}

	/**
	 * Generation is allowed only for a terminated session that was not recorded by a newer version
	 * and captured at least one packet.
	 */
	private boolean canGenerateTest() {
		if (session == null) {
			return false;
		}
		if (session.isFromFutureVersion()) {
			// Cannot handle recordings done with a newer version of Perf Test.
			return false;
		}
		RecordingSessionState state = session.getState();
		if (state != RecordingSessionState.TERMINATED) {
			return false;
		}
		if (session.getStatistics().packetCount() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		// Checked again because the session state may have changed since the last update.
		if (canGenerateTest()) {
			TestGenerationWizard wizard = new TestGenerationWizard();
			wizard.init(window.getWorkbench(), new StructuredSelection(session));
			wizard.setRecordingSession(session);
			wizard.setGeneratingFromExistingSession(true);
			wizard.perform(window.getShell());
		}
	}
}
