/*
 * Modal dialog that shows the workspace as a name-sorted tree filtered by the WADL file extension
 * and lets the user pick files from it. Every selection change is stored in a field, and
 * getSelection reads that field after the dialog closes, keeping only file elements. A
 * double-click acts like pressing OK, but only while the OK button exists and is enabled.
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

public class WimportWadlWorkspaceDialog extends TitleAreaDialog implements ISelectionChangedListener, IDoubleClickListener {

	private TreeViewer treeViewer;
	/**
	 * Updated on every selection change; null until the user first selects something, which
	 * getSelection treats as nothing chosen.
	 */
	protected ISelection selection;

	public WimportWadlWorkspaceDialog(Shell parentShell) {
		super(parentShell);
		
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		final Composite base = new Composite(area, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		base.setLayout(new GridLayout(1, false));
		
		treeViewer = new TreeViewer(base, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = 350;
		gd.widthHint = 250;
		treeViewer.getControl().setLayoutData(gd);
		
		/* ORDER */
		treeViewer.setComparator(new ResourceComparator(ResourceComparator.NAME));
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
		
		
		
		// The provider shows files with the WADL extension from AddResourceWidget, and this
		// anonymous subclass makes computeIsGscActive always return false.
		FileExtensionContentProvider ctProvider = new FileExtensionContentProvider(AddResourceWidget.WADL){
			protected boolean computeIsGscActive(){return false;};
		};
		// Containers are not displayed when the provider counts them as empty.
		ctProvider.setDisplayEmptyContainer(false);
		
		treeViewer.setContentProvider(ctProvider);
		
		
		IWorkspaceRoot root= ResourcesPlugin.getWorkspace().getRoot();
		treeViewer.setInput(root);
			
	
		// The dialog itself listens, so selections feed getSelection and double-clicks feed
		// doubleClick.
		treeViewer.addSelectionChangedListener(this);
		treeViewer.addDoubleClickListener(this);
		
		
		getShell().setText(WIMPORTMSG.ARD_WADL_SHELL_TITLE);
		setTitle(WIMPORTMSG.ARD_WADL_DIALOG_TITLE);
		setMessage(WIMPORTMSG.ARD_WADL_DIALOG_MSG);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "selectwsdl_wiz.gif"));
			
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wufi0011"); //$NON-NLS-1$

		return area;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		selection = treeViewer.getSelection();
	}

	
	/**
	 * Folders and projects in the selection are dropped, so the list holds only IFile elements and
	 * is empty when nothing was selected.
	 */
	public ArrayList<IFile> getSelection(){
		ArrayList<IFile> ret = new ArrayList<IFile>();
		
		if(selection==null) return ret;
		
		  Iterator iter = ((TreeSelection)selection).iterator();
		  while(iter.hasNext()){
			  Object o = iter.next();
			  if (o instanceof IFile){
				  ret.add((IFile)o);
			  } 
		  }
		  return ret;
	}

	
	@Override
	public void doubleClick(DoubleClickEvent event) {
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Checking the OK button keeps a double-click from closing the dialog when OK is disabled
		// or the button is missing or disposed.
		if (okButton != null && ! okButton.isDisposed() && okButton.isEnabled()) {
			okPressed();
		}
	}

	
}
