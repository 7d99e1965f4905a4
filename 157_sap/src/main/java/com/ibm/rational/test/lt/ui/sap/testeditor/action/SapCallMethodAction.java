/*
 * Handles removal for SapCallMethod elements in the test editor and blocks creating them. doRemove
 * does not delete the selected call methods themselves. It collects each one's parent, removes
 * those parents through the editor's content providers, then marks the editor dirty, refreshes the
 * tree and reselects the grandparent. Both createNew and isValidParent always refuse.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.DefaultLtHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Tree;

/**
 * The action handler for SapCallMethod ui commands. 
 */
public class SapCallMethodAction extends DefaultLtHandler {

	@Override
	public boolean canRemove(IStructuredSelection selection) {
		return true;
	}

	@Override
	public boolean doRemove(List list) {
		List parentList = new ArrayList();
		CBActionElement parent = null;
		for (Object o : list) {
			if (o instanceof SapCallMethod) {
				// The parent of each call method is removed, so the whole containing element goes
				// with it.
				parentList.add(((SapCallMethod)o).getParent());
				// Overwritten on each pass, so it holds the grandparent of the last SapCallMethod
				// in the list.
				parent = ((SapCallMethod)o).getParent().getParent();
			}
		}
		boolean result = doRemoveForce(parentList);
		try {
			((LoadTestEditor) getTestEditor()).markDirty();
			((LoadTestEditor) getTestEditor()).refreshTree();
		} catch (Throwable t) {
			throw t;
		}
		StructuredSelection nssel = new StructuredSelection(parent);
		Tree tree = getTestEditor().getForm().getMainSection().getTreeView().getTree();
		if (null != tree && !tree.isDisposed()) {
			// Selection is posted to the display queue so that it runs after the tree refresh
			// above.
			tree.getDisplay().asyncExec(new Runnable() { 
				public void run() {
					getTestEditor().getForm().getMainSection().setSelection(nssel, true);
				}
			});
		}

		return result;
	}
	
	public boolean doRemoveForce(List list) {
		int countRemoved = 0;
		// Iterates over a copy because matched children are removed from list inside the loop.
		Object[] a = list.toArray();
		for (int i = 0; i < a.length; i++) {
			CBActionElement child = (CBActionElement)a[i];
			CBActionElement parent = (CBActionElement)getTestEditor().getProviders(child).getContentProvider().getParent(child);
			List childList = getTestEditor().getProviders(parent).getContentProvider().getChildrenAsList(parent);
			// Only children held in an EList can be removed here; any other list kind is skipped
			// and not counted.
			if (childList instanceof EList) {
				if (((EList)childList).remove(child)) {
					countRemoved++;
					list.remove(child);
				}
			}
		}
		// True when at least one element was removed, even if others were skipped.
		return (countRemoved > 0);
	}
	
	@Override
	public CBActionElement createNew(CBActionElement parent) {
		// Returning null means this handler never creates new elements.
		return null;
	}
	
	public boolean isValidParent(CBActionElement parent) {
		return false;
	}

	
}
