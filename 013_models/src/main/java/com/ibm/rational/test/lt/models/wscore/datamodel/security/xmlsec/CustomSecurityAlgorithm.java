/*
 * Holds a class name and an algorithm name, each as a ReferencedString or set from plain text, an
 * EMF list of simple properties, and an untyped execution object passed in from outside.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.common.util.EList;

public interface CustomSecurityAlgorithm extends IChainedAlgorithm {

	ReferencedString getClassName();

	void setClassName(ReferencedString refClassName);

	void setClassName(String value);

	ReferencedString getAlgorithmName();

	void setAlgorithmName(ReferencedString refAlgorithmName);

	void setAlgorithmName(String value);

	EList getSimpleProperty();

	void setExecutionObject(Object object);


} // CustomSecurityAlgorithm
