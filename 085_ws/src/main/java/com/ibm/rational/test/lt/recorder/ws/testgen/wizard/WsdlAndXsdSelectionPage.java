/*
 * Wizard page that gathers a WSDL file list, an XSD file list and further test-generation options.
 * Each of the three is held by its own selector, and the page hands control creation, validation,
 * dialog-settings persistence and configuration output to them in the order WSDL, XSD, other
 * options. The WSDL list sits in the main area. The XSD list and the other options live in a
 * collapsible advanced section, which opens at creation when any of them differs from defaults.
 * Selectors report edits back through contentChanged, which revalidates the page and sets its
 * completeness.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;
import com.ibm.rational.test.lt.recorder.ws.testgen.ISoaTestgenOptionDefinitions;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class WsdlAndXsdSelectionPage extends WizardPage implements ISelectorContext {
  private ListSelector wsdlListSelector;
  private ListSelector xsdListSelector;
  private OtherTestgenOptionsSelector otherOptionsSelector;
  /**
   * Holds the XSD list and other options as its client; its label shows whether the hidden
   * settings differ from defaults.
   */
  protected ExpandableComposite advancedToggle;

  protected WsdlAndXsdSelectionPage() {
    super("SOATestGeneratorOptions");
    setTitle(Messages.WSDL_XSD_WIZARD_PAGE_TITLE);
    setDescription(Messages.WSDL_XSD_WIZARD_PAGE_DESC);
    // Selectors are built here before any widget exists and create their controls only when
    // createControl runs.
    this.wsdlListSelector= new ListSelector(this, WImportUtil.WSDL_FILES, Messages.WSDL_LIST_LABEL);
    this.xsdListSelector= new ListSelector(this, WImportUtil.XSD_FILES, Messages.XSD_LIST_LABEL);
    this.otherOptionsSelector= new OtherTestgenOptionsSelector(this);
  }

  public void createControl(Composite parent) {
    Composite c= new Composite(parent, SWT.NONE);
    setControl(c);
    c.setLayout(new GridLayout());
    // On each resize, grows the wizard shell to the page's preferred height (-1 asks SWT for its
    // default size), so newly shown content fits; the shell keeps its width and is never shrunk
    // here.
    c.addControlListener(new ControlAdapter() {
      @Override public void controlResized(ControlEvent e) {
        final IWizardContainer container= getWizard().getContainer();
        if(container == null) { return; }
        Shell shell= container.getShell();
        if(shell == null) { return; }
        Point size= shell.computeSize(-1, -1);
        if(size.y > shell.getSize().y) {
          shell.setSize(shell.getSize().x, size.y);
        }
      }
    });
    // Controls must exist before initializeControlValues expands the toggle and
    // updateAdvancedLabel reads its state.
    fillClientArea(c);
    initializeControlValues();
    updateAdvancedLabel();
  }

  private void fillClientArea(Composite parent) {
    Control wCtrl= this.wsdlListSelector.createControl(parent, null);
    wCtrl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    advancedToggle= new ExpandableComposite(parent, ExpandableComposite.TWISTIE);
    advancedToggle.setText(Messages.WSDL_XSD_PAGE_ADVANCED);
    advancedToggle.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    advancedToggle.addExpansionListener(new IExpansionListener() {
      public void expansionStateChanging(ExpansionEvent event) {
      }

      public void expansionStateChanged(ExpansionEvent e) {
        updateAdvancedLabel();
      }
    });
    Control advancedGroup= createAdvancedGroup(advancedToggle);
    advancedGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // The group is created as a child of the toggle and set as its client, so it is shown and
    // hidden with the twistie.
    advancedToggle.setClient(advancedGroup);

  }

  private void initializeControlValues() {
    // Opens the section on first display only when it hides non-default values, so changed
    // advanced settings are visible.
    advancedToggle.setExpanded(hasNonDefaultAdvancedSettings());
  }

  protected void updateAdvancedLabel() {
    // Collapsed with non-default XSD or other settings gives the features label; expanded, or all
    // defaults, gives the plain label. The resize afterwards adjusts the page height to the new
    // section state.
    if(!advancedToggle.isExpanded() && hasNonDefaultAdvancedSettings()) {
      advancedToggle.setText(Messages.WSDL_XSD_PAGE_ADVANCED_WITH_FEATURES);
    }
    else {
      advancedToggle.setText(Messages.WSDL_XSD_PAGE_ADVANCED);
    }
    MaskableZoneWithButton.resizeVertical(getOverallContainer());
  }

  /**
   * The WSDL list is not checked because it is not inside the advanced section.
   */
  private boolean hasNonDefaultAdvancedSettings() {
    if(this.xsdListSelector.hasNonDefaultSettings()) {
      return true;
    }
    if(this.otherOptionsSelector.hasNonDefaultSettings()) {
      return true;
    }
    return false;
  }

  protected Composite createAdvancedGroup(Composite parent) {
    Composite ret= new Composite(parent, SWT.NONE);
    GridLayout gl= new GridLayout();
    gl.marginHeight= 0;
    gl.marginWidth= 0;
    ret.setLayout(gl);
    Control xCtrl= this.xsdListSelector.createControl(ret, null);
    xCtrl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Control otherOptionsControl= this.otherOptionsSelector.createControl(ret, null);
    otherOptionsControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    return ret;
  }

  protected boolean validatePage(boolean updateMessage) {
    // Both message kinds are cleared first so a message from an earlier failed check does not
    // linger once it passes. Checking stops at the first failing selector, so later selectors are
    // neither validated nor reported.
    setMessage(null, WizardPage.WARNING);
    setMessage(null, WizardPage.ERROR);
    if(!this.wsdlListSelector.validate(updateMessage)) {
      return false;
    }
    if(!this.xsdListSelector.validate(updateMessage)) {
      return false;
    }
    if(!this.otherOptionsSelector.validate(updateMessage)) {
      return false;
    }
    return true;
  }

  public void saveDialogSettings() {
    final IDialogSettings ds= getDialogSettings();
    saveDialogSettings(ds);
  }

  protected void saveDialogSettings(final IDialogSettings ds) {
    this.wsdlListSelector.saveDialogSettings(ds);
    this.xsdListSelector.saveDialogSettings(ds);
    this.otherOptionsSelector.saveDialogSettings(ds);
  }

  /**
   * After loading, completeness is recomputed with updateMessage false, so restored values set the
   * page state without asking selectors to report messages.
   */
  public final void loadDialogSettings() {
    final IDialogSettings ds= getDialogSettings();
    loadDialogSettings(ds);
    setPageComplete(validatePage(false));
  }

  protected void loadDialogSettings(final IDialogSettings ds) {
    this.wsdlListSelector.loadDialogSettings(ds);
    this.xsdListSelector.loadDialogSettings(ds);
    this.otherOptionsSelector.loadDialogSettings(ds);
  }

  public void applyOptionsTo(final TestGeneratorConfiguration testGeneratorConfiguration, final List<PacketConverterConfiguration> additionalConverters) {
    // Each list selector writes under its own option key; the other options selector may also add
    // entries to additionalConverters.
    this.wsdlListSelector.applyOptionsTo(ISoaTestgenOptionDefinitions.wsdlList, testGeneratorConfiguration);
    this.xsdListSelector.applyOptionsTo(ISoaTestgenOptionDefinitions.xsdList, testGeneratorConfiguration);
    this.otherOptionsSelector.applyOptionsTo(testGeneratorConfiguration, additionalConverters);
  }

  // ISelectorContext
  public void contentChanged(AbstractSelector selector) {
    // Called by a selector after an edit; revalidates with messages enabled so the user sees why
    // the page is incomplete.
    setPageComplete(validatePage(true));
  }

  public void mainContentDoubleClicked(AbstractSelector selector) {
    // nothing
  }

  /**
   * The page's root composite, passed to resizeVertical by updateAdvancedLabel; it is only set
   * once createControl has run.
   */
  public Composite getOverallContainer() {
    return (Composite)getControl();
  }

}
