package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;

/**
 * Implement the rule for preview string production.
 * 
 * Given a "target" element, return a "preview" (as a string) for the
 * named field of the element.
 */
public class SocketPreviewProvider extends PreviewProvider
{
  /*
   * The only instance
   */
  private static SocketPreviewProvider instance;
  
  /* 
   * How to find my instance
   */
  final public static SocketPreviewProvider getInstance()
  {
    // Created on the first call. Later calls return the same instance, which both comparators
    // share.
    if (instance == null) {
      instance = new SocketPreviewProvider();
    }
    return instance;
  }
  
  /*
   * The constructor is private and called only by the getInstance method.
   */
  private SocketPreviewProvider()
  {
    super();
  }
  
  /*
   * Return the string associated with this FieldMatch.
   */
  public String getText(FieldMatch fmatch)
  {
    Object parent = fmatch.getParent();
    String field = fmatch.getFieldId();
    // The field id is the one the comparator stored when it built the match.
    return getText(field, parent);
  }
  
  /*
   * Return the string associated with the field identified by 
   * the type of the element and the field name.
   *
   * Elements of other types are handed to super.getText(String,Object).
   */
  public String getText(String aFieldName,Object element)
  {
    if (element instanceof SocketConnect) {
      SocketConnect connect = (SocketConnect)element;
      // These ids must stay equal to the ones the comparators pass to searchForSubstrings, or the
      // preview returns null.
      if (SocketSearchConstants.CONNECT_HOST_ID.equals(aFieldName)) {
        return connect.getHost();
      }
      if (SocketSearchConstants.CONNECT_PORT_ID.equals(aFieldName)) {
	// The port is rendered as decimal text, the same form the comparator searched, so the preview
	// equals the searched text.
	return Integer.toString(connect.getPort());
      }
      if (SocketSearchConstants.CONNECT_LOCAL_PORT_ID.equals(aFieldName)) {
	return Integer.toString(connect.getLocalPort());
      }
      // An unknown field on a socket element returns null and never reaches the base provider.
      return null;
    } else if (element instanceof SocketSend) {
      SocketSend send = (SocketSend)element;
      if (SocketSearchConstants.SEND_OR_RECV_PAYLOAD_ID.equals(aFieldName)) {
	return send.getPayload();
      }
      return null;
    } else if (element instanceof SocketRecv) {
      SocketRecv receive = (SocketRecv)element;
      if (SocketSearchConstants.SEND_OR_RECV_PAYLOAD_ID.equals(aFieldName)) {
	return receive.getPayload();
      }
      return null;
    }

    // Only non-socket elements reach the base provider.
    return super.getText(aFieldName,element);
  }

}
