/*
 * Shows the shared XSD default-values composite as a workbench preference page. init gives the
 * composite the message preferences, createContents builds it inside a margin-free one-column
 * composite, and the Defaults and OK buttons go to the composite before the page's own handling.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.XSDDefaultValuesPrefsComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The universal test client's page of the default values of XSD simple types (the page that the
 * WSDL and WADL blocks open), on the message preferences' store.
 */
public class XSDDefaultValuesPrefs extends PreferencePage implements IWorkbenchPreferencePage
{
  private XSDDefaultValuesPrefsComposite prf_xsd = new XSDDefaultValuesPrefsComposite();

  @Override
  protected Control createContents(Composite parent)
  {
    Composite c = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(1, false);
    // Zero margins let the embedded composite line up with the page's edges instead of adding a
    // second inset.
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(GridData.FILL_BOTH));
    prf_xsd.createControl(c);
    return c;
  }

  @Override
  public void init(IWorkbench workbench)
  {
    // The workbench calls init before createContents, so the composite already holds its
    // preference store when its controls are built.
    prf_xsd.init(MsgPrefs.getDefault().getPreferences());
  }

  @Override
  protected void performDefaults()
  {
    prf_xsd.performDefaults();
    super.performDefaults();
  }

  @Override
  public boolean performOk()
  {
    // The && short-circuits: when the composite's performOk returns false, the page's own
    // performOk is skipped and false keeps the preference dialog open.
    return prf_xsd.performOk() && super.performOk();
  }
}
