// Stand-in for the team server (the repository that the user service runs in; no server here):
// the contributor item, with the identifiers of the server's own two users.
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.UUID;

public interface Contributor extends Auditable, IContributor {

	UUID ADMIN_UUID = UUID.valueOf("_ADMIN_________________");

	UUID GUEST_UUID = UUID.valueOf("_GUEST_________________");
}
