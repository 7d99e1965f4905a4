// Stand-in for the Hyades/TPTP common model's node (a machine): its host name.
package org.eclipse.hyades.models.common.common;

public interface CMNNodeType extends CMNNamedElement {
	String getHostname();
}
