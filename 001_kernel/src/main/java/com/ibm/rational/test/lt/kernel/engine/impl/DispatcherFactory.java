/*
 * Builds dispatchers: a plain Dispatcher by default, or a BREWDispatcher when the type is "brew"
 * in any letter case.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.IDispatcherFactory;

public class DispatcherFactory implements IDispatcherFactory
{
	public IDispatcher getDispatcher(){return new Dispatcher();}
	public IDispatcher getDispatcher(String type)
	{
		// Any other type throws RuntimeException; a null type throws NullPointerException here.
		if(type.equalsIgnoreCase("brew"))
			return new BREWDispatcher();
		else
			throw new RuntimeException("unknown dispatcher type '" + type + "'");
	}
}
