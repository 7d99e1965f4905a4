/*
 * Lets the user pick a destination folder from a tree showing one C project and type a file name,
 * then reports whether the choice is valid to the registered listeners. A selection change in the
 * tree, an edit in the name field, setContainer or setTestName each re-run isPageComplete. That
 * check pushes an error message (empty when valid) and then a completion flag to every listener.
 * The composite also listens to workspace changes, so a folder created through the link's dialog
 * shows up selected in the tree. setProject supplies the tree input, and dispose drops the
 * workspace registration.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.ui.views.callgraph.Log;
import com.ibm.rational.testrt.ui.wizards.ContentProvider;
import com.ibm.rational.testrt.ui.wizards.ProjectRef;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.NewFolderDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ActivityTestHarnessCreationComposite extends Composite implements  ISelectionChangedListener ,ModifyListener, SelectionListener, IResourceChangeListener {
	private Text txt_name;
	private TreeViewer tv_dirs;
	private ICProject project;
	private String fileExt;
	private Link new_folder;
	
	/**
	 * Text last read from the name field or passed to setTestName; null until one of those
	 * happens.
	 */
	private String filename;
	/**
	 * Folder chosen in the tree, always a workspace container; project elements are stored as
	 * their IProject, and null means the selection was neither.
	 */
	private IContainer container;
	private List<IActivityTestCreationCompositeListener> listeners;
	
	public ActivityTestHarnessCreationComposite(Composite parent,String ext) {
		super(parent, SWT.NONE);
		listeners=new ArrayList<IActivityTestCreationCompositeListener>();
		this.fileExt=ext;
		setLayout(new GridLayout(2,false));
		setBackground(this.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		
	    new_folder = new Link(this, SWT.NONE);
	    new_folder.setText(WIZARDMSG.AM_TESTCREATION_LABEL3); 
	    new_folder.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true,false,2,1));
	    new_folder.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	    new_folder.addSelectionListener(this);
	    tv_dirs =new TreeViewer(this);
	    tv_dirs.getTree().setLayoutData(new GridData (SWT.FILL, SWT.FILL, true,true,2,1));
	    tv_dirs.setContentProvider(new ContentProvider());
	    tv_dirs.setLabelProvider(new WorkbenchLabelProvider());
	  
	    Label lbl= new Label(this,SWT.NONE);
	    lbl.setText(WIZARDMSG.AM_TESTCREATION_LABEL4);
	    lbl.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	    txt_name = new Text(this,SWT.SINGLE | SWT.BORDER);
	    txt_name.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true,false));
	    txt_name.selectAll();
	    txt_name.setFocus();
	    tv_dirs.addSelectionChangedListener(this);
	    txt_name.addModifyListener(this);
	    
	    // Paired with the removal in dispose; without it the workspace would keep calling back
	    // into a disposed composite.
	    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	   
	    
	}
	
	@Override
	public void dispose() {
		super.dispose();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}
	
	/**
	 * Appends the fixed ".test_harness" suffix, so name "t1" gives "t1.test_harness", resolved in
	 * the chosen container or, when none is set, in the project root; setProject must have run for
	 * that fallback.
	 */
	public IFile getTestHarnessFile(){
		if (container!=null)
			return container.getFile(new Path(filename+"."+"test_harness"));
		else
			return project.getProject().getFile(new Path(filename+"."+"test_harness"));
		
	}
	
	public void addListener(IActivityTestCreationCompositeListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(IActivityTestCreationCompositeListener listener){
		listeners.remove(listener);
	}
	
	public IContainer getContainer(){
		return  container;
	}

	/**
	 * Sets the container and selects it in the folder tree.
	 *
	 * @param _container the container to select
	 */
	public void setContainer(IContainer _container) {
		this.container=_container;
		
		if(tv_dirs!=null && container!=null){
			// The tree shows a project as its ICProject element, so a plain IProject has to be
			// converted before the viewer can match and select it.
			if(container instanceof IProject){
				try {
					ICProject prj=TestRTMBuild.getDefault().getCProject((IProject)container);
					tv_dirs.setSelection(new StructuredSelection(prj));
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
				}
			}else
				tv_dirs.setSelection(new StructuredSelection(container));
	    }
		setPageComplete(isPageComplete());
	}
	
	

	public void setPageComplete(boolean b) {
		notifyPageComplete(b);
		
	}
	
	/**
	 * Each listener is called in its own try block so an exception in one is logged and the rest
	 * are still notified.
	 */
	public void notifyPageComplete(boolean ispc){
		for(IActivityTestCreationCompositeListener l :listeners){
	    	try {
				l.setPageComplete(this,ispc);
			} catch (Exception e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
			}
	    }
		
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		if (source == txt_name) {
			filename = txt_name.getText();
			 setPageComplete(isPageComplete());
		}	
	}

	
	/**
	 * Exactly one tree item must be selected, otherwise the folder error is sent; the name is only
	 * checked after that.
	 */
	public boolean isPageComplete() {
		TreeItem[] selection = tv_dirs.getTree().getSelection();
		if (selection.length != 1){
			notifyErrorMessage(WIZARDMSG.FOLDERSELECTIONERRORMESSAGE);
			return false;
		}
		
			
		return isNameAvailable(txt_name.getText());
	}
	
	public void notifyErrorMessage(String msg){
		for(IActivityTestCreationCompositeListener l :listeners){
	    	try {
				l.setErrorMessage(this,msg);
			} catch (Exception e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
			}
	    }
	}
	
	public boolean isNameAvailable(String _name) {
		
		String name = _name;
		// A missing container and an empty name both report the empty-file-name message.
		if (container==null|| name.equals("")){
			notifyErrorMessage(WIZARDMSG.EMPTYFILENAMEERRORMESSAGE);
			
			return false;
		}
		String ext = "."+fileExt;
				
		// The extension is added only when absent: with fileExt "abc", "t1" becomes "t1.abc" and
		// "t1.abc" stays unchanged before the existence check.
		if (!name.endsWith(ext)){
				name += ext;
			}
		
		IFile file = container.getFile(new Path(name));
		if (file != null && file.exists()) {
			notifyErrorMessage(WIZARDMSG.FILENAMEEXISTSERRORMESSAGE);
			return false;
		}
		
		// Sending an empty message clears any error left by an earlier failed check.
		notifyErrorMessage("");
		return true;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Non-structured selections leave container unchanged, yet the page is still re-validated
		// below.
		if(event.getSelection() instanceof IStructuredSelection){
			IStructuredSelection stselect=(IStructuredSelection)event.getSelection();
			if(stselect.getFirstElement() instanceof ICProject){
				container= ((ICProject)stselect.getFirstElement()).getProject();
			}else if(stselect.getFirstElement() instanceof IContainer){
				container=(IContainer)stselect.getFirstElement();
			}else{
				container=null;
			}
		}
		 setPageComplete(isPageComplete());
	}
	public void reset(){
		// The modify listener stays attached, so clearing the field also resets filename and
		// re-validates, which then reports the empty-name error.
		txt_name.setText("");
	}

	public void setProject(ICProject project) {
		this.project=project;
		ProjectRef pr=new ProjectRef(project);
		// ProjectRef wraps the project as the tree root, and every element it returns is expanded.
		tv_dirs.setInput(pr);
		tv_dirs.setExpandedElements(pr.toArray()); 
		ISelection sel=tv_dirs.getSelection();
		// A selection other than the project itself is kept across calls; otherwise the project
		// root is selected. Setting the selection fires selectionChanged, which updates container.
		if(sel.isEmpty() || sel.equals(new StructuredSelection(project))){
			tv_dirs.setSelection(new StructuredSelection(project));
		}else{
			tv_dirs.setSelection(sel);
		}
	}

	public ICProject getProject() {
		return project;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Opens a folder dialog under the selected project or folder; it does nothing when the
		// selection is neither. The new folder reaches the tree through resourceChanged, not
		// through this method.
		if( e.widget==new_folder ){
		    if (tv_dirs.getSelection() instanceof TreeSelection) {
				Object obj = ((TreeSelection)tv_dirs.getSelection()).getFirstElement();
				IContainer folder = null;
				if (obj instanceof ICProject) {
					folder = ((ICProject)obj).getProject();
				} else if (obj instanceof IContainer) {
					folder = (IContainer)obj;
				}
				if (folder == null) return;
				NewFolderDialog fd=new NewFolderDialog(this.getShell(), folder);
				fd.open();
		    }
		}		
	}

	public String getTestName() {
		return filename;
	}

	public void setTestName(String thName) {
		 filename=thName;
		 if (txt_name!=null && filename!=null){
			 // The listener is detached while the text is set, so modifyText does not run its own
			 // validation; the call below validates once.
			 txt_name.removeModifyListener(this);
			txt_name.setText(filename);
			txt_name.addModifyListener(this);
		 }
		 setPageComplete(isPageComplete());
		
	}

	/**
	 * Walks the whole delta, since the visitor always returns true to descend into children. Every
	 * added container schedules a tree update on the UI thread, because workspace events can
	 * arrive on other threads.
	 */
	public void resourceChanged(final IResourceChangeEvent event) {
		IResourceDelta rootDelta=event.getDelta();
		if(rootDelta==null )
			return;
		try {
			rootDelta.accept(new IResourceDeltaVisitor() {
				public boolean visit(final IResourceDelta delta) throws CoreException {
					if(delta.getKind()==IResourceDelta.ADDED && delta.getResource() instanceof IContainer){
						final Display disp=Display.getDefault();
						// Run-able will be executed in UI thread
						disp.asyncExec(new Runnable(){
							public void run() {
								// The current selection is read before the refresh so its folder
								// stays expanded afterwards. Selecting the added resource then
								// fires selectionChanged, making it the new container.
								IContainer folder = null;
								if (tv_dirs.getSelection() instanceof TreeSelection) {
									Object obj = ((TreeSelection)tv_dirs.getSelection()).getFirstElement();
									if (obj instanceof ICProject) {
										folder = ((ICProject)obj).getProject();
									} else if (obj instanceof IContainer) {
										folder = (IContainer)obj;
									}
								}
								tv_dirs.refresh();
								if (folder != null) {
									tv_dirs.setExpandedState(folder, true);
								}
								tv_dirs.setSelection(new StructuredSelection(delta.getResource()));

								
							}
						}
						);
					}
					return true;
				}
			}
			);
		} catch (CoreException e) {
			// A failed delta walk is only logged, so no tree update is scheduled for the remaining
			// deltas.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
		}
		
	}
	
	
}
