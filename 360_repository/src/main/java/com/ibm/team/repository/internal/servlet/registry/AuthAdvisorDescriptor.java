/*
 * Describes one authAdvisor configuration element. checkElement adds a required realm attribute to
 * the base checks. processChild keeps an extensionService child as the descriptor that yields the
 * IAuthAdvisor and passes any other child to the base class.
 */
package com.ibm.team.repository.internal.servlet.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.service.auth.IAuthAdvisor;

import org.eclipse.core.runtime.IConfigurationElement;

public class AuthAdvisorDescriptor extends AbstractElementDescriptor implements IAuthAdvisorDescriptor {
	/**
	 * Stays null unless an extensionService child was processed; if there are several, each one
	 * overwrites the last, so the last wins.
	 */
	private IExtensionServiceElementDescriptor<IAuthAdvisor> extensionServiceElementDescriptor;

	public AuthAdvisorDescriptor(IConfigurationElement element) {
		super(element, ELEMENT);
	}

	private void checkRealmAttributeIsSet() {
		String aliasAttribute = getRealmAttribute();
		checkAttributeIsSet(aliasAttribute, REALM_ATTRIBUTE);
	}

	/**
	 * Base checks run first, then the realm must be present, because the registry keys advisors by
	 * realm.
	 */
	protected void checkElement() {
		super.checkElement();
		checkRealmAttributeIsSet();
	}

	public String getRealmAttribute() {
		return getAttribute(REALM_ATTRIBUTE);
	}

	public String getDisplayNameAttribute() {
		return getAttribute(DISPLAY_NAME_ATTRIBUTE);
	}

	public IExtensionServiceElementDescriptor<IAuthAdvisor> getExtensionServiceElementDescriptor() {
		return extensionServiceElementDescriptor;
	}

	protected void processChild(IConfigurationElement child) {
		String name = child.getName();
		if (name.equalsIgnoreCase("extensionService")) { //$NON-NLS-1$
			extensionServiceElementDescriptor = new ExtensionServiceElementDescriptor<IAuthAdvisor>(child, IAuthAdvisor.class);
		} else {
			super.processChild(child);
		}
	}

	/**
	 * Logs the registry failure and returns null instead of throwing; getAuthHandler in the
	 * registry turns that null into an exception.
	 */
	public IAuthAdvisor getImplementation() {
		try {
			return extensionServiceElementDescriptor.getImplementation();
		} catch (TeamServiceRegistryException e) {
			logError("Exception thrown while retrieving IAuthAdvisor implementation", e);
		}
		return null;
	}

}
