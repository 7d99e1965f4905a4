/*
 * Copies into one first screen of the split-off test the screens that came before it in the
 * original test, from the last erasing screen onward. The copies become that screen's leading data
 * stream. The target in the new test is found only at perform time, by matching handles against
 * the list the parent change computed. This change must therefore run as a child of
 * Tn3270SplitTestFillDataStreamChange, after that parent's lookup.
 */
package com.ibm.rational.test.lt.tn3270.ui.refactor;

import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class Tn3270SplitTestFillOneDataStreamChange extends CompositeChange {

	/**
	 * Screen in the original test; its handle is used to find its counterpart in the new test.
	 */
	private Tn3270Screen originalScreen;
    
	public Tn3270SplitTestFillOneDataStreamChange(SplitTestProcessor processor, Tn3270Screen screen) {
		super(Messages.bind(Messages.SPLIT_TN3270_TEST_FILL_DATA_STREAM_IN_FIRST_SCREEN, screen.getName()));
		this.originalScreen = screen;
		// computes which screen contains it in the new test, must be run in perform
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The cast throws ClassCastException if this change is placed under any other parent.
		List<Tn3270Screen> firstScreens = ((Tn3270SplitTestFillDataStreamChange)getParent()).getFirstScreens();
		// find the matching first screen
		Tn3270Screen newScreen = null;
		// Handles are compared by reference, and if several screens match, the last one wins.
		for (Tn3270Screen currentScreen:firstScreens) {
			if (currentScreen.getHandle() == originalScreen.getHandle()) {
				newScreen = currentScreen;
			}
		}
		if (newScreen != null) {
			// find the screens preceding the original screen, starting at the last erasing one
			List<Tn3270Screen> screens = ModelTn3270LookupUtils.getAllScreenBeforeScreen(originalScreen);
			int indexOfErasing;
			// Scans backward for the last erasing screen. For [A, B(erasing), C, D] the index
			// stops at 1, so B, C and D are copied. If no screen is erasing it ends at -1 and is
			// reset to 0, so all are copied.
			for (indexOfErasing=screens.size()-1;(indexOfErasing>=0) && !screens.get(indexOfErasing).isErasing();indexOfErasing--);
			if (indexOfErasing < 0){
				indexOfErasing = 0;
			}
			// copy these screens in order (with a deep copy)
			for (int i=indexOfErasing;i<screens.size();i++) {
				Tn3270Screen leadingScreen = (Tn3270Screen)screens.get(i).doClone();
				// Each clone is appended in list order, so the leading data stream keeps the
				// original order of the screens.
				newScreen.getLeadingDataStream().add(leadingScreen);
			}
		} else {
			// If no screen matches, the new test is left unchanged and only a message on standard
			// error records it.
			System.err.println(Tn3270SplitTestFillOneDataStreamChange.class.getName()+".perform(IProgressMonitor): "
					+ "no first screen found in new test with handle "+originalScreen.getHandle()
					+" for original screen "+originalScreen.getName());
		}
		return null;
	}
}
