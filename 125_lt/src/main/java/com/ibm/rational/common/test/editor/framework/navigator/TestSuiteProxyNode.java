package com.ibm.rational.common.test.editor.framework.navigator;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.navigator.EObjectProxyNode;
import org.eclipse.hyades.test.ui.navigator.IFileProxyManager;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.hyades.test.ui.navigator.IReferencerProxyNode;
import org.eclipse.hyades.test.ui.navigator.actions.IRefactoringContext;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;
import org.eclipse.ui.IMemento;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.core.utils.DelayedDependencyBuilder;

/**
 * The test navigator's node of a test suite file: its references to the files that the test uses
 * (datapools, locations...) are found later, by dependency builders run in jobs of the editor
 * framework's plug-in family; renaming or deleting the node renames or deletes its file.
 */
public abstract class TestSuiteProxyNode extends EObjectProxyNode {

	private IFileProxyManager m_proxyManager;

	protected TestSuiteProxyNode(TPFTestSuite testSuite, Object parent) {
		super(testSuite, parent);
	}

	protected TestSuiteProxyNode(IMemento memento, Object parent) {
		super(memento, parent);
	}

	/** @return the id of the factory that makes the node again from its memento */
	public abstract String getFactoryID();

	/** @return the manager of the navigator's file nodes, through which referenced files are found; null if none */
	protected IFileProxyManager getProxyManager() {
		return m_proxyManager;
	}

	void setProxyManager(IFileProxyManager proxyManager) {
		m_proxyManager = proxyManager;
	}

	/** Forgets the node's references of the type, and the opposite references that they hold to it. */
	protected void removeBidirectionalReferences(EObjectProxyNode node, String referenceType) {
		for (IProxyNode referenced : new ArrayList<IProxyNode>(node.getReferences(referenceType))) {
			node.removeReference(referenceType, referenced);
			if (referenced instanceof EObjectProxyNode) {
				EObjectProxyNode other = (EObjectProxyNode) referenced;
				for (String type : other.getReferenceTypes())
					other.removeReference(type, node);
			}
		}
	}

	/** Runs the builder later, in a job of the framework plug-in's family (canceled with it). */
	protected void addDepenencyBuilder(final DelayedDependencyBuilder builder) {
		Job job = new Job(getText() == null ? "" : getText()) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = builder.setupDependencies(monitor);
				return status == null ? Status.OK_STATUS : status;
			}

			public boolean belongsTo(Object family) {
				return family == TestEditorPlugin.getDefault();
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	/** @return the renaming of the node's file (its extension kept) */
	public Change createRenameChange(IRefactoringContext context, String newName) {
		IResource file = getUnderlyingResource();
		if (file == null)
			return null;
		String ext = file.getFileExtension();
		return new RenameResourceChange(file.getFullPath(), ext == null ? newName : newName + '.' + ext);
	}

	/** @return the deletion of the node's file */
	public Change createDeleteChange(IRefactoringContext context) {
		IResource file = getUnderlyingResource();
		return file == null ? null : new DeleteResourceChange(file.getFullPath(), true);
	}

	/**
	 * @return the change of the test when a file that it references of that type moves to the
	 *         destination; none for the types that a test suite does not know
	 */
	public Change createUpdateChange(IRefactoringContext context, IReferencerProxyNode referenced, String refType, IPath destinationPath) {
		return null;
	}

	/** @return the change of the test pasted at the destination under the names; none: the copy of the file is all */
	public Change createPasteChange(IRefactoringContext context, IPath destinationPath, String[] targetName) {
		return null;
	}
}
