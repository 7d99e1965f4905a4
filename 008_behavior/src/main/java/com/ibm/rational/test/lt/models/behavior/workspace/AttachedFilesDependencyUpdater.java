/*
 * Keeps the paths of a load test's attached files in step when a referenced file is moved.
 * getUpdateRule asks for the model rule only for moves, getChangeName labels the change with the
 * old path, and update rewrites each attached file entry whose path equals the old location,
 * reporting whether any entry changed.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class AttachedFilesDependencyUpdater implements ITestResourceUpdater {

	@Override
	public ISchedulingRule getUpdateRule(IFile file,
			ITestResourceUpdateTrigger trigger) {
		// A trigger without a destination is a delete, and for it this method returns no rule.
		boolean isDelete = trigger.getMovedTo() == null;
		if(isDelete) {
			return null;
		}
		return ITestResourceUpdater.RULE_MODEL;
	}

	@Override
	public String getChangeName(IFile file,
			ITestResourceUpdateTrigger trigger) {
		String oldPath = trigger.getMovedFrom().toPortableString();
		return NLS.bind(Messages.AFDU_UPDATE_PATH, oldPath);
	}

	@Override
	public boolean update(IFile file, Object model,
			ITestResourceUpdateTrigger trigger) {
		LTTest test = (LTTest) model;
		boolean changed = false;

		IPath oldPath = trigger.getMovedFrom();
		IPath newPath = trigger.getMovedTo(); // may be null

		for (Object o : test.getResources().getAttachedFiles()) {
			AttachedFile af = (AttachedFile) o;
			if(updateAttachedFile(af, oldPath, newPath)) {
				changed = true;
			}
		}

		return changed;
	}

	private boolean updateAttachedFile(AttachedFile af, IPath oldPath, IPath newPath) {
		// The stored string is parsed into a Path, so the comparison uses IPath equality rather
		// than raw string equality.
		IPath path = new Path(af.getPath());
		if (path.equals(oldPath)) {
			af.setPath(newPath.toPortableString()); // do not handle null newPath
			return true;
		}
		return false;
	}

}
