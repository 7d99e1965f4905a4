/*
 * Root contract that the import and export interfaces extend; it declares only a no-argument
 * resolve().
 */
package com.torlavex.rhapsody.rhpTransFramework;

public interface TransformationalModelElement<E>
{
	public void resolve();
}
