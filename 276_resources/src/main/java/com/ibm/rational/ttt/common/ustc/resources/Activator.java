/*
 * Plug-in activator that, on bundle start, installs the logging delegate and the custom Java
 * project loader, starts workspace project and file monitoring, and schedules a background job
 * that registers change listeners for each WSDL proxy in the store. It also keeps a static list of
 * open workbench parts that implement IConcurentModificationOccured: WindowsListener attaches the
 * single WSPartListener to each window, and that part listener adds and removes matching parts as
 * they open and close. stop removes the monitoring and the listeners that start set up, then
 * clears the shared instance.
 */
package com.ibm.rational.ttt.common.ustc.resources;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.log.ModelDelegate;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.FileChangeMonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IConcurentModificationOccured;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.MonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.ProjectMonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.StaticResourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ustc.resources.resolver.EclipseResourceResolverImpl;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.DCLJavaProject;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xsd.impl.XSDFactoryImpl;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IStartup {
    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.ttt.common.resources"; //$NON-NLS-1$

    // The shared instance
    private static Activator plugin;

    /**
     * Keeps allTheIWorkBenchPartforSecurityEditor in step with the workbench: parts implementing
     * IConcurentModificationOccured are added when opened and removed when closed, and every other
     * part and event is ignored.
     */
    private static class WSPartListener implements IPartListener {
        /**
         * Created on first use and then reused, because addPartListener and removePartListener
         * must receive the same object for removal in stop or windowClosed to detach it.
         */
        private static WSPartListener plistener = null;

        public static WSPartListener getInstance() {
            if (plistener == null) {
                plistener = new WSPartListener();
            }
            return plistener;
        }

        @Override
        public void partActivated(IWorkbenchPart part) {
        }

        @Override
        public void partBroughtToTop(IWorkbenchPart part) {
        }

        @Override
        public void partClosed(IWorkbenchPart part) {
            // A part that opened before this listener was attached is not in the list, so remove
            // finds nothing for it.
            if (part instanceof IConcurentModificationOccured) {
                allTheIWorkBenchPartforSecurityEditor.remove(part);
            }

        }

        @Override
        public void partDeactivated(IWorkbenchPart part) {
        }

        @Override
        public void partOpened(IWorkbenchPart part) {
            if (part instanceof IConcurentModificationOccured) {
                // ArrayList add does not check for duplicates, so a part reported as opened twice
                // is stored twice, and one close removes only one entry.
                allTheIWorkBenchPartforSecurityEditor.add(part);
            }

        }

    }

    /**
     * Live list shared by WSPartListener and getAllTheWorkbenchPartForSecuriryEditor; callers of
     * that getter receive this same list, not a copy.
     */
    static List<IWorkbenchPart> allTheIWorkBenchPartforSecurityEditor = new ArrayList<IWorkbenchPart>();

    /**
     * Attaches WSPartListener to each window opened after start and detaches it when that window
     * closes; windows already open at start are handled by start itself.
     */
    private static class WindowsListener implements IWindowListener {

        @Override
        public void windowClosed(IWorkbenchWindow window) {
            window.getPartService().removePartListener(WSPartListener.getInstance());

        }

        @Override
        public void windowOpened(IWorkbenchWindow window) {
            window.getPartService().addPartListener(WSPartListener.getInstance());

        }

        @Override
        public void windowActivated(IWorkbenchWindow window) {
        }

        @Override
        public void windowDeactivated(IWorkbenchWindow window) {
        }

        /**
         * Single instance for the same reason as WSPartListener's: removeWindowListener in stop
         * needs the object that was added.
         */
        private static WindowsListener wlistener = null;

        public static WindowsListener getInstance() {
            if (wlistener == null) {
                wlistener = new WindowsListener();
            }
            return wlistener;
        }

    }

    public List<IWorkbenchPart> getAllTheWorkbenchPartForSecuriryEditor() {
        return allTheIWorkBenchPartforSecurityEditor;
    }

    /**
     * Runs the set-up steps in a fixed order inside one try block, so if any step throws, the
     * later steps are skipped and the exception is only logged. The listener returned by
     * ProjectMonitorUtil is kept in theListenerToUnregister so that stop can remove that same
     * listener.
     */
    private void initializePlugin() {
        try {

            // initialize ModelStoresLoadSaveManager
            ModelStoresLoadSaveManager.installSaveActionListener(new EMFWSUtil());

            // initialize ProjectMonitorUtil
            theListenerToUnregister = ProjectMonitorUtil.setUpListening();

            // initialize FileChangeMonitorUtil

            FileChangeMonitorUtil.startMonitoring();

            // initialize XSDFactoryImpl
            XSDFactoryImpl.init();

            // set up resource monitoring
            setUpResourceMonitoring();

        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(getClass(), e);

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void start(BundleContext context) throws Exception {
        try {
            // If super.start throws, the error is logged and rethrown, so the bundle does not start.
            super.start(context);
            // The shared instance is set only after super.start succeeds, so getDefault returns
            // null when startup failed.
            plugin = this;
        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
            throw e;
        }

        // Both are set before initializePlugin runs, so the monitoring set-up already finds the
        // delegate and the project loader in place.
        LoggingUtil.INSTANCE.setDelegate(new ModelDelegate());
        CustomSecurityAlgorithmImpl.setCustomJavaProjectLoader(new DCLJavaProject());

        try {
            initializePlugin();
        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
        }

        try {

            try {
                // Registers the window listener for future windows and the part listener on each
                // window already open. When the workbench is not running yet, getWorkbench throws
                // IllegalStateException, which is swallowed so that start still completes.
                if (getWorkbench() != null) {
                    getWorkbench().addWindowListener(WindowsListener.getInstance());
                    IWorkbenchWindow[] wbWindows = getWorkbench().getWorkbenchWindows();
                    int i = 0;
                    while (i < wbWindows.length) {
                        wbWindows[i].getPartService().addPartListener(WSPartListener.getInstance());
                        i++;
                    }
                    return;

                }
            } catch (IllegalStateException e) {
                // at startup : isNotStarted Workbench
            }

        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    @Override
    public void earlyStartup() {
    }

    /**
     * Returns the project listener installed by initializePlugin; it is null before start, when
     * that set-up failed before storing it, and after stop.
     */
    public IResourceChangeListener ourResourceListener() {
        return theListenerToUnregister;
    }

    private IResourceChangeListener theListenerToUnregister = null;

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        try {

            try {
                // The stored project listener is removed and dropped, file monitoring is stopped,
                // then WSPartListener is detached from each open window and the window listener is
                // removed. Any Throwable is logged and not thrown, so super.stop and the clearing
                // of the shared instance always run.
                ProjectMonitorUtil.stopTheListening(theListenerToUnregister);
                theListenerToUnregister = null;
                FileChangeMonitorUtil.stopMonitoring();
                if (getWorkbench() != null) {
                    IWorkbenchWindow[] wbWindows = getWorkbench().getWorkbenchWindows();
                    int i = 0;
                    while (i < wbWindows.length) {
                        wbWindows[i].getPartService().removePartListener(WSPartListener.getInstance());
                        i++;
                    }

                    getWorkbench().removeWindowListener(WindowsListener.getInstance());

                }
            } catch (IllegalStateException e) {
                // workbench not available
            }

        } catch (Throwable e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
        }
        super.stop(context);
        plugin = null;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * This method set up the monitoring of WSDL resources.
     * <p>
     * Everything consist in construct {@link IResourceProxy} and monitored
     * {@link IResourceProxy}
     * </p>
     */
    void setUpResourceMonitoring() {
        // The Eclipse resolver is installed before the job is scheduled, so the proxies the job
        // and the listeners handle resolve through it; ModifyResourceListener depends on this when
        // it casts the resolver to EclipseResourceResolverImpl.
        ResourceProxyResolverAccess.setIresourceResolverForContext(new EclipseResourceResolverImpl());
        // job collecting the available wsdl proxies and registering listeners for them
        Job wsChangeCheck = new WorkspaceJob(WSRESCOREMSG.SETUP_RESOURCE_LISTEN) {

            @Override
            public IStatus runInWorkspace(IProgressMonitor prg) throws CoreException {
                try {
                    // Takes only the WSDL proxies from the store, asks MonitorUtil for their
                    // listeners and registers them on the shared StaticResourceListener. Any
                    // failure is logged and the job still returns OK, so it never reports an error
                    // status.
                    IResourceProxy[] all = WSDLInformationContainerUtil.getOnlyWSDLResourceProxy(WSDLInformationContainerManager
                            .getInstance().getWsdlStore());
                    IMonitoredRessourceListener[] listeners = MonitorUtil.createListenersFor(all);
                    StaticResourceListener.getInstance().addIMonitoredResourceListeners(listeners);
                } catch (Exception e) {
                    LoggingUtil.INSTANCE.error(getClass(), e);
                }

                return Status.OK_STATUS;
            }
        };
        // The modify rule on the workspace root keeps the job from running while other jobs modify
        // the workspace. DECORATE gives it low priority, and setSystem hides it from the progress
        // views.
        wsChangeCheck.setRule(ResourcesPlugin.getWorkspace().getRuleFactory()
                .modifyRule(ResourcesPlugin.getWorkspace().getRoot()));
        wsChangeCheck.setPriority(Job.DECORATE);
        wsChangeCheck.setSystem(true);
        wsChangeCheck.schedule();

    }

}
