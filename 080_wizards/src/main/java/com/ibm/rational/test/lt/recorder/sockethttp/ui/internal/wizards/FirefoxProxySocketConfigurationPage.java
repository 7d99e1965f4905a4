/*
 * Extends the inherited Firefox proxy configuration page with a choice between proxy recording and
 * low-level socket recording, held by one RecorderTypeSelector. The selector's flags decide which
 * proxy-only controls are visible and whether the inherited proxy validation and advanced-settings
 * check apply. They also decide which recorder configurations are produced. The selector's
 * settings are loaded and saved together with the inherited ones, and each change it reports
 * re-runs the visibility update before it reaches the superclass.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.FirefoxProxyConfigurationPage;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FirefoxProxySocketConfigurationPage extends FirefoxProxyConfigurationPage {

  private final RecorderTypeSelector recorderTypeSelector;

  public FirefoxProxySocketConfigurationPage(String clientName, FirefoxProxySettings browserProxySettings) {
    super(clientName, browserProxySettings);
    // Defaults used when no value is stored: proxy on, low-level recording off, the reverse of the
    // common page.
    recorderTypeSelector = new RecorderTypeSelector(this, proxyOptions, true, false);
  }

  @Override
  protected void loadDialogSettings(IDialogSettings ds) {
    // The selector's keys are read from the same settings object before the inherited ones.
    recorderTypeSelector.loadDialogSettings(ds);
    super.loadDialogSettings(ds);
  }

  @Override
  protected void saveDialogSettings(IDialogSettings ds) {
    recorderTypeSelector.saveDialogSettings(ds);
    super.saveDialogSettings(ds);
  }

  @Override
  protected void fillClientArea(Composite parent) {
    // Built before the inherited controls, so it is laid out above them.
    Control c = recorderTypeSelector.createControl(parent, Messages.BROWSER_PAGE_RECMETHOD);
    c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

    super.fillClientArea(parent);

    // Must follow super.fillClientArea, because the certificate control and advanced toggle it
    // acts on are created there.
    updateProxyDependentControls();
  }

  @Override
  public void contentChanged(AbstractSelector selector) {
    if (selector == recorderTypeSelector) {
      updateProxyDependentControls();
    }
    super.contentChanged(selector);
  }

  private void updateProxyDependentControls() {
    boolean useProxy = recorderTypeSelector.isUseProxy();
    // Both controls are passed together with the proxy flag, so they follow the proxy checkbox.
    showControls(new Control[]{ certificatesControl, advancedToggle }, useProxy);
  }

  @Override
  protected boolean validateOptions(boolean updateMessage) {
    if (recorderTypeSelector.isUseProxy()) {
      // The inherited proxy checks apply only when the proxy is chosen.
      if (!super.validateOptions(updateMessage)) {
        return false;
      }
    }

    if (!recorderTypeSelector.validate(updateMessage)) {
      return false;
    }

    // Reached only when at least one method is checked, so this case is low-level recording alone;
    // the page stays valid but shows a warning-level message.
    if (!recorderTypeSelector.isUseProxy() && updateMessage) {
      setMessage(Messages.REC_TYPE_NO_HTTPS_WARNING, IMessageProvider.WARNING);
    }

    return true;
  }

  @Override
  protected boolean hasNonDefaultAdvancedRecorderSettings() {
    // With the proxy off, the advanced recorder settings always count as default.
    if (recorderTypeSelector.isUseProxy()) {
      return super.hasNonDefaultAdvancedRecorderSettings();
    } else {
      return false;
    }
  }

  @Override
  public RecorderConfiguration[] toRecorderConfigurations() {
    ArrayList<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
    // The proxy entry is added first, then the socket entry; for example, only low-level checked
    // gives a single socket entry.
    if (recorderTypeSelector.isUseProxy()) {
      ret.add(toProxyRecorderConfiguration());
    }
    if (recorderTypeSelector.isRecordLowLevel()) {
      ret.add(toSocketRecorderConfiguration());
    }
    return ret.toArray(new RecorderConfiguration[ret.size()]);
  }

  private RecorderConfiguration toSocketRecorderConfiguration() {
    // The socket recorder is identified by this id alone.
    return new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.socketRecorder");
  }

}
