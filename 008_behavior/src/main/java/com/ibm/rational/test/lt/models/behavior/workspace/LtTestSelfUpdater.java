/*
 * Keeps a load test's internal name equal to its file name after the file is renamed.
 * getUpdateRule asks for the model rule only when the file's last segment changes. getChangeName
 * labels the rename with both names minus their extensions. update writes the new name into both
 * the LTTest and its TPFTestSuite.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.osgi.util.NLS;

public class LtTestSelfUpdater implements ITestResourceUpdater {

	@Override
	public ISchedulingRule getUpdateRule(IFile file,
			ITestResourceUpdateTrigger trigger) {
		if (trigger.getMovedTo() != null) {
			String oldName = trigger.getMovedFrom().lastSegment();
			String newName = trigger.getMovedTo().lastSegment();
			// Moving to another folder under the same file name needs no update, so no rule is
			// returned.
			if (newName.equals(oldName))
				return null;

			return ITestResourceUpdater.RULE_MODEL;
		}
		return null;
	}

	@Override
	public String getChangeName(IFile file,
			ITestResourceUpdateTrigger trigger) {
		String oldName = trigger.getMovedFrom().removeFileExtension().lastSegment();
		String newName = trigger.getMovedTo().removeFileExtension().lastSegment();
		return NLS.bind(Messages.LTSU_UPDATE_NAME, oldName, newName);
	}

	@Override
	public boolean update(IFile file, Object model,
			ITestResourceUpdateTrigger trigger) {
		// check the test has the same name than the file
		LTTest test = (LTTest) model;
		boolean changed = false;
		// The extension is dropped, so a move to "/p/Login.test" gives the name "Login".
		String newName = trigger.getMovedTo().removeFileExtension().lastSegment();
		// An already equal name returns false, so the file is not marked as changed.
		if (!newName.equals(test.getName())) {
			test.setName(newName); // our model

			// also update the TestSuite
			BehaviorUtil.modifyTestName((TPFTestSuite) test.getTest(), newName);

			changed = true;
		}
		return changed;
	}

}
