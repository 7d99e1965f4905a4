package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;

import java.util.List;

/**
 * Searches the payload text of SocketSend and SocketRecv elements under a single field id.
 */
public class SendRecvSearchComparator extends DataCorrelatingSearchComparator
{

  public SendRecvSearchComparator()
  {
    super(new SearchParameters());
  }
  
  /**
   * There are no parameters, which is why SendRecvSearchHandler offers no options.
   */
  public void initParameters() {
    // No state at all
  }

  /**
   * Returns null for any other type; the payload search is then skipped, but the base search still
   * runs.
   */
  private String getPayload(Object object)
  {
    if (object instanceof SocketSend) {
      return ((SocketSend)object).getPayload();
    }
    if (object instanceof SocketRecv) {
      return ((SocketRecv)object).getPayload();
    }
    return null;
  }
  
  /**
   * The payload string is searched (for substrings), then the base
   * class search is applied as well.
   */
  public boolean doSearch(Object object, QuerySpecification specs, SearchResult result)
  {
    String searchString = specs.getSearchText();
    if (isEmpty(searchString)) {
      // Empty text matches any object passed in, whatever its type.
      result.addMatch(new SearchMatch(object));
    } else {
      String payload = getPayload(object);
      if (payload!=null) {
	// Send and receive payloads share one field id; SocketPreviewProvider tells them apart by the
	// element type.
	List matches = searchForSubstrings(object, payload, searchString, specs.isCaseSensitive(),
				     SocketSearchConstants.SEND_OR_RECV_PAYLOAD_NAME, 
				     SocketSearchConstants.SEND_OR_RECV_PAYLOAD_ID);
	addMatches(matches, result);
      }
    }
    /*
     * The search succeeds if either the base class search succeeded
     * or matches have been counted.
     */
    if (!super.doSearch(object, specs, result) && (getCounter() <= 0)) {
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
