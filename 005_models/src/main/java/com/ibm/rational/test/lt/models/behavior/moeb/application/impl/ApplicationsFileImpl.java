package com.ibm.rational.test.lt.models.behavior.moeb.application.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationsFile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** The file that lists the applications; its list is kept by EMF's reflective store of its class. */
public class ApplicationsFileImpl extends EObjectImpl implements ApplicationsFile {

	protected ApplicationsFileImpl() {
		eSetClass(ApplicationPackage.Literals.APPLICATIONS_FILE);
	}

	@SuppressWarnings("unchecked")
	public EList<Application> getListOfApplications() {
		return (EList<Application>) eGet(ApplicationPackage.Literals.APPLICATIONS_FILE__LIST_OF_APPLICATIONS);
	}
}
