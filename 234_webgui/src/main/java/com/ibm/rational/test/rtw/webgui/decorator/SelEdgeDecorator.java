/*
 * Builds an EdgeSettingImpl from the recorder context and publishes it as the SEL_EDGE_PROPERTY
 * client property. When performance testing is off, only that flag is set. When it is on, the
 * port, the startup flag and the HTTP-recording flag are copied too.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.client.impl.EdgeSettingImpl;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelEdgeDecorator extends BaseClientDecorator implements IClientDecorator {

	private EdgeSettingImpl edgeSetting;
	@Override
	public IStatus decorate() {
		try {
			// A new setting on each call, so a repeated decorate replaces the published object.
			edgeSetting = new EdgeSettingImpl();
			boolean isPerformanceTestEnabled = Utility.isPerformanceTestEnabled(getContext());
			edgeSetting.setPerformanceTestEnabled(isPerformanceTestEnabled);
			if(isPerformanceTestEnabled) {
				Object portObj = getContext().getRecorderProperty("proxyRecorderPort");
				// A missing or non-Integer port leaves the port at 0 instead of failing.
				if(portObj instanceof Integer) {
					edgeSetting.setPort((Integer) portObj);
				}
				edgeSetting.setHttpRecorderActiveOnStartup(Utility.isRecorderActiveOnStartup(getContext()));
				edgeSetting.setIsHttpRecording(Utility.isHttpRecording(getContext()));
				
			}
			getContext().setClientProperty("SEL_EDGE_PROPERTY", edgeSetting);
		}catch(UnsupportedPropertyException e) {
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0031E_RECORDER_EDGEEXCEPTION",69, e);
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
