/*
 * Enables the action for a single selected .recsession file, and when it runs, loads a recording
 * session from that file and opens NewRecordingWizard preset with the session's configuration in a
 * dialog at least 500 by 500 pixels. run takes the workbench and shell for the wizard from the
 * part stored by setActivePart. The static launchSession works without any delegate instance: it
 * optionally shows the recorder control view, creates a session from a configuration, opens that
 * session's editor and then starts it.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditorInput;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Allows starting a new recording session from a previous session file
 */
public class SessionRestartActionDelegate implements IObjectActionDelegate {

	/**
	 * Part given by setActivePart; run reads the workbench and the dialog's shell from its site.
	 */
	private IWorkbenchPart targetPart;
	/**
	 * The .recsession file accepted by selectionChanged, or null when the selection does not
	 * qualify; run does nothing while it is null.
	 */
	private IFile file;

	/**
	 * Creates a new action delegate to restart a recording session from its *.recsession file.
	 */
	public SessionRestartActionDelegate() {
		
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	public void run(IAction action) {
		if( file != null ) {
			IRecordingSession session;
			try {
				// If loading fails, the error is logged and run returns without opening the
				// wizard.
				session = RecorderCore.INSTANCE.loadRecordingSession(file);
			} catch (CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
				return;
			}
			RecordingSessionConfiguration rsc = session.getConfiguration();
	
			NewRecordingWizard wizard = new NewRecordingWizard();
			wizard.init( targetPart.getSite().getWorkbenchWindow().getWorkbench(), new StructuredSelection( file ) );
			// The wizard gets the file as its selection in init, then the loaded configuration and
			// the same file as its input.
			wizard.setInputConfiguration(rsc, file);
	
			WizardDialog dialog = new WizardDialog( targetPart.getSite().getShell(), wizard );
			// create() builds the shell before open, so its computed size can be read and
			// enlarged: each side is raised to at least 500, e.g. 420 by 610 becomes 500 by 610.
			dialog.create();
			Point defaultSize = dialog.getShell().getSize();
			dialog.getShell().setSize( Math.max( 500, defaultSize.x ), Math.max( 500, defaultSize.y ) );
			dialog.open();	
		}
	}

	/**
	 * If a window is provided, activates the recorder control view and the session editor in it;
	 * then creates a new recording session from the provided configuration and starts it.
	 * @param rsc A valid session configuration
	 * @param window The window, or <code>null</code>
	 */
	public static void launchSession(RecordingSessionConfiguration rsc, IWorkbenchWindow window) {
		// With a null window no view or editor is shown, but the session is still created and
		// started.
		if( window != null ) {
			activateRecordingView(window);
		}
		try {
			IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(rsc);
			if( window != null ) {
				// The editor is opened on the new session before start() is called.
				activateEditorView(session, window);
			}
			session.start();
		} catch (CoreException e) {
	        // A CoreException from inside the try block is logged and the remaining steps are
	        // skipped.
	        RecorderUiPlugin.getDefault().logError(e);
		}
	}

	private static void activateRecordingView(IWorkbenchWindow window) {
		try {
			window.getActivePage().showView("com.ibm.rational.test.lt.recorder.ui.views.RecorderControlView");
		} catch (PartInitException e) {
	        RecorderUiPlugin.getDefault().logError(e);
		}
	}
	
	private static void activateEditorView(IRecordingSession session, IWorkbenchWindow window) {
		try {
			IFile file = session.getPersistenceFile();
			IEditorInput input;
			// A session with a persistence file opens through a file editor input; one without it
			// is wrapped in a RecordingSessionEditorInput.
			if( file != null ) {
				input = new FileEditorInput(file);
			} else {
				input = new RecordingSessionEditorInput(session);
			}
			window.getActivePage().openEditor( input, "com.ibm.rational.test.lt.recorder.ui.editors.recsession");
		} catch (PartInitException e) {
	        RecorderUiPlugin.getDefault().logError(e);
		}

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Reset first, so any selection that fails a check below leaves no file and a disabled
		// action.
		file = null;
		action.setEnabled(false);
		if( ! selection.isEmpty() && selection instanceof IStructuredSelection ) {
			IStructuredSelection sel = (IStructuredSelection)selection;
			if( sel.size() == 1 ) {
				Object obj = sel.getFirstElement();
				if( obj instanceof IFile ) {
					IFile f = (IFile)obj;
					String ext = f.getFileExtension();
					// The comparison ignores case, so "a.RecSession" qualifies; a file with no
					// extension yields null, which never matches.
					if( "recsession".equalsIgnoreCase(ext) ) { //$NON-NLS-1$
						try {
							file = f;
							action.setEnabled(true);
						} catch(Throwable e ) {
							
						}
					}
				}
			}
		}
	}
}
