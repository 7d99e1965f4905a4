/*
 * Rebuilds a LogicalPackage from a memento; ID is the factory id that LogicalPackage reports from
 * getFactoryId.
 */
package com.ibm.rational.test.lt.navigator.java.internal.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class LogicalPackageElementFactory implements IElementFactory {
	static final public String ID = "logicalPackage";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IElementFactory#createElement(org.eclipse.ui.IMemento)
	 */
	@Override
	public IAdaptable createElement(IMemento memento) {
		// Null when the package cannot be resolved.
		return LogicalPackage.load(memento);
	}

}
