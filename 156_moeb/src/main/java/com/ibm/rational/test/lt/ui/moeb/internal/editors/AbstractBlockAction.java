/*
 * An action tied to a viewer whose enabled state follows that viewer's selection, with the real
 * work left to subclass hooks. The constructor registers the action as the viewer's selection
 * listener and starts it disabled. Each selection change runs updateEnablement, which stores the
 * selection array that run() later passes, with the ObjectUtil.sameClass result, to the protected
 * run overload.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.ObjectUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class AbstractBlockAction
	extends Action
	implements ISelectionChangedListener
{
	private IEditorBlock editor;
	private ColumnViewer viewer;
	/**
	 * Null when the viewer's selection is not a StructuredSelection; otherwise its elements,
	 * possibly none.
	 */
	protected Object[] selection;
	
	public AbstractBlockAction(
		IEditorBlock _editor
	,	ColumnViewer _viewer
	) {
		editor = _editor;
		viewer = _viewer;
		viewer.addSelectionChangedListener(this);
		setEnabled(false);
	}
	
	public IEditorBlock getEditorBlock() {
		return editor;
	}
	
	public ColumnViewer getViewer() {
		return viewer;
	}
	
	@Override
	public final void run() {
		run(selection, ObjectUtil.sameClass(selection));
	}
	
	protected boolean run(Object[] _selection, boolean same_class) {
		// The default throws an Error naming the first selected element, so any subclass that can
		// become enabled must override this.
		throw new Error("unhandled run( "+_selection[0] + ", " + same_class + " )");
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		updateEnablement();
	}
	
	public void updateEnablement() {
		ISelection sel = viewer.getSelection();
		if (sel instanceof StructuredSelection) {
			selection = ((StructuredSelection) sel).toArray();
		} else {
			selection = null;
		}
		boolean empty_selection = selection == null ? true : selection.length == 0;
		boolean need_sel = isActionNeedSelection();
		// The action is enabled when it needs no selection or the selection has elements, and
		// canHandle accepts it; with the default need_sel true and an empty or null selection the
		// left side is false, so canHandle is skipped and the action stays disabled.
		setEnabled(
			(need_sel && !empty_selection || !need_sel)
		&& canHandle(selection, ObjectUtil.sameClass(selection))
		);
	}
	
	protected boolean isActionNeedSelection() {
		return true;
	}
	
	/**
	 * The default refuses every selection, which keeps the action disabled until a subclass
	 * overrides this.
	 */
	protected boolean canHandle(Object[] _selection, boolean same_class) {
		return false;
	}

	protected void runDone(Object[] _selection, boolean same_class) {
	}
}
