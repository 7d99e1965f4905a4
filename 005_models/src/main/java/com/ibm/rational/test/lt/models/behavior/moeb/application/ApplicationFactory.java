/*
 * Factory interface for the application model; eINSTANCE is built by ApplicationFactoryImpl.init()
 * and creates Application, ApplicationsFile and FileInfo objects.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application;

import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ApplicationFactory extends EFactory {
	ApplicationFactory eINSTANCE = ApplicationFactoryImpl.init();
	Application createApplication();
	ApplicationsFile createApplicationsFile();
	FileInfo createFileInfo();
	ApplicationPackage getApplicationPackage();
}
