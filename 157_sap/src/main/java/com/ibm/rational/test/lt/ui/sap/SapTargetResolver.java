/*
 * Redirects navigation targets that point at SAP commands or command elements to their parent, by
 * rewriting the descriptor's primary target in place.
 */
package com.ibm.rational.test.lt.ui.sap;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.testeditor.navigation.ITargetResolver;

public class SapTargetResolver implements ITargetResolver {
	
	@Override
	public ITargetDescriptor resolveTarget(ITargetDescriptor target) {
		// For an ObjectTargetDescriptor whose primary target is a SapCommandElement, the target
		// becomes that element's getParent() and the same descriptor is returned; any other
		// descriptor or target gives null.
		if(target instanceof ObjectTargetDescriptor) {
			ObjectTargetDescriptor otarget = (ObjectTargetDescriptor) target; 
		    Object primaryTarget = otarget.getPrimaryTarget();
			if( primaryTarget instanceof SapCommandElement ) {
				otarget.setPrimaryTarget(( (SapCommandElement)primaryTarget ).getParent());
				return target;
			} else if( primaryTarget instanceof SapCommand ) {
				otarget.setPrimaryTarget(( (SapCommand)primaryTarget ).getParent());
				return target;
			}
		}
		return null;
	}
	
	/**
	 * Returns true on every call.
	 */
	public boolean restart() {
		return true;
	} 
}
