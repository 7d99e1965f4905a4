/*
 * Workbench preference page that wraps the transport preferences composite, delegating init,
 * control building, default restoration and saving to it. The page reports success only when the
 * composite saves first and the superclass save follows.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TransportPrefsComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TransportMsgEditPrefs extends PreferencePage implements IWorkbenchPreferencePage
{
  private TransportPrefsComposite prf_msg = new TransportPrefsComposite();
  
  @Override
  protected Control createContents(Composite parent)
  {
    // A zero-margin, one-column container stretched with FILL_BOTH holds the composite so that it
    // spans the whole page area.
    Composite c = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(1, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(GridData.FILL_BOTH));
    prf_msg.createControl(c);
    return c;
  }

  @Override
  public void init(IWorkbench workbench)
  {
    prf_msg.init(workbench);
  }
  
  @Override
  protected void performDefaults()
  {
    prf_msg.performDefaults();
  }
  
  @Override
  public boolean performOk()
  {
    // A failed composite save returns false immediately, which keeps the dialog from accepting OK
    // and skips the superclass save.
    if(!prf_msg.performOk())
      return false;
    return super.performOk();
  }
}
