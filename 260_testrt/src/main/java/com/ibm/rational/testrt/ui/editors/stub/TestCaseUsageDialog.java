/*
 * Shows a modal, resizable dialog whose table pairs test-case names with stub behavior names,
 * filled from the list of TestCaseUsage records given to the constructor. createDialogArea builds
 * the table, its two sortable columns and a column of side buttons, and registers the dialog
 * itself as the selection, double-click and widget-selection listener, so widgetSelected
 * dispatches on the event source. Sort state is kept only in the table's sort column and sort
 * direction, which doSortByTestCase and doSortByBehavior read, flip and then match with a new
 * sorter. Editing opens the selected record's file in the test-case editor of the active workbench
 * page and reports any failure both in the log and in an error box.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class TestCaseUsageDialog extends StatusDialog implements ISelectionChangedListener, IDoubleClickListener, SelectionListener {

	/**
	 * One table row: the name shown in column 0, the file that editing opens (may be null, which
	 * makes editing report an error) and the name shown in column 1. The fields are
	 * package-visible and are read directly by the label provider and the sorters.
	 */
	public static class TestCaseUsage {

		String tc_name;
		IFile tc_file;
		String stub_behavior_name;

		
		public TestCaseUsage(String _tc_name, IFile _tc_file, String _stub_behavior_name) {
			super();
			tc_name = _tc_name;
			tc_file = _tc_file;
			stub_behavior_name = _stub_behavior_name;
		}

	}

	private static class LabelProvider implements ITableLabelProvider {

		/**
		 * The element is ignored, so every row shows the same two icons; any column index other
		 * than 0 or 1 gets no image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			switch (columnIndex) {
			case 0 : return IMG.Get("obj16/testcase_16.gif");
			case 1 : return IMG.Get("obj16/stub_behavior.gif");
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Every element of the viewer input must be a TestCaseUsage, or this cast throws
			// ClassCastException.
			TestCaseUsage tcu = (TestCaseUsage)element;
			switch (columnIndex) {
			case 0 : return tcu.tc_name;
			case 1 : return tcu.stub_behavior_name;
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
		
	}

	private static class SortByTestCase extends ViewerSorter {
		
		private boolean forward;

		public SortByTestCase(boolean _forward) {
			super();
			forward = _forward;
		}

		/**
		 * Descending order swaps the operands rather than negating the result; tc_name must be
		 * non-null on both rows because compareTo is called on it.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			TestCaseUsage tcu1 = (TestCaseUsage)e1;
			TestCaseUsage tcu2 = (TestCaseUsage)e2;
			if (forward) {
				return tcu1.tc_name.compareTo(tcu2.tc_name);
			} else {
				return tcu2.tc_name.compareTo(tcu1.tc_name);
			}
		}

	}

	private static class SortByBehavior extends ViewerSorter {
		
		private boolean forward;

		public SortByBehavior(boolean _forward) {
			super();
			forward = _forward;
		}

		/**
		 * Same scheme as SortByTestCase but keyed on the behavior name, which must likewise be
		 * non-null.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			TestCaseUsage tcu1 = (TestCaseUsage)e1;
			TestCaseUsage tcu2 = (TestCaseUsage)e2;
			if (forward) {
				return tcu1.stub_behavior_name.compareTo(tcu2.stub_behavior_name);
			} else {
				return tcu2.stub_behavior_name.compareTo(tcu1.stub_behavior_name);
			}
		}

	}

	private TableViewer viewer;
	private TableColumn tc_tc;
	private TableColumn tc_behavior;
	private Button btn_edit;
	private Button btn_sort_by_tc;
	private Button btn_sort_by_behavior;
	private ArrayList<TestCaseUsage> usages;

	/**
	 * RESIZE lets the user enlarge the table; APPLICATION_MODAL blocks the rest of the application
	 * while the dialog is open.
	 */
	protected int getShellStyle() {
		return	
			SWT.DIALOG_TRIM |
			SWT.APPLICATION_MODAL |
			SWT.RESIZE;
	}

	protected TestCaseUsageDialog(ArrayList<TestCaseUsage> _usages, Shell shell) {
		super(shell);
		usages=_usages;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Only a single default button is created, labelled as close but carrying OK_ID, so
		// pressing it closes the dialog with the OK return code.
		createButton(parent, IDialogConstants.OK_ID, UMSG.BTN_LBL_CLOSE, true);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0060");

		// Enforces a minimum size of 350 by 250 while keeping larger values: content that computes
		// to 200 by 400 yields 350 by 400.
		Composite cc = new Composite(c, SWT.NONE) {
			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				final Point size = super.computeSize(hint, hint2, changed);
				if (size.x < 350) size.x = 350;
				if (size.y < 250) size.y = 250;
				return size;
			}
		};
		// Two columns: the table on the left and the button column on the right, with the label
		// spanning both.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label lbl = new Label(cc, SWT.NONE);
		lbl.setText(MSG.TCU_USAGE_LABEL);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		viewer = new TableViewer(cc, SWT.BORDER | SWT.SINGLE);
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);

		tc_tc = Toolkit.addColumn(viewer, 1, MSG.TCU_TEST_CASE_COLUMN_LABEL);
		tc_behavior = Toolkit.addColumn(viewer, 1, MSG.TCU_BEHAVIOR_COLUMN_LABEL);
		// Header clicks go to widgetSelected, which treats them exactly like the matching sort
		// buttons.
		tc_tc.addSelectionListener(this);
		tc_behavior.addSelectionListener(this);

		Composite cb = new Composite(cc, SWT.NONE);
		cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cb.setLayout(gl);

		btn_edit = new Button(cb, SWT.PUSH);
		btn_edit.setText(MSG.TCU_EDIT_TEST_CASE_BTN);
		// Stays disabled until selectionChanged sees exactly one row selected.
		btn_edit.setEnabled(false);
		btn_edit.addSelectionListener(this);
		btn_edit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		btn_sort_by_tc = new Button(cb, SWT.PUSH);
		btn_sort_by_tc.setText(MSG.TCU_SORT_TEST_CASE_BTN);
		btn_sort_by_tc.addSelectionListener(this);
		btn_sort_by_tc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		btn_sort_by_behavior = new Button(cb, SWT.PUSH);
		btn_sort_by_behavior.setText(MSG.TCU_SORT_BEHAVIOR_BTN);
		btn_sort_by_behavior.addSelectionListener(this);
		btn_sort_by_behavior.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// The initial state, ascending by test case with tc_tc as the sort column and direction
		// DOWN, must agree because the sort methods treat DOWN as forward. The input is set last
		// so the sorter is already in place when rows first appear.
		viewer.setContentProvider(new ListContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setSorter(new SortByTestCase(true));
		viewer.getTable().setSortColumn(tc_tc);
		viewer.getTable().setSortDirection(SWT.DOWN);
		viewer.setInput(usages);
		
		return c;
	}

	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(MSG.TCU_DIALOG_TITLE);
		return c;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)event.getSelection();
			btn_edit.setEnabled(ss.size() == 1 && ss.getFirstElement() instanceof TestCaseUsage);
		} else {
			btn_edit.setEnabled(false);
		}
	}

	public void doubleClick(DoubleClickEvent event) {
		// A double-click opens the editor only while the dialog status is OK; otherwise it is
		// ignored.
		if (getStatus().getCode() == IStatus.OK) {
			doEdit();
		}
	}

	private void doEdit() {
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)viewer.getSelection();
			if (ss.size() == 1 && ss.getFirstElement() instanceof TestCaseUsage) {
				TestCaseUsage tcu = (TestCaseUsage)ss.getFirstElement();
		        IWorkbenchPage page= TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		        try {
		            // A missing file is turned into a PartInitException so it takes the same path
		            // as an editor that fails to open: a log entry with a null file name and an
		            // error box.
		            if (tcu.tc_file == null) throw new PartInitException(MSG.TCU_OPEN_ERROR_MSG);
		            FileEditorInput input = new FileEditorInput(tcu.tc_file);
		            IDE.openEditor(page, input, "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor");
		        } catch (PartInitException x) {
		        	Log.log(Log.TSUI0015E_CANNOT_OPEN_TEST_CASE_EDITOR, x, tcu.tc_file==null?null:tcu.tc_file.getName());
		        	// The error box is parented to the edit button's shell and titled with the
		        	// button's text.
		        	MessageDialog.openError(btn_edit.getShell(), btn_edit.getText(), MSG.TCU_OPEN_ERROR_MSG);
				}
			}
		}
	}
	
	private void doSortByTestCase() {
		// Trace: with column tc_tc and direction DOWN, forward becomes false, the direction
		// becomes UP and rows sort descending. If the behavior column was active with UP, only the
		// column switches, so the direction carries over and rows sort descending by test case.
		boolean forward = viewer.getTable().getSortDirection() == SWT.DOWN;
		if (viewer.getTable().getSortColumn() == tc_tc) {
			forward = !forward;
			if (forward)	viewer.getTable().setSortDirection(SWT.DOWN);
			else			viewer.getTable().setSortDirection(SWT.UP);
		} else {
			viewer.getTable().setSortColumn(tc_tc);
		}
		// A fresh sorter replaces the old one, and setting it makes the viewer re-sort its rows.
		viewer.setSorter(new SortByTestCase(forward));
	}

	private void doSortByBehavior() {
		boolean forward = viewer.getTable().getSortDirection() == SWT.DOWN;
		if (viewer.getTable().getSortColumn() == tc_behavior) {
			forward = !forward;
			if (forward)	viewer.getTable().setSortDirection(SWT.DOWN);
			else			viewer.getTable().setSortDirection(SWT.UP);
		} else {
			viewer.getTable().setSortColumn(tc_behavior);
		}
		viewer.setSorter(new SortByBehavior(forward));
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Only the edit button, the two sort buttons and the two columns register this listener, so
	 * any other source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == btn_edit) {
			doEdit();
		} else if (src == btn_sort_by_tc) {
			doSortByTestCase();
		} else if (src == btn_sort_by_behavior) {
			doSortByBehavior();
		} else if (src == tc_tc) {
			doSortByTestCase();	
		} else if (src == tc_behavior) {
			doSortByBehavior();	
		} else {
			throw new Error("unhandled source:" + src);
		}
	}
}
