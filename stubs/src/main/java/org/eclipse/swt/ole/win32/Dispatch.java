// Stand-in for SWT's OLE support on Windows: an object of the control (IcaClientStandIn), whose
// members are reached by name and which raises its events to the listeners of their ids.
package org.eclipse.swt.ole.win32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

/** An object of the control, whose members are reached by name. */
abstract class Dispatch {
	final OleControlSite site;
	final Map<String, Variant> properties = new HashMap<String, Variant>();
	private final Map<Integer, List<OleListener>> listeners = new HashMap<Integer, List<OleListener>>();

	Dispatch(OleControlSite site) {
		this.site = site;
	}

	Variant get(String name) {
		Variant v = properties.get(name);
		return v == null ? new Variant() : v;
	}

	void set(String name, Variant value) {
		properties.put(name, value);
	}

	/** A member that isn't a method of the object fails, as OLE answers it: no result. */
	Variant invoke(String name, Variant[] args) {
		return null;
	}

	synchronized void addListener(int eventId, OleListener l) {
		List<OleListener> list = listeners.get(eventId);
		if (list == null) {
			listeners.put(eventId, list = new ArrayList<OleListener>());
		}
		list.add(l);
	}

	synchronized void removeListener(int eventId, OleListener l) {
		List<OleListener> list = listeners.get(eventId);
		if (list != null) {
			list.remove(l);
		}
	}

	void fire(int eventId, Variant... args) {
		final OleListener[] ls;
		synchronized (this) {
			List<OleListener> list = listeners.get(eventId);
			ls = list == null ? new OleListener[0] : list.toArray(new OleListener[list.size()]);
		}
		final OleEvent e = new OleEvent();
		e.type = eventId;
		e.widget = site;
		e.arguments = args;
		Runnable r = new Runnable() {
			public void run() {
				for (OleListener l : ls) {
					l.handleEvent(e);
				}
			}
		};
		Display d = site.getDisplay();
		if (d.getThread() == Thread.currentThread()) {
			r.run();
		} else {
			d.syncExec(r);
		}
	}

	Variant automation() {
		return new Variant(new OleAutomation(this));
	}
}
