/*
 * Lazily holds a process-wide singleton that decides which IMonitoredListenerCreator builds
 * monitored listeners. On the first request it reads the first configuration element of the first
 * extension to the USTCResourcesListening extension point and instantiates its class attribute.
 * Any failure falls back to DefaultMonitoredListenerCreator. setListenerCreator replaces the
 * result, and a non-null creator is kept from then on.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ustc.resources.listening.DefaultMonitoredListenerCreator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class MonitoredListenerCreatorManager {

    private static MonitoredListenerCreatorManager instance = null;

    private IMonitoredListenerCreator listenerCreator;

    private MonitoredListenerCreatorManager() {

    }

    public static MonitoredListenerCreatorManager getInstance() {
        if (instance == null) {
            instance = new MonitoredListenerCreatorManager();
        }
        return instance;
    }

    public IMonitoredListenerCreator getListenerCreator() {
        if (listenerCreator == null) {
            try {
                // Without the Eclipse runtime, this probe or the registry calls below throw, and
                // the outer catch picks the default creator without logging.
                Class.forName("org.eclipse.core.runtime.Platform"); //$NON-NLS-1$
                IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(
                        "com.ibm.rational.ttt.common.resources", "USTCResourcesListening"); //$NON-NLS-1$ //$NON-NLS-2$
                IExtension[] extensions = point.getExtensions();

                // Only the first extension and its first element are used. If none is registered,
                // indexing fails in the outer catch and the default creator is used.
                IConfigurationElement[] elements = extensions[0].getConfigurationElements();
                try {
                    listenerCreator = (IMonitoredListenerCreator) (elements[0])
                            .createExecutableExtension("class"); //$NON-NLS-1$
                } catch (Throwable e) {
                    // A creator that cannot be instantiated or cast is logged, unlike the
                    // stand-alone case, and then replaced by the default.
                    LoggingUtil.INSTANCE.error(getClass(), e);
                    listenerCreator = DefaultMonitoredListenerCreator.getInstance();
                }
            } catch (Throwable e) {
                // we are in stand alone
                listenerCreator = DefaultMonitoredListenerCreator.getInstance();
            }
        }
        return listenerCreator;
    }

    public void setListenerCreator (IMonitoredListenerCreator listenerCreator) {
        this.listenerCreator = listenerCreator;
    }

}
