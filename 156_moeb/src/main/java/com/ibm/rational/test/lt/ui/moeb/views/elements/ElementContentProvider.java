/*
 * Supplies a JFace tree viewer with the contents of IMoebContainer inputs in one of three shapes,
 * chosen by two flags that the setters can change after construction. In flat mode every level
 * lists only the leaves found below it. In visible-only mode invisible elements are dropped and
 * their visible descendants are lifted into their place. Otherwise a container's own children are
 * shown. getChildren reuses getElements, so the chosen shape holds at every tree level, and
 * getParent skips invisible ancestors to match the lifted tree.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ElementContentProvider implements ITreeContentProvider {

	private boolean isFlat;
	private boolean showVisibleOnly;

	public ElementContentProvider(boolean isFlat, boolean showVisible) {
		this.isFlat = isFlat;
		this.showVisibleOnly = showVisible;
	}
	
	@Override
	public void dispose() {
		//nothing
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		//nothing
	}

	/**
	 * Depth-first walk that appends non-container elements to leaves in child order. Containers
	 * are never added and are walked whatever their visibility; with showVisibleOnly set, only
	 * visible leaves are added.
	 */
	private void getLeaves(IMoebElement current, ArrayList<IMoebElement> leaves) {
		if (current instanceof IMoebContainer) {
			IMoebContainer cont = (IMoebContainer) current;
			for (IMoebElement child : cont.getChildren()) {
				getLeaves(child, leaves);
			}
		} else {
			if (showVisibleOnly) {
				if (current.isVisible()) {
					leaves.add(current);
				}
			} else {
				leaves.add(current);
			}
		}
	}
	
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof IMoebContainer) {
			IMoebContainer cont = (IMoebContainer) inputElement;
			if (isFlat) {
				ArrayList<IMoebElement> leaves = new ArrayList<IMoebElement>();
				getLeaves(cont, leaves);
				return leaves.toArray(new IMoebElement[leaves.size()]);
			}
			// Example: for A with children B (an invisible container holding visible C) and D
			// (visible), the result is [C, D], with C in B's place.
			if (showVisibleOnly) {
				List<IMoebElement> children = new ArrayList<IMoebElement>();
				getVisibleHierarchy(cont, children);
				return children.toArray();
			}
			return cont.getChildren().toArray();
		}
		// Non-container input has no rows.
		return new Object[0];
	}
	
	private void getVisibleHierarchy(IMoebElement root, List<IMoebElement> children) {
		if (root instanceof IMoebContainer) {
			IMoebContainer cont = (IMoebContainer) root;
			for (IMoebElement child : cont.getChildren()) {
				if (child.isVisible()) {
					children.add(child);
				} else {
					getVisibleHierarchy(child, children);
				}
			}
		} else {
			if (root.isVisible()) {
				children.add(root);
			}
		}
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return getElements(parentElement);
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IMoebElement) {
			IMoebElement elt = (IMoebElement) element;
			if (!showVisibleOnly) {
				return elt.getParent();
			}
			// Climbs past invisible ancestors so the parent matches the level the element was
			// lifted to by getVisibleHierarchy; it is null when no ancestor is visible.
			IMoebElement parent = elt.getParent();
			while (parent != null && !parent.isVisible()) {
				parent = parent.getParent();
			}
			return parent;
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// In flat mode every row is a leaf, so nothing expands. Otherwise any container with
		// children reports true, regardless of showVisibleOnly.
		if (isFlat) {
			return false;
		}
		if (element instanceof IMoebContainer) {
			IMoebContainer container = (IMoebContainer) element;
			if (container.getChildren().size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void setIsFlat(boolean isFlat) {
		this.isFlat = isFlat;
	}
	
	public void setShowVisibleOnly(boolean showVisible) {
		this.showVisibleOnly = showVisible;
	}
}
