/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an action on the selection of an editor.
 */
package org.eclipse.gef.ui.actions;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class SelectionAction extends WorkbenchPartAction {

	private ISelection selection;
	private ISelectionProvider provider;
	private final ISelectionChangedListener listener = e -> setSelection(e.getSelection());

	public SelectionAction(IWorkbenchPart part) {
		super(part);
	}

	public SelectionAction(IWorkbenchPart part, int style) {
		super(part, style);
	}

	/** Follows the selection of that provider. */
	public void setSelectionProvider(ISelectionProvider provider) {
		if (this.provider != null) this.provider.removeSelectionChangedListener(listener);
		this.provider = provider;
		if (provider != null) {
			provider.addSelectionChangedListener(listener);
			setSelection(provider.getSelection());
		}
	}

	protected void setSelection(ISelection selection) {
		this.selection = selection;
		update();
	}

	protected ISelection getSelection() {
		return selection;
	}

	protected List<?> getSelectedObjects() {
		return selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).toList() : Collections.emptyList();
	}

	@Override
	public void dispose() {
		setSelectionProvider(null);
	}
}
