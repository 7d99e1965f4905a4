/*
 * Wraps a model attribute together with a requirement and dependency kept in fields inherited from
 * ElementWrapper; getName returns "NOTHING" when the attribute is null.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPRequirement;

public class AttributeWrapper extends ElementWrapper {
	private IRPAttribute at;
	
	public AttributeWrapper(IRPAttribute attribute,IRPRequirement req, IRPDependency dep) {
		this.dep = dep;
		this.at = attribute;
		this.req = req;
	}
	@Override
	public String getName() {
		if ( at == null) return "NOTHING";
		return at.getName();
	}
	public IRPAttribute getAttribute() {return this.at;}

}
