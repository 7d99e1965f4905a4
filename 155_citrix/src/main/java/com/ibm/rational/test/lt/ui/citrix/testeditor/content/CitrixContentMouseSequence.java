/*
 * Supplies tree children for a Citrix mouse sequence by reading its element list. getChildren
 * copies the elements into an array, getChildrenAsList returns the list itself, and hasChildren
 * answers from the element count.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.content;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;

import java.util.Iterator;
import java.util.List;

/**
The TreeViewContentProvider for Citrix Blocks
* displaying the contents of one Mouse Sequence.
*/
public class CitrixContentMouseSequence extends AbstractCitrixContent
{
  /**
   * The array is sized from getElementSize and filled in the list's iteration order.
   */
  public Object[] getChildren( Object parent )
  {
    CitrixMouseSequence c = ( CitrixMouseSequence ) parent;
    Object[] children = new Object[c.getElementSize()];
    int i = 0;
    for( Iterator iterator = c.getElements().iterator(); iterator.hasNext(); )
    {
      children[i++] = iterator.next();
    }
    return children;
  }

  public List getChildrenAsList( Object parent )
  {
    CitrixMouseSequence c = ( CitrixMouseSequence ) parent;
    return c.getElements();
  }

  public boolean hasChildren( Object parent )
  {
    CitrixMouseSequence cc = ( CitrixMouseSequence ) parent;
    if( cc.getElementSize() > 0 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
