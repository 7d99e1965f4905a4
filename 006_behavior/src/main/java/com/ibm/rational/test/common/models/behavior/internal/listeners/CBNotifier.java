package com.ibm.rational.test.common.models.behavior.internal.listeners;

/**
 * An element whose listeners hear of the changes of the element and of everything it contains.
 */
public interface CBNotifier {
	void addListener(CBListener listener);

	void removeListener(CBListener listener);

	void removeAllListeners();
}
