/*
 * Static helpers for data-correlation searches. findCandidates builds a FindMoreQuery for a string
 * locator and an existing substituter, runs it in the foreground of the editor's workbench window,
 * and reports whether it finished with OK status. convertTo builds a string locator from a
 * correlation harvester's parent, offset, length, harvested string, attribute and regular
 * expression.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IWorkbenchWindow;

public class DCLocator
{
	/**
	 * These public identifiers are for the locator attribute, the match attribute and the marker
	 * type. This class does not read them itself.
	 */
	public static final String DC_LOCATOR_ID = "com.ibm.rational.test.lt.testeditor.dc.attribute.locator"; //$NON-NLS-1$
	public static final String DC_MATCH_ID = "com.ibm.rational.test.lt.testeditor.dc.attribute.match"; //$NON-NLS-1$
	public static final String DC_MARKER_ID = "com.ibm.rational.test.lt.testeditor.dc.markers"; //$NON-NLS-1$
	
	public static boolean findCandidates(LoadTestEditor editor, LTTest test, IDCStringLocator location, Substituter existing)
	{
		FindMoreQuery findPossibleHarvesters = new FindMoreQuery(editor, location, existing);
		IWorkbenchWindow w = editor.getSite().getWorkbenchWindow();
		// The search runs in the foreground of the given window. Any status code other than OK
		// makes the method return false.
		IStatus status = NewSearchUI.runQueryInForeground(w, findPossibleHarvesters);
		if (status.getCode() == IStatus.OK)
		{
			return true;
		}
		return false;
	}
	
	public static IDCStringLocator convertTo(CorrelationHarvester ch)
	{
		// The locator copies the harvester's position and pattern data, so it describes the same
		// harvested region as the harvester.
		return new DCStringLocator(ch.getParent(),
			 ch.getOffset(), ch.getLength(), 
			 ch.getHarvestedString(), ch.getHarvestedAttribute(), ch.getRegEx());
	}
}
