/*
 * Implements the applet host with no stored features of its own: the applets are whatever Applet
 * objects it directly contains.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletHost;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An element that may hold applets.
 */
public class AppletHostImpl extends EObjectImpl implements AppletHost {

	protected AppletHostImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.APPLET_HOST;
	}

	/**
	 * Every instance of this class accepts applets.
	 */
	public boolean canHostApplets() {
		return true;
	}

	/** @return the applets held by this element */
	public List<Applet> getApplets() {
		// A new list on each call, so adding to it or removing from it leaves the host's contents
		// unchanged; the order follows the containment order.
		List<Applet> applets = new ArrayList<Applet>();
		for (EObject o : eContents()) {
			if (o instanceof Applet)
				applets.add((Applet) o);
		}
		return applets;
	}
}
