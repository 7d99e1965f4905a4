/*
 * Constants for WS-Addressing: element, attribute and prefix names, namespace URIs, and regular
 * expressions that match any dated form of those URIs; the class holds no state and no methods.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

public class WSAddressingUtil {
    
  public static final String WSADDRESSING_ACTIVATOR = "WSADDRESSING_ACTIVATOR";
  public static final String WSADDRESSING_WSDL_URI = "http://www.w3.org/2006/02/addressing/wsdl";
  /**
   * The group accepts any path segment where the URI above has a fixed one, so other dated forms
   * of the WSDL binding namespace also match.
   */
  public static final String WSADDRESSING_WSDL_REGEXP = "http://www.w3.org/(.*)/addressing/wsdl";
  public static final String WSADDRESSING_WSDL_ACTION = "Action";
  
  public static final String WSADDRESSING_URI = "http://www.w3.org/2005/08/addressing";
  /**
   * Same pattern as for the WSDL binding: the group stands for any segment before "/addressing".
   */
  public static final String WSADDRESSING_REGEXP = "http://www.w3.org/(.*)/addressing";
  /**
   * Holds a prefix, not a namespace URI.
   */
  public static final String WSADDRESSING_NAMESPACE = "wsa";  
  public static final String WSADDRESSING_TO = "To";
  public static final String WSADDRESSING_REPLYTO = "ReplyTo";
  public static final String WSADDRESSING_ACTION = "Action";
  public static final String WSADDRESSING_MSGID = "MessageID";
  public static final String WSADDRESSING_RELATESTO = "RelatesTo";
  /**
   * Attribute of RelatesTo; the next constant is its reply value.
   */
  public static final String WSADDRESSING_RELATESTO_TYPE = "RelationshipType";
  public static final String WSADDRESSING_RELATESTO_REPLY = "Reply";
  public static final String WSADDRESSING_FROM = "From";
  public static final String WSADDRESSING_ADDRESS = "Address";
  public static final String WSADDRESSING_REFERENCE = "ReferenceParameters";
  
  public static final String WSADDRESSING_ANONYMOUS_URI = "http://www.w3.org/2005/08/addressing/anonymous";
}
