/*
 * Plugin lifecycle. start records the singleton instance and registers a message provider, backed
 * by a new message model, with the test navigator's message service. stop removes the provider,
 * disposes the provider and the model, and then clears the instance. getDefault returns whatever
 * start stored, so it yields null before start and after stop.
 */
package com.ibm.rational.test.lt.recorder.moeb;

import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.recorder.moeb.ui.navigator.MoebMessageModel;
import com.ibm.rational.test.lt.recorder.moeb.ui.navigator.MoebMessageProvider;
import com.ibm.rational.ttt.common.protocols.ui.message.service.IMessageService;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.moeb";
	
	private static Activator plugin;
	private MoebMessageProvider msgProvider;
	private MoebMessageModel msgModel;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		installNavigatorNotification();
	}
		
	private void installNavigatorNotification() {
		msgModel = new MoebMessageModel();
		msgProvider = new MoebMessageProvider();
		// The model is attached before the provider is registered, so the provider already has its
		// state model when the service first sees it.
		msgProvider.setStateModel(msgModel);
		IMessageService msgService = TestNavigatorUI.getTestNavigatorService().getMessageService();
		msgService.addMessageProvider(msgProvider);
	}
	
	public void stop(BundleContext context) throws Exception {
		unsInstallNavigatorNotification();
		plugin = null;
		super.stop(context);
	}

	private void unsInstallNavigatorNotification() {
		IMessageService msgService = TestNavigatorUI.getTestNavigatorService().getMessageService();
		// The provider is removed before it is disposed, so the service stops using it before its
		// resources are released.
		msgService.removeMessageProvider(msgProvider);
		msgProvider.dispose();
		msgModel.dispose();
	}
	
	public static Activator getDefault() {
		return plugin;
	}

}
