/*
 * Builds a tree of test resources recorded in the test workspace whose files no longer exist. At
 * the workspace root and under real containers only missing members are listed, while a missing
 * container, reached as an ITestContainer, lists all its members. getParent maps back to the
 * workspace resource when the parent still exists, so real and missing nodes meet in one tree. The
 * delta visitor refreshes nodes when certain change flags are set.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class LtNavigatorMissingTestResourceContentProvider extends AbstractLtNavigatorContentProvider implements ITreeContentProvider {
	
	/**
	 * Shared empty result for elements that have no missing children.
	 */
	private static Object[] NO_CHILDREN = new Object[0];
	
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof IContainer){			
			ITestContainer testContainer = LtWorkspace.INSTANCE.getRoot().findContainer(((IContainer)parentElement).getFullPath());
			// The same containsMissingResources(false, null) test drives hasChildren, so expanders
			// agree with the listed children.
			if(testContainer!=null && testContainer.containsMissingResources(false, null)){
				ArrayList<ITestResource> ret = new ArrayList<ITestResource>();
				for(ITestResource r : testContainer.getMembers()){
					if(!r.exists()){
						ret.add(r);
					}
				}
				return ret.toArray();
			}
		}
		else if(parentElement instanceof ITestContainer){
			// A missing container lists every member, existing or not.
			return ((ITestContainer)parentElement).getMembers().toArray();
		}
		return NO_CHILDREN;
	}

	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof IWorkspaceRoot){
			ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
			if(root.containsMissingResources(false, null)){
				ArrayList<ITestResource> ret = new ArrayList<ITestResource>();
				for(ITestResource r : root.getMembers()){
					if(!r.exists()){
						ret.add(r);
					}
				}
				return ret.toArray();
			}
		}
		return NO_CHILDREN;
	}

	public Object getParent(Object element) {
		if(element instanceof ITestResource){
			ITestContainer parent = ((ITestResource)element).getParent();
			// An existing parent is returned as its workspace resource, the IContainer form that
			// getChildren and hasChildren answer for.
			if(parent.exists()){
				return parent.getResource();
			}
			return parent;
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if(element instanceof IContainer){
			ITestContainer testContainer = LtWorkspace.INSTANCE.getRoot().findContainer(((IContainer)element).getFullPath());
			if(testContainer==null){
				return false;
			}
			return testContainer.containsMissingResources(false, null);
		}
		else if(element instanceof ITestContainer){
			return !((ITestContainer)element).getMembers().isEmpty();
		}
		return false;
	}
	
	protected ITestResourceDeltaVisitor getTestResourceDeltaVisitor(){
		return new ITestResourceDeltaVisitor(){

			public boolean visit(ITestResourceDelta delta) {
				switch(delta.getKind()){
				case CHANGED:
					// Only these two flag bits trigger work: the first refreshes the workspace
					// resource and its labels, and the second refreshes the test resource itself,
					// only when it no longer exists.
					if(((delta.getChangeFlags() & 0x10)>0)){
						viewer.refresh(delta.getResource().getResource(), true);
					}
					else if((delta.getChangeFlags() & 2) > 0){
						if(!delta.getResource().exists()){
							viewer.refresh(delta.getResource(), false);
						}
					}	
					// Child deltas of a changed resource are skipped; other kinds are descended.
					return false;
				default:
					return true;
				}
			}
		
		};
	}
}
