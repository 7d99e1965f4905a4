package com.ibm.rational.test.common.models.behavior.internal.listeners;

import org.eclipse.emf.common.notify.Notification;

/**
 * Listens to the changes of an element of a test and of everything it contains.
 */
public interface CBListener {
	void fire(Notification notification);
}
