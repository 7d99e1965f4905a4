package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl.GrammarPackageImpl;

import org.eclipse.emf.ecore.EPackage;

/** The model of grammars (saved as XMI, as the web grammar's html5.grammar). */
public interface GrammarPackage extends EPackage {

	String eNAME = "grammar"; //$NON-NLS-1$
	String eNS_URI = "com.ibm.rational.test.lt.models.grammar.moeb.grammar"; //$NON-NLS-1$
	String eNS_PREFIX = "grammar"; //$NON-NLS-1$

	GrammarPackage eINSTANCE = GrammarPackageImpl.init();
}
