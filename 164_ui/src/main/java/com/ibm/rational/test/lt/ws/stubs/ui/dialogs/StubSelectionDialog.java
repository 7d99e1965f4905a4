/*
 * Lets the user pick one or more web services stub suites from a workspace tree and returns them
 * as Stub objects. Each selection change rebuilds the list of chosen files, and validate enables
 * OK only while that list is non-empty. A double-click does the same and closes the dialog when
 * the list is valid. The caller reads the result with getSelectedStubs after the dialog closes.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class StubSelectionDialog extends TitleAreaDialog implements ISelectionChangedListener, IDoubleClickListener {

    /**
     * When true the tree allows multiple selection, so getSelectedStubs may return several stubs.
     */
    private boolean isMulti;

    private TreeViewer viewer;
    /**
     * Null until the first selection event; replaced on each structured selection.
     */
    private ArrayList<Stub> stubFiles;


    public StubSelectionDialog(Shell parentShell, boolean isMulti) {
        super(parentShell);
        this.isMulti=isMulti;
    }


    @Override
    protected int getShellStyle() {
        return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE | SWT.MODELESS;
    }


    @Override
    protected Control createDialogArea(Composite parent) {

        Composite base = (Composite) super.createDialogArea(parent);

        Composite main = new Composite(base, SWT.NONE);
        GridLayout gl = new GridLayout();
        main.setLayout(gl);
        main.setLayoutData(new GridData(GridData.FILL_VERTICAL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL
                | GridData.GRAB_HORIZONTAL));

        createViewer(main);
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        viewer.setInput(root);
        // Expands the whole tree so every stub suite is visible at once.
        viewer.expandAll();

        getShell().setText(Messages.StubSuiteChooser_ShellTitle);
        setTitle(Messages.StubSuiteChooser_WindowTitle);
        setMessage(Messages.StubSuiteChooser_WindowDescription);
        setTitleImage(STUBS_IMG.Get(POOL.WIZBAN, "wsnewstub_wiz.gif")); //$NON-NLS-1$

        PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.test.lt.ws.stubs.ui.wsst0010"); //$NON-NLS-1$

        return base;
    }


    @Override
    protected Control createButtonBar(Composite parent) {
        Control ctrl = super.createButtonBar(parent);
        // The OK button only exists after the superclass has built the bar, so the first validate
        // runs here; with no selection yet the list is null and OK starts disabled.
        validate();
        return ctrl;
    }


    private void createViewer(Composite composite) {
        if(isMulti)
        	viewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER);
        else
        	viewer = new TreeViewer(composite, SWT.BORDER);

        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.heightHint = 350;
        data.widthHint = 250;
        viewer.getControl().setLayoutData(data);
        viewer.setContentProvider(new StubContentProvider());
        viewer.setComparator(new ResourceComparator(ResourceComparator.NAME));
        viewer.setLabelProvider(new WorkbenchLabelProvider());
        viewer.addSelectionChangedListener(this);
        viewer.addDoubleClickListener(this);
    }


    private boolean validate() {
        // Null and empty both count as invalid, for example when only folders are selected.
        boolean notValid = stubFiles == null || stubFiles.isEmpty();
        try{
        // getButton returns null before the button bar exists; the exception that follows is
        // ignored, so the result is still returned.
        getButton(IDialogConstants.OK_ID).setEnabled(!notValid);
        }catch(Exception x){};
        return !notValid;
    }


    public void selectionChanged(SelectionChangedEvent event) {
        ISelection sel = event.getSelection();
        getStubFilesFromSelection(sel);
        validate();
    }


    public void doubleClick(DoubleClickEvent event) {
        getStubFilesFromSelection(event.getSelection());
        // Closes only when at least one file was picked; double-clicking a folder leaves the
        // dialog open.
        if (validate()) {
            close();
        }
    }


    @SuppressWarnings("unchecked")
    private void getStubFilesFromSelection(ISelection sel) {
        if (sel instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) sel;
            // A new list is made each time, so it reflects just the current selection; elements
            // that are not files, such as folders, are skipped.
            stubFiles = new ArrayList<Stub>();
            for (Iterator it = selection.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IFile) {
                	stubFiles.add(new Stub((IFile)element));
                }
            }
            return;
        }
    }

    public List<Stub> getSelectedStubs(){
        // May be null if no selection event occurred.
        return this.stubFiles;
    }
}
