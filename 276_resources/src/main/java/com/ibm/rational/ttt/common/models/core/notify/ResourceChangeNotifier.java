package com.ibm.rational.ttt.common.models.core.notify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the models that hold workspace paths (XML schemas of the catalog) that a file was moved or
 * deleted; paths are workspace portable paths.
 */
public final class ResourceChangeNotifier {

	public interface Listener {
		void moved(String oldPath, String newPath);

		void deleted(String path);
	}

	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private ResourceChangeNotifier() {
	}

	public static void addListener(Listener listener) {
		listeners.add(listener);
	}

	public static void notifyListenersMove(String oldPath, String newPath) {
		for (Listener listener : listeners)
			listener.moved(oldPath, newPath);
	}

	public static void notifyListenersDelete(String path) {
		for (Listener listener : listeners)
			listener.deleted(path);
	}
}
