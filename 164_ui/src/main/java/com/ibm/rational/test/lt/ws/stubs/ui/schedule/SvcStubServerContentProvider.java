/*
 * Navigates the schedule tree around stub-server nodes. A server's children are its own element
 * list, and its reported parent is the parent of its direct parent, one level above the model
 * parent. Every other element falls back to the base provider.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.editor.elements.content.AbstractScheduleElementContentProvider;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public class SvcStubServerContentProvider extends AbstractScheduleElementContentProvider
{
	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement)
	{
	       if (parentElement instanceof SvcStubServer) {
	            EList<CBActionElement> children = ((SvcStubServer)parentElement).getElements();
	            // A null list falls through to the base provider instead of returning null.
	            if (children != null)
	                return children;
	        }
	        return super.getChildrenAsList(parentElement);
	}
	
	public Object findParent(CBActionElement start, Object element) {
		// The start element is ignored; the lookup depends only on the element itself.
		return getParent(element);
	}
	
	@Override
	public Object getParent(Object element) 
	{
		if(element instanceof SvcStubServer){
			CBActionElement parent = ((SvcStubServer) element).getParent();
			// With no direct parent the result is null.
			return (parent == null) ? null : parent.getParent();
		}
		return super.getParent(element);
	}
}
