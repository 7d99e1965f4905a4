/*
 * Navigator node for a service stub file that has no children and no references. Its delete, move,
 * paste and rename operations each wrap one file-level change from the shared
 * ActionRefactoringFactory in a CompositeChange labelled with a stub message. The name is shown
 * without its extension, and both rename paths add the extension back. getAdapter returns the node
 * itself for its refactoring interfaces, and move and paste find their destination folder through
 * getContainer.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.navigator.FileProxyNode;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.hyades.test.ui.navigator.IReferencerProxyNode;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodeDeleter;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodeMover;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodePaster;
import org.eclipse.hyades.test.ui.navigator.actions.IProxyNodeRenamer2;
import org.eclipse.hyades.test.ui.navigator.actions.IRefactoringContext;
import org.eclipse.hyades.test.ui.navigator.refactoring.ActionRefactoringFactory;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.swt.graphics.Image;

public class ServiceStubProxyNode extends FileProxyNode implements
		IReferencerProxyNode, IProxyNodeDeleter, IProxyNodePaster,
		IProxyNodeMover, IProxyNodeRenamer2 {
	public ServiceStubProxyNode(IFile file) {
		super(file);
	}

	public IProxyNode[] getChildren() {
		return new IProxyNode[0];
	}

	public Image getImage() {
		return STUBS_IMG.Get(POOL.OBJ16, "servicestub_obj.gif");
	}
	
	public boolean performRename(String newName)
	{
		String ext = getFile().getFileExtension();
		// A file with no extension gives an empty suffix, and every name ends with the empty
		// string, so nothing is appended in that case.
		ext = ext == null ? "" : ("." + ext);
		String newNameExt = newName;
		// Adds the extension only when it is missing, so "orders" becomes "orders.svcstub" while
		// "orders.svcstub" is passed through unchanged.
		if(ext != null && !newName.endsWith(ext))
		{
			newNameExt += ext;
		}
		
		return super.performRename(newNameExt);
	}
	
	public String getText()
	{
		String ext = getFile().getFileExtension();
		String text = super.getText();
		// When the label ends with the extension, it is cut at the last dot, so "orders.svcstub"
		// is shown as "orders".
		if(text.endsWith(ext))
			return text.substring(0, text.lastIndexOf('.'));
		return text;
	}

	public Collection getReferences(String flags) {
		return new HashSet();
	}

	/**
	 * Returns null rather than an empty set, so callers get no reference types to iterate.
	 */
	public Set getReferenceTypes() {
		return null;
	}

	public Change createDeleteChange(IRefactoringContext context) {
        CompositeChange change = new CompositeChange(STUBACTMSG.STUB_DELETE);
        change.add(getFactory().createDeleteFileChange(getFile()));
        return change;
	}

	public Change createMoveChange(IRefactoringContext context,
			IPath destination) {
        CompositeChange change = new CompositeChange(STUBACTMSG.STUB_MOVE);
        // The destination is treated as a file path and getContainer takes its parent. Building
        // the change can therefore create that folder before the change is ever performed.
        change.add(getFactory().createMoveFileChange(getFile(), getContainer(destination)));
        return change;
	}

	public Change createPasteChange(IRefactoringContext context,
			IPath destination, String[] proxies) {
        CompositeChange change = new CompositeChange(STUBACTMSG.STUB_PASTE);
        change.add(getFactory().createPasteFileChange(getFile(), getContainer(destination)));
        return change;
	}

	public Change createRenameChange(IRefactoringContext context, String newName) {
        CompositeChange change = new CompositeChange(STUBACTMSG.STUB_RENAME);
        // The extension is always appended to the name typed by the user, so "orders" is renamed
        // to "orders.svcstub".
        IPath newPath = new Path(newName).addFileExtension(getFile().getFileExtension());
        change.add(getFactory().createRenameFileChange(getFile(), newPath.toPortableString()));
		return change;
	}

	public Object getAdapter(Class adapter)
	{
		// isAssignableFrom also matches any supertype of IFile, so a request for such a supertype
		// returns the file too. The checks run in order and the first match wins.
		if(adapter.isAssignableFrom(IFile.class))
			return getFile();
		
		if(adapter.isAssignableFrom(IProxyNodeDeleter.class))
			return this;
		
		if(adapter.isAssignableFrom(IProxyNodePaster.class))
			return this;
		
		if(adapter.isAssignableFrom(IProxyNodeMover.class))
			return this;
		
		if(adapter.isAssignableFrom(IProxyNodeRenamer2.class))
			return this;
		
		return null;
	}

	private ActionRefactoringFactory getFactory()
	{
		return ActionRefactoringFactory.getInstance();
	}

	// Resolves the parent container of the given path, creating the folder if it does not exist yet.
	private IContainer getContainer(IPath filePath)
	{
		Object target = null;
		// Drops the file name, so "/proj/dir/a.svcstub" becomes "/proj/dir".
		IPath dest = filePath.removeLastSegments(1);
		// A single remaining segment names a project, so the project is tried first.
		if (dest.segmentCount() == 1)
		{
			target = ResourcesPlugin.getWorkspace().getRoot().getProject(dest.toString());
		}
		
		// Falls back to a folder handle when the path names no project or the project does not
		// exist.
		if (target == null  || !((IContainer)target).exists())
		{
			target = ResourcesPlugin.getWorkspace().getRoot().getFolder(dest);
		}
		
		if(!((IContainer)target).exists())
		{
			try
			{
				((IFolder)target).create(true, true, null);
			}
			catch (CoreException x)
			{
				// If the folder cannot be created, null is returned, and move and paste pass it on
				// to the factory as the target.
				return null;
			}
		}
		
		return (IContainer)target;
	}
}
