package com.ibm.rational.test.lt.models.behavior.moeb.application.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.FileInfo;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A design file of an application; its name is kept by EMF's reflective store of its class. */
public class FileInfoImpl extends EObjectImpl implements FileInfo {

	protected FileInfoImpl() {
		eSetClass(ApplicationPackage.Literals.FILE_INFO);
	}

	public String getName() {
		return (String) eGet(ApplicationPackage.Literals.FILE_INFO__NAME);
	}

	public void setName(String value) {
		eSet(ApplicationPackage.Literals.FILE_INFO__NAME, value);
	}
}
