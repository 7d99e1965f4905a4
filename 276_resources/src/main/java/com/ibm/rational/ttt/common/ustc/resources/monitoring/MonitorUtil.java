package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class map up a {@link IResourceProxy} and its modification as well as
 * {@link IResourceDelta} that implies its modification or deletion.
 *
 *
 */
public final class MonitorUtil {

    private MonitorUtil () {
    }

    /**
     * @param proxies
     * @return a table of {@link IMonitoredRessourceListener} that correspond to
     *         the {@link IMonitoredRessourceListener} for all the passed
     *         proxies.
     */
    public static IMonitoredRessourceListener[] createListenersFor (IResourceProxy[] proxies) {
        // Proxies with a null portable path are skipped because the store is keyed by that path.
        // The result joins the listeners of every proxy, creating them on first request.
        List<IMonitoredRessourceListener> all = new ArrayList<IMonitoredRessourceListener>();
        for (int index = 0; index < proxies.length; index++) {
            if (proxies[index].getPortablePath() != null) {
                all.addAll(Arrays.asList(createOrGetAllExistingListenersFor(proxies[index])));
            }
        }
        return all.toArray(new IMonitoredRessourceListener[all.size()]);
    }

    /* Data store */
    private final static Map<String, List<IMonitoredRessourceListener>> listenersByPath = new HashMap<String, List<IMonitoredRessourceListener>>();

    /**
     * @param proxy
     *            the {@link IResourceProxy} which is associated to a
     *            {@link List} of {@link IMonitoredRessourceListener}
     * @return {@link List} of {@link IMonitoredRessourceListener}. List being all
     *         the listeners attached to the given {@link IResourceProxy}
     */
    private static List<IMonitoredRessourceListener> getForProxy (IResourceProxy proxy) {
        // The store maps a portable path to its listeners, so proxies sharing a path share one
        // list. It is a plain HashMap.
        if (proxy == null) {
            return null;
        }
        return listenersByPath.get(proxy.getPortablePath());
    }

    /**
     * @param proxy
     *            the {@link IResourceProxy} which is associated to a
     *            {@link List} of {@link IMonitoredRessourceListener}, you wish
     *            all the listeners to be attached to
     * @param list
     *            the {@link List} of {@link IMonitoredRessourceListener}.
     */
    private static void setForProxy (IResourceProxy proxy, List<IMonitoredRessourceListener> list) {
        if (proxy == null) {
            return;
        }
        listenersByPath.put(proxy.getPortablePath(), list);
    }

    /**
     * Add one {@link IMonitoredRessourceListener} for the given
     * {@link IResourceProxy}.
     *
     * @param proxy
     * @param listener
     */
    private static void addForProxy (IResourceProxy proxy, IMonitoredRessourceListener listener) {
        if (proxy == null) {
            return;
        }
        List<IMonitoredRessourceListener> list = listenersByPath.get(proxy.getPortablePath());
        if (list != null) {
            list.add(listener);
        } else {
            // The first listener for a path creates that path's list.
            list = new ArrayList<IMonitoredRessourceListener>();
            list.add(listener);
            setForProxy(proxy, list);
        }
    }

    public static void removeForProxy (IResourceProxy proxy, IMonitoredRessourceListener listener) {
        if (proxy == null) {
            return;
        }
        List<IMonitoredRessourceListener> list = listenersByPath.get(proxy.getPortablePath());
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listenersByPath.remove(proxy.getPortablePath());
            }
        }
    }

    /**
     * True once any list, even an empty one, is stored under the proxy's path. A null proxy gives
     * false.
     */
    public static boolean existThisProxyIntoTheBase (IResourceProxy proxy) {
        List<IMonitoredRessourceListener> listeners = null;
        listeners = getForProxy(proxy);
        if (listeners != null) {
            return true;
        }
        return false;
    }

    /**
     * Listeners are created once per path and then reused. A NullPointerException during creation
     * returns an empty array and stores nothing, so the next call tries again.
     */
    public static IMonitoredRessourceListener[] createOrGetAllExistingListenersFor (IResourceProxy proxy) {
        List<IMonitoredRessourceListener> all = getForProxy(proxy);
        if (all != null) {
            return all.toArray(new IMonitoredRessourceListener[all.size()]);
        }
        try {
            all = MonitoredListenerCreatorManager.getInstance().getListenerCreator().createMonitoredListener(proxy);
            setForProxy(proxy, all);
        } catch (NullPointerException e) {
            return new IMonitoredRessourceListener[0];
        }
        return all.toArray(new IMonitoredRessourceListener[all.size()]);
    }

	private static void addsForProxy(ResourceProxy resourceProxy, IMonitoredRessourceListener[] listeners) {
		if ((resourceProxy == null) || (listeners == null)) {
			return;
		}
		for (int index = 0; index < listeners.length; index++) {
			addForProxy(resourceProxy, listeners[index]);
		}
	}

	public static void removesForProxy(ResourceProxy resourceProxy, IMonitoredRessourceListener[] listeners) {
		if ((resourceProxy == null) || (listeners == null)) {
			return;
		}
		for (int index = 0; index < listeners.length; index++) {
			removeForProxy(resourceProxy, listeners[index]);
		}
	}

	/**
	 * Moves the list to the new path key so lookups follow a renamed resource.
	 */
	public static void updateKeyFromTo(String oldPath, String valuePath) {
		List<IMonitoredRessourceListener> listeners =  listenersByPath.get(oldPath);
		listenersByPath.remove(oldPath);
		listenersByPath.put(valuePath, listeners);
	}

}
