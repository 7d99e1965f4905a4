/*
 * Prepares Internet Explorer for recording. It picks an HTTP or SOCKS proxy decorator from the
 * context and publishes an IESettingImpl carrying the recorder port as SEL_IE_PROPERTY. It then
 * applies the proxy and sets the BHO registry Flags value to 0. undecorate sets Flags back to 1
 * and hands the proxy undo to that decorator, returning its status.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.BrowserProxyDecorator;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IeHttpProxyDecorator;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IeSocksProxyDecorator;
import com.ibm.rational.test.rtw.webgui.client.impl.IESettingImpl;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelIEDecorator extends BaseClientDecorator implements
		IClientDecorator {
	
	private IESettingImpl ieSetting;
	/**
	 * Null until decorate reaches the decorator choice; undecorate checks for this.
	 */
	private BrowserProxyDecorator d;
	/**
	 * Registry path under HKCU whose Flags value enableBHO sets to 0 and disableBHO sets to 1.
	 */
	private static String bhoKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Ext\\Settings\\{BDF64BAC-8F97-45B7-B4AC-E1D873B236AF}";

	@Override
	public IStatus decorate() {
		try {
			System.setProperty("java.awt.headless",Boolean.FALSE.toString());
			// A missing port unboxes null and throws a NullPointerException. Only
			// UnsupportedPropertyException is caught, so this propagates to the caller.
			int p = (Integer) getContext().getRecorderProperty("proxyRecorderPort");
			boolean isHttpRecording = Utility.isHttpRecording(getContext());
			
			d = isHttpRecording? new IeHttpProxyDecorator(): new IeSocksProxyDecorator();
			// The proxy decorator gets the same context before its decorate runs.
			d.init(getContext());
			ieSetting = new IESettingImpl();			
			ieSetting.setPort(p);
			// The setting is published before the proxy is applied, so it exists even if
			// d.decorate throws.
			getContext().setClientProperty("SEL_IE_PROPERTY", ieSetting);
			d.decorate();
			// Reached only when every earlier step succeeded.
			enableBHO();
		} catch (UnsupportedPropertyException e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0025E_RECORDER_IECLIENTEXCEPTION",69, e);
			}
		}
		return Status.OK_STATUS;
	}
	
	@Override
	public void init(IClientDecoratorContext context) {
		super.init(context);
	}
	
	/**
	 * Static, so the flag can be set without a decorator instance; the value is written as a DWORD
	 * through the elevated registry call.
	 */
	public static void enableBHO() {
		 WindowsRegistry.setElevatedKeyValue( WindowsRegistry.HKCU,  bhoKey, "Flags", 0, WindowsRegistry.REG_DWORD);
	}
	
	public static void disableBHO() {
		WindowsRegistry.setElevatedKeyValue( WindowsRegistry.HKCU,  bhoKey, "Flags", 1, WindowsRegistry.REG_DWORD);
	}
	/**
	 * Reverses decorate: the BHO is disabled first, then the proxy decorator's status, if one was created, is returned.
	 */
	@Override
	public IStatus undecorate() {
		disableBHO();
		if (d == null) {
			return Status.OK_STATUS;
		}
		// Returns the proxy decorator's own status, so its failures reach the caller after the BHO
		// flag has already been reset.
		return d.undecorate();
	}
}
