/*
 * Concrete false-branch container. It inherits the elements list and only reports its own class.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import org.eclipse.emf.ecore.EClass;

public class CBFalseContainerImpl extends CBContainerImpl implements CBFalseContainer {

	public CBFalseContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Overriding this makes reflective access use the CB_FALSE_CONTAINER class.
		return ControlPackage.Literals.CB_FALSE_CONTAINER;
	}
}
