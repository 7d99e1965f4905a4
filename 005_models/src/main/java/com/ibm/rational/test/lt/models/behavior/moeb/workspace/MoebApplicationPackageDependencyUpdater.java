/*
 * Workspace resource updater that reacts when a file an application depends on is moved or
 * deleted. A null moved-to path in the trigger marks a deletion. getChangeName picks a remove or
 * update message for the dependency target. update rewrites the workspace resource path of the
 * first application whose path equals the moved-from path. Both rely on the same trigger, and
 * updates run under the model scheduling rule.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class MoebApplicationPackageDependencyUpdater implements
		ITestResourceUpdater {
	
	@Override
	public ISchedulingRule getUpdateRule(IFile file,ITestResourceUpdateTrigger trigger) {
		
		return ITestResourceUpdater.RULE_MODEL;
	}

	@Override
	public String getChangeName(IFile file, ITestResourceUpdateTrigger trigger) {
		// No destination means the dependency was deleted rather than moved.
		final boolean isDelete = trigger.getMovedTo()==null;
		final String target = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
		String msg = isDelete ? MSG.TDU_removeRes_msg : MSG.TDU_updateRes_msg;
		return NLS.bind(msg, target);
	}

	@Override
	public boolean update(IFile file, Object model, ITestResourceUpdateTrigger trigger) {	
		final IPath oldPath = trigger.getMovedFrom(); 
		final IPath newPath = trigger.getMovedTo();
		final boolean isDelete = newPath==null;
		
		Application[] apps = ApplicationManager.getApplications();
		if(apps!=null) {
			mainLoop :
			for(Application app : apps) {
				// Applications without a path are skipped, so no Path is built from null.
				if(app.getWorkspaceResourcePath()!=null) {
					final IPath appPath = new Path(app.getWorkspaceResourcePath());
					if(appPath.equals(oldPath)) {
						// On delete the matching application is found but its path is left as it
						// was.
						if (!isDelete) {
							app.setWorkspaceResourcePath(newPath.toPortableString());
						} 
						// Only the first match is handled; later applications with the same path
						// keep it.
						break mainLoop;
					}			
				}
			}			
		}
		
		// Returns true whether or not any application matched.
		return true;		
	}

}
