/*
 * Preference page that gathers XML, HTML and JSON syntax coloring settings as three tabs of one
 * folder, each tab hosting its own coloring composite. The three composite fields are set only in
 * createContents, so performDefaults and performOk rely on the page contents being built first.
 * Restoring defaults reaches all three composites, while saving reports success only when every
 * one of them succeeds.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.HTMLSyntaxColoingPrefsComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.JSONSyntaxColoringComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.XMLSyntaxColoringComposite;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SyntaxColoringPrefs extends PreferencePage implements IWorkbenchPreferencePage
{
  private CTabFolder folder;
  
  private XMLSyntaxColoringComposite xmlCmp;
  private HTMLSyntaxColoingPrefsComposite htmlCmp;
  private JSONSyntaxColoringComposite jsonCmp;
  
  @Override
  protected Control createContents(Composite parent)
  {
    folder = new CTabFolder(parent, SWT.BORDER|SWT.MULTI|SWT.TOP|SWT.FLAT);
    folder.marginWidth = 7;
    folder.marginHeight = 7;
    
    GridData gridData = new GridData(GridData.FILL_BOTH);
    folder.setLayoutData(gridData);
    
    // XML
    xmlCmp = new XMLSyntaxColoringComposite();
    CTabItem tab = new CTabItem(folder, SWT.NONE);
    tab.setText(UPRFMSG.COLORING_PAGE_XML);
    // Each composite builds its controls inside a fresh zero-margin container from createTabComp,
    // and the control it returns becomes the tab's content.
    Control createControl = xmlCmp.createControl(createTabComp(folder));
    tab.setControl(createControl);
    
    // HTML
    htmlCmp = new HTMLSyntaxColoingPrefsComposite();
    tab = new CTabItem(folder, SWT.NONE);
    tab.setText(UPRFMSG.COLORING_PAGE_HTML);
    createControl = htmlCmp.createControl(createTabComp(folder));
    tab.setControl(createControl);

    // JSON
    jsonCmp = new JSONSyntaxColoringComposite();
    tab = new CTabItem(folder, SWT.NONE);
    tab.setText(UPRFMSG.COLORING_PAGE_JSON);
    createControl = jsonCmp.createControl(createTabComp(folder));
    tab.setControl(createControl);
    
    // Index 0 is the XML tab, because it was added first, so the page opens on XML.
    folder.setSelection(0);
    PlatformUI.getWorkbench().getHelpSystem().setHelp( parent, "com.ibm.rational.ttt.common.ui.wupr0060" ); //$NON-NLS-1$
    
    return folder;
  }
  
  /**
   * Builds a zero-margin, fill-both container whose parent is the folder, since a CTabItem's
   * control must be a child of its folder.
   */
  private Composite createTabComp(CTabFolder folder)
  {
    Composite c = new Composite(folder, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    c.setLayout(gridLayout);
    c.setLayoutData(new GridData(GridData.FILL_BOTH));
    return c;
  }
  
  /**
   * Nothing to prepare here; the composites are only created later, in createContents.
   */
  @Override
  public void init(IWorkbench workbench)
  {
  }
  


  @Override
  protected void performDefaults()
  {
    xmlCmp.performDefaults();
    htmlCmp.performDefaults();
    jsonCmp.performDefaults();
  }
  
  @Override
  public boolean performOk()
  {
    // The && chain short-circuits: if the XML save fails, the HTML and JSON composites are never
    // asked to save and the page returns false. Unlike the other pages, super.performOk is not
    // called.
    if(xmlCmp.performOk() && htmlCmp.performOk() && jsonCmp.performOk())
      return true;
    
    return false;
  }
}
