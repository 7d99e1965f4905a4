/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a name that the reader could not bind.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IProblemBinding extends IBinding, IType {

	/** The bindings that the name could have meant. */
	IBinding[] getCandidateBindings();
}
