package com.ibm.rational.test.lt.ui.socket.layout;

/**
 * Listener notified of encoding changes in the
 * Socket binary editor.
 */
public interface IBinaryEditorEncodingListener {
  /**
   * Binary data editor encoding changed
   */
  public void encodingChanged() ;
}
