/*
 * Builds a Safari settings object for the recording session and publishes it on the recorder
 * context under "SEL_SAFARI_PROPERTY". When performance testing is enabled, it also fills in the
 * proxy recorder port, the HTTP recording flags and a macOS HTTP proxifier. undecorate later reads
 * the same settings object and, if HTTP recording was on, calls unproxify on the stored proxifier,
 * so decorate must run before undecorate. An UnsupportedPropertyException during decorate is only
 * logged, and both methods report OK status.
 */
package com.ibm.rational.test.rtw.webgui.decorator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IProxifier;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.MacOsXProxifier;
import com.ibm.rational.test.rtw.webgui.client.impl.SafariSettingImpl;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import java.net.Proxy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelSafariDecorator extends BaseClientDecorator implements IClientDecorator {
    
    /**
     * Shared between decorate and undecorate; it stays null until decorate has run.
     */
    private SafariSettingImpl safariSetting;
    

    public SelSafariDecorator() {
        super();
    }

    public IStatus decorate() {
        try {
            this.safariSetting = new SafariSettingImpl();
            
            // Check if performance test is allowed or denied
            boolean isPerformanceTestEnabled = Utility.isPerformanceTestEnabled(getContext());
            safariSetting.setPerformanceTestEnabled(isPerformanceTestEnabled);
            
            if (isPerformanceTestEnabled) {
                // The port is set only when the property is an Integer; a null or any other type
                // leaves the port untouched by this method.
                Object portObj = getContext().getRecorderProperty("proxyRecorderPort");
                if (portObj instanceof Integer) {
                    this.safariSetting.setPort((Integer) portObj);
                }
                this.safariSetting.setHttpRecorderActiveOnStartup(Utility.isRecorderActiveOnStartup(getContext()));
                this.safariSetting.setIsHttpRecording(Utility.isHttpRecording(getContext()));
                // The proxifier is stored only on the performance-test path, which is why
                // undecorate checks it for null before calling unproxify.
                this.safariSetting.setDelegateProxifier(new MacOsXProxifier(Proxy.Type.HTTP));
            }
            // Published even when performance testing is off, so consumers still find a settings
            // object that carries just the disabled flag.
            getContext().setClientProperty("SEL_SAFARI_PROPERTY", safariSetting);
        } catch (UnsupportedPropertyException e) {
            if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 0x45)) { // sev = 0x45 "Error"
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0025E_RECORDER_SAFARICLIENTEXCEPTION", 0x45, e);
            }
        }
        // OK is returned even after an exception was caught and logged above.
        return Status.OK_STATUS;
    }
    
    public IStatus undecorate() {
        boolean isHttpRecording = safariSetting.isHttpRecording();
        if (isHttpRecording) {
            IProxifier proxyfier = safariSetting.getDelegateProxifier();
            if (proxyfier != null) {
                proxyfier.unproxify();
            }
        }
        
        return Status.OK_STATUS;
    }
    
}
