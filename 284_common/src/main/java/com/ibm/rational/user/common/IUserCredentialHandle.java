/*
 * Auditable handle type by which a stored user credential is referenced.
 */
package com.ibm.rational.user.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IUserCredentialHandle extends IAuditableHandle {
}
