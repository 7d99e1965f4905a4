package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;

import java.util.List;

/**
 * This class presides over search for Socket Connect elements.
 * Each of the "substrings" methods indicates that the searched (string) 
 * field is treated as having "internal structure" and searches will match
 * against words (pieces within the string).
 */
public class ConnectSearchComparator extends BasicSearchComparator
{
  
  public ConnectSearchComparator()
  {
    // Parameters start empty here; the defaults are filled in by initParameters.
    super(new SearchParameters());
  }
  
  /**
   * By default host and port are searched and local port is not, so a new comparator ignores the
   * local port until its box is checked.
   */
  public void initParameters() {
    getParameters().setBoolean(SocketSearchConstants.CONNECT_HOST_ID, true);
    getParameters().setBoolean(SocketSearchConstants.CONNECT_PORT_ID, true);
    getParameters().setBoolean(SocketSearchConstants.CONNECT_LOCAL_PORT_ID, false);
  }

  public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
    boolean okay;
    // Only SocketConnect gets the field search; any other object goes to the base class search
    // alone.
    if (object instanceof SocketConnect) {
      okay = doSearch((SocketConnect)object, specs, result);
    } else {
      okay = super.doSearch(object, specs, result);
    }
    return okay;
  }

  private boolean doSearch(SocketConnect connect, QuerySpecification specs, SearchResult result)
  { 
    String searchText = specs.getSearchText();
    
    /*
     * If the search string is empty, then the empty string is deemed to
     * match every input string.  Rather than searching and comparing for that
     * behavior, we simply add it to the results series.  Software using the 
     * search results may need to deal explicitly with this case. 
     */
    if (isEmpty(searchText)) {
      // With empty text the whole element is one match and the field check boxes are not
      // consulted.
      result.addMatch(new SearchMatch(connect));
    } else {
      if (getParameters().getBoolean(SocketSearchConstants.CONNECT_HOST_ID)) {
	String host = connect.getHost();
	// The field id passed here is the one SocketPreviewProvider and SocketTargetResolver test for,
	// so a match can be previewed and resolved back to this element.
	List matches = searchForSubstrings(connect, host, searchText, specs.isCaseSensitive(), 
				     SocketSearchConstants.CONNECT_HOST_NAME, 
				     SocketSearchConstants.CONNECT_HOST_ID);
	addMatches(matches, result);
      }
      if (getParameters().getBoolean(SocketSearchConstants.CONNECT_PORT_ID)) {
	// The port is searched as its decimal text, e.g. port 8080 is searched as "8080".
	String port = Integer.toString(connect.getPort());
	List matches = searchForSubstrings(connect, port, searchText, specs.isCaseSensitive(), 
				     SocketSearchConstants.CONNECT_PORT_NAME, 
				     SocketSearchConstants.CONNECT_PORT_ID);
	addMatches(matches, result);
      }
      if (getParameters().getBoolean(SocketSearchConstants.CONNECT_LOCAL_PORT_ID)) {
	String localPort = Integer.toString(connect.getLocalPort());
	List matches = searchForSubstrings(connect, localPort, searchText, specs.isCaseSensitive(), 
				     SocketSearchConstants.CONNECT_LOCAL_PORT_NAME, 
				     SocketSearchConstants.CONNECT_LOCAL_PORT_ID);
	addMatches(matches, result);
      }
    }
    
    /*
     * The base class search also runs; the search succeeds if either it
     * succeeded or matches have been counted.
     */
    if (!super.doSearch(connect, specs, result) && (getCounter() <= 0)) {
      return false;
    } else {
      return true;
    }
  } 
 
  /**
   * Uses the same preview provider that is used to compute strings for
   * display in the list, so that the searched strings match the
   * displayed ones.
   */
  protected IPreviewProvider getPreviewProvider() {
    return SocketPreviewProvider.getInstance();
  }

}
