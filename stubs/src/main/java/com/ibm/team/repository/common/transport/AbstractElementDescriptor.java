// Stand-in for the team server (a host program) whose servlet pieces 360 holds: the descriptor of
// one element of an extension, which hands each child to processChild and then checks the element;
// a required attribute that is not set refuses it.
package com.ibm.team.repository.common.transport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;

public abstract class AbstractElementDescriptor {

	private final IConfigurationElement element;

	protected AbstractElementDescriptor(IConfigurationElement element, String elementName) {
		if (!elementName.equals(element.getName())) {
			throw new IllegalArgumentException("Expected the element " + elementName + ", not " + element.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.element = element;
		for (IConfigurationElement child : element.getChildren()) {
			processChild(child);
		}
		checkElement();
	}

	protected void checkElement() {
	}

	protected void processChild(IConfigurationElement child) {
	}

	protected String getAttribute(String name) {
		return element.getAttribute(name);
	}

	protected void checkAttributeIsSet(String value, String name) {
		if (value == null || value.trim().isEmpty()) {
			throw new IllegalArgumentException("The attribute " + name + " of the element " + element.getName() //$NON-NLS-1$ //$NON-NLS-2$
					+ " of " + element.getContributor().getName() + " is not set"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	protected void logError(String message, Throwable exception) {
		Logger.getLogger(getClass().getName()).log(Level.SEVERE, message, exception);
	}
}
