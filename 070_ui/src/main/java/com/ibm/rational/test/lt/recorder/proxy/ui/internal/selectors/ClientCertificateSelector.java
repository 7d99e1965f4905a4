/*
 * Builds the client-certificate part of a recording wizard, where a check box turns client
 * authentication on and two links switch between the simple certificate, compound certificate
 * table and smartcard sub-selectors. The chosen type and the enabled flag are read from and
 * written to dialog settings, and each sub-selector handles its own settings too.
 * loadDialogSettings must run before createControl, because building the links reads
 * certificateType. After every check box or link change, displayProperControls shows the matching
 * sub-selector and notifyChange signals the context. validate and
 * applyOptionsToProxyRecorderConfiguration pass the work to the active sub-selector only while
 * authentication is enabled.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

/**
 * Encapsulates a client certificate selection
 */
public class ClientCertificateSelector extends AbstractSelector implements ISelectorContext {
  
  // Attribute & DialogSettings variables
  private static final String DS_CLIENT_CERTIFICATE_TYPE = "clientCertificateType"; //$NON-NLS-1$
  private static final String DS_CLIENT_CERTIFICATE_ENABLED = "clientCertificateEnabled"; //$NON-NLS-1$
  private CertificateType certificateType;
  private boolean clientCertificateEnabled;
  
  // Client certificates
  private SimpleCertificateSelector simpleCertificateSelector;
  private ProxyCertificatesTableSelector compoundCertificateSelector;
  private SimpleSmartcardSelector simpleSmartcardSelector;
  /**
   * Fixed at two because each link offers one of the two types that are not currently selected.
   */
  private Link[] certificateChoiceLinks = new Link[2];
  private Control simpleCertificateControl;
  private Control compoundCertificateControl;
  private Control simpleSmartcardControl;
  
  public ClientCertificateSelector(ISelectorContext context) {
    super(context);
    simpleCertificateSelector = new SimpleCertificateSelector(this);
    // The compound table is given the enabled-flag settings key and CertificateFor.ForServer, and
    // its certificate-generation option is hidden.
    compoundCertificateSelector = new ProxyCertificatesTableSelector(this, SSLInformationDialog.CertificateFor.ForServer, DS_CLIENT_CERTIFICATE_ENABLED);
    compoundCertificateSelector.setShowGenerateCertificate(false);
    simpleSmartcardSelector = new SimpleSmartcardSelector(this);
  }

  public void loadDialogSettings(IDialogSettings ds) {
    String type = ds.get(DS_CLIENT_CERTIFICATE_TYPE);
    // The loop body runs exactly once; an unknown stored name makes valueOf throw, which clears
    // type so the default below applies.
    do {
      try {
        if (type != null)
          certificateType = CertificateType.valueOf(type);
      } catch (IllegalArgumentException iae) {
        // Unknown stored value: fall back to the default type
        type = null;
      }
    } while (false);
    if (type == null) {
      // Default to a simple certificate
      certificateType = CertificateType.SIMPLE;
    }
    
    // If the key is missing, getBoolean gives false, so authentication starts disabled.
    clientCertificateEnabled = ds.getBoolean(DS_CLIENT_CERTIFICATE_ENABLED);
    simpleCertificateSelector.loadDialogSettings(ds);
    compoundCertificateSelector.loadDialogSettings(ds);
    simpleSmartcardSelector.loadDialogSettings(ds);
  }
  
  public void saveDialogSettings(IDialogSettings ds) {
    // Throws NullPointerException if loadDialogSettings has not set certificateType first.
    ds.put(DS_CLIENT_CERTIFICATE_TYPE, certificateType.toString());
    ds.put(DS_CLIENT_CERTIFICATE_ENABLED, clientCertificateEnabled);
    simpleCertificateSelector.saveDialogSettings(ds);
    compoundCertificateSelector.saveDialogSettings(ds);
    simpleSmartcardSelector.saveDialogSettings(ds);
  }

  protected void fillClientArea(Composite parent) {
    Control clientCertificateArea = createClientCertificateArea(parent);
    GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    clientCertificateArea.setLayoutData(data);
    
    // All three sub-selector controls are created in the same parent, and visibility alone decides
    // which one appears.
    simpleCertificateControl = simpleCertificateSelector.createControl(parent, null);
    data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    data.horizontalIndent = 10;
    simpleCertificateControl.setLayoutData(data);

    compoundCertificateControl = compoundCertificateSelector.createControl(parent, null);
    data = new GridData(SWT.FILL, SWT.FILL, true, false);
    data.horizontalIndent = 10;
    compoundCertificateControl.setLayoutData(data);

    simpleSmartcardControl = simpleSmartcardSelector.createControl(parent, null);
    data = new GridData(SWT.FILL, SWT.FILL, true, false);
    data.horizontalIndent = 10;
    simpleSmartcardControl.setLayoutData(data);

    
    // Applies the loaded state at once, so only the controls for the current type are visible when
    // the page opens.
    displayProperControls();
  }
  
  /**
   * Generate the Overall certificate area
   * @param parent the parent composite
   * @return the created area
   */
  private Control createClientCertificateArea(Composite parent) {
    Composite ret = new Composite(parent, SWT.NONE);
    // Three columns hold the check box and both links in one row, with no margins so the row lines
    // up with the indented controls below.
    GridLayout layout = new GridLayout(3, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    ret.setLayout(layout);
    final Button button = new Button(ret, SWT.CHECK);
    button.setBackground(ret.getBackground());
    button.setText(WizardMessages.SSL_CLIENT_CERTIFICATE_REQUIRED);
    button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
    // Both the default and normal selection update the flag, the visible controls and the context
    // the same way.
    button.addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
        clientCertificateEnabled = button.getSelection();
        displayProperControls();
        notifyChange();
      }
      public void widgetSelected(SelectionEvent e) {
        clientCertificateEnabled = button.getSelection();
        displayProperControls();
        notifyChange();
      }
    });
    // Setting the selection in code does not fire the listener in SWT, so this only shows the
    // loaded value.
    button.setSelection(clientCertificateEnabled);
    for (int i = 0; i < 2; i++) {
      certificateChoiceLinks[i] = createLink(i, ret);
    }
    updateLinksLabel();
    return ret;
  }

  private Link createLink(int index, Composite parent) {
    Link link = new Link(parent, SWT.NONE);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    // For the first link use a larger indentation to start after the CheckBox
    gridData.horizontalIndent = index == 0 ? 15 : 5;

    link.setLayoutData(gridData);
    // The listener captures index, so each link always stands for its slot, and its target type is
    // worked out again from the current type on each click.
    link.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        certificateType = getLinkTarget(index);
        updateLinksLabel();
        displayProperControls();
        notifyChange();
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    return link;
  }

  private CertificateType getLinkTarget(int index) {
    // Skips the current type within the ordinal order. With COMPOUND (ordinal 1) selected, index 0
    // gives SIMPLE and index 1 gives values()[2], SMARTCARD; with SIMPLE selected, the links give
    // COMPOUND and SMARTCARD.
    if (index < certificateType.ordinal()) {
      return CertificateType.values()[index];
    }
    return CertificateType.values()[index + 1];
  }
  
  private void updateLinksLabel() {
    for (int i = 0; i < 2; i++) {
      certificateChoiceLinks[i].setText(getLinkTarget(i).getLabel());
    }
    // Labels change length when the type changes, so the parent has to lay out the links again to
    // resize them.
    certificateChoiceLinks[0].getParent().layout(certificateChoiceLinks);
  }
  
  @Override
  public boolean validate(boolean updateMessage) {
    // Only validate the client certificate if authentication is enabled
    if (clientCertificateEnabled) {
      switch (certificateType) {
        case SIMPLE:
          return simpleCertificateSelector.validate(updateMessage);
        case COMPOUND:
          return compoundCertificateSelector.validate(updateMessage);
        case SMARTCARD:
          return simpleSmartcardSelector.validate(updateMessage);
        // Cannot be reached with the three current types; a new type needs a case here.
        default:
          throw new IllegalStateException();
      }
    }
    // Consider that it's always valid if no client certificate
    return true;
  }
  

  private void displayProperControls() {
    if (clientCertificateEnabled) {
      switch (certificateType) {
        case SIMPLE:
          displayOnSimple();
          break;
        case COMPOUND:
          displayOnCompound();
          break;
        case SMARTCARD:
          displayOnSmartcard();
          break;
        default:
          throw new IllegalStateException();
      }
    } else {
      displayOff();
    }
  }
  
  private final void displayOff() {
    // The flags go with the controls in the same position; here every control, links included, is
    // hidden.
    show(new Control[] {certificateChoiceLinks[0], certificateChoiceLinks[1], simpleCertificateControl, compoundCertificateControl, simpleSmartcardControl},
            new boolean[] {false, false, false, false, false});
  }

  private final void displayOnSimple() {
    show(new Control[] {certificateChoiceLinks[0], certificateChoiceLinks[1], simpleCertificateControl, compoundCertificateControl, simpleSmartcardControl},
            new boolean[] {true, true, true, false, false});
  }
  
  private final void displayOnCompound() {
    show(new Control[] {certificateChoiceLinks[0], certificateChoiceLinks[1], simpleCertificateControl, compoundCertificateControl, simpleSmartcardControl},
            new boolean[] {true, true, false, true, false});
  }

  private final void displayOnSmartcard() {
    show(new Control[] {certificateChoiceLinks[0], certificateChoiceLinks[1], simpleCertificateControl, compoundCertificateControl, simpleSmartcardControl},
            new boolean[] {true, true, false, false, true});
  }

  /**
   * The ISelectorContext methods forward to this selector's own context and pass this as the
   * source, so outer listeners see this selector and not the sub-selector.
   */
  public void contentChanged(ISelector selector) {
    context.contentChanged(this);
  }

  public Composite getOverallContainer() {
    return context.getOverallContainer();
  }

  public void mainContentDoubleClicked(ISelector selector) {
    context.mainContentDoubleClicked(this);
  }

  public void setMessage(String message, int severity) {
    context.setMessage(message, severity);
  }

  public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
    // When authentication is disabled, no client certificate options are written to the
    // configuration.
    if (clientCertificateEnabled) {
      switch (certificateType) {
        case SIMPLE:
          simpleCertificateSelector.applyOptionsToProxyRecorderConfiguration(config);
          break;
        case COMPOUND:
          // The compound table is told which option definition to write into.
          compoundCertificateSelector.applyOptionsToProxyRecorderConfiguration(config, IProxyOptionDefinitions.sslClientCertificates);
          break;
        case SMARTCARD:
          simpleSmartcardSelector.applyOptionsToProxyRecorderConfiguration(config);
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }
  
  /**
   * The declaration order sets the ordinals that getLinkTarget depends on, and link creation is
   * fixed at two, so the code expects exactly three types.
   */
  public enum CertificateType {

    SIMPLE(WizardMessages.SIMPLE_CLIENT_SSL_CERTIFICATE), COMPOUND(WizardMessages.COMPOUND_CLIENT_SSL_CERTIFICATE),
    SMARTCARD(WizardMessages.SIMPLE_CLIENT_SMARTCARD);
    
    private String label;
    
    private CertificateType(String label) {
      this.label = label;
    }
    
    public String getLabel() {
      // SWT Link draws text inside <A> tags as a clickable hyperlink.
      return "<A>" + label + "</A>"; //$NON-NLS-1$ //$NON-NLS-2$
    }
  }
}
