/*
 * Keeps in the tree only CitrixSynchScreenshot elements, together with their ancestors and the
 * test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;

public class CitrixFilterSynchScreenshotAction extends AbstractCitrixGlobalFilterAction
{

  protected boolean selectObject( Object obj )
  {
    if( obj instanceof CitrixSynchScreenshot )
    {
      return true;
    }
    return false;
  }
}
