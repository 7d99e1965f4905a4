/*
 * Builds a ChromeSettingImpl from the recorder context and publishes it as the SEL_CHROME_PROPERTY
 * client property. When performance testing is off, only that flag is set. When it is on, the
 * port, the startup flag and the HTTP-recording flag are copied too.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.client.impl.ChromeSettingImpl;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelChromeDecorator extends BaseClientDecorator implements
		IClientDecorator {
	
	private  ChromeSettingImpl chromeSetting;
	@Override
	public IStatus decorate() {
		try {
			// A new setting on each call, so a repeated decorate replaces the published object.
			chromeSetting = new ChromeSettingImpl();
			boolean isPerformanceTestEnabled = Utility.isPerformanceTestEnabled(getContext());
			chromeSetting.setPerformanceTestEnabled(isPerformanceTestEnabled);
			if(isPerformanceTestEnabled) {
				Object portObj = getContext().getRecorderProperty("proxyRecorderPort");
				// A missing or non-Integer port leaves the port at 0 instead of failing.
				if(portObj instanceof Integer) {
					chromeSetting.setPort((Integer) portObj);
				}
				chromeSetting.setHttpRecorderActiveOnStartup(Utility.isRecorderActiveOnStartup(getContext()));
				chromeSetting.setIsHttpRecording(Utility.isHttpRecording(getContext()));
				
			}
			getContext().setClientProperty("SEL_CHROME_PROPERTY", chromeSetting);
		}catch(UnsupportedPropertyException e) {
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0022E_RECORDER_CHROMEEXCEPTION",69, e);
			}
		}
		return Status.OK_STATUS;
	}
	/**
	 * Nothing was changed on the client, so there is nothing to undo.
	 */
	@Override
	public IStatus undecorate() {
		return Status.OK_STATUS;
	}
}
