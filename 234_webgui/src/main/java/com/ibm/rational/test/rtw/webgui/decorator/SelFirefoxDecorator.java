/*
 * Creates the FireFoxSettingImpl for a recording, publishes it as SEL_FIREFOX_PROPERTY, and on
 * undecorate has it restore the Firefox profile files. Any exception in init or decorate is logged
 * rather than thrown, and decorate returns OK even when setup failed.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.rtw.webgui.client.IFireFoxSetting;
import com.ibm.rational.test.rtw.webgui.client.impl.FireFoxSettingImpl;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelFirefoxDecorator extends BaseClientDecorator {

	private FireFoxSettingImpl ffSetting;
	
	/**
	 * A failure in the base init is logged and swallowed, so decorate still runs later.
	 */
	@Override
	public void init(IClientDecoratorContext context) {
		try {
			super.init(context);
		} catch(Exception e ) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0026E_RECORDER_FFCLIENTEXCEPTION",69, e);
			}
		}
	}
	
	@Override
	public IStatus decorate() {
		try {
			String browserProfile = getContext().getClientConfiguration().getString("activeBrowserProfile");
			boolean isPerformanceTestEnabled = Utility.isPerformanceTestEnabled(getContext());
			// Starts as NONE. With performance testing off, the startup flag stays false, so
			// getFireFoxProfile writes no proxy preferences.
			ffSetting = new FireFoxSettingImpl(IFireFoxSetting.RECORDING_TYPE.NONE);
			ffSetting.setPerformanceTestEnabled(isPerformanceTestEnabled);
			if(isPerformanceTestEnabled) {
				 boolean isHttpEnabled = Utility.isHttpRecording(getContext()); 
				 ffSetting.setType(isHttpEnabled ? IFireFoxSetting.RECORDING_TYPE.HTTP : IFireFoxSetting.RECORDING_TYPE.SOCKS);
				 // A missing port unboxes null and throws. The catch below logs it, and the
				 // setting is not published.
				 int p = (Integer) getContext().getRecorderProperty("proxyRecorderPort");
				 ffSetting.setPort(p);
				 ffSetting.setHttpRecorderActiveOnStartup(Utility.isRecorderActiveOnStartup(getContext()));
			}
			// Runs whether or not performance testing is on. A null profile name falls back to the
			// default profile.
			ffSetting.setActiveBrowserProfile(browserProfile);				
			getContext().setClientProperty("SEL_FIREFOX_PROPERTY", ffSetting);
			 
		} catch(Exception e ) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0026E_RECORDER_FFCLIENTEXCEPTION",69, e);
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undecorate() {
		// Null only if decorate failed before creating the setting. Once created, endOfRecording
		// runs even when later setup steps failed.
		if (ffSetting != null) {
			ffSetting.endOfRecording();
		}
		return Status.OK_STATUS;
	}

}
