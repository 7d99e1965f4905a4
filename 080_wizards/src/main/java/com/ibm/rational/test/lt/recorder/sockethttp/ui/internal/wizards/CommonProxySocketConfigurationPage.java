/*
 * Adds a choice between proxy recording and low-level socket recording to the inherited proxy
 * options page, and turns that choice into a list of recorder configurations. One
 * RecorderTypeSelector holds both flags. Its settings are loaded and saved together with the
 * inherited ones, and its control is placed before the inherited controls. Each change it reports
 * re-runs the visibility update for the proxy-only groups. Validation, in-place proxy availability
 * and the produced configurations all read the selector's flags, so they match the checkboxes.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies.CommonProxyRecorderOptionsPage;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This page collects information about the low level recording options as well
 * as the proxy.
 */
public class CommonProxySocketConfigurationPage extends CommonProxyRecorderOptionsPage {

  private final RecorderTypeSelector recorderTypeSelector;

  public CommonProxySocketConfigurationPage() {
    super("CommonProxySocketConfigurationPage");
    setTitle(Messages.COM_OPT_PAGE_TITLE);
    setDescription(Messages.COM_OPT_PAGE_DESC);

    // Defaults used when the settings hold no stored value: proxy off, low-level recording on.
    recorderTypeSelector = new RecorderTypeSelector(this, proxyOptionsSelector, false, true);
  }

  @Override
  protected void loadDialogSettings(IDialogSettings ds) {
    // The selector reads its own keys from the same settings object, before the inherited options
    // are read.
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
    // Created before the inherited controls, so it is laid out above them in the parent.
    Control c = recorderTypeSelector.createControl(parent, Messages.BROWSER_PAGE_RECMETHOD);
    c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

    super.fillClientArea(parent);

    // Runs after super.fillClientArea because it acts on the groups that call creates.
    updateProxyDependentControls();
  }

  @Override
  public void contentChanged(AbstractSelector selector) {
    if (selector == recorderTypeSelector) {
      // Only the recorder-type selector changes which groups are visible; every selector change is
      // still passed on to the superclass.
      updateProxyDependentControls();
    }
    super.contentChanged(selector);
  }

  private void updateProxyDependentControls() {
    boolean useProxy = recorderTypeSelector.isUseProxy();

    //
    // The in-place proxy group is only shown along with the others when in-place proxy is possible
    if (useProxy && !isInPlaceProxyPossible()) {
      // With the proxy on but no in-place proxy possible, only the proxy and certificate groups
      // are passed, so the in-place group is left untouched. Otherwise all three follow useProxy;
      // for example, proxy off passes all three with false.
      showControls(new Control[]{ proxyGroup, certificateGroup }, useProxy);
    } else {
      showControls(new Control[]{ proxyGroup, certificateGroup, inPlaceProxyGroup }, useProxy);
    }
  }

  @Override
  protected boolean validateOptions(boolean updateMessage) {
    if (recorderTypeSelector.isUseProxy()) {
      // The inherited proxy checks run only when the proxy is chosen, so invalid proxy fields do
      // not block a low-level-only setup.
      if (!super.validateOptions(updateMessage)) {
        return false;
      }
    }

    // Fails when neither recording method is checked.
    if (!recorderTypeSelector.validate(updateMessage)) {
      return false;
    }

    return true;
  }

  @Override
  protected boolean isInPlaceProxyPossible() {
    // Also requires the proxy checkbox, so with the proxy off this returns false whatever the
    // superclass reports.
    if (recorderTypeSelector.isUseProxy() && super.isInPlaceProxyPossible()) {
      return true;
    }
    return false;
  }

  public RecorderConfiguration[] toRecorderConfigurations() {
    ArrayList<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
    // The proxy entry comes first and the socket entry second: both checked gives two entries, and
    // neither checked gives an empty array.
    if (recorderTypeSelector.isUseProxy()) {
      ret.add(toProxyRecorderConfiguration());
    }
    if (recorderTypeSelector.isRecordLowLevel()) {
      ret.add(toSocketRecorderConfiguration());
    }
    return ret.toArray(new RecorderConfiguration[ret.size()]);
  }

  private RecorderConfiguration toSocketRecorderConfiguration() {
    // The socket recorder is chosen by this identifier alone, with no other options.
    return new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.socketRecorder");
  }

}
