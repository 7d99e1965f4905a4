/*
 * Context-menu action that is enabled only when the selection is exactly one file with a sibling
 * .xmoebreport of the same base name, and that opens that report when run. selectionChanged finds
 * the report and stores it in the field, and run reads only that field. For this reason run
 * depends on selectionChanged having been called for the current selection.
 */
package com.ibm.rational.test.lt.report.moeb.manager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DisplayMobileWebReportAction implements IObjectActionDelegate {

	private IFile moebReportFile;

	public DisplayMobileWebReportAction() {
		// Do nothing
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// This method should not be implemented

	}

	private static IFile getStatsFile(ISelection selection) {
		if (((StructuredSelection) selection).size() != 1) {
			return null;
		}

		Object item = ((StructuredSelection) selection).getFirstElement();
		if (item instanceof IFile)
			return (IFile) item;

		return null;
	}

	private IFile getMoebReportFile(ISelection selection) {

		final IFile statsFile = getStatsFile(selection);
		if (statsFile != null) {
			String shortName = statsFile.getName();
			// The extension and its dot are cut from the name, so "run1.stats" (10 chars,
			// extension 5) keeps 10-5-1 = 4 chars, "run1", and the lookup is for
			// "run1.xmoebreport".
			shortName = shortName.substring(0, shortName.length() - statsFile.getFileExtension().length() - 1);
			moebReportFile = statsFile.getParent().getFile(new Path(shortName + '.' + "xmoebreport"));
			if (moebReportFile.exists()) {
				return moebReportFile;
			}
		}

		// Clearing the field makes a later run do nothing after a selection that has no report.
		moebReportFile = null;
		return null;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Check if a valid statistic file is selected
		IFile moebReportFile = getMoebReportFile(selection);
		// Enable the action
		action.setEnabled(moebReportFile != null);

	}

	@Override
	public void run(IAction action) {
		if (moebReportFile != null) {
			ReportsManager.openMobileReport(moebReportFile);
		}

	}

}
