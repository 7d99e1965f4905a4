/*
 * Provides the multi-page editor for a test execution result, with overview, events and data
 * correlation pages, and the overview shown first. Saving is deferred: save only snapshots the
 * name and description and empties the defect queues, queueAdd and queueRemove record later defect
 * edits, and dispose rolls those edits back before writing, so what is stored matches the last
 * save. Dispose then removes perspective listeners, unloads facade resources, releases cache
 * entries and tears down base editor state through reflection. The selection comes from the active
 * page, falling back to the editor object.
 */
package com.ibm.rational.test.lt.logviewer.editor;

import com.ibm.rational.test.lt.logviewer.forms.editor.page.LogEventsPage;
import com.ibm.rational.test.lt.logviewer.forms.editor.page.LogOverviewPage;
import com.ibm.rational.test.lt.logviewer.forms.editor.page.TestLogDataCorrelationPage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.ui.internal.editor.EditorSynchronizer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.MultiPageEditorSite;

public class TestLogViewer extends org.eclipse.hyades.test.ui.forms.editor.TestLogViewer {

	private LogOverviewPage overviewPage;
	private LogEventsPage eventsPage;
	private TestLogDataCorrelationPage dcPage;
	private List<String> rptProtocols;
	/**
	 * Set by save; dispose writes the result only when it is set.
	 */
	private boolean deferredSave;
	/**
	 * Name and description captured at the last save, put back on dispose before writing.
	 */
	private String deferredName, deferredDesc;
	/**
	 * Defect records per event that were removed or added since the last save. Dispose undoes
	 * them, and each save empties both maps.
	 */
	private HashMap<TPFExecutionEvent, ArrayList<TPFRepositoryRecord>> deferredRemoveDefects, deferredAddDefects;
	/**
	 * Each perspective listener with the window it was added to, so that dispose removes it from
	 * that same window.
	 */
	private HashMap<IPerspectiveListener, IWorkbenchWindow> perspectiveListeners = new HashMap<IPerspectiveListener, IWorkbenchWindow>();
	
	/**
	 * Gates the test debug handling in fireSelectionChanged; true by default.
	 */
	private boolean update = true;

	public TestLogViewer() {
		super();
		deferredRemoveDefects = new HashMap<TPFExecutionEvent, ArrayList<TPFRepositoryRecord>>();
		deferredAddDefects = new HashMap<TPFExecutionEvent, ArrayList<TPFRepositoryRecord>>();
	}
	
	/**
	 * The overview page's index becomes the active page. If a page fails to initialize, the pages
	 * after it are not added.
	 */
	protected void addPages() {
		try {
			overviewPage = new LogOverviewPage(this);
			eventsPage = new LogEventsPage(this);
			dcPage = new TestLogDataCorrelationPage(this);
			
			int index = addPage(overviewPage);
			addPage(eventsPage);
			addPage(dcPage);
			setActivePage(index);
		} catch (PartInitException e) {
			// do nothing
		}
	}
	
	/**
	 * Any error from the base handling is printed and ignored, and the result is always true.
	 */
	public boolean editorFileChanged() {
		try {
			super.editorFileChanged();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * The data correlation page's selection is returned as is, even when empty. An empty or
	 * missing events page selection falls back to the editor object.
	 */
	public ISelection getSelection() {
		ISelection selection = null;

		if (getActivePageInstance() == eventsPage) {
			selection = ( eventsPage).getSelection();
		}
		
		if (getActivePageInstance() == dcPage) {
			return dcPage.getSelection();
		}
		  
		
		if (selection == null || selection.isEmpty()) {
			selection = new StructuredSelection(getEditorObject());
		}

		return selection; 
	}
	
	/**
	 * Only the events page takes a selection; on the other pages the call does nothing.
	 */
	public void setSelection(ISelection selection) {
		if (getActivePageInstance() == eventsPage) {
			(eventsPage).setSelection(selection);
		}

	}
	
	@Override
	public void fireSelectionChanged(SelectionChangedEvent ev) {
		super.fireSelectionChanged(ev);
		// Acts only when updates are enabled and the active perspective is the test debug
		// perspective, compared case-insensitively.
		if(isUpdate() && PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().equalsIgnoreCase("com.ibm.rational.test.lt.core.lifecycle.TestDebugPerspective")) {
			IStructuredSelection sel = (IStructuredSelection) ev.getSelection();
			if (sel.getFirstElement() instanceof TPFExecutionEvent){
				
				TPFExecutionEvent vev = (TPFExecutionEvent) sel.getFirstElement();
				// Scans the active page's views for the one titled protocol data.
				for(IViewPart view: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViews()) {
					if (view == null) {
						return;
					}
					
					if (view.getTitle().equalsIgnoreCase("protocol data")) { //$NON-NLS-1$
						view.equals(vev);
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Turning this off suppresses the test debug handling in fireSelectionChanged.
	 */
	public void setUpdate(boolean update){
		this.update = update;
	}
	
	public boolean isUpdate(){
		return this.update;
	}
	
	/**
	 * Unloads and reloads the resource from storage, dropping in-memory changes. The editor object
	 * becomes the first root, or null when the resource is empty or cannot be loaded again. Errors are logged, and this
	 * always returns false.
	 */
	public boolean reloadEditorObject() {
		Resource resource = this.getEditorObject().eResource();
		try {
			resource.unload();
			resource.load(EMFUtil.RESOURCE_OPTIONS);
			if (!resource.getContents().isEmpty()) {
				this.setEditorObject(resource.getContents().get(0));
			}else {
				ResourceCache.getInstance().releaseSharedResource(resource.getURI());
				this.setEditorObject(null);
			}
		} catch (Exception e) {
			UiPlugin.logError(e);
			// When reloading fails, the editor object is dropped and its cache entry released only
			// if it has become a proxy; otherwise the previous object stays.
			if (this.getEditorObject() != null && this.getEditorObject().eIsProxy()) {
				ResourceCache.getInstance().releaseSharedResource(resource.getURI());
				this.setEditorObject(null);
			}
		}
		return false;
	}
	public void dispose() {
		// Each listener is removed from the window it was registered on, which may differ from the
		// currently active window.
		for (IPerspectiveListener listener : perspectiveListeners.keySet()) {
			perspectiveListeners.get(listener).removePerspectiveListener(listener);
		}
		perspectiveListeners.clear();
		// Without an editor object, the save and the model release below are skipped.
		if (deferredSave && getEditorObject() instanceof TPFExecutionResult) {
			TPFExecutionResult result = (TPFExecutionResult) getEditorObject();
			// Flags the resource as modified before the write.
			result.eResource().setModified(true);
			result.setName(deferredName);
			result.setDescription(deferredDesc);
			// Re-adding removed records and removing added ones returns every event's defect list
			// to its state at the last save.
			for (TPFExecutionEvent event : deferredRemoveDefects.keySet()) {
				ArrayList<TPFRepositoryRecord> list = deferredRemoveDefects.get(event);
				for (TPFRepositoryRecord rec : list) {
					// restore defects removed after the last save
					event.getDefectRecords().add(rec);
				}
			}
			for (TPFExecutionEvent event : deferredAddDefects.keySet()) {
				ArrayList<TPFRepositoryRecord> list = deferredAddDefects.get(event);
				for (TPFRepositoryRecord rec : list) {
					// drop defects added after the last save
					event.getDefectRecords().remove(rec);
				}
			}
			// The base save performs the write that this class's save only deferred.
			super.save(new NullProgressMonitor());	
		}
		
		if (getEditorObject() != null) markResourceAsLoaded(getEditorObject());
		Iterator<Resource> it = this.getResourceSet().getResources().iterator();
		// Facade resources are collected and removed after the loop, because removing them while
		// iterating the resource list would break the iterator.
		ArrayList<Object> removeList = new ArrayList<Object>();
		while (it.hasNext()) {
			Object resourceObj = it.next();

			if (resourceObj instanceof FacadeResourceImpl) {
				EMFUtil.removeAdapters(EcoreUtil.getAllContents(((Resource)resourceObj).getContents()));
				((FacadeResourceImpl)resourceObj).unload();
				removeList.add(resourceObj);
			}
			
			
		}
		this.getResourceSet().getResources().removeAll(removeList);
		
		// The cast expects the editor object, when present, to be an execution result.
		TPFExecutionResult result = (TPFExecutionResult) getEditorObject();
		if (result != null) {
			// clear leaking adapters
			result.eAdapters().clear();
			result.getExecutionHistory().eAdapters().clear();

			// remove reference from resource cache for GC
			ResourceCache.getInstance().releaseSharedResource(result.eResource().getURI());
		}
		
		disposeBaseFormEditor();
		
		overviewPage = null;
		eventsPage = null;
		dcPage = null;
	}
	
	/**
	 * Reaches private fields of ancestor classes at fixed depths counted from the runtime class:
	 * two levels up for the synchronizer and selection listeners, three for the toolkit and four
	 * for the nested editors. If a field is missing, the exception is printed and the remaining
	 * steps are skipped, but the selection provider is still cleared.
	 */
	private void disposeBaseFormEditor() {
		// disposing editor synchroniser to avoid memory leaks
		try {
			Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("editorSynchronizer");  //$NON-NLS-1$
			field.setAccessible(true);
			EditorSynchronizer synchronizer = (EditorSynchronizer) field.get(this);
			synchronizer.dispose();
			
			field = getClass().getSuperclass().getSuperclass().getDeclaredField("selectionChangedListeners");  //$NON-NLS-1$
			field.setAccessible(true);
			ListenerList list = (ListenerList) field.get(this);
			list.clear();
	
			// Only form pages that are not themselves editors are disposed here; nested editors
			// are handled through the nestedEditors list below.
			for (int i = 0; i < pages.size(); i++) {
				Object page = pages.get(i);
			
				if (page instanceof IFormPage) {
					IFormPage fpage = (IFormPage) page;
					if (!fpage.isEditor()) {
						fpage.dispose();
					}
				}
			}
			
			pages = null;
			
			field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("toolkit");  //$NON-NLS-1$
			field.setAccessible(true);
			FormToolkit toolkit = (FormToolkit) field.get(this);
			if (toolkit != null) {
				toolkit.dispose();
			}
			field.set(this, null);
			
			field = getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("nestedEditors");  //$NON-NLS-1$
			field.setAccessible(true);
			ArrayList<IEditorPart> nestedEditors = (ArrayList<IEditorPart>) field.get(this);
			Iterator<IEditorPart> it = nestedEditors.iterator();
			
			while (it.hasNext()) {
				IEditorPart ep = it.next();
				
				if (ep.getSite() instanceof MultiPageEditorSite) { 
					MultiPageEditorSite partSite = (MultiPageEditorSite) ep.getSite();
					partSite.dispose();
				}
				
				ep.dispose();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		
		getSite().setSelectionProvider(null);
	}
	
	// marks the resource as loaded through reflection, when the resource offers setIsLoaded
	private void markResourceAsLoaded(EObject eObject) {
		Resource resource = eObject.eResource();
		
		try {
			// getMethod finds only a public method whose parameter type is exactly Boolean.
			// Otherwise the lookup error is printed and the resource is left unchanged.
			Method method = resource.getClass().getMethod("setIsLoaded", Boolean.class); //$NON-NLS-1$
			method.invoke(resource, new Boolean(true));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	public List<String> getRptProtocols() {
		return rptProtocols;
	}

	public void setRptProtocols(List<String> rptProtocols) {
		this.rptProtocols = rptProtocols;
	}

	/**
	 * Save As is never offered for this editor.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Writes nothing. It records that a save happened, snapshots the name and description, and
	 * empties both defect queues so that later edits are counted from this point. The write itself
	 * happens in dispose.
	 */
	protected void save(IProgressMonitor monitor) {
		deferredSave = true;
		EObject obj = getEditorObject();
		if (obj instanceof TPFExecutionResult) {
			deferredName = ((TPFExecutionResult) obj).getName();
			deferredDesc = ((TPFExecutionResult) obj).getDescription();
		}
		deferredAddDefects.clear();
		deferredRemoveDefects.clear();
	}
	
	/**
	 * Records a defect added to an event after the last save, creating the event's list on first
	 * use; dispose removes the defect again.
	 */
	public void queueAdd(TPFExecutionEvent event, TPFRepositoryRecord record) {
		ArrayList<TPFRepositoryRecord> list = deferredAddDefects.get(event);
		if (list == null) {
			list = new ArrayList<TPFRepositoryRecord>();
			deferredAddDefects.put(event, list);
		}
		list.add(record);
	}

	/**
	 * Records a defect removed from an event after the last save; dispose adds it back.
	 */
	public void queueRemove(TPFExecutionEvent event, TPFRepositoryRecord record) {
		ArrayList<TPFRepositoryRecord> list = deferredRemoveDefects.get(event);
		if (list == null) {
			list = new ArrayList<TPFRepositoryRecord>();
			deferredRemoveDefects.put(event, list);
		}
		list.add(record);
	}
	
	public void addTestDebugListener() {
		// reinitialize the protocol data view when the test debug perspective becomes active
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(rememberListener(new IPerspectiveListener(){
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				// not needed
			}

			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// only when the test debug perspective is activated while this editor is active
				if (perspective.getId().equalsIgnoreCase("com.ibm.rational.test.lt.core.lifecycle.TestDebugPerspective") //$NON-NLS-1$
					&& PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().equals(eventsPage.getEditor())){
					// Every view titled protocol data, compared case-insensitively, is
					// re-initialized with its own site.
					IViewPart protocolDataView = null;
					IViewPart[] views;
					for(IViewPart view: views = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViews()) {
						if (view.getTitle().equalsIgnoreCase("protocol data")){ //$NON-NLS-1$
							protocolDataView = view;
						}
						try {
							if (protocolDataView == view) {
								protocolDataView.init(protocolDataView.getViewSite());
							}
						} catch (PartInitException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		}));
	}
	
	/**
	 * Stores the window that is active when the listener is added, which is the window
	 * addTestDebugListener registers it on.
	 */
	private IPerspectiveListener rememberListener(IPerspectiveListener listener) {
		perspectiveListeners.put(listener, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		return listener;
	}
	
	/**
	 * Delegates to the events page, so it needs addPages to have run and must not be called after
	 * dispose.
	 */
	public void addSelectionChangedListener(){
		eventsPage.addSelectionChangedListener();
	}

	public void removeSelectionChangedListener(){
		eventsPage.removeSelectionChangedListener();
	}
}
