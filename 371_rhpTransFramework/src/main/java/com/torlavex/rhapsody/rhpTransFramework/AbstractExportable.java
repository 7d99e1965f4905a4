/*
 * Empty abstract base that joins the shared element bookkeeping with the export contract, leaving
 * export and resolve methods to subclasses.
 */
package com.torlavex.rhapsody.rhpTransFramework;

public abstract class AbstractExportable<E> extends AbstractTransformationalModelElement<E> implements Exportable<E>
{

	
	
}
