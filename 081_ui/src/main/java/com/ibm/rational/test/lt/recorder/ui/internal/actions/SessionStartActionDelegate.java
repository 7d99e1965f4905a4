/*
 * Enables the action only when a single selected .recconfig file parses into a
 * RecordingSessionConfiguration, and when it runs, opens NewRecordingWizard preset with that
 * configuration and file in a dialog at least 500 by 500 pixels. run takes the workbench and shell
 * from the part stored by setActivePart.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Allows starting a new recording session
 */
public class SessionStartActionDelegate implements IObjectActionDelegate {

	private IWorkbenchPart targetPart;

	private IFile file;

	/**
	 * Parsed configuration; it is non-null exactly when file is set and the action is enabled.
	 */
	private RecordingSessionConfiguration rsc;
	
	/**
	 * Creates the action delegate
	 */
	public SessionStartActionDelegate() {
		
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	public void run(IAction action) {
		// Nothing happens until selectionChanged has parsed a configuration.
		if( rsc != null ) {
			NewRecordingWizard wizard = new NewRecordingWizard();
			wizard.init( targetPart.getSite().getWorkbenchWindow().getWorkbench(), new StructuredSelection( file ) );
			wizard.setInputConfiguration(rsc, file);
	
			WizardDialog dialog = new WizardDialog( targetPart.getSite().getShell(), wizard );
			dialog.create();
			Point defaultSize = dialog.getShell().getSize();
			// Each side of the default dialog size is raised to at least 500, e.g. 640 by 380
			// becomes 640 by 500.
			dialog.getShell().setSize( Math.max( 500, defaultSize.x ), Math.max( 500, defaultSize.y ) );
			dialog.open();	
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first, so a selection that fails a check or fails to parse leaves the action
		// disabled.
		rsc = null;
		file = null;
		action.setEnabled(false);
		if( ! selection.isEmpty() && selection instanceof IStructuredSelection ) {
			IStructuredSelection sel = (IStructuredSelection)selection;
			if( sel.size() == 1 ) {
				Object obj = sel.getFirstElement();
				if( obj instanceof IFile ) {
					IFile f = (IFile)obj;
					String ext = f.getFileExtension();
					if( "recconfig".equalsIgnoreCase(ext) ) { //$NON-NLS-1$
						try {
							// Parses the file contents, passing the portable full path; a result
							// of another configuration type makes the cast throw, which the catch
							// below handles.
							rsc = (RecordingSessionConfiguration)RecordingConfigurationFactory.INSTANCE.load( f.getContents(), f.getFullPath().toPortableString() );
							file = f;
							action.setEnabled(true);
						} catch(Throwable e ) {
							// Any failure, including that cast, is logged as an error and leaves
							// rsc and file null.
							IStatus status = new Status( IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", Messages.INVALID_RECCONFIG, e ); //$NON-NLS-1$
							RecorderUiPlugin.getDefault().getLog().log(status);
						}
					}
				}
			}
		}
	}
}
