/*
 * Defines the field IDs and display names shared across the socket search: each ID is both a
 * comparator parameter flag and the FieldMatch field id that the preview provider and resolver
 * compare.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

/**
 * Field identifiers and names used by the socket search.
 */
public class SocketSearchConstants {
  
  /**
   * The four IDs must stay distinct, because fields are told apart only by equals on these
   * strings.
   */
  public static final String CONNECT_HOST_ID = "_FIELD_INET_ADDRESS"; //$NON-NLS-1$

  public static final String CONNECT_HOST_NAME = "Socket Connect Host";
  
  public static final String CONNECT_PORT_ID = "_FIELD_PORT"; //$NON-NLS-1$
  
  public static final String CONNECT_PORT_NAME = "Socket Connect Port";
  
  public static final String CONNECT_LOCAL_PORT_ID = "_FIELD_LOCAL_PORT"; //$NON-NLS-1$
  
  public static final String CONNECT_LOCAL_PORT_NAME = "Socket Connect Local Port";
  
  public static final String SEND_OR_RECV_PAYLOAD_ID = "_FIELD_PAYLOAD"; //$NON-NLS-1$
  
  public static final String SEND_OR_RECV_PAYLOAD_NAME = "Payload";
  
}
