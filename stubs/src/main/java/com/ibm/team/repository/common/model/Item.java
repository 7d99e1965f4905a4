// Stand-in for the team server (the repository that the user service runs in; no server here):
// the model (EMF) side of its items.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItem;

public interface Item extends ItemHandle, IItem {
}
