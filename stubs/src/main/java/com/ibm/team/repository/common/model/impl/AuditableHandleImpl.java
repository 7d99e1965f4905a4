// Stand-in for the team server (the repository that the user service runs in; no server here):
// a handle of an auditable item.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class AuditableHandleImpl extends EObjectImpl implements AuditableHandle {

	protected UUID itemId;
	private IItemType itemType;

	protected AuditableHandleImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.eINSTANCE.getAuditableHandle();
	}

	public UUID getItemId() {
		return itemId;
	}

	/** Set once, by the item type that makes the handle. */
	public void init(UUID itemId, IItemType itemType) {
		this.itemId = itemId;
		this.itemType = itemType;
	}

	public IItemType getItemType() {
		return itemType;
	}

	public boolean sameItemId(IItemHandle other) {
		return other != null && itemId != null && itemId.equals(other.getItemId());
	}
}
