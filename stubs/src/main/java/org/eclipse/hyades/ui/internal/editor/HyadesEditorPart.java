// Stand-in for the Hyades editor part (org.eclipse.hyades.ui.internal.editor.HyadesEditorPart): a
// multi-page form editor that loads the EMF model of its file and hands everything else to the
// editor extension contributed for the model's type (extension point
// org.eclipse.hyades.ui.editorExtensions: <editorExtension type="..." class="..."/>), by the type of the
// file's test suite when one is contributed for it, else by the file extension.
package org.eclipse.hyades.ui.internal.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.editor.IHyadesEditorPartExtended;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class HyadesEditorPart extends FormEditor implements IHyadesEditorPartExtended {

	public static final String EXTENSION_POINT = "org.eclipse.hyades.ui.editorExtensions"; //$NON-NLS-1$

	private Object editorObject;
	private IEditorExtension editorExtension;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		IFile file = input.getAdapter(IFile.class);
		if (file == null)
			throw new PartInitException("Not a file: " + input.getName()); //$NON-NLS-1$
		setPartName(input.getName());
		editorObject = loadEditorObject(file);
		editorExtension = createEditorExtension(getEditorExtensionType(editorObject));
		if (editorExtension == null)
			throw new PartInitException("No editor extension for " + input.getName()); //$NON-NLS-1$
		editorExtension.init(this);
	}

	/** @return the first root object of the file's EMF resource */
	protected Object loadEditorObject(IFile file) throws PartInitException {
		try {
			Resource r = new ResourceSetImpl().getResource(
					URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
			return r.getContents().isEmpty() ? null : r.getContents().get(0);
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot read " + file.getName() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return the type that the editor extension is chosen by: the type of the file's test suite when
	 *         an editor extension is contributed for it, else the file extension
	 */
	protected String getEditorExtensionType(Object object) {
		String type = object instanceof ITestSuite ? ((ITestSuite) object).getType() : null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (type != null && type.equals(e.getAttribute("type"))) //$NON-NLS-1$
				return type;
		return getEditorInput().getAdapter(IFile.class).getFileExtension();
	}

	protected IEditorExtension createEditorExtension(String type) throws PartInitException {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (type != null && type.equals(e.getAttribute("type"))) { //$NON-NLS-1$
				try {
					return (IEditorExtension) e.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException x) {
					throw new PartInitException(x.getStatus());
				}
			}
		}
		return null;
	}

	public Object getEditorObject() {
		return editorObject;
	}

	public IEditorExtension getEditorExtension() {
		return editorExtension;
	}

	protected void addPages() {
		editorExtension.createPages();
	}

	public boolean isDirty() {
		return editorExtension != null && editorExtension.isDirty();
	}

	public void doSave(IProgressMonitor monitor) {
		editorExtension.doSave(monitor);
		firePropertyChange(PROP_DIRTY);
	}

	public void doSaveAs() {
		editorExtension.doSaveAs();
	}

	public boolean isSaveAsAllowed() {
		return editorExtension != null && editorExtension.isSaveAsAllowed();
	}

	public void setFocus() {
		super.setFocus();
		if (editorExtension != null)
			editorExtension.setFocus();
	}

	public void setEditorTitle(String title) {
		setPartName(title);
	}

	public void setTitleImage(Image image) {
		super.setTitleImage(image);
	}

	public void firePropertyChange(int propertyId) {
		super.firePropertyChange(propertyId);
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (editorExtension != null) {
			Object o = editorExtension.getAdapter(adapter);
			if (o != null)
				return adapter.cast(o);
		}
		return super.getAdapter(adapter);
	}

	public void dispose() {
		IEditorExtension extension = editorExtension;
		editorExtension = null;
		if (extension != null)
			extension.dispose();
		super.dispose();
	}
}
