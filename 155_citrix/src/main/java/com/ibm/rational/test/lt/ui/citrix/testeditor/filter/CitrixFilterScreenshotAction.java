/*
 * Keeps in the tree only CitrixScreenshot elements, together with their ancestors and the test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;

public class CitrixFilterScreenshotAction extends AbstractCitrixGlobalFilterAction
{

  protected boolean selectObject( Object obj )
  {
    if( obj instanceof CitrixScreenshot )
    {
      return true;
    }
    return false;
  }
}
