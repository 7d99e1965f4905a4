/*
 * Loads WSDL information containers for a set of workspace files as a progress-reporting
 * operation. The constructors keep only non-null, accessible files. run asks the shared
 * WSDLInformationContainerManager for each file's container, gathers the non-null ones in the
 * loaded list and reports every file that gave null in a single error dialog. Read getLoadedWsdl
 * only after run has finished.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

public class WSDLLoader implements IRunnableWithProgress {
    private ArrayList<WSDLInformationContainer> loaded;
    /**
     * Files are kept in the order given and duplicates are not removed, so a file listed twice is
     * loaded twice.
     */
    private Collection<IFile> wsdlFiles = new ArrayList<IFile>();

    public WSDLLoader(IFile[] wsdlFiles) {
	for (IFile file : wsdlFiles) {
	    if (file != null && file.isAccessible()) {
		this.wsdlFiles.add(file);
	    }
	}
	loaded = new ArrayList<WSDLInformationContainer>();
    }

    public WSDLLoader(Collection<IFile> wsdlFiles) {
	for (IFile file : wsdlFiles) {
	    if (file != null && file.isAccessible()) {
		this.wsdlFiles.add(file);
	    }
	}
	loaded = new ArrayList<WSDLInformationContainer>();
    }

    /**
     * Entries are workspace-relative paths; null, empty or unresolvable entries are skipped
     * without error.
     */
    public WSDLLoader(String[] wsdlPaths) {
	for (int i = 0; i < wsdlPaths.length; i++) {
	    String name = wsdlPaths[i];
	    if (name != null && name.length() > 0) {
		IPath p = new Path(name);
		IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
		if (f != null && f.isAccessible()) {
		    wsdlFiles.add(f);
		}
	    }
	}
	loaded = new ArrayList<WSDLInformationContainer>();
    }

    /**
     * Same list instance that run appends to; it is empty until run has been executed.
     */
    public ArrayList<WSDLInformationContainer> getLoadedWsdl() {
	return loaded;
    }

    public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
	// Total work equals the number of files kept, one unit per file whether or not it loads.
	pm.beginTask(PROVMSG.WLD_IMPORTING_WAIT, wsdlFiles.size());
	pm.worked(0);
	try {
	    final ArrayList<IFile> errors = new ArrayList<IFile>();
	    for (IFile file : wsdlFiles) {
		pm.subTask(file.getName());
		// The same monitor is handed to the manager for the load, and a null result marks the file
		// as failed.
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, pm);
		pm.worked(1);
		if (container != null)
		    loaded.add(container);
		else
		    errors.add(file);
	    }
	    if (errors.size() > 0) {
		// The error dialog is opened synchronously on the display thread, so run returns only
		// after it is dismissed; the message lists each failed file name on its own indented line.
		Display.getDefault().syncExec(new Runnable() {
		    @SuppressWarnings("synthetic-access")
		    public void run() {
			String msg = PROVMSG.WLD_ERROR_LOADING;
			for (IFile f : errors)
			    msg += "\n   " + f.getName(); //$NON-NLS-1$
			MessageDialog.openError(null, PROVMSG.WLD_ERROR_LOADING_TITLE, msg);
		    }
		});
	    }
	} finally {
	    // Ends the task even if a load throws.
	    pm.done();
	}
    }
}
