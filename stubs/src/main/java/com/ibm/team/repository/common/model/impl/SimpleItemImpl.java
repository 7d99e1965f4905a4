// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// an item that keeps no history: held, copied and queried as the auditable items are.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;

import org.eclipse.emf.ecore.EClass;

public class SimpleItemImpl extends AuditableImpl implements SimpleItem {

	protected SimpleItemImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.eINSTANCE.getSimpleItem();
	}
}
