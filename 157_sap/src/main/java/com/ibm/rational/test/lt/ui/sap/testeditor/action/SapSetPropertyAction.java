/*
 * Deletes selected SapSetProperty elements by removing their parent elements from the editor's
 * model tree. Afterwards it marks the editor dirty, refreshes the tree and selects a grandparent.
 * doRemove gathers the parents and delegates to doRemoveForce, which finds each element's
 * container through the content providers and removes it from that container's child EList.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.DefaultLtHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Tree;

public class SapSetPropertyAction extends DefaultLtHandler {
	public SapSetPropertyAction(){
		super();
	}
	
	@Override
	public boolean doRemove(List deleted) {
		// removes the parents of the selected properties and selects their grandparent afterwards
		List objects = new ArrayList();
		CBActionElement p=null;
		
		for (Object obj:deleted){
			if (obj instanceof SapSetProperty) {
				objects.add(((SapSetProperty) obj).getParent());
				// Each match replaces p, so only the last set property's grandparent is selected
				// afterwards.
				p=((SapSetProperty) obj).getParent().getParent();
			}
		}
		
		// The result is true if at least one parent was removed, and removed parents are also
		// dropped from objects.
		boolean returnval =  doRemoveForce(objects);
		try{
			((LoadTestEditor) getTestEditor()).markDirty();
			((LoadTestEditor) getTestEditor()).refreshTree();
		} finally {
		}
		
		final StructuredSelection nssel=new StructuredSelection(p);									
		// has to be asynch
		Tree atree=getTestEditor().getForm().getMainSection().getTreeView().getTree();
		if (atree!=null && !atree.isDisposed()) atree.getDisplay().asyncExec(new Runnable(){
			public void run() {
				getTestEditor().getForm().getMainSection().setSelection(nssel, true);
			}});
		

		return returnval;
	}
	
	public boolean doRemoveForce(List deleted){
		int delc=0;
		
		// The copy is needed because deleted shrinks during the loop as elements are removed from
		// it.
		Object[] tdiels=deleted.toArray();
		for(int e=0;e<tdiels.length;e++){
			CBActionElement toDelete = (CBActionElement)tdiels[e];
			CBActionElement parent = (CBActionElement) getTestEditor().getProviders( toDelete).getContentProvider()
					.getParent(toDelete);
			List siblings= getTestEditor().getProviders( parent).getContentProvider()
					.getChildrenAsList(parent);
			// Removal happens only through an EList, which changes the model itself; other child
			// lists leave the element in place and uncounted.
			if (siblings instanceof EList) {
				if(((EList)siblings).remove(toDelete)){
					delc++;
					deleted.remove(toDelete);
				}
			}
		}
		return delc>0;
	}

	@Override
	public CBActionElement createNew(CBActionElement referenceElement) {
		return null;
	}

	/**
	 * No element is accepted as a parent for this handler.
	 */
	public boolean isValidParent(CBActionElement referenceElement) {
		return false;
	}

}
