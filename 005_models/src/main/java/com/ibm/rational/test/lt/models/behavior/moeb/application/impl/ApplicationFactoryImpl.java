/*
 * Builds the objects and enum values of the applications model. create turns a class's classifier
 * ID into a new application, applications file or design file. createFromString and
 * convertToString turn the status and system enums to and from their literals, and pass every
 * other data type to EMF's base factory. The literal that convertToString writes is the text that
 * createFromString reads back, so a value keeps its identity through a save and a load.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationsFile;
import com.ibm.rational.test.lt.models.behavior.moeb.application.FileInfo;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes applications, application files and design files, and reads and writes the applications' status and system. */
public class ApplicationFactoryImpl extends EFactoryImpl implements ApplicationFactory {

	/**
	 * Makes a new factory on each call; nothing is looked up in the package registry.
	 */
	public static ApplicationFactory init() {
		return new ApplicationFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the class's classifier ID; any ID other than the three cases below throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case ApplicationPackage.APPLICATION:
				return createApplication();
			case ApplicationPackage.APPLICATIONS_FILE:
				return createApplicationsFile();
			case ApplicationPackage.FILE_INFO:
				return createFileInfo();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		Object result;
		// Enum text is matched against the literal, not the name: "Available" gives AVAILABLE,
		// while "AVAILABLE" matches nothing and fails below.
		switch (eDataType.getClassifierID()) {
			case ApplicationPackage.APPLICATION_STATUS:
				result = ApplicationStatus.get(initialValue);
				break;
			case ApplicationPackage.APPLICATION_OS:
				result = ApplicationOS.get(initialValue);
				break;
			default:
				return super.createFromString(eDataType, initialValue);
		}
		// An unmatched text fails here with IllegalArgumentException, and so does null, because
		// get compares each literal with equals and returns null when none is equal.
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ApplicationPackage.APPLICATION_STATUS:
			case ApplicationPackage.APPLICATION_OS:
				// Both enums return their literal from toString, so AVAILABLE is written as
				// "Available", which is the text createFromString accepts; a null value stays
				// null.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				return super.convertToString(eDataType, instanceValue);
		}
	}

	/**
	 * The ApplicationImpl constructor is protected, so code outside its package and subclasses
	 * makes applications through this method.
	 */
	public Application createApplication() {
		return new ApplicationImpl();
	}

	public ApplicationsFile createApplicationsFile() {
		return new ApplicationsFileImpl();
	}

	public FileInfo createFileInfo() {
		return new FileInfoImpl();
	}

	/**
	 * Returns the package linked to this factory, cast to the application package interface.
	 */
	public ApplicationPackage getApplicationPackage() {
		return (ApplicationPackage) getEPackage();
	}
}
