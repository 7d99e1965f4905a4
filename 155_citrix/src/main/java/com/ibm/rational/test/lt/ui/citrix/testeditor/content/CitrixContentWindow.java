/*
 * Supplies tree children for a Citrix window from its element list, either as an array, as the
 * list itself, or as a yes/no on whether the element count is above zero.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.content;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

/**
The TreeViewContentProvider for Citrix Blocks
* displaying the contents of one Window.
*/
public class CitrixContentWindow extends AbstractCitrixContent
{
  public Object[] getChildren( Object parent )
  {
    CitrixWindow c = ( CitrixWindow ) parent;
    // The array is sized by getElementSize before the list is copied into it.
    int size = c.getElementSize();
    Object[] children = new Object[size];
    c.getElements().toArray( children );
    return children;
  }

  public List getChildrenAsList( Object parent )
  {
    CitrixWindow c = ( CitrixWindow ) parent;
    return c.getElements();
  }

  public boolean hasChildren( Object parent )
  {
    CitrixWindow cw = ( CitrixWindow ) parent;
    if( cw.getElementSize() > 0 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
