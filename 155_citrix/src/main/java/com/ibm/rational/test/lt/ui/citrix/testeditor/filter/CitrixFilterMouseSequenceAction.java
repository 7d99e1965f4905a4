/*
 * Keeps in the tree only CitrixMouseSequence elements, together with their ancestors and the test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;

public class CitrixFilterMouseSequenceAction extends AbstractCitrixGlobalFilterAction
{

  protected boolean selectObject( Object obj )
  {
    if( obj instanceof CitrixMouseSequence )
    {
      return true;
    }
    return false;
  }
}
