// Stand-in for the Hyades UI's association descriptor: what a type is associated with (its name).
package org.eclipse.hyades.ui.extension;

public interface IAssociationDescriptor {
	String getName();
}
