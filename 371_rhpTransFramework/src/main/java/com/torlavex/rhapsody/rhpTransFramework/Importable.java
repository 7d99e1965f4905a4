package com.torlavex.rhapsody.rhpTransFramework;

import com.torlavex.rhapsody.core.IRPModelElement;

/**
 * Two phases: call importToRhapsody on every element first, then resolveInRhapsody, so references
 * can find all imported classes and operations.
 */
public interface Importable<E> extends TransformationalModelElement<E>
{
	/**
	 * This wraps an element from the rhapsody metamodel into the transformation
	 * 
	 * @param componentOrClass
	 * @return the Rhapsody element created by the import
	 */
	public IRPModelElement importToRhapsody(IRPModelElement componentOrClass);

	/**
	 * this is a post processing step that has to resolve references that have
	 * been previously established. In particular, we distinguish this from the
	 * importToRhapsody() because e.g. to resolve a class references, we need to
	 * know all the classes first or to resolve operation references, we need to
	 * know all operations first.
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement inputModelElement);
}
