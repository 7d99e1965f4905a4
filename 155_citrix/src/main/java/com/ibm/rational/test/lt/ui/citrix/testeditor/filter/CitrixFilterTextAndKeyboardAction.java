/*
 * Keeps in the tree only CitrixText and CitrixKeyboard elements, together with their ancestors and
 * the test.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;

public class CitrixFilterTextAndKeyboardAction extends AbstractCitrixGlobalFilterAction
{

  protected boolean selectObject( Object obj )
  {
    if( ( obj instanceof CitrixText ) || ( obj instanceof CitrixKeyboard ) )
    {
      return true;
    }
    return false;
  }
}
