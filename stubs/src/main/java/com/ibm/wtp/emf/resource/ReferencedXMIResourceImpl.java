/*
 * Stand-in for the web tools' (a host's) XMI resource that other resources refer to: an XMI resource.
 */
package com.ibm.wtp.emf.resource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class ReferencedXMIResourceImpl extends XMIResourceImpl {

	public ReferencedXMIResourceImpl(URI uri) {
		super(uri);
	}
}
