/*
 * Recomputes the display names of TN3270 model elements after a change, using the name
 * ModelTn3270PresentationUtils derives for each element.
 */
package com.ibm.rational.test.lt.tn3270.ui.utils;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;

import java.util.List;

public final class ModelTn3270UpdateUtils {

	/*
	 * Renames the action and, for a connection, every action referencing it.
	 */
	public static void updateModelObjectName(CBNamedElement action){
		action.setName(ModelTn3270PresentationUtils.getModelObjectName(action));
		// Only a TN3270 connection also renames the actions that reference it. Any other element
		// has only its own name recomputed.
		if (action instanceof Tn3270Connect){
			List<SckConnectedAction> references = ModelTn3270LookupUtils.getAllReferencesToConnection((SckConnect)action);
			for(SckConnectedAction member:references){
				member.setName(ModelTn3270PresentationUtils.getModelObjectName(member));
				
			}
		}
	}
	
}
