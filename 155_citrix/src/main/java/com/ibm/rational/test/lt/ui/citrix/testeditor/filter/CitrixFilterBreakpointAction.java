/*
 * Keeps in the tree only CitrixTimeStampedEvent elements whose breakpoint is enabled, together
 * with their ancestors and the test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;

public class CitrixFilterBreakpointAction extends AbstractCitrixGlobalFilterAction
{

  protected boolean selectObject( Object obj )
  {
    if( obj instanceof CitrixTimeStampedEvent )
    {
      if( ( ( CitrixTimeStampedEvent ) obj ).isBreakpointEnabled() )
      {
        return true;
      }
    }
    return false;
  }
}
