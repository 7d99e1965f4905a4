/*
 * Shows a multi-selection list of tested variables sorted by their name label, filtered by a text
 * filter on the variable name, with a bordered label giving the project-relative path of the file
 * of a selected variable's containing test suite. Row images come from the variable's resolved
 * type when setModel has supplied a project, otherwise a generic variable icon. An optional
 * progress monitor is passed to the type image lookup, and a new NullProgressMonitor is used when
 * none has been set. The label's image provider lives as long as the label and is disposed with
 * it.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.utils.TextFilter;

import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This selector allows to select tested variable
 */
public class TestedVariableSelector extends ListSelector<TestedVariable> {
	private CLabel lbl_source;

	private WorkbenchLabelProvider lbl_source_provider;

	private static class Sorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			// Rows are ordered by TestedVariableUtil.getNameLabel, while getColumnText displays
			// computeFullName.
			String n1 = TestedVariableUtil.getNameLabel((TestedVariable) e1);
			String n2 = TestedVariableUtil.getNameLabel((TestedVariable) e2);
			return n1.compareTo(n2);
		}
	}

	
	/**
	 * Set by setModel; while null, getColumnImage skips type lookup and uses the generic icon.
	 */
	private ICProject project = null;
	
	private IProgressMonitor progressMonitor;
	
	public IProgressMonitor getProgressMonitor() {
		// Returns a new NullProgressMonitor on each call while none has been set.
		if (progressMonitor == null) {
			return new NullProgressMonitor();
		}
		return progressMonitor;
	}

	/**
	 * Set up a progress monitor
	 * @param progressMonitor the progressMonitor to set
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}
	

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof TestedVariable) {
			return TestedVariableUtil.computeFullName((TestedVariable) element);
		}
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// The cast assumes every row element is a TestedVariable.
		TestedVariable var = (TestedVariable)element;
		Type type = null;
		if (project != null) {
			type = TypeAccess.getTypeFromSymbol(var.getType());
		}
		// Used both when no project is set and when the symbol's type cannot be resolved.
		if (type == null) {
			return IMG.Get("obj16/variable.gif");
		}
		return TypeUtilUI.getTypeImage(type, project, getProgressMonitor());
	}

	@Override
	protected boolean filterSelect(Object data, Object element) {
		if (data == null) {
			// empty filter -> OK
			return true;
		}
		TestedVariable variable = (TestedVariable) element;
		// Data of any other type lets every element through.
		if (data instanceof TextFilter) {
			return (((TextFilter) data).select(variable.getName()));
		} 
		return true;
	}

	/**
	 * Creates and initializes the variable selector.
	 */
	public TestedVariableSelector(Composite parent) {
		// Always multi-selection, starting with no elements.
		super(parent, true, new Object[0]);
		tv_list.setSorter(new Sorter());
		Composite c = tv_list.getControl().getParent();
		GridLayout gl = (GridLayout) c.getLayout();
		lbl_source = new CLabel(c, SWT.BORDER);
		lbl_source.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1));
		// Created once here and disposed when the source label is disposed.
		lbl_source_provider = new WorkbenchLabelProvider();
		lbl_source.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				lbl_source_provider.dispose();
			}
		});
	}

	/**
	 * Returns the selected variable.
	 */
	@Override
	public TestedVariable getSelection() {
		return super.getSelection();
	}

	/**
	 * Configures the selector with the given content.
	 */
	public void setModel(List<TestedVariable> _variables, ICProject _project) {
		super.setModel(_variables);
		project = _project;
	}

	/**
	 * Returns the unique name for this selector
	 */
	@Override
	protected String getSelectorId() {
		return "com.ibm.rational.testrt.ui.TestedVariableSelector";
	}


	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		super.selectionChanged(e);
		TestedVariable current = null;
		// The label describes the selection only when exactly one variable is selected.
		if (selection != null && selection.size() == 1) {
			current = selection.get(0);
		}
		if (current == null) {
			lbl_source.setText(null);
			lbl_source.setImage(null);
		} else {
			String txt = "";
			// The label is filled only when the variable's direct container is a TestSuite.
			// Otherwise it is cleared.
			if (current.eContainer() instanceof TestSuite) {
				// Shows the test suite file's path relative to its project, using portable
				// separators.
				txt = ((TestSuite) current.eContainer()).getIFile()
						.getProjectRelativePath().toPortableString();
				lbl_source.setText(txt);
				WorkbenchLabelProvider p = lbl_source_provider;
				// The image is requested for the file.
				Image img = p.getImage(((TestSuite) current.eContainer())
						.getIFile());
				lbl_source.setImage(img);
			} else {
				lbl_source.setText(null);
				lbl_source.setImage(null);
			}
		}
	}
}
