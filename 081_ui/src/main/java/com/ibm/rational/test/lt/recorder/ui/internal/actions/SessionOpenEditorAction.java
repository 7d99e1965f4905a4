package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * An action to activate (or create) the recording session editor on the given session.
 */
public class SessionOpenEditorAction extends Action {
	private IRecordingSession session;
	private IWorkbenchWindow window;
	
	/**
	 * Creates a new session open editor action.
	 */
	public SessionOpenEditorAction() {
		super(Messages.SESSION_OPEN);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "open_editor.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "open_editor.gif")); //$NON-NLS-1$
	}
	/**
	 * Retrieves the session to open
	 * @return The session, or null.
	 */
	public IRecordingSession getSession() {
		return session;
	}
	/**
	 * Specifies the session to open.
	 * @param session  The new session; may be <code>null</code>.
	 */
	public void setSession(IRecordingSession session) {
		this.session = session;
		// The action is disabled while no session is set, and enabled as soon as one is given.
		setEnabled(session != null);
	}
	/**
	 * Retrieves the window.
	 * @return  The window.
	 */
	public IWorkbenchWindow getWindow() {
		return window;
	}
	/**
	 * Sets the window in which the editor should be displayed.
	 * @param window  The new window.
	 */
	public void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}
	@Override
	public void run() {
		try {
			// A PartInitException from opening the editor is only logged. The user gets no dialog,
			// and nothing is rethrown.
			RecorderUi.openEditorView(session, window);
		} catch (PartInitException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
	}

}
