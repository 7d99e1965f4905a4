// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the process model's package ("com.ibm.team.process"), whose project area handles other models
// refer to.
package com.ibm.team.process.internal.common;

import com.ibm.team.process.internal.common.impl.ProcessPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface ProcessPackage extends EPackage {

	ProcessPackage eINSTANCE = ProcessPackageImpl.init();

	/** The interface of project area handles. */
	EClass getProjectAreaHandleFacade();
}
