package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

/**
 * The change of a test resource refactoring: the editors involved stop listening to the workspace
 * (so that they don't take the move for a deletion), the files are moved, then the editors and
 * the files that refer to them are updated on the UI thread. The editors listen again when the
 * processor restores them, once the wizard is closed. No undo.
 */
abstract class TestResourceChange extends Change {
	private String name;
	private Object element;
	private List<IResourceChangeListener> paused = new ArrayList<IResourceChangeListener>();

	TestResourceChange(String _name, Object _element) {
		name = _name;
		element = _element;
	}

	/** Editors and blocks to pause, on the UI thread. */
	protected abstract void pause();

	/** The file operation itself. */
	protected abstract void move(IProgressMonitor pm) throws CoreException;

	/** Editors and referring files are updated, on the UI thread. */
	protected abstract void update();

	void pauseEditor(IEditorPart editor) {
		if (editor instanceof IResourceChangeListener)
			pause((IResourceChangeListener) editor);
		Object block = editor.getAdapter(AbstractDiagramEBlock.class);
		if (block instanceof IResourceChangeListener)
			pause((IResourceChangeListener) block);
	}

	private void pause(IResourceChangeListener l) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(l);
		paused.add(l);
	}

	void restore() {
		for (IResourceChangeListener l : paused)
			ResourcesPlugin.getWorkspace().addResourceChangeListener(l);
		paused.clear();
	}

	public String getName() {
		return name;
	}

	public Object getModifiedElement() {
		return element;
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}

	public RefactoringStatus isValid(IProgressMonitor pm) {
		return new RefactoringStatus();
	}

	public Change perform(IProgressMonitor pm) throws CoreException {
		Display.getDefault().syncExec(this::pause);
		move(pm);
		Display.getDefault().syncExec(this::update);
		return null;
	}
}
