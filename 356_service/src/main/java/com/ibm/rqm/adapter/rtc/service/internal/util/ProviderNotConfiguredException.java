/*
 * Checked repository exception with a fixed message saying the defects provider is not configured.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;

public class ProviderNotConfiguredException extends TeamRepositoryException {

	public ProviderNotConfiguredException() {
		super("The Team Concert Defects Provider is not configured."); //$NON-NLS-1$
	}
}
