/*
 * Implements the applet by reading and writing its features through EMF's generic eGet and eSet
 * with the features of CommonPackage, so no field of its own holds the version, inputs or outputs.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An applet of a test: its version, inputs and outputs (kept in the object's settings).
 */
public class AppletImpl extends CBBlockImpl implements Applet {

	protected AppletImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.APPLET;
	}

	public String getVersion() {
		// The true argument resolves proxies before the value is returned; the cast expects the
		// feature to hold a String or null.
		return (String) eGet(CommonPackage.Literals.APPLET__VERSION, true);
	}

	public void setVersion(String version) {
		eSet(CommonPackage.Literals.APPLET__VERSION, version);
	}

	@SuppressWarnings("unchecked")
	public EList<AppletInput> getAppletInputs() {
		// The list that eGet returns for a many-valued feature is the applet's own, so adding to
		// it adds an input to the applet.
		return (EList<AppletInput>) eGet(CommonPackage.Literals.APPLET__APPLET_INPUTS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<AppletOutput> getAppletOutputs() {
		return (EList<AppletOutput>) eGet(CommonPackage.Literals.APPLET__APPLET_OUTPUTS, true);
	}
}
