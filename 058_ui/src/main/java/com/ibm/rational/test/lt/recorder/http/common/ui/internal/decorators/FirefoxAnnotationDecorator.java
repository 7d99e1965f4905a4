/*
 * Annotation decorator that works on a browser profile. Checking the add-on's presence and
 * version, and installing or uninstalling it, all go through the FirefoxInstanceUtil that init
 * takes from the client context. The annotation port and the IDS_ strings are stored as entries in
 * the client's environment map.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

public class FirefoxAnnotationDecorator extends BrowserAnnotationDecorator {
	
	/**
	 * Compared with the version that FirefoxInstanceUtil reports; any other value, including null,
	 * makes isCorrectAddOnVersion false, which triggers a reinstall.
	 */
	private static final String EXPECTED_BROWSER_PLUGIN_VERSION = "0.7.4"; //$NON-NLS-1$
	/**
	 * Environment key for the annotation port, so port 9000 is stored as the string "9000".
	 */
	private static final String ANNOTATION_SERVER_PORT_ENV_VAR = "RPT_ANNOTATION_SERVER_PORT"; //$NON-NLS-1$

	
	protected FirefoxInstanceUtil firefoxInstanceUtil;
	
	@Override
	public void init(IClientDecoratorContext context) {
		super.init(context);
		
		// Cleared before the lookup so that a failed lookup leaves null rather than a helper from
		// an earlier init.
		firefoxInstanceUtil = null;
		try {
			 firefoxInstanceUtil = (FirefoxInstanceUtil)context.getClientProperty("firefoxInstanceUtilProperty"); //$NON-NLS-1$
		} catch (UnsupportedPropertyException e) {
			// Left null: decorate/undecorate report a profile parse failure
		}
	}
	
	@Override
	public IStatus decorate()
	{
		
		// A null helper means the context lacked it; the call fails here before super reaches
		// hooks that dereference it.
		if (firefoxInstanceUtil == null)
			return koStatus(DecoratorMessages.PARSE_FAILURE_FIREFOX_PROFILE);
		
		return super.decorate();
	}
	
	@Override
	public IStatus undecorate()
	{
		if (firefoxInstanceUtil == null)
			return koStatus(DecoratorMessages.PARSE_FAILURE_FIREFOX_PROFILE);
		return super.undecorate();
	}
	
	@Override
	protected int setAnnotationServerPortNumber(int portValue) throws UnsupportedPropertyException {
		@SuppressWarnings("unchecked")
		Map<String, String> env = (Map<String, String>)getContext().getClientProperty("environment"); //$NON-NLS-1$
		// The map fetched from the context is changed and then written back with
		// setClientProperty, so the change holds whether or not the getter returned a copy. The
		// method always returns 0, so decorate never sees -1 from it.
		env.put(ANNOTATION_SERVER_PORT_ENV_VAR, "" + portValue); //$NON-NLS-1$
		getContext().setClientProperty("environment", env); //$NON-NLS-1$
		return 0;
	}

	@Override
	protected int setTranslatedBrowserPluginStrings(Map<String, String> list)
			throws UnsupportedPropertyException {
		@SuppressWarnings("unchecked")
		Map<String, String> env = (Map<String, String>)getContext().getClientProperty("environment"); //$NON-NLS-1$
		// Each IDS_ entry becomes an environment variable named after its message field.
		for (Map.Entry<String, String> entry : list.entrySet()) {
			env.put(entry.getKey(), entry.getValue());
		}
		getContext().setClientProperty("environment", env); //$NON-NLS-1$
		return 0;
	}

	@Override
	protected boolean hasAddOnSupport() {
		return true;
	}

	@Override
	protected boolean isCorrectAddOnVersion() throws IOException {
		return EXPECTED_BROWSER_PLUGIN_VERSION.equals(firefoxInstanceUtil.getInstalledRPTPluginVersion());
	}

	@Override
	protected boolean isAddOnInstalled() {
		return firefoxInstanceUtil.isRPTPluginInstalled();
	}

	@Override
	protected IStatus installAddOn() throws IOException {
		firefoxInstanceUtil.installRPTPlugin();
		return okStatus();
	}

	@Override
	protected IStatus uninstallAddOn() {
		firefoxInstanceUtil.uninstallRPTPlugin();
		return okStatus();
	}
	
	@Override
	protected String getInstallAddOnPrompt() {
		return DecoratorMessages.FIREFOX_ADDON_PROMPT;
	}
	
}
