// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a handle of a simple item.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItemHandle;

import org.eclipse.emf.ecore.EClass;

public class SimpleItemHandleImpl extends AuditableHandleImpl implements SimpleItemHandle {

	protected SimpleItemHandleImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.eINSTANCE.getSimpleItemHandle();
	}
}
