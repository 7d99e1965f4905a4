package com.ibm.rational.test.lt.models.behavior.moeb.application;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The file that lists the applications that the application manager knows. */
public interface ApplicationsFile extends EObject {
	EList<Application> getListOfApplications();
}
