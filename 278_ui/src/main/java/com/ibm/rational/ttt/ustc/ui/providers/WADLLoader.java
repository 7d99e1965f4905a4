/*
 * Loads WADL applications from a set of workspace files as a progress-reporting operation. Each
 * constructor keeps only the non-null accessible files, so run never sees a missing resource. run
 * then asks WadlUtils for each file's application, collecting results in the loaded list and the
 * files that gave null in an error list shown in one dialog. Callers execute run first and read
 * getLoadedWadl afterwards.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;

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

public class WADLLoader implements IRunnableWithProgress {
    private ArrayList<IWadlApplication>	loaded;
    private Collection<IFile>		wsdlFiles	= new ArrayList<IFile>();

    public WADLLoader(IFile[] wsdlFiles) {
	for (IFile file : wsdlFiles) {
	    if (file != null && file.isAccessible()) {
		this.wsdlFiles.add(file);
	    }
	}
	loaded = new ArrayList<IWadlApplication>();
    }

    public WADLLoader(Collection<IFile> wsdlFiles) {
	for (IFile file : wsdlFiles) {
	    if (file != null && file.isAccessible()) {
		this.wsdlFiles.add(file);
	    }
	}
	loaded = new ArrayList<IWadlApplication>();
    }

    /**
     * Each non-empty string is taken as a path resolved against the workspace root; null or empty
     * entries and paths that do not lead to an accessible file are dropped.
     */
    public WADLLoader(String[] wsdlPaths) {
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
	loaded = new ArrayList<IWadlApplication>();
    }

    /**
     * Returns the live list that run fills, not a copy, so it is empty before run.
     */
    public ArrayList<IWadlApplication> getLoadedWadl() {
	return loaded;
    }

    public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
	// One unit of work per file, so with three files the bar moves a third per file regardless of
	// outcome.
	pm.beginTask(PROVMSG.WLD_IMPORTING_WAIT, wsdlFiles.size());
	pm.worked(0);
	try {
	    final ArrayList<IFile> errors = new ArrayList<IFile>();
	    for (IFile file : wsdlFiles) {
		pm.subTask(file.getName());
		IWadlApplication appli = WadlUtils.getWadlApplication(file);
		pm.worked(1);
		if (appli != null)
		    loaded.add(appli);
		else
		    errors.add(file);
	    }
	    if (errors.size() > 0) {
		// The dialog is opened on the display thread and syncExec waits for it, so run does not
		// return until the user closes it; for example, two failures give the message followed by
		// two indented file names.
		Display.getDefault().syncExec(new Runnable() {
		    @SuppressWarnings("synthetic-access")
		    public void run() {
			String msg = PROVMSG.WADL_ERROR_LOADING;
			for (IFile f : errors)
			    msg += "\n   " + f.getName(); //$NON-NLS-1$
			MessageDialog.openError(null, PROVMSG.WADL_ERROR_LOADING_TITLE, msg);
		    }
		});
	    }
	} finally {
	    // Closes the monitor even when loading throws.
	    pm.done();
	}
    }
}
