// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the process model's package, made at run time.
package com.ibm.team.process.internal.common.impl;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.common.ProcessPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ProcessPackageImpl extends EPackageImpl implements ProcessPackage {

	private final EClass projectAreaHandleFacade = EcoreFactory.eINSTANCE.createEClass();

	private ProcessPackageImpl() {
		super("com.ibm.team.process", new EFactoryImpl() {
		});
		setName("process");
		setNsPrefix("process");
		projectAreaHandleFacade.setName("ProjectAreaHandleFacade");
		projectAreaHandleFacade.setInstanceClass(IProjectAreaHandle.class);
		projectAreaHandleFacade.setAbstract(true);
		projectAreaHandleFacade.setInterface(true);
		getEClassifiers().add(projectAreaHandleFacade);
	}

	public static ProcessPackage init() {
		Object known = Registry.INSTANCE.get("com.ibm.team.process");
		return known instanceof ProcessPackage ? (ProcessPackage) known : new ProcessPackageImpl();
	}

	public EClass getProjectAreaHandleFacade() {
		return projectAreaHandleFacade;
	}
}
