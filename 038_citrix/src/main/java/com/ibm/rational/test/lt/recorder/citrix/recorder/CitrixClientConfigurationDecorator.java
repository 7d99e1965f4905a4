/*
 * Fills a recorder client configuration with Citrix client options through CitrixClientOptions.
 * The window title comes from the recorder plugin's localized strings, the icon folder and virtual
 * keyboard DLL paths are built from the Citrix core plugin's DLL path, and preview comes from a
 * stored preference; decorate always reports an OK status.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientConfigurationDecorator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CitrixClientConfigurationDecorator  implements IClientConfigurationDecorator{

    public CitrixClientConfigurationDecorator() {
    }

    public IStatus decorate(ClientConfiguration ic) {
        CitrixClientOptions icco = new CitrixClientOptions(ic);
        // If RECORDING_SESSION is missing from the bundle, getResourceString returns the key
        // itself, which then becomes the title.
        icco.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
        // Both paths are joined with backslash separators, so they follow a Windows-style layout
        // under the DLL path.
        icco.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath()+"\\icons\\obj16\\");
        icco.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled"));
        icco.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath()+"\\VirtualKeyboard.dll");
        return new Status(IStatus.OK, CitrixRecorderPlugin.ID, null);
    }

}
