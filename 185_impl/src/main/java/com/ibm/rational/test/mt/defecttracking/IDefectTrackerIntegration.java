package com.ibm.rational.test.mt.defecttracking;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.widgets.Shell;

/**
 * A defect tracker as the manual test tool uses it: submits a defect with the information of a test
 * step, shows one, and selects existing ones.
 */
public interface IDefectTrackerIntegration {

	/** @return the defect submitted, null when none was */
	public IDefect createDefect(Shell parent, HashMap defectInfo);

	public void showDefect(Shell parent, IDefect defect);

	/** @return the defects selected (empty when the user cancels), null on an error */
	public ArrayList selectDefects(Shell parent);
}
