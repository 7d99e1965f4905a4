/*
 * Implements an applet output that adds nothing to a CBBlock but its own class in CommonPackage,
 * which eStaticClass reports.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An output of an applet.
 */
public class AppletOutputImpl extends CBBlockImpl implements AppletOutput {

	protected AppletOutputImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF reads the output's features from the class returned here.
		return CommonPackage.Literals.APPLET_OUTPUT;
	}
}
