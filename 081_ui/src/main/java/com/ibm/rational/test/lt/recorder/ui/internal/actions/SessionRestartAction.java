package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingWizard;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

/**
 * Action allowing to restart a given session
 */
public class SessionRestartAction extends Action {

	private Shell shell;
	private IRecordingSession session;
	private IWorkbench workbench;

	/**
	 * Creates the action
	 */
	public SessionRestartAction() {
		super(Messages.SESSION_RESTART);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "restart_recording.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "restart_recording.gif")); //$NON-NLS-1$
	}
	
	@Override
	public void run() {
		// This assumes a session is set. update() enables the action only when the session and its
		// configuration are both non-null.
		RecordingSessionConfiguration configuration = session.getConfiguration();
		NewRecordingWizard wizard = new NewRecordingWizard();
		wizard.init( workbench, new StructuredSelection( session.getPersistenceFile() ) );
		// The wizard starts from the previous session's configuration and persistence file.
		wizard.setInputConfiguration(configuration, session.getPersistenceFile());

		WizardDialog dialog = new WizardDialog( shell, wizard );
		// create() must come before getShell(), because the dialog shell does not exist until
		// then.
		dialog.create();
		Point defaultSize = dialog.getShell().getSize();
		// Each side is widened to at least 500 pixels and never shrunk. For example, 420x600
		// becomes 500x600.
		dialog.getShell().setSize( Math.max(500, defaultSize.x ), Math.max(500, defaultSize.y ) );
		dialog.open();	
	}
	
	/**
	 * Retrieves the session
	 * @return The session
	 */
	public IRecordingSession getSession() {
		return session;
	}
	
	/**
	 * Specifies the session
	 * @param session the session or <code>null</code>
	 */
	public void setSession(IRecordingSession session) {
		this.session = session;
		update();
	}
	
	/**
	 * Refreshes the state of this action
	 */
	public void update() {
		if( session == null || session.getConfiguration() == null ) {
			setEnabled(false);
		} else {
			// A configuration carrying the "upgraded" flag cannot be restarted. A missing flag
			// counts as false, so the action is enabled.
			setEnabled( ! session.getConfiguration().getBoolean("upgraded", false) ); //$NON-NLS-1$
		}
	}

	/**
	 * @return the shell
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * @param shell the shell to set
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/**
	 * Get the workbench for this object
	 * @return a workbench, or <code>null</code>
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * Specifies the workbench for this object
	 * @param workbench the workbench to set
	 */
	public void setWorkbench(IWorkbench workbench) {
		this.workbench = workbench;
	}
	
	
}
