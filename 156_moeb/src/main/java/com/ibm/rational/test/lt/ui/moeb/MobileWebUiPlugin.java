/*
 * Starts and stops the mobile web UI bundle. On start it records the shared instance, waits for
 * the server service and checks test list consistency. It then registers an editor listener, adds
 * the field-match resolver and data-correlation label formatter, installs a host selection
 * provider and the action filter adapter, and launches a USB controller when mobile support is
 * available. Stop takes these down in reverse: the controller, then the editor listener, then the
 * shared instance. The workbench host comes from the "addDeviceSelectedUrl" preference, read
 * through ServerConfigurationUtils.
 */
package com.ibm.rational.test.lt.ui.moeb;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUsbControllerLauncher;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceInitialization;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IWorkbenchHostSelectionProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TestServiceUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MoebActionFilterAdapter;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.MoebEditorStateListener;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.Messages;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebDCLabelFormatter;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebFieldMatchResolver;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MobileWebUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.ui.moeb"; //$NON-NLS-1$
	/**
	 * Set in start and cleared in stop, so getDefault returns null before start and after stop.
	 */
	private static MobileWebUiPlugin plugin;
	/**
	 * Kept so stop can remove the same listener instance that was added.
	 */
	private IEditorStateListener editorListener;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned before the remaining steps, so code they call can already reach getDefault.
		plugin = this;
		ApplicationServiceUtils.waitForServerService();
		TestServiceUtils.checkTestListConsistency();
		registerEditorListener();
		TargetDescriptorFactory.getINSTANCE().addTargetResolver(
		        new MoebFieldMatchResolver());
		DataCorrelationUtil.setLabelForAttribute(FieldDefinitions.getPrefix(), new MoebDCLabelFormatter());
		initWorkbenchURLSelectionProvider();
		MoebActionFilterAdapter.register();
		// Runs last because launchUsbController needs the host selection, which reads this
		// plugin's preferences.
		if (MobileWebCorePlugin.getDefault().isMobileAvailable())
			launchUsbController();
	}

	private void registerEditorListener() {
        IEditorStateListener listener = new MoebEditorStateListener();
        TestEditorPlugin.getInstance().addEditorListener(listener);
        // Assigned only after addEditorListener returns, so a failed registration leaves it null
        // and stop skips the removal.
        editorListener = listener;
	}
	
	private void initWorkbenchURLSelectionProvider() {
		// The anonymous provider delegates to this instance, so other bundles get the same host
		// answer as getWorkbenchHostSelection.
		MobileWebBehaviorPlugin.getDefault().setWorkbenchHostSelectionProvider(
				new IWorkbenchHostSelectionProvider() {
					// Initializes the Android home variable before answering
					public String getWorkbenchHostSelection() {
						ApplicationServiceInitialization.initializeAndroidHomeVar();
						return MobileWebUiPlugin.this.getWorkbenchHostSelection();
					}
				});
		
	}

	public String getWorkbenchHostSelection() {
            // Looks up the key in this plugin's preferences; a null context array uses the
            // service's default scope order, and a missing key yields the empty string.
            String selectedUrl = Platform.getPreferencesService().getString(
                            PLUGIN_ID, 
                            "addDeviceSelectedUrl", //$NON-NLS-1$
                            "", //$NON-NLS-1$
                            null);
            return ServerConfigurationUtils.getWorkbenchHostFromLastSelection(selectedUrl);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Shut down in reverse of start: controller first, then the editor listener, then clear
		// the instance, then super.stop.
		stopUsbController();
		// Null when start failed before registerEditorListener, or when stop runs twice.
		if (editorListener != null) {
			TestEditorPlugin.getInstance().removeEditorListener(editorListener);
			editorListener = null;
		}
		plugin = null;
		super.stop(context);
	}
	
	private void launchUsbController() {
		IUsbControllerLauncher launcher = CrossPluginServiceResolver
				.getServiceImplementation(IUsbControllerLauncher.class);
		// With no registered launcher implementation, no controller is started; stopUsbController
		// makes the same check.
		if (launcher != null) {
			String preferredWorkbenchUrl = getLocalWorkbenchUrlBase();
			launcher.launch(
						preferredWorkbenchUrl, 
						Messages.BUILD_PAGE_ANDROID_JOB_START, 
						null, 
						true);
		}
			
	}
	
	public String getLocalWorkbenchUrlBase() {
		 String workbenchHostSelection = getWorkbenchHostSelection();
		 if (workbenchHostSelection == null) {
			 workbenchHostSelection ="127.0.0.1";
		 }
		 return ServerConfigurationUtils.getServerUrlBase(workbenchHostSelection); 
	}

	private void stopUsbController() {
		IUsbControllerLauncher launcher = CrossPluginServiceResolver
				.getServiceImplementation(IUsbControllerLauncher.class);
		if (launcher != null)
			launcher.stop();
	}

	public static MobileWebUiPlugin getDefault() {
		return plugin;
	}
	
}
