// Stand-in for the team server (the repository that the user service runs in; no server here):
// its model package ("com.ibm.team.repository"): the auditable item classes that other models'
// items extend, and the identifier data type.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.model.impl.RepositoryPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

public interface RepositoryPackage extends EPackage {

	RepositoryPackage eINSTANCE = RepositoryPackageImpl.init();

	EClass getAuditable();

	EClass getAuditableHandle();

	EClass getSimpleItem();

	EClass getSimpleItemHandle();

	EDataType getUUID();
}
