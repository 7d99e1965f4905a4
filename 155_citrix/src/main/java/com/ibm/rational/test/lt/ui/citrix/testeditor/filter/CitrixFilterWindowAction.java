/*
 * Filters the tree to one Citrix window, taken from the first selected element and followed
 * through all of its parts, from getWinFirstPart along getWinNextPart. The test stays visible only
 * if it is an ancestor of the first part. Other elements stay when they lie inside any part, and a
 * window outside the parts stays only when it is an ancestor of one of them.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class CitrixFilterWindowAction extends AbstractCitrixFilterAction
{

  protected CitrixWindow sel_window;


  class Filter extends ViewerFilter
  {
    public Filter( )
    {
      super();
    }

    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
      CitrixWindow firstPart = sel_window.getWinFirstPart();
      if( element instanceof LTTest )
      {
        // On verifie que le test contient "sel_window"
        CBActionElement e = firstPart;
        while( e != null )
        {
          if( e == element )
            return true;
          else
            e = e.getParent();
        }
        return false;
      }
      // On verifie que le testObject est forcement dans "sel_window"
      CBActionElement e = ( CBActionElement ) element;
      while( e != null )
      {
        if( e instanceof CitrixWindow )
        {
          // A window is replaced by its first part before the comparison, so elements in any later
          // part match too; the walk then continues from that first part's parent.
          e = ( ( CitrixWindow ) e ).getWinFirstPart();
          if( e == firstPart )
            return true;
        }
        e = e.getParent();
      }

      if( element instanceof CitrixWindow )
      {
        CitrixWindow w = firstPart;
        while( w != null )
        {
          e = w;
          while( e != null )
          {
            if( e == element )
            {
              return true;
            }
            e = e.getParent();
          }
          w = w.getWinNextPart();
        }
        return false;
      }
      else
      {
        return false;
      }
    }
  }

  protected void setSelection( StructuredSelection ssel )
  {
    sel_window = ( ( CitrixWindow ) ssel.getFirstElement() );
  }

  protected ViewerFilter createFilter( )
  {
    Filter filter = new Filter();
    return filter;
  }
}
