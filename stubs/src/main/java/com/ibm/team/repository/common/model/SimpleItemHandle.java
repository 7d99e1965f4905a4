// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the model (EMF) side of its items.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.ISimpleItemHandle;

public interface SimpleItemHandle extends ManagedItemHandle, ISimpleItemHandle {
}
