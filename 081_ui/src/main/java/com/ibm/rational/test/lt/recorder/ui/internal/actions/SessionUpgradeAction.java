package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

/**
 * This action can be used to upgrade a recording session when enabled. The
 * state of this action is changed when changing the associated {@link
 * IRecordingSession}; it however must be {@link #update() updated}
 * when client code alter the state of the session used by this action.
 *
 */
public class SessionUpgradeAction extends Action {
	private IRecordingSession session;
	private Shell shell;
	private IWorkbench workbench;

	public SessionUpgradeAction() {
		super(Messages.SESSION_UPGRADE);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "upgrade_recsession.gif")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		// The state is recomputed first because the session may have changed since the last
		// update; if it is disabled now, nothing happens.
		update();
		if (!isEnabled()) /* not up to date */
			return;
		// The upgrade runs only after confirmation, and the question can be switched off by
		// preference.
		if (confirm())
			session.upgrade();
	}

	/**
	 * The recording session which should be upgraded.
	 */
	public IRecordingSession getSession() {
		return session;
	}

	/**
	 * @param session this action will become relative to this recording session
	 */
	public void setSession(IRecordingSession session) {
		// Setting the session recomputes the enabled state immediately; null disables the action.
		this.session = session;
		update();
	}

	/**
	 * Update the action enabled state, according to the recorders installed and the associated
	 * {@link IRecordingSession session}.
	 */
	public void update() {
		// Without a session the action is disabled. Otherwise it is enabled only for a TERMINATED
		// session whose dependencies are satisfied and which needs an upgrade.
		if (session == null) {
			setEnabled(false);
			return;
		}
		setEnabled(session.getState() == RecordingSessionState.TERMINATED && (session.areDependenciesSatisfied())
				&& session.isUpgradeNeeded());
	}

	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	public void setWorkbench(IWorkbench workbench) {
		this.workbench = workbench;
	}

	/**
	 * Asks only while "confirmRecsessionUpgrade" is true, and any answer but Yes cancels.
	 * Answering Yes with the toggle ticked stores false, so later upgrades skip the question. When
	 * no question is asked, this returns true.
	 */
	private boolean confirm() {
		IPreferenceStore store = RecorderUiPlugin.getDefault()
				.getPreferenceStore();
		if (store.getBoolean("confirmRecsessionUpgrade")) { //$NON-NLS-1$
			MessageDialogWithToggle box = MessageDialogWithToggle
					.openYesNoQuestion(shell, getText(),
							Messages.SESSION_UPGRADE_CONFIRM, Messages.SESSION_UPGRADE_REMEMBER, false, null, null);
			if (box.getReturnCode() != IDialogConstants.YES_ID)
				return false;
			if (box.getToggleState()) {
				store.setValue("confirmRecsessionUpgrade", false); //$NON-NLS-1$
			}
		}
		return true;
	}
}
