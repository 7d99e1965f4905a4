/*
 * Creates and removes the single content verification point that a host element can hold.
 * createNew builds a VPContent, gives it the first VPContentConditions literal, puts it in the
 * host's slot and copies the host's enabled flag. It can then pass the new point to the handler
 * registered for VPString so that strings are chosen for it. isValidParent allows a new point only
 * while the host's slot is empty, and doRemove clears the slot of each selected point.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;

import java.util.ArrayList;
import java.util.List;

public class ContentVp extends ExtActionHandler	{
	
	/**
	 * The one-argument form always prompts for strings after creating the point.
	 */
	public CBActionElement createNew(CBActionElement theParent) {
		return createNew(theParent, true);
	}

	public CBActionElement createNew(CBActionElement theParent, boolean promptForStrings) {
		
		if (theParent instanceof VPContentHost){			
			VPContentHost host = (VPContentHost)theParent; 
			
			VPContent vpcont = VpsFactory.eINSTANCE.createVPContent();
			vpcont.setCondition(VPContentConditions.get(0));
			host.setContentVP(vpcont);
			
			vpcont.setEnabled(theParent.isEnabled());
			
			if (promptForStrings) {
				// Looks up the handler the editor has registered for VPString and casts it, so
				// that registration must be a CvpStringActionHandler or this line throws.
				CvpStringActionHandler h = (CvpStringActionHandler)getTestEditor().getProviders(VPString.class.getName()).getActionHandler();				
				h.createNew(vpcont, 	true);
			}
			
			return vpcont;
		}		
		// Any parent that is not a VPContentHost gets nothing, and the caller receives null.
		return null;
	}
	
	public boolean isValidParent(CBActionElement ele) {
		if (ele instanceof VPContentHost){
			if (((VPContentHost)ele).getContentVP() == null){
				return true;
			}
			return false; 
		}
		return false; 
	}

	/**
	 * Works in two passes: it first collects only the VPContent items, then empties each host's
	 * slot and removes the point from ssel. Items of other types stay in ssel. For example, a
	 * selection of [point, request] leaves ssel as [request] and returns true. A selection with no
	 * points returns false.
	 */
	public boolean doRemove(List ssel) {
		Object[] elements = ssel.toArray(); 
		ArrayList list = new ArrayList();
		for (int i = 0; i < elements.length; i++) {
			Object object = elements[i];
			if (object instanceof VPContent) 
				list.add(object);
		}
		int removed = list.size(); 
		
		elements = list.toArray();
		for (int i = 0; i < elements.length; i++) {
			VPContent vp = (VPContent)elements[i]; 
			VPContentHost host = (VPContentHost)vp.getParent(); 
			// A point with no parent is still dropped from the selection.
			if (host != null)
				host.setContentVP(null);
			ssel.remove(vp);
		}
		
		if (removed > 0)
			return true;
		return false; 
	}

}
