/*
 * Names the authAdvisor element and its realm and displayName attributes, and the accessors a
 * registry needs to reach an advisor's service.
 */
package com.ibm.team.repository.internal.servlet.registry;

import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.service.auth.IAuthAdvisor;

public interface IAuthAdvisorDescriptor {
	/**
	 * Element name matched against extension configuration elements.
	 */
	public static final String ELEMENT = "authAdvisor"; //$NON-NLS-1$
	public static final String REALM_ATTRIBUTE = "realm"; //$NON-NLS-1$
	public static final String DISPLAY_NAME_ATTRIBUTE = "displayName"; //$NON-NLS-1$

	public IExtensionServiceElementDescriptor<IAuthAdvisor> getExtensionServiceElementDescriptor();

	public String getRealmAttribute();
	public String getDisplayNameAttribute();

	public IAuthAdvisor getImplementation();
}
