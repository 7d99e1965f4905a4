package com.ibm.rational.test.lt.models.wscore.datamodel.jso.impl;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the JSON contents of messages, registered with EMF before stub data is read.
 * The messages that this model records hold no JSON content, so it declares no class.
 */
public class JsoPackageImpl extends EPackageImpl {

	public static final String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/jso.ecore"; //$NON-NLS-1$

	private JsoPackageImpl() {
		super(eNS_URI);
		setName("jso"); //$NON-NLS-1$
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.jso"); //$NON-NLS-1$
		setNsURI(eNS_URI);
	}

	public static synchronized EPackage init() {
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		if (registered != null)
			return registered;
		JsoPackageImpl thePackage = new JsoPackageImpl();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}
}
