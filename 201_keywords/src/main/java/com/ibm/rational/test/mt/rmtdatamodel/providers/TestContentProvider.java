/*
 * Feeds a JFace tree viewer from a model document. A document input yields its root block as the
 * only top element, and the statements under a ModelElement come from getChildren. inputChanged
 * remembers the viewer, and modelChange, acting as a model listener, schedules a full refresh on
 * that viewer.
 */
package com.ibm.rational.test.mt.rmtdatamodel.providers;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelChangeListener;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelEvent;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * The tree of a model document: its root block, the statements under each block. A change of the
 * model refreshes the viewer.
 */
public class TestContentProvider implements ITreeContentProvider, IModelChangeListener {
	/**
	 * Set by inputChanged and cleared by dispose. It is null when the viewer is not a
	 * StructuredViewer, and then modelChange does nothing.
	 */
	private StructuredViewer m_viewer;

	public Object[] getElements(Object input) {
		return input instanceof IModelDocument ? new Object[] { ((IModelDocument) input).getRootBlock() } : new Object[0];
	}

	public Object[] getChildren(Object element) {
		return element instanceof ModelElement ? ((ModelElement) element).getChildren().toArray() : new Object[0];
	}

	public Object getParent(Object element) {
		return element instanceof ModelElement ? ((ModelElement) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_viewer = viewer instanceof StructuredViewer ? (StructuredViewer) viewer : null;
	}

	public void dispose() {
		m_viewer = null;
	}

	public void modelChange(ModelEvent event) {
		// Copied to a local so the runnable keeps its viewer even if dispose clears the field
		// before it runs.
		final StructuredViewer viewer = m_viewer;
		if (viewer != null && !viewer.getControl().isDisposed()) {
			// asyncExec runs the refresh on the display's thread, whichever thread reports the
			// change.
			viewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					// Checked again because the control may be disposed between scheduling and
					// running.
					if (!viewer.getControl().isDisposed())
						viewer.refresh();
				}
			});
		}
	}
}
