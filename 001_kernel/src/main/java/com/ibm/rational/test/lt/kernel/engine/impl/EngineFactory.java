/*
 * Every getEngine call creates a new Engine, passing null.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.IEngineFactory;

public class EngineFactory implements IEngineFactory {

	public IEngine getEngine() {
		return new Engine(null);
	}
}
