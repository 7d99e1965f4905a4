package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPModelElement;

public class RPGraphTools {
	
	/**
	 * This method finds the graph element corresponding to the model element 
	 * in the given diagram.  If it finds one, it returns it, otherwise null.
	 * @param d		this is the diagram 
	 * @param elt	this is the model element
	 * @return		graph element or null
	 */
	
	public static IRPGraphElement findElementInDiagram(IRPDiagram d, IRPModelElement elt) {
		IRPGraphElement gElt = null;
		for (Object o : d.getGraphicalElements().toList()) {
			gElt = (IRPGraphElement) o;
			IRPModelElement e = gElt.getModelObject();
			if (e != null) {
				if (e.getGUID().equals(elt.getGUID())) {
					return gElt;
				}
			}
		}
		return null;
	}
	
	

}
