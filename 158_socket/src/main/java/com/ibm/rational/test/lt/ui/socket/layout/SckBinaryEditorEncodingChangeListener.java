package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingEvent;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingListener;

/**
 * Used to update encoding if needed upon a change in
 * the Socket binary data editor.
 */
public class SckBinaryEditorEncodingChangeListener implements CharacterEncodingListener {

  /**
   * Optional; when null, only the model and the plugin listeners are updated.
   */
  private IBinaryEditorEncodingListener encodingListener;
  
  public void setBinaryEditorEncodingListener(IBinaryEditorEncodingListener _encodingListener) {
    this.encodingListener = _encodingListener;
  }
  
  public IBinaryEditorEncodingListener getEncodingListener() {
    return this.encodingListener;
  }

  /**
   * @see CharacterEncodingListener#encodingChange(CharacterEncodingEvent)
   */
  public void encodingChange(CharacterEncodingEvent event) {
    // The widget must be a BinaryEditor whose data holds the host element's encoding provider
    // under the key below; otherwise a cast fails.
    BinaryEditor editor = (BinaryEditor) event.widget;

    // Get host element's encoding provider
    SckEncodingProvider encodingProvider = (SckEncodingProvider) editor.getData("socketDataHostElement"); //$NON-NLS-1$
    // Picking the inherited encoding clears the override instead of storing a copy. For example,
    // with UTF-8 inherited, picking UTF-8 turns the override off, and picking ISO-8859-1 stores it
    // and keeps the override on.
    if (encodingProvider.isOverrideEncoding()) {
      String inheritedEncoding = EncodingUtils.getEncoding(encodingProvider.getInheritedEncodingProvider());

      //If binary editor selected encoding is the same as inherited, set override encoding to false
      if (inheritedEncoding.equals(event.encoding.getIANAName()))
        encodingProvider.setOverrideEncoding(false);
      else {
        // The encoding is stored before the override is set, so the flag never points at a stale
        // value.
        encodingProvider.setEncoding(event.encoding.getIANAName());
        encodingProvider.setOverrideEncoding(true);
      }
    } else {
      //Set the selected encoding and override to true
      encodingProvider.setEncoding(event.encoding.getIANAName());
      // Every branch settles the override flag before the notification below, so listeners receive
      // the effective encoding.
      encodingProvider.setOverrideEncoding(true);
    }

    // Make sure listeners encoding are updated
    Activator.getDefault().fireDataHostEncodingModified(encodingProvider, EncodingUtils.getEncoding(encodingProvider));

    // Update encoding related options of binary editor
    if (encodingListener != null)
      encodingListener.encodingChanged();
  }

}
