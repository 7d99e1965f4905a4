/*
 * Shows a resizable dialog that lets the user pick one string from a flat list and reports it as
 * the dialog result. The constructor keeps the caller's list, and createDialogArea builds a tree
 * whose content provider returns that list with no children. createContents then enables OK only
 * when the list is non-empty and applies the first initial selection, if there is one. Every
 * selection change or double-click calls computeResult, which stores the first selected element as
 * a one-element result list. A double-click also closes the dialog when OK is enabled.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class StringSelectionDialog extends SelectionStatusDialog {

	/**
	 * Must be non-null and hold only Strings, because createContents calls isEmpty on it, the
	 * content provider returns its array and the label provider casts each element to String.
	 */
	List publishedApps;
	private TreeViewer treeViewer;
	private TreeViewerAdapter treeViewerAdapter;
	
	/**
	 * Constructor.
	 * 
	 * @param parentShell the parent shell
	 * @param applicationNames the names offered for selection
	 */
	public StringSelectionDialog(final Shell parentShell,List applicationNames) {
		super(parentShell);
        setShellStyle(super.getShellStyle() | SWT.RESIZE);
		setStatusLineAboveButtons(false);
		publishedApps = applicationNames;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
    protected Control createDialogArea(final Composite parent) {
    	final Composite composite =
			(Composite) super.createDialogArea(parent);
		
		// create message area
		createMessageArea(composite);

	    final Composite testProjectArea = new Composite(composite,SWT.NONE);
	    testProjectArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout gl = new GridLayout(3,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		testProjectArea.setLayout(gl);
		addTestProjectSelectionPart(testProjectArea);
		addListeners();

		return composite;
	}

    private void addTestProjectSelectionPart(Composite test) {
		final Composite composite =
			new Composite(test,SWT.NONE);

		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout gl = new GridLayout(2,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		composite.setLayout(gl);
				
		final Tree tree = new Tree(composite, SWT.MULTI | SWT.SINGLE | SWT.BORDER);
		final GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 300;
		tree.setLayoutData(gd);
		// Although a tree widget is used, the adapter reports no children, so each string appears
		// as a top-level row.
		treeViewer = new TreeViewer(tree);
		treeViewerAdapter = new TreeViewerAdapter();
		treeViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return (String)element;
			}
		});
		treeViewer.setContentProvider(treeViewerAdapter);
		treeViewer.addSelectionChangedListener(treeViewerAdapter);
		// getElements does not read the input object and returns publishedApps whatever it is;
		// setting an input is what makes the viewer populate.
		treeViewer.setInput(this);					
	}
    
    protected void addListeners() {
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				handleTestProjectSelectionChanged();
			}
		});
		treeViewer.addDoubleClickListener(new IDoubleClickListener(){
			public void doubleClick(final DoubleClickEvent event) {
				handleTestProjectDoubleClick();
			}
		});
	}

    protected void handleTestProjectSelectionChanged() {
		validateDialog();
	}
	
	protected void validateDialog() {
		computeResult();
	}
	
	protected void handleTestProjectDoubleClick() {
    	// Recomputing first means okPressed sees the double-clicked item; the enabled check stops
    	// a double-click from closing the dialog when createContents disabled OK.
    	computeResult();
    	if(getOkButton().isEnabled()) {
    		okPressed();
    	}
	}
        
	protected Control createContents(final Composite parent) {
		Control control = super.createContents(parent);

		// disable the OK button if there is no application to select
		getOkButton().setEnabled(!publishedApps.isEmpty());
		
		// select the initial element, if any
		final List selections = getInitialElementSelections();
		// Only the first initial selection is applied, and a null first entry is skipped.
		if (!selections.isEmpty()) {
			final Object obj = selections.get(0);
			if (obj != null) {
				treeViewer.setSelection(new StructuredSelection(obj));
			}
		}

		// make sure dialog is always validated
		validateDialog();

		
		return control;
	}

	/**
	 * With no selection getFirstElement returns null, so the result is a list holding a single
	 * null rather than an empty list; with item b selected it is [b].
	 */
	protected void computeResult() {
		List res = new LinkedList();
		res.add(getSelectedElement());
		setResult(res);
	}
	
	/**
	 * Returns only the first element even when several rows are selected.
	 */
	public Object getSelectedElement() {
		return ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
	}
	
	/**
	 * Feeds the flat list to the viewer: getElements returns publishedApps, and every element
	 * reports no parent and no children; its selection listener and lifecycle methods do nothing.
	 */
	private class TreeViewerAdapter implements ITreeContentProvider, IStructuredContentProvider, ISelectionChangedListener {

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object obj) {
			return publishedApps.toArray();
		}

		public void selectionChanged(SelectionChangedEvent event) {
		}

		public Object[] getChildren(Object parent) {
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}
		
	}
}
