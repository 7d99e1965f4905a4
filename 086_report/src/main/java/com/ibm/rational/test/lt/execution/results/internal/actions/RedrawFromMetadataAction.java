package com.ibm.rational.test.lt.execution.results.internal.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * An action of the results views that draws a report of the selected object: the report of the
 * file that getReportFilename names, under the title of getReportTitle, its wildcards filled by
 * deriveSubstitutionStrings. It keeps the selection that it is told of, and is enabled while that
 * is not empty.
 */
public abstract class RedrawFromMetadataAction extends Action {

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public abstract String getReportTitle(Object obj);

	public abstract String getReportFilename(Object obj);

	public abstract String[] deriveSubstitutionStrings(Object obj);

	public void selectionChanged(ISelection selection) {
		this.selection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY;
		setEnabled(!this.selection.isEmpty());
	}

	/** The selected objects of that class, in the selection's order. */
	public Object[] getSelectedObjectOfClass(Class<?> type) {
		List<Object> selected = new ArrayList<Object>();
		for (Object o : selection.toList()) {
			if (type.isInstance(o))
				selected.add(o);
		}
		return selected.toArray();
	}
}
