/*
 * Keeps one program-wide registry of socket code generation listeners, shared through getInstance;
 * adding skips a listener that is already present.
 */
package com.ibm.rational.test.lt.codegen.socket.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the socket code generation, held once for the program.
 */
public class SckCodegenListenService {

	private static final SckCodegenListenService INSTANCE = new SckCodegenListenService();

	/**
	 * The copy-on-write list copies itself on each add or remove, so iteration never sees a
	 * concurrent change.
	 */
	private final List<ISckCodegenListener> listeners = new CopyOnWriteArrayList<ISckCodegenListener>();

	public static SckCodegenListenService getInstance() {
		return INSTANCE;
	}

	public void addListener(ISckCodegenListener listener) {
		// Presence is tested by equals, so one removeListener undoes repeated adds.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ISckCodegenListener listener) {
		listeners.remove(listener);
	}
}
