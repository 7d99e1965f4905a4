/*
 * Empty abstract base that joins the shared element bookkeeping with the import contract, leaving
 * import and resolve methods to subclasses.
 */
package com.torlavex.rhapsody.rhpTransFramework;

public abstract class AbstractImportable<E> extends AbstractTransformationalModelElement<E> implements Importable<E>
{
	
		
	
}
