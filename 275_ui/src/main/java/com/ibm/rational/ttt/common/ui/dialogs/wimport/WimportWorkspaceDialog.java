/*
 * Shows the workspace as a tree filtered to WSDL files and reports which files the user picked.
 * createDialogArea builds the viewer and registers the dialog itself as both its selection and
 * double-click listener. selectionChanged keeps the latest selection in a field, and getSelection
 * later turns that field into a list of files, so getSelection has something to return only after
 * the dialog area exists and the user has selected. A double click takes the same OK path as the
 * button, but only while that button is usable.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.FileExtensionContentProvider;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Dialog that displays the workspace allowing
 * a selection of WSDL files.
 */
public class WimportWorkspaceDialog extends TitleAreaDialog 
          implements ISelectionChangedListener,IDoubleClickListener {

    /**
     * Dialog management
     */
	private TreeViewer tv;
	/**
	 * Last selection seen by selectionChanged. It stays null until the user first selects
	 * something, and being a field it can still be read after the dialog closes.
	 */
	protected ISelection selection;
 
	/**
	 * Constructor of the dialog
	 * @param parentShell the parent
	 */
	public WimportWorkspaceDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The title-area dialog supplies the composite under its banner; everything below is built
		// inside it, and it is the control returned.
		Composite c = (Composite) super.createDialogArea(parent);
		
		Composite base = new Composite(c, SWT.NONE);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		base.setLayout(new GridLayout(1, false));

		// Setup the TV
		tv = new TreeViewer(base, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Hints of 350 by 250 pixels give the tree its initial size, and FILL with grab on both
		// axes lets it grow with the dialog.
		gd.heightHint = 350;
		gd.widthHint = 250;
		tv.getControl().setLayoutData(gd);

		// Define the Comparator
		tv.setComparator(new ResourceComparator(ResourceComparator.NAME));
		
		// Define LP
		tv.setLabelProvider(new WorkbenchLabelProvider());		
		
		// Define CP
		FileExtensionContentProvider ctProvider = new FileExtensionContentProvider(AddResourceWidget.WSDL)
		{
		    // Forced to false for this dialog, whatever the base provider would compute.
		    @Override
		    protected boolean computeIsGscActive()
		    {
		        return false;
		    }
		};
		ctProvider.setDisplayEmptyContainer(false);
		tv.setContentProvider(ctProvider);
		
		// Set input
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        // With the workspace root as input, the top level of the tree is the workspace projects.
        tv.setInput(root);
		
        // React to Selection
        tv.addSelectionChangedListener(this);
        
        // Double Click
        tv.addDoubleClickListener(this);
        
		// Finish the shell setup
		getShell().setText(WIMPORTMSG.ARD_WSDL_SHELL_TITLE);
		setTitle(WIMPORTMSG.ARD_WSDL_DIALOG_TITLE);
		setMessage(WIMPORTMSG.ARD_WSDL_DIALOG_MSG);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "selectwsdl_wiz.gif"));
	    
		// Help
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wufi0011");		
		
		// Finished
		return c;
	}

	 // From ISelectionChangedListener
	public void selectionChanged(SelectionChangedEvent event) {
	    // Reads the viewer rather than the event; both carry the same new selection at this point.
	    selection = tv.getSelection();
	}
	
	// Returns the selection
	public ArrayList<IFile> getSelection()
	{
        ArrayList<IFile> ret = new ArrayList<IFile>();
	    
        // Sanity
	    if (selection != null)
	    {
	        // A TreeViewer reports a TreeSelection, so the cast holds. Elements that are not
	        // files, such as folders or projects, are skipped. An empty or never-set selection
	        // yields an empty list, never null.
	        Iterator iter = ((TreeSelection)selection).iterator();
	        while (iter.hasNext()) {
	            Object o = iter.next();
	            if (o instanceof IFile) {
	                ret.add((IFile)o);
	            }
	        }
	    }
	    
	    return ret;
	}

    public void doubleClick(DoubleClickEvent event) {
        
        // Sanity
        Button okbt = getButton(IDialogConstants.OK_ID);
        // Nothing happens on double click unless the OK button exists, is not disposed and is
        // enabled; otherwise the dialog finishes exactly as if OK were pressed.
        if (okbt == null || okbt.isDisposed() || !okbt.isEnabled()) {
            return;
        }
        
        okPressed();
    }
	
}
