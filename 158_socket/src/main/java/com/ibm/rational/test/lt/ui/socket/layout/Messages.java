/*
 * Holds the localized strings of the Socket layout providers as public static fields, which
 * Eclipse NLS fills from a properties bundle when the class is first loaded. Each field is matched
 * to the bundle key with exactly the same name, so renaming a field without also renaming its key
 * leaves that field unresolved.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized messages of the Socket layout providers.
 */
public class Messages extends NLS {

  static {
    //initialize resource bundle
    String bundleName = Messages.class.getName();
    // The bundle name is this class's fully qualified name, so the strings come from
    // Messages.properties in this same package. The fields must stay public, static and non-final
    // so NLS can assign them. A key missing from the bundle does not fail the load: NLS puts a
    // missing-message placeholder in that field and logs it.
    NLS.initializeMessages(bundleName, Messages.class);
  }

  /**
   * NLS binds by field name, not by declaration order, so these two protocol labels can sit apart
   * from the other SECURE_UPGRADE_TAB fields.
   */
  public static String SECURE_UPGRADE_TAB_TLS_V11;
  public static String SECURE_UPGRADE_TAB_TLS_V12;
  /**
   * Connection layout strings, covering the choice between a new and an existing connection, then
   * host, port, timing, client process, symbolic name and encoding override labels.
   */
  public static String CONNECTION_ESTABLISH_NEW;
  public static String CONNECTION_USE_EXISTING;
  public static String CONNECTION_TAB_HOST;
  public static String CONNECTION_TAB_PORT;
  public static String CONNECTION_TAB_THINKTIME;
  public static String CONNECTION_TAB_DURATION;
  public static String CONNECTION_TAB_TIMEOUT;
  public static String CONNECTION_TAB_CLIENT_PROCESS;
  public static String CONNECTION_TAB_NO_CLIENT;
  public static String CONNECTION_SPECIFY_SYMBOLIC_NAME;
  public static String CONNECTION_TAB_SYMBOLIC_NAME;
  public static String CONNECTION_TAB_OVERRIDE_ENCODING;
  public static String EMPTY_ENDPOINT_TOOLTIP;
  public static String EMPTY_ENDPOINT;
  public static String BUTTON_CHANGE_ENDPOINT;
  public static String CREATE_CONNECTION_MENU;
  public static String CREATE_CONNECTION_REFERENCE_MENU;
  /**
   * Secure upgrade strings; each _NONE field pairs with the recorded value field declared just
   * above it.
   */
  public static String SECURE_UPGRADE_TAB_ENDPOINT;
  public static String SECURE_UPGRADE_TAB_THINKTIME;
  public static String SECURE_UPGRADE_TAB_RECORDED_NEGOTIATION_TIME;
  public static String SECURE_UPGRADE_TAB_RECORDED_NEGOTIATION_TIME_NONE;
  public static String SECURE_UPGRADE_TAB_SSL_TLS_GROUP;
  public static String SECURE_UPGRADE_TAB_PROTOCOL;
  public static String SECURE_UPGRADE_TAB_SSL_V3;
  public static String SECURE_UPGRADE_TAB_TLS_V1;
  public static String SECURE_UPGRADE_TAB_RECORDED_CIPHER_SUITE;
  public static String SECURE_UPGRADE_TAB_RECORDED_CIPHER_SUITE_NONE;
  public static String SECURE_UPGRADE_TAB_CIPHER_SUITE;
  public static String SECURE_UPGRADE_TAB_AUTO_SELECT_CIPHER_SUITE;
  /**
   * Server certificate group strings: the chain controls first, then the certificate detail
   * labels.
   */
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_GROUP;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN_COPY;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN_VERIFY;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_UNKNOWN_CN;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_GENERAL;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_VERSION;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SERIAL;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SIG_ALG;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SIG_ALG_NAME;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_BEFORE;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_AFTER;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SUBJECT;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_ALT_NAMES;
  public static String SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_ISSUER;
  /**
   * Send tab strings; the data, size and raw/binary data tab labels recur below under the
   * RECEIVE_TAB_ and CONTENT_VP_TAB_ prefixes as separate keys.
   */
  public static String SEND_TAB_ENDPOINT;
  public static String SEND_TAB_THINKTIME;
  public static String SEND_USE_CUSTOM;
  public static String SEND_TAB_DATASIZE;
  public static String SEND_TAB_DATA;
  public static String SEND_TAB_RAW_DATA_TAB;
  public static String SEND_TAB_BINARY_DATA_TAB;
  public static String RECEIVE_TAB_ENDPOINT;
  public static String RECEIVE_TAB_THINKTIME;
  public static String RECEIVE_TAB_RESPONSE_TIMEOUT;
  /**
   * RECEIVE_TAB_POLICY heads the policy choices listed after it, from inactivity detection through
   * custom.
   */
  public static String RECEIVE_TAB_POLICY;
  public static String RECEIVE_TAB_INACTIVITY_DETECTION;
  public static String RECEIVE_TAB_EXACT_SIZE;
  public static String RECEIVE_TAB_TO_END_OF_STREAM;
  public static String RECEIVE_TAB_STRING_MATCHING;
  public static String RECEIVE_TAB_REGULAR_EXPRESSION;
  public static String RECEIVE_TAB_CUSTOM;
  public static String RECEIVE_TAB_INACTIVITY_THRESHOLD;
  public static String RECEIVE_TAB_END_TIMEOUT;
  public static String RECEIVE_TAB_ACCEPTS_EMPTY_RESPONSE;
  public static String RECEIVE_TAB_STRING_TO_MATCH;
  public static String RECEIVE_TAB_REGULAR_EXPRESSION_CONTENT;
  public static String RECEIVE_TAB_DATA;
  public static String RECEIVE_TAB_DATASIZE;
  public static String RECEIVE_TAB_LINK_SIZE;
  public static String RECEIVE_TAB_RAW_DATA_TAB;
  public static String RECEIVE_TAB_BINARY_DATA_TAB;
  public static String CUSTOM_TAB_CLASS_NAME;
  public static String CUSTOM_TAB_VIEW_CODE;
  public static String CUSTOM_TAB_GENERATE_CODE;
  /**
   * Comparison operator label followed by the eight operator names of the content verification
   * point.
   */
  public static String CONTENT_VP_COMPARISON_OPERATOR;
  public static String CONTENT_VP_EQUALS;
  public static String CONTENT_VP_CONTAINS;
  public static String CONTENT_VP_STARTS_WITH;
  public static String CONTENT_VP_ENDS_WITH;
  public static String CONTENT_VP_DIFFERS;
  public static String CONTENT_VP_DOES_NOT_CONTAIN;
  public static String CONTENT_VP_DOES_NOT_START_WITH;
  public static String CONTENT_VP_DOES_NOT_END_WITH;
  public static String CONTENT_VP_TAB_DATA;
  public static String CONTENT_VP_TAB_DATASIZE;
  public static String CONTENT_VP_TAB_RAW_DATA_TAB;
  public static String CONTENT_VP_TAB_BINARY_DATA_TAB;
  /**
   * Same pattern for the size verification point: the operator label, six operators and the size
   * value label.
   */
  public static String SIZE_VP_COMPARISON_OPERATOR;
  public static String SIZE_VP_EQUAL;
  public static String SIZE_VP_LESS;
  public static String SIZE_VP_LESS_OR_EQUAL;
  public static String SIZE_VP_MORE;
  public static String SIZE_VP_MORE_OR_EQUAL;
  public static String SIZE_VP_NOT_EQUAL;
  public static String SIZE_VP_SIZE_VALUE;
  public static String CLOSE_TAB_ENDPOINT;
  public static String CLOSE_TAB_THINKTIME;
  public static String PX_MODEL_OPTION_CLIENT_PROCESS_TAB_TEXT;
  public static String PX_MODEL_OPTION_CLIENT_PROCESS_TOOLTIP;
  /**
   * Column headers of the process table plus the label of its copy command action.
   */
  public static String PROCESS_TABLE_COLUMN_NAME;
  public static String PROCESS_TABLE_COLUMN_PID;
  public static String PROCESS_TABLE_COLUMN_DATE;
  public static String PROCESS_TABLE_COLUMN_EXE;
  public static String PROCESS_TABLE_COLUMN_ARGS;
  public static String PROCESS_TABLE_COLUMN_WORKINGDIR;
  public static String PROCESS_TABLE_COPY_COMMAND_ACTION;
  /**
   * Menu entry text for the binary editor's inherited encoding option.
   */
  public static String BINARY_EDITOR_MENU_USE_INHERITED_ENCODING;

}
