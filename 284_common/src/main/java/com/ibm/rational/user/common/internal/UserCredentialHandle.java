package com.ibm.rational.user.common.internal;

import com.ibm.rational.user.common.IUserCredentialHandle;
import com.ibm.team.repository.common.model.AuditableHandle;

/**
 * Handle to a {@link UserCredential}.
 */
public interface UserCredentialHandle extends AuditableHandle, IUserCredentialHandle {
}
