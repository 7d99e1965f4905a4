/*
 * Rewrites or removes a load test's rule file references when a rule file is moved or deleted.
 * update finds the RuleFileOptions among the test's options and walks its rule file names with an
 * iterator. updateRulePath either drops a matching entry on a delete or stores the new portable
 * path. getChangeName picks a remove or update label for the affected dependency's path.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class RuleFileDependencyUpdater implements ITestResourceUpdater {

	@Override
	public ISchedulingRule getUpdateRule(IFile file,
			ITestResourceUpdateTrigger trigger) {
		// The model rule is requested for both moves and deletes.
		return ITestResourceUpdater.RULE_MODEL;
	}

	@Override
	public String getChangeName(IFile file,
			ITestResourceUpdateTrigger trigger) {
		boolean isDelete = trigger.getMovedTo() == null;
		String section = trigger.getAffectedDependency().getTarget().getPath()
				.toPortableString();
		String msg = isDelete ? Messages.TRU_REMOVE_RULES : Messages.TRU_UPDATE_RULES;
		return NLS.bind(msg, section);
	}

	@Override
	public boolean update(IFile file, Object model,
			ITestResourceUpdateTrigger trigger) {
		
		LTTest test = (LTTest) model;
		RuleFileOptions rfo = BehaviorUtil.findClassTypeInList(test.getOptions(), RuleFileOptions.class);
		boolean changed = false;
		// A test without rule file options, or with a null name list, is left unchanged and
		// reports false.
		if (rfo != null) {
			List<CBValueString> list = rfo.getRuleFileNames();
			if (list != null) {
				IPath oldPath = trigger.getMovedFrom();
				IPath newPath = trigger.getMovedTo(); // may be null
				for (Iterator<CBValueString> it = list.iterator(); it.hasNext();) {
					CBValueString s = it.next();
					if (updateRulePath(it, s, oldPath, newPath)) {
						changed = true;
					}
				}
			}
		}
		return changed;
	}
	
	private boolean updateRulePath(Iterator<?> it, CBValueString rulePath, IPath oldPath, IPath newPath) {
		// Matching is exact string equality against oldPath.toString(), so only entries stored in
		// that form are updated.
		if (oldPath.toString().equals(rulePath.getValue())) {
			if (newPath == null) {
				// Removal goes through the iterator passed in from update, so the list walk
				// continues.
				it.remove();
			}
			else {
				rulePath.setValue(newPath.toPortableString());
			}
			return true;
		}
		return false;
	}
}
