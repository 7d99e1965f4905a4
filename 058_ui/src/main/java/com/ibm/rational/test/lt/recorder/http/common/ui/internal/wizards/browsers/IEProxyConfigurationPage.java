/*
 * Proxy configuration page for Internet Explorer that adds a non-blocking admin-rights warning
 * during option validation on Vista, Seven and Server 2008.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.BrowserProxySettings;

import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Specific proxy configuration for Internet Explorer.
 */
public class IEProxyConfigurationPage extends BrowserProxyConfigurationPage {

   protected IEProxyConfigurationPage(String clientName,
         BrowserProxySettings browserProxySettings) {
      super(clientName, browserProxySettings,
            "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0050");
   }

   @Override
   protected boolean validateOptions(boolean updateMessage) {
      // The warning is set whenever proxy settings are not per-user on those systems, even when
      // updateMessage is false. It never changes the result, which always comes from the
      // superclass.
      if (!IEUtil.getProxySettingsPerUser() &&
          (WindowsRegistry.isRunningServer2008() || WindowsRegistry.isRunningSeven() || WindowsRegistry.isRunningVista())) {
         setMessage(Messages.IE_REQUIRES_ADMIN_RIGHTS, IMessageProvider.WARNING);
      }
      return super.validateOptions(updateMessage);
   }

}
