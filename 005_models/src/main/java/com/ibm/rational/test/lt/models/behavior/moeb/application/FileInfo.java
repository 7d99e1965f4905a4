package com.ibm.rational.test.lt.models.behavior.moeb.application;

import org.eclipse.emf.ecore.EObject;

/** A file of an application's designs, by its name. */
public interface FileInfo extends EObject {
	String getName();

	void setName(String value);
}
