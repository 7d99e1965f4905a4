/*
 * Describes a header element particle for an element declaration: it may occur at most once, and
 * at least once unless built as optional.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import org.eclipse.xsd.XSDElementDeclaration;

public class WSHeaderParticleBinding extends WSAbstractParticleBinding {

	private final boolean isOptional;
	
	public WSHeaderParticleBinding(XSDElementDeclaration elementDeclaration, boolean isOptional) {
		super(elementDeclaration);
		this.isOptional = isOptional;
	}

	public int getMinOccurs() {
		return (isOptional)?0:1;
	}

	public int getMaxOccurs() {
		return 1;
	}

}
