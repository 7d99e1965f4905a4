/*
 * Filters the tree to the start and stop events of the response times defined in the Citrix
 * options of the selected element, plus every ancestor of those events. createFilter rebuilds a
 * map from hash code to element out of those events and their parent chains. The filter keeps the
 * test and any element whose hash code is in the map.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class CitrixFilterResponseTimeAction extends AbstractCitrixFilterAction
{

  protected Object              selection;

  private HashMap         map;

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
      return isObjectWithResponseTime( element );
    }
  }

  protected void setSelection( StructuredSelection ssel )
  {
    selection = ssel.getFirstElement();
  }

  protected ViewerFilter createFilter( )
  {
    createResponseTimeParentMap();
    Filter filter = new Filter();
    return filter;
  }

  private void createResponseTimeParentMap( )
  {
    map = new HashMap();
    CitrixOptions opt = CitrixBlock.GetCitrixOptions( ( CBActionElement ) selection );
    // Without options the map stays empty, so the filter keeps only the test.
    if( opt == null )
      return;
    for( Iterator iterator = opt.getResponseTimeList().iterator(); iterator.hasNext(); )
    {
      CitrixResponseTime crt = ( CitrixResponseTime ) iterator.next();
      CitrixTimerEvent starter = crt.getResponseTimeStarter();
      CitrixTimerEvent stopper = crt.getResponseTimeStopper();
      // A null starter or stopper adds nothing, because the parent walk stops at null.
      internObjectAndParents( starter );
      internObjectAndParents( stopper );
    }

  }

  /**
   * Example: a starter under a window under a block stores the starter, the window, the block and
   * the rest of the chain to the root.
   */
  private void internObjectAndParents( CBActionElement element )
  {
    CBActionElement e = element;
    while( ( e != null ) )
    {
      map.put( new Integer( e.hashCode() ), e );
      e = e.getParent();
    }

  }

  private boolean isObjectWithResponseTime( Object e )
  {
    return map.containsKey( new Integer( e.hashCode() ) );
  }
}
