/*
 * Filters the tree to user input events, meaning CitrixText, CitrixKeyboard, CitrixMouse and
 * CitrixMouseSequence elements, and to the elements that contain one anywhere below them. Nothing
 * is precomputed: each time the viewer asks about an element, its contents are searched
 * recursively, and the selection is ignored.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class CitrixFilterUserInputsAction extends AbstractCitrixFilterAction
{


  class Filter extends ViewerFilter
  {
    public Filter( )
    {
      super();
    }

    /**
     * The test is always kept. A window, or any other CBActionElement, is kept when its eContents
     * contain an input event at any depth, and any other object is dropped.
     */
    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
      if (element instanceof LTTest) {
        return true;
      }
      if( isSentEvent( element ) )
      {
        return true;
      }
      else
      {
        if( element instanceof CitrixWindow )
        {
          return contentsSentEvent( ( ( CitrixWindow ) element ).eContents());
        }
        else
        {
          if( element instanceof CBActionElement )
          {
            return contentsSentEvent( ( ( CBActionElement ) element ).eContents() );
          }
          else
          {
            return false;
          }
        }
      }
    }
  }

  /**
   * Empty because the filter does not depend on the selected element.
   */
  protected void setSelection( StructuredSelection ss )
  {
  }

  protected ViewerFilter createFilter( )
  {
    Filter filter = new Filter();
    return filter;
  }

  /**
   * Only these four types count as sent events; their own contents are not inspected.
   */
  private boolean isSentEvent( Object obj )
  {
    if( obj instanceof CitrixText )
    {
      return true;
    }
    else
    {
      if( obj instanceof CitrixKeyboard )
      {
        return true;
      }
      else
      {
        if( obj instanceof CitrixMouse )
        {
          return true;
        }
        else
        {
          if( obj instanceof CitrixMouseSequence )
          {
            return true;
          }
          else
          {
            return false;
          }
        }
      }
    }
  }


  /**
   * Searches the list depth-first and returns true at the first input event found. A null list
   * yields false, and only CBActionElement entries are searched further.
   */
  private boolean contentsSentEvent( List list )
  {
    if( list == null )
    {
      return false;
    }

    for( Iterator iterator = list.iterator(); iterator.hasNext(); )
    {
      Object obj = iterator.next();

      if( isSentEvent( obj ) )
      {
        return true;
      }
      else
      {
        if( obj instanceof CBActionElement )
        {
          if( contentsSentEvent( ( ( CBActionElement ) obj ).eContents() ) )
          {
            return true;
          }
        }
      }
    }
    return false;
  }

}
