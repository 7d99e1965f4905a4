/*
 * Implements an applet input through EMF's eGet and eSet: its value is a feature of CommonPackage,
 * while its substituters come from the substituter host feature of the cbdata package.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An input of an applet: its value, with the substituters that put data in it.
 */
public class AppletInputImpl extends CBBlockImpl implements AppletInput {

	protected AppletInputImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.APPLET_INPUT;
	}

	public String getValue() {
		// Passing true resolves proxies; the cast expects a String or null.
		return (String) eGet(CommonPackage.Literals.APPLET_INPUT__VALUE, true);
	}

	public void setValue(String value) {
		eSet(CommonPackage.Literals.APPLET_INPUT__VALUE, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		// The list returned is the input's own, so changes to it change which substituters the
		// input holds.
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}
}
