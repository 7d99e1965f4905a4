/*
 * Rewrites or drops a load test's datapool references when a datapool file is moved or deleted.
 * update walks the test's datapool list through an iterator and hands each element to
 * updateDatapoolPath. On a delete that method removes a matching entry; on a move it sets the new
 * path and a name taken from the new file name. getChangeName builds a remove or update label from
 * the dependency target's path.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class DatapoolDependencyUpdater implements ITestResourceUpdater {

	@Override
	public ISchedulingRule getUpdateRule(IFile file,
			ITestResourceUpdateTrigger trigger) {
		return ITestResourceUpdater.RULE_MODEL;
	}

	@Override
	public String getChangeName(IFile file,
			ITestResourceUpdateTrigger trigger) {
		boolean isDelete = trigger.getMovedTo() == null;
		String section = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
		String msg = isDelete ? Messages.TDU_REMOVE_DP : Messages.TDU_UPDATE_DP;
		return NLS.bind(msg, section);
	}

	@Override
	public boolean update(IFile file, Object model,
			ITestResourceUpdateTrigger trigger) {
		LTTest test = (LTTest) model;
		List<?> datapools = test.getDatapools();
		
		IPath oldPath = trigger.getMovedFrom();
		IPath newPath = trigger.getMovedTo(); // may be null

		boolean changed = false;
		// An explicit iterator is used so that updateDatapoolPath can delete the current entry
		// with it.remove() without breaking the loop.
		for (Iterator<?> it = datapools.iterator(); it.hasNext();) {
			Datapool dp = (Datapool) it.next();
			if(updateDatapoolPath(it, dp, oldPath, newPath)) {
				changed = true;
			}
		}
		return changed;
	}
	
	private boolean updateDatapoolPath(Iterator<?> it, Datapool dp, IPath oldPath, IPath newPath) {
		// Paths are compared as plain strings, so the stored path must match oldPath.toString()
		// exactly.
		if (oldPath.toString().equals(dp.getPath())) {
			if (newPath == null) {
				it.remove();
			}
			else {
				dp.setPath(newPath.toString());
				// The name is the file name up to its last dot, so "/p/orders.v2.csv" gives
				// "orders.v2".
				String datapoolName = newPath.lastSegment();
				int index = datapoolName.lastIndexOf('.');
				// Without a dot the whole segment is kept, so "data" stays "data"; a segment like
				// ".csv" has its dot at 0 and gives an empty name.
				if(index >= 0) {
					datapoolName = datapoolName.substring(0, index);
				}
				dp.setName(datapoolName);
			}
			return true;
		}
		return false;
	}

}
