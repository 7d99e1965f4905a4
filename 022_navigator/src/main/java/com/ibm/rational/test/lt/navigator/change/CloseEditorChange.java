/*
 * A refactoring change that closes editors. Callers gather editor references through addReferences
 * or addFile, and perform closes all of them on the display thread without saving, one
 * closeEditors call per workbench page.
 */
package com.ibm.rational.test.lt.navigator.change;

import com.ibm.rational.test.lt.navigator.internal.util.TestNavigatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;

public class CloseEditorChange extends Change {
	private final String name;
	private final List<IEditorReference> refs = new ArrayList<>();
	
	public CloseEditorChange(String name) {
		this.name=name;
	}
	
	public void addReferences(List<IEditorReference> refs) {
		this.refs.addAll(refs);
	}

	public void addFile(final IFile file) {
		// syncExec blocks until the lookup has run on the display thread, so refs already holds
		// the found editors when addFile returns.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				addReferences(TestNavigatorUtils.getOpenedEditorsFor(file));
			}});
	}
	
	public boolean isEmpty() {
		return refs.isEmpty();
	}
	
	public Object getModifiedElement() {
		return refs;
	}

	public String getName() {
		return name;
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}

	/**
	 * A freshly built RefactoringStatus is OK, so this change never reports a validation problem.
	 */
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	public Change perform(IProgressMonitor pm) throws CoreException {
		// Grouping by page lets each page close its editors in one call. For example, three
		// references spread over two pages lead to two closeEditors calls.
		Map<IWorkbenchPage, List<IEditorReference>> byPage = new HashMap<>();
		for(IEditorReference r : refs) {
			List<IEditorReference> list = byPage.get(r.getPage());
			if(list==null) {
				list = new ArrayList<>();
				byPage.put(r.getPage(), list);
			}
			list.add(r);
		}
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				for(Map.Entry<IWorkbenchPage, List<IEditorReference>> e : byPage.entrySet()) {
					// The false argument closes the editors without saving their contents.
					e.getKey().closeEditors(e.getValue().toArray(new IEditorReference[0]), false);
				}
		}});
		// Returning null means this change offers no undo change.
		return null;
	}
}
