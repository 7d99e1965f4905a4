/*
 * Groups the per-screen changes that fill leading data streams in the test created by a split. Its
 * label names the new test by its file name without the extension. On perform it first looks up
 * the new test's first screens, then runs its children, which read that list through
 * getFirstScreens. Finally it marks the new test's annotation file dirty.
 */
package com.ibm.rational.test.lt.tn3270.ui.refactor;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class Tn3270SplitTestFillDataStreamChange extends CompositeChange {

	private SplitTestProcessor processor;
	/**
	 * Null until perform sets it, which happens before any child runs.
	 */
	private List<Tn3270Screen> firstScreens;

	public Tn3270SplitTestFillDataStreamChange(SplitTestProcessor processor) {
		super(Messages.bind(Messages.SPLIT_TN3270_TEST_FILL_DATA_STREAM_IN_FIRST_SCREENS, computeNewTestName(processor)));
		this.processor = processor;
	}
	
	/**
	 * Only the last extension is removed: "Login.testsuite" gives "Login". A name whose only dot
	 * is at index 0, such as ".x", is kept whole.
	 */
	private static String computeNewTestName(SplitTestProcessor processor) {
		String newTestName = processor.getSplitTestArgs().getNewTestFile().getName();
		int index = newTestName.lastIndexOf('.');
		if (index > 0) {
			newTestName = newTestName.substring(0, index);
		}
		return newTestName;
	}

	public List<Tn3270Screen> getFirstScreens() {
		return firstScreens;
	}
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		LTTest newTest = processor.getSplitTestArgs().getNewTest();
		// This lookup must come before super.perform, because each child reads the result from
		// this parent.
		firstScreens = ModelTn3270LookupUtils.getFirstScreensInRange(newTest, null);
		super.perform(pm);
		newTest.getResources().getAnnotationFile().setDirty(true);
		// Returning null means no undo change is offered.
		return null;
	}
}
