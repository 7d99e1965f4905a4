/*
 * Preference page that stacks the message blocks composite above the attachment composite in one
 * column and sends each lifecycle step to both, always message blocks first. Saving succeeds only
 * when both composites save and the superclass save then runs.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.AttachmentPrefsComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgBlocksPrefsComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class UMsgEditPrefs extends PreferencePage implements IWorkbenchPreferencePage
{
  private MsgBlocksPrefsComposite prf_msg = new MsgBlocksPrefsComposite();
  private AttachmentPrefsComposite prf_atch = new AttachmentPrefsComposite();
  
  @Override
  protected Control createContents(Composite parent)
  {
    Composite c = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(1, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Creation order fixes the vertical order, because the one-column grid stacks its children:
    // message blocks go on top and attachments below.
    prf_msg.createControl(c);
    prf_atch.createControl(c);
    return c;
  }

  @Override
  public void init(IWorkbench workbench)
  {
    prf_msg.init(workbench);
    prf_atch.init(workbench);
  }
  
  @Override
  protected void performDefaults()
  {
    prf_msg.performDefaults();
    prf_atch.performDefaults();
  }
  
  @Override
  public boolean performOk()
  {
    // Saving stops at the first composite that fails: if the message blocks save returns false,
    // the attachments are never saved and super.performOk is skipped.
    if(!prf_msg.performOk())
      return false;
    if(!prf_atch.performOk())
      return false;
    return super.performOk();
  }
}
