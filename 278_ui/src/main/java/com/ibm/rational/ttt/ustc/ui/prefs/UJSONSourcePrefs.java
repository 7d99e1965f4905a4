package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.JSONSyntaxColoringComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page that puts the JSON syntax coloring composite directly into the page parent.
 * Because the composite is only created in createContents, restoring defaults or saving before the
 * contents exist has nothing to act on. The superclass save follows only a successful composite
 * save.
 */
public class UJSONSourcePrefs extends PreferencePage implements IWorkbenchPreferencePage
{
  private JSONSyntaxColoringComposite cmp;
  
  @Override
  protected Control createContents(Composite parent)
  {
    cmp = new JSONSyntaxColoringComposite();
    return cmp.createControl(parent);
  }
  
  @Override
  public void init(IWorkbench workbench)
  {
  }
  
  @Override
  protected void performDefaults()
  {
    cmp.performDefaults();
  }
  
  @Override
  public boolean performOk()
  {
    if(!cmp.performOk())
      return false;
    return super.performOk();
  }
}
