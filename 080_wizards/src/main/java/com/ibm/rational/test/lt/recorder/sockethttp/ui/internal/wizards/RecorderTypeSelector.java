/*
 * Offers two checkboxes, proxy recording and low-level socket recording, backed by two boolean
 * fields that the host pages query. Loading settings fills the fields, falling back to the
 * constructor defaults. Building the controls sets the checkboxes from the fields, each click
 * copies its checkbox back and calls notifyChange, and saving writes the fields out. validate
 * rejects only the state where both are off.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Selector corresponding to the following controls:
 * 
 * <pre>
 * Record using:
 * [X] proxy
 * [ ] low level network recorder
 * </pre>
 */

public class RecorderTypeSelector extends AbstractSelector {

  private static final String DS_USE_PROXY = "useProxy";
  /**
   * Stored under "useSocket"; changing this key would make earlier saved choices fall back to the
   * default.
   */
  private static final String DS_RECORD_LOW_LEVEL = "useSocket";

  /**
   * Used only when the settings hold no value for the matching key.
   */
  private boolean useProxyByDefault;
  private boolean useLowLevelByDefault;

  private boolean useProxy;

  private boolean recordLowLevel;

  private Button useProxyButton;
  private Button recordLowLevelButton;

  public RecorderTypeSelector(
    ISelectorContext context,
    ProxyOptionsSelector proxyOptionsSelector,
    boolean useProxyByDefault,
    boolean useLowLevelByDefault)
  {
    super(context);
    this.useProxyByDefault = useProxyByDefault;
    this.useLowLevelByDefault = useLowLevelByDefault;
  }

  @Override
  public void loadDialogSettings(IDialogSettings ds) {
    // A missing key gives the default; for example, fresh settings with defaults (true, false)
    // yield proxy on and low-level off.
    useProxy = (ds.get(DS_USE_PROXY) != null) ? ds.getBoolean(DS_USE_PROXY) : useProxyByDefault;
    recordLowLevel = (ds.get(DS_RECORD_LOW_LEVEL) != null) ? ds.getBoolean(DS_RECORD_LOW_LEVEL) : useLowLevelByDefault;
  }

  @Override
  public void saveDialogSettings(IDialogSettings ds) {
    ds.put(DS_USE_PROXY, useProxy);
    ds.put(DS_RECORD_LOW_LEVEL, recordLowLevel);
  }

  @Override
  protected void fillClientArea(Composite parent) {

    useProxyButton = new Button(parent, SWT.CHECK);
    useProxyButton.setText(Messages.REC_TYPE_USE_PROXY);
    useProxyButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The field is set before notifyChange, so code reacting to the change reads the new value
        // from isUseProxy.
        useProxy = useProxyButton.getSelection();
        notifyChange();
      }
    });

    recordLowLevelButton = new Button(parent, SWT.CHECK);
    recordLowLevelButton.setText(Messages.REC_TYPE_USE_SOCKET);
    recordLowLevelButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    recordLowLevelButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        recordLowLevel = recordLowLevelButton.getSelection();
        notifyChange();
      }
    });

    // The checkboxes start from the fields, so settings loaded after this point do not show in
    // them.
    useProxyButton.setSelection(useProxy);
    recordLowLevelButton.setSelection(recordLowLevel);
  }

  @Override
  public boolean validate(boolean updateMessage) {
    // Both off is the only failing case, and it is reported at ERROR level.
    if (!useProxy && !recordLowLevel) {
      if (updateMessage) {
        context.setMessage(Messages.REC_TYPE_NO_RECMETHOD_WARNING, IMessageProvider.ERROR);
      }
      return false;
    }
    return true;
  }

  public boolean isUseProxy() {
    return useProxy;
  }

  public void setUseProxy(boolean useProxy) {
    // Changes only the field; neither the checkbox nor any listener is updated.
    this.useProxy = useProxy;
  }

  public boolean isRecordLowLevel() {
    return recordLowLevel;
  }

  public void setRecordLowLevel(boolean recordLowLevel) {
    // Like setUseProxy, this leaves the checkbox and listeners as they are.
    this.recordLowLevel = recordLowLevel;
  }
}
