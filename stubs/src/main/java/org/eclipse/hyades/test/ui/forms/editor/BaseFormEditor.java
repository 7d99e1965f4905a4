// Stand-in for the Hyades test UI's base form editor: a multi-page form editor of the EMF model of
// its file. At opening it loads the file's resource (a workspace file or a file of the file system)
// through the shared resource cache, in the cache's own resource set (the editor's holds what the
// editor loads besides); a file that can't be read, or holds no model, is refused
// (PartInitException). Its first root is the editor object. The editor is the selection provider of
// its site, and saving writes the model's resource.
package org.eclipse.hyades.test.ui.forms.editor;

import java.io.IOException;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.ui.internal.editor.EditorSynchronizer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public abstract class BaseFormEditor extends FormEditor implements ISelectionProvider {
	private final ResourceSet resourceSet = new ResourceSetImpl();

	private EObject editorObject;

	private EditorSynchronizer editorSynchronizer;

	private ListenerList<ISelectionChangedListener> selectionChangedListeners = new ListenerList<ISelectionChangedListener>();

	private boolean saving;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		IFile file = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		URI uri;
		if (file != null)
			uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		else if (input instanceof IURIEditorInput)
			uri = URI.createURI(((IURIEditorInput) input).getURI().toString());
		else
			throw new PartInitException("Not a file: " + input.getName()); //$NON-NLS-1$
		try {
			Resource resource = ResourceCache.getInstance().getSharedResource(uri);
			if (resource.getContents().isEmpty())
				throw new PartInitException("No model in " + input.getName()); //$NON-NLS-1$
			editorObject = resource.getContents().get(0);
		} catch (RuntimeException e) {
			ResourceCache.getInstance().releaseSharedResource(uri);
			throw new PartInitException("Could not read " + input.getName() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		super.init(site, input);
		setPartName(input.getName());
		site.setSelectionProvider(this);
		editorSynchronizer = new EditorSynchronizer(this, file);
	}

	public EObject getEditorObject() {
		return editorObject;
	}

	public void setEditorObject(EObject editorObject) {
		this.editorObject = editorObject;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	/** The file was changed outside the editor: its model is read again. */
	public boolean editorFileChanged() {
		return reloadEditorObject();
	}

	/** Reads the model of the file again; the editor object becomes its first root. */
	public boolean reloadEditorObject() {
		Resource resource = editorObject.eResource();
		resource.unload();
		try {
			resource.load(Collections.EMPTY_MAP);
		} catch (IOException e) {
			UiPlugin.logError(e);
			return false;
		}
		setEditorObject(resource.getContents().isEmpty() ? null : resource.getContents().get(0));
		return true;
	}

	public boolean isSaving() {
		return saving;
	}

	/** Writes the model of the editor object. */
	protected void save(IProgressMonitor monitor) {
		saving = true;
		try {
			editorObject.eResource().save(Collections.EMPTY_MAP);
		} catch (IOException e) {
			UiPlugin.logError(e);
		} finally {
			saving = false;
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		commitPages(true);
		save(monitor);
		editorDirtyStateChanged();
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return super.isDirty() || (editorObject != null && editorObject.eResource() != null && editorObject.eResource().isModified());
	}

	public ISelection getSelection() {
		return editorObject == null ? StructuredSelection.EMPTY : new StructuredSelection(editorObject);
	}

	public void setSelection(ISelection selection) {
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	/** Tells the selection listeners of the editor of a new selection. */
	public void fireSelectionChanged(SelectionChangedEvent event) {
		for (ISelectionChangedListener l : selectionChangedListeners)
			l.selectionChanged(event);
	}

	@Override
	public void dispose() {
		if (editorSynchronizer != null)
			editorSynchronizer.dispose();
		super.dispose();
	}
}
