/*
 * Lets the user pick one constant of a C/C++ enumeration in a modal, resizable dialog. The
 * constructor looks up the enumeration named by the given type in the project and copies its
 * children into the candidate list. createDialogArea hands that list to a filterable selector.
 * Each selection change stores the pick, re-validates, and shows the enclosing enumeration's path
 * and start line in a bordered label. OK is enabled only while something is selected, a
 * double-click confirms when valid, and close disposes the label provider that is created on first
 * use.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ListSelector;
import com.ibm.rational.testrt.ui.utils.TextFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class EnumConstantSelectionDialog extends StatusDialog
	implements ISelectionChangedListener, IDoubleClickListener {
		
	/**
	 * List selector over C model elements: each row shows the element name and one fixed icon, and
	 * rows are filtered by a TextFilter on that name.
	 */
	public static class EnumSelector extends ListSelector<ICElement> {

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof ICElement) {
				return ((ICElement) element).getElementName();
			}
			// Rows that are not ICElement get no text.
			return null;
		}
	
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return IMG.Get("obj16/variable.gif");
		}
	
		@Override
		protected boolean filterSelect(Object data, Object element) {
			// With no filter data every row is shown; filter data of any type other than
			// TextFilter also lets every row through.
			if (data == null) return true;
			ICElement field = (ICElement) element;
			if (data instanceof TextFilter) {
				return ((TextFilter)data).select(field.getElementName());
			}
			return true;
		}

		public EnumSelector(Composite parent) {
			super(parent);
		}

		@Override
		protected String getSelectorId() {
			return "com.ibm.rational.testrt.ui.EnumConstantSelector"; //$NON-NLS-1$
		}

	
	}
	
	private EnumSelector selector;
	/**
	 * Stays null when no enumeration is found, so the selector then gets a null model; it stays
	 * empty if reading the children fails.
	 */
	private List<ICElement> enums_cst;
	/**
	 * Last selected constant, returned by getElement; it is null when the dialog area is first
	 * built, so the selector starts with nothing selected.
	 */
	private ICElement current;
	private CLabel label;
	private ProgressIndicator pi;
	private WorkbenchLabelProvider labelProvider;
		
	/**
	 * Progress adapter passed to the enumeration lookup: it forwards begin, worked and done to the
	 * progress bar, ignores task names, and never reports cancellation.
	 */
	private class ProgressMonitor implements IProgressMonitor {

		public void beginTask(String name, int totalWork) {
			pi.beginTask(totalWork);
		}

		public void done() {
			pi.done();
		}

		public void internalWorked(double work) {
			pi.worked(work);
		}

		public boolean isCanceled() {
			return false;
		}

		public void setCanceled(boolean value) {
			// Asking to cancel only ends the progress bar; isCanceled still returns false.
			if (value) done();
		}

		public void setTaskName(String name) {
		}

		public void subTask(String name) {
		}

		public void worked(int work) {
			pi.worked(work);
		}
		
	};

	public EnumConstantSelectionDialog(Type t, ICProject prj, Shell shell) {
		super(shell);
		setTitle(MSG.ECSD_Dialog_Title); 
		// A null result leaves enums_cst null rather than empty.
		IEnumeration e = ASTUtils.getEnumeration(t.getName(), prj, new ProgressMonitor());
		if (e != null) {
			enums_cst = new ArrayList<ICElement>();
			try {
				enums_cst.addAll(Arrays.asList(e.getChildren()));
			} catch (CModelException e1) {
				// The exception is logged and the dialog still opens with whatever children were
				// added, which is none.
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
			}
		}
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0140");

		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.ECSD_Description);
		selector = new EnumSelector(c);
		selector.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		selector.setModel(enums_cst, current);
		selector.addSelectionChangedListener(this);
		selector.addDoubleClickListener(this);
		label = new CLabel(c, SWT.BORDER);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// The progress bar is added to the parent rather than to c, so it sits below the dialog
		// area's own composite.
		pi = new ProgressIndicator(parent);
		pi.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return c;
	}

	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// Runs after super.createContents because the status area and OK button exist only then;
		// with nothing selected the dialog opens in the error state.
		validate();
		return c;
	}
	
	public ICElement getElement() {
		return current;
	}
	
	private void validate() {
		if (selector.getSelection() == null) {
			org.eclipse.core.runtime.IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.ECSD_Error); //$NON-NLS-1$
			updateStatus(s);
			return;
		}
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
	}

	public void selectionChanged(SelectionChangedEvent event) {
		current = selector.getSelection();
		validate();
		ICElement el = current != null ? current.getParent() : null;
		if (el != null && el instanceof IEnumeration) {
			IEnumeration enum_c = (IEnumeration) el;
			String txt = el.getPath().toPortableString();
			int line = 0;
			try {
				line = enum_c.getSourceRange().getStartLine();
			} catch (CModelException e) {}
			if (line > 0) {
				txt += ":" + line;
			}
			label.setText(txt);
			// Created on first use, reused for later selections, and disposed in close.
			if (labelProvider == null) {
				labelProvider = new WorkbenchLabelProvider();
			}
			Image img = labelProvider.getImage(el);
			label.setImage(img);
		} else {
			label.setImage(null);
			label.setText(null);
		}
	}

	public void doubleClick(DoubleClickEvent event) {
		// Confirms only when validation passed, so a double-click with no selection does nothing.
		if (getStatus().getSeverity() == IStatus.OK) {
			okPressed();
		}
	}

	public boolean close() {
		boolean closed = super.close();
		// The provider is disposed only when the close actually happened, so a vetoed close keeps
		// the label images alive.
		if (closed && labelProvider != null) {
			labelProvider.dispose();
			labelProvider = null;
		}
		return closed;
	}

	protected void okPressed() {
		// The filter is registered before super.okPressed, which closes the dialog and disposes
		// the selector.
		selector.registerFilter();
		super.okPressed();
	}

}
