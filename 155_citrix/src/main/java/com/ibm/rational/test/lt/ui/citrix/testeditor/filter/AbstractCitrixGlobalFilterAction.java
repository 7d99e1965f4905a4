/*
 * Filters the tree to the elements a subclass picks with selectObject, plus all their ancestors.
 * When the filter is created, the elements of the selected element's test are searched, and each
 * match and its parent chain are stored in a map keyed by hash code. The filter then keeps the
 * test, any element selectObject accepts, and any element found in that map.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class AbstractCitrixGlobalFilterAction extends AbstractCitrixFilterAction
{

  protected Object              selection;
  protected HashMap         map;

  protected abstract boolean selectObject( Object obj );


  class Filter extends ViewerFilter
  {
    public Filter( )
    {
      super();
    }

    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
      if (element instanceof LTTest) {
        return true;
      }
      if( selectObject( element ) || isObjectInMap( element ) )
      {
        return true;
      }

      else
      {

        return false;
      }
    }
  }
  protected void setSelection(StructuredSelection ssel) {
    selection = ssel.getFirstElement();
  }
  
  protected ViewerFilter createFilter() {
    createObjectMap();
    Filter filter = new Filter();
    return filter;
  }
  


  private void createObjectMap( )
  {
    map = new HashMap();
    searchObject( CitrixBlock.GetTestElements( ( CBActionElement ) selection ) );
  }

  /**
   * Descent stops at a match, so a matched element's contents are kept only if they match
   * themselves; unmatched elements are searched through their eContents.
   */
  private void searchObject( List list )
  {
    if( list == null )
    {
      return;
    }

    for( Iterator iterator = list.iterator(); iterator.hasNext(); )
    {
      Object obj = iterator.next();

      if( selectObject( obj ) )
      {
        internObjectAndParents( ( CBActionElement ) obj );
      }
      else
      {
        if( obj instanceof CBActionElement )
        {
          searchObject( ( ( CBActionElement ) obj ).eContents());
        }
      }
    }
  }

  private void internObjectAndParents( CBActionElement element )
  {
    CBActionElement e = element;

    while( ( e != null ) )
    {
      // Example: a match inside a window inside a block stores the match, the window, the block
      // and every further parent up to the root.
      map.put( new Integer( e.hashCode() ), e );
      e = e.getParent();
    }

  }



  private boolean isObjectInMap( Object e )
  {
    return map.containsKey( new Integer( e.hashCode() ) );
  }

}
