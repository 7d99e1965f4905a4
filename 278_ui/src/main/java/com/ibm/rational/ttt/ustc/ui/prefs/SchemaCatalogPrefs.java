/*
 * Preference page for the schema catalog that reuses the shared catalog page and supplies this
 * plugin's description and XSD catalog loader.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.ui.prefs.SchemaCatalogPage;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXSDCatalogLoader;

import org.eclipse.ui.IWorkbench;

public class SchemaCatalogPrefs extends SchemaCatalogPage
{
  /**
   * Id of the preference page
   */ 
  public static final String PAGE_ID = "com.ibm.rational.ttt.ustc.ui.prefs.SchemaCatalogPrefs"; //$NON-NLS-1$
  
  @Override
  public void init(IWorkbench workbench)
  {
    setDescription(UPRFMSG.SCP_PAGE_DESC);
    // Description and loader are set before super.init runs; moving them after the call would
    // leave them unset while the base init executes.
    setCatalogLoader(UstcXSDCatalogLoader.getInstance());
    super.init(workbench);
  }
}
