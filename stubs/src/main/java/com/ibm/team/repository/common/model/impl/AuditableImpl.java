// Stand-in for the team server (the repository that the user service runs in; no server here):
// an auditable item: an EMF object with an identifier, its own handle, and working copies.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AuditableImpl extends EObjectImpl implements Auditable {

	protected UUID itemId = UUID.generate();
	protected boolean workingCopy;

	protected AuditableImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.eINSTANCE.getAuditable();
	}

	public UUID getItemId() {
		return itemId;
	}

	public boolean sameItemId(IItemHandle other) {
		return other != null && itemId.equals(other.getItemId());
	}

	public IItemHandle getItemHandle() {
		return this;
	}

	/** A copy of the model's features, with the same identifier. */
	public IItem getWorkingCopy() {
		AuditableImpl copy = (AuditableImpl) EcoreUtil.copy(this);
		copy.itemId = itemId;
		copy.workingCopy = true;
		return copy;
	}

	public boolean isWorkingCopy() {
		return workingCopy;
	}

	public IItemType getItemType() {
		return IItemType.IRegistry.INSTANCE.getItemType(itemTypeName(), eClass().getEPackage().getNsURI());
	}

	/** The item type's name, by which queries select items. */
	public String itemTypeName() {
		return eClass().getName();
	}
}
