/*
 * Marks a jar-file kind of source in the behavior model. It adds no fields and differs from
 * SourceImpl only in the EClass it reports, so all of its features and reflective access come from
 * SourceImpl.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import org.eclipse.emf.ecore.EClass;

public class JarFileImpl extends SourceImpl implements JarFile {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	protected JarFileImpl() {
		super();
	}

	/**
	 * Returns the JAR_FILE metaclass, so reflection and serialization treat instances as jar files
	 * rather than plain sources.
	 */
	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.JAR_FILE;
	}

} //JarFileImpl
