/*
 * Creates the concrete requirement and target objects of the requirements model. eINSTANCE is the
 * shared factory: the one registered in the EMF package registry if there is one, otherwise a
 * newly built one.
 */
package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the requirements model.
 */
public interface RequirementsFactory extends EFactory {
	RequirementsFactory eINSTANCE = RequirementsFactoryImpl.init();

	CBRequirementTarget createCBRequirementTarget();

	CBRequirementCustom createCBRequirementCustom();

	CBRequirementElement createCBRequirementElement();

	CBRequirementFeature createCBRequirementFeature();

	RequirementsPackage getRequirementsPackage();
}
