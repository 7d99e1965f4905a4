/*
 * Concrete true-branch container. It inherits the elements list and only reports its own class.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import org.eclipse.emf.ecore.EClass;

public class CBTrueContainerImpl extends CBContainerImpl implements CBTrueContainer {

	public CBTrueContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Overriding this makes reflective access use the CB_TRUE_CONTAINER class.
		return ControlPackage.Literals.CB_TRUE_CONTAINER;
	}
}
