/*
 * Shows the applications returned by ApplicationManager, sorted by name, in an editor that is
 * never dirty and never saves. init loads the list before any control exists, and
 * createPartControl then builds a header and an ApplicationEditorMainEBlock and gives it that
 * list. Selection flows both ways. Workbench selections from other parts are mapped to application
 * uids and selected in the viewer when the block is linked, and the viewer's selected Application
 * objects are republished through the editor's own SelectionProvider. The selection listener is
 * registered in createPartControl and removed in dispose.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.SimpleEditorHeader;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.EditorPart;

/**
 * Defines the editor for the Applications
 */
public class ApplicationEditor extends EditorPart implements ISelectionListener {

	public static final String EDITOR_ID="com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor";
		
	private Composite composite;
	private SimpleEditorHeader header;
	/**
	 * Sorted snapshot from the last reload, also handed to eb_main as its model.
	 */
	private Application[] applications;
	private ApplicationEditorMainEBlock eb_main;
		
	public ApplicationEditor() {}
	
	/**
	 * Saving does nothing and isDirty always returns false, so the workbench never asks to save.
	 */
	@Override public void doSave(IProgressMonitor monitor) {}
	@Override public boolean isSaveAsAllowed() {return false;}
	@Override public void doSaveAs() {}
	
	private String getHeaderTitle() {return getTitle();}
	public String getTitle() {return MSG.EDOR_Editor_Title;}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		// At this point eb_main is still null, so reload only fills applications;
		// createPartControl passes the list to the block later.
		reload();
	}
	
	
	/**
	 * Fetches a fresh array, sorts it by name in place, and pushes it to the block only once the
	 * block exists.
	 */
	private void reload() throws PartInitException {
		applications=ApplicationManager.getApplications();
		ApplicationManager.sortByName(applications);
		if (eb_main!=null) eb_main.setModel(applications);
	}

	protected void updateEditorHeader() {
		if (header!=null) header.setTitle(getHeaderTitle());
	}
	
	/**
	 * Reloads the application list, logging and reporting any error raised while reloading
	 */
	public void reloadCatched(){
		try {
			reload(); 
		} catch (PartInitException x){
			Log.log(Log.CRRTWM1005E_CANNOT_RELOAD_APPLICATION_LIST, x);
			
			// The dialog is parented to the block's shell, so this path relies on
			// createPartControl having run.
			MessageDialog.openError(
					eb_main.getControl().getShell(), 
					MSG.EDOR_ReloadErrorTitle, 
					MSG.EDOR_ReloadErrorMessage);
		}		
	}
	
	@Override public boolean isDirty() {
		return false;
	}

	public void createPartControl(Composite parent) {
		initActions();
		composite=new Composite(parent,SWT.NONE); 
		GridLayout gl=new GridLayout();
		// Zero margins let the header and the block reach the editor edges.
		gl.marginWidth=0;
		gl.marginHeight=0;
		composite.setLayout(gl);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
				
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.rational.test.lt.ui.moeb.mwed0110");
		
		header = new SimpleEditorHeader(composite,IMG.Get("obj32/all_app_32.gif"));
		// The header fills the width but takes no extra height, which goes to the block below.
		GridData gd=new GridData(SWT.FILL,SWT.FILL,true,false);
		header.setLayoutData(gd);
		updateEditorHeader();

		// The root block has no control or model; it routes adapter lookups to this editor and
		// fails on persistent properties and model-change events.
		RootEditorBlock root=new RootEditorBlock();
		eb_main=new ApplicationEditorMainEBlock(root);
		Control c=eb_main.createControl(composite);
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		eb_main.setModel(applications);

		// register on selection change in order to follow external selection changes
		ISelection ss=getSite().getWorkbenchWindow().getSelectionService().getSelection();
		// Only structured selections are replayed; the null part keeps selectionChanged from
		// discarding the call as coming from an ApplicationEditor.
		if (ss instanceof StructuredSelection){
			selectionChanged(null,ss);  // initialize with the current selection
		}
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);

		// sel_provider is both the site's provider and a listener on the viewer, so each viewer
		// selection change is republished to the workbench.
		getSite().setSelectionProvider(sel_provider=new SelectionProvider());	
		eb_main.getViewer().addSelectionChangedListener(sel_provider);

	}
	
	/** 
	 *  Publishes the applications selected in the viewer to the site's selection listeners
	 */
	private class SelectionProvider implements ISelectionProvider, ISelectionChangedListener {
		/**
		 * Last published selection; null until the viewer reports a change or setSelection is
		 * called.
		 */
		private ISelection selection;
		private ArrayList<ISelectionChangedListener> listeners;
		SelectionProvider (){}
		@Override public void addSelectionChangedListener(ISelectionChangedListener listener) {
			if (listeners==null) listeners=new ArrayList<ISelectionChangedListener>();
			// Removing before adding keeps a single entry per listener even if it registers twice.
			listeners.remove(listener);
			listeners.add(listener);
		}
		@Override public ISelection getSelection() {
			return selection;
		}
		@Override public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			if(listeners!=null) listeners.remove(listener);
		}
		private void fireChanged() {
			if (listeners!=null){
				// Iterating over a copy lets listeners add or remove listeners during delivery
				// without a ConcurrentModificationException.
				ISelectionChangedListener[] ls=listeners.toArray(new ISelectionChangedListener[0]);
				SelectionChangedEvent ev=new SelectionChangedEvent(this, selection);
				for (ISelectionChangedListener l:ls) l.selectionChanged(ev);
			}
		}
		@Override public void setSelection(ISelection selection) {
			this.selection=selection;
			fireChanged();
		}
		@Override public void selectionChanged(SelectionChangedEvent event) {
			// from local to distributed selection
			IStructuredSelection ss=(IStructuredSelection)eb_main.getViewer().getSelection();
			// Uses the viewer's current selection rather than the event's. Both branches below add
			// the application, so every selected Application is published and any other element is
			// dropped: a selection of appA and a folder node publishes only appA.
			if (ss!=null){
				ArrayList<Object> objs=new ArrayList<Object>();
				for (Iterator<?>I=ss.iterator();I.hasNext();){
					Object o=I.next();
					if (o instanceof Application){
						Application a=(Application)o;
						if (ApplicationManager.isIncomingApplication(a)) objs.add(a);
						else objs.add(a);
					}
				}
				selection=new StructuredSelection(objs);
			} else selection=null;
			fireChanged();
		}
	}
	
	private SelectionProvider sel_provider;
	
	private class RootEditorBlock extends AbstractEditorBlock {
		public RootEditorBlock() { super(null); 	}
		@Override public IEditorBlock getParentEditorBlock() {return null;	}
		@Override public Control createControl(Composite parent, Object ... args) {return null;}
		@Override public Control getControl() { return null;	}
		@Override public Object getModel() {return null;	}
		@Override public void setModel(Object model) {}
		@Override public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) { return ApplicationEditor.this.getAdapter(adapter); }
		/**
		 * Any child block firing a model change up to the root fails with an Error.
		 */
		@Override public void fireModelChanged(Object model) { throw new Error("cannot fireModelChanged in ApplicationEditor"); }
		@Override public String getPersistentProperty(String key) { return ApplicationEditor.this.getPersistentProperty(key); }
		@Override public void setPersistentProperty(String key, String value) { ApplicationEditor.this.setPersistentProperty(key, value); }
	}
	
	/**
	 * Both persistent-property accessors throw, so blocks under this editor must not persist
	 * properties.
	 */
	private String getPersistentProperty(String key) {
		throw new Error("PersistenceProperty cannot be used in ApplicationEditor");
	}
	
	private void setPersistentProperty(String key,String value) {
		throw new Error("PersistenceProperty cannot be used in ApplicationEditor");
	}
	
	/**
	 * Relies on createPartControl having created eb_main before focus arrives.
	 */
	@Override public void setFocus() {
		updateActions();
		setGlobalHandlers();
		eb_main.setFocus();
	}
	
	@Override public void dispose() {
		// important, otherwise leaks !
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		getSite().setSelectionProvider(null);
		
		super.dispose();
	}
	
	@SuppressWarnings("rawtypes")
	@Override public Object getAdapter(Class adapter) {
		// Gives blocks that reach this editor through RootEditorBlock.getAdapter the site's action
		// bars and key and command services; other types fall through to EditorPart.
		if (adapter==IActionBars.class) {	return getEditorSite().getActionBars();	} 
			else if (adapter==IBindingService.class) {return getEditorSite().getService(IBindingService.class);
		} else if (adapter==ICommandService.class) {return getEditorSite().getService(ICommandService.class);
		} else if (adapter==ApplicationEditor.class) {return this;
		} else return super.getAdapter(adapter);
	}

	private void initActions() {
	}

	
	private void setGlobalHandlers() {
	}
	
	private void updateActions() {

	}
	
	@Override public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Events from any ApplicationEditor are skipped, so this editor's own published selection
		// does not loop back into its viewer.
		if (part instanceof ApplicationEditor) return;
		
		if(this.equals(getSite().getPage().getActiveEditor())){	updateActions(); }
		// External selections are followed only when the block's control exists and
		// link-with-selection is on; empty or non-structured selections leave the viewer
		// unchanged.
		if(eb_main!=null && eb_main.getControl()!=null && eb_main.isLinkedWithSelection()){
			if(selection!=null && !selection.isEmpty() && selection instanceof StructuredSelection)
				eb_main.getControl().getDisplay().asyncExec( new Runnable(){
					@Override public void run() {
						setSelection(selection);
					}});				
			}		
	}
	
	/**
	 * sets the editor's selected object(s)
	 * @param sel
	 */
	public void setSelection(ISelection sel){
		if(eb_main==null) return;
		if(sel==null) {// reset selection
			eb_main.setSelection(null);
			return;
		}
		
		if (!(sel instanceof StructuredSelection)) return;
		
		StructuredSelection ss=(StructuredSelection)sel;
		
		// only_apps stays true only if every element is an Application or an .ma file; any other
		// element abandons the whole selection.
		boolean only_apps=true;
		
		ArrayList<String> uids=new ArrayList<String>();
		for (Iterator<?>I=ss.iterator();I.hasNext();){
			Object o=I.next();
			// Example: an Application with uid a1 plus an .ma file mapped to b2 gives [a1, b2];
			// adding a .java file instead stops the loop, and nothing is selected.
			if (o instanceof Application) uids.add(((Application)o).getUid());
			else if (o instanceof IFile){
				IFile f=(IFile) o;
				if ("ma".equals(f.getFileExtension())){
					String uid=ApplicationManager.getManagedApplicationUid(f);
					// An .ma file with no managed uid is skipped but does not cancel the rest of
					// the selection.
					if (uid!=null&&uid.length()>0) uids.add(uid);
				} else {
					only_apps=false;
					break;
				}
			} else {
				only_apps=false;
				break;
			}
		}	
		if (only_apps) eb_main.setSelection(uids);

	}

	/**
	 * updates the selection from selection service
	 */
	public void updateFromSelectionServiceSelection() {
		// The null part makes the current workbench selection apply as if it came from another
		// part.
		ISelection s=getSite().getWorkbenchWindow().getSelectionService().getSelection();
		selectionChanged(null, s);
	}
	
}
