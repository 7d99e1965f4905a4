/*
 * Hooks the TN3270 feature into test splitting. It finds the first screens among the elements
 * moved into the new test, and for each one that is not erasing it schedules a change that fills
 * its leading data stream. createChange returns one parent change holding one child per such
 * screen, or a no-op change tagged with the TN3270 feature when no screen qualifies. The inherited
 * stp processor supplies the original test, the first and last split elements, and the new test.
 */
package com.ibm.rational.test.lt.tn3270.ui.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;

public class Tn3270SplitTestParticipant extends SplitTestParticipant {

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		LTTest test = getTest();
		Tn3270SplitTestFillDataStreamChange dataStreamChange = createFillDataStreamChange(test);
		if (dataStreamChange == null) {
			// Reached when no first screen was found or every one is erasing.
			return new NothingToDoChange("com.ibm.rational.test.lt.feature.tn3270", test);
		}
		return dataStreamChange;
	}
	
	/**
	 * Nullable
	 */
	private Tn3270SplitTestFillDataStreamChange createFillDataStreamChange(LTTest test) {
		// The parent is created only on the first non-erasing screen, so a null result means there
		// is nothing to fill.
		Tn3270SplitTestFillDataStreamChange dataStreamChange = null;
		List<Tn3270Screen> firstScreens = ModelTn3270LookupUtils.getFirstScreensInRange(getSplitBeforeElement(),
				getElementAfterSplit(test));
		for (Tn3270Screen firstScreen : firstScreens) {
			if (!firstScreen.isErasing()) {
				if (dataStreamChange == null) {
					dataStreamChange = new Tn3270SplitTestFillDataStreamChange(stp);
				}
				Tn3270SplitTestFillOneDataStreamChange change = new Tn3270SplitTestFillOneDataStreamChange(stp, firstScreen);
				dataStreamChange.add(change);
			}
		}
		return dataStreamChange;
	}

	private LTTest getTest() {
		return stp.getSplitTestArgs().getOrigTest();
	}
	private CBActionElement getSplitBeforeElement() {
		return stp.getSplitTestArgs().getFirstElement();
	}
	
	/**
	 * Returns the element following the last split element in the original test.
	 * Nullable
	 */
	private CBActionElement getElementAfterSplit(LTTest test) {
		CBActionElement lastElement = stp.getSplitTestArgs().getLastElement();
		// For 5 elements with the last split element at index 4, the index is 5, which equals the
		// size, so null is returned and the range runs to the end. If the element is not
		// top-level, indexOf gives -1 and the first element is returned.
		int indexOfElementAfterSplit = test.getElements().indexOf(lastElement) + 1;
		if (indexOfElementAfterSplit == test.getElements().size()) {
			return null;
		} else {
			return test.getElements().get(indexOfElementAfterSplit);
		}
	}
	
	@Override
	public String getName() {
		return Messages.SPLIT_TN3270_TEST;
	}

}
