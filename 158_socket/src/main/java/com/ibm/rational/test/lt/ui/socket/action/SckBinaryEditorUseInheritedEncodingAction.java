/*
 * Binary editor menu action that drops an element's encoding override so it uses the encoding
 * inherited from its provider. update stores the editor and enables the action only while an
 * override is set; getText and run read the element from the editor under the same key. run
 * redecodes the editor only when the encoding really changes, then clears the override, notifies
 * the plugin with the element's resulting encoding and tells the layout listener.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.IBinaryEditorEncodingListener;
import com.ibm.rational.test.lt.ui.socket.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.IBinaryEditorActionUpdate;

import org.eclipse.jface.action.Action;

public class SckBinaryEditorUseInheritedEncodingAction extends Action implements IBinaryEditorActionUpdate {
	
	/**
	 * Optional; run skips the layout notification when this is unset.
	 */
	private IBinaryEditorEncodingListener encodingListener;
	/**
	 * Set only by update, so getText assumes update was called first.
	 */
	private BinaryEditor editor;
	
	public void setBinaryEditorEncodingListener(IBinaryEditorEncodingListener _layoutProvider) {
		encodingListener = _layoutProvider;
	}

	public IBinaryEditorEncodingListener getEncodingListener() {
		return encodingListener;
	}

	@Override
	public void update(BinaryEditor _editor) {
	
		// The editor data under this key must be an SckEncodingProvider, or the cast fails.
		editor = _editor;
		SckEncodingProvider encodingProvider = (SckEncodingProvider) editor.getData("socketDataHostElement");
		setEnabled(encodingProvider.isOverrideEncoding());
	
	}

	@Override
	public String getText() {
	
		// The menu label names the inherited encoding by its public name.
		SckEncodingProvider encodingProvider = (SckEncodingProvider) editor.getData("socketDataHostElement");
		String encoding = EncodingUtils.getEncoding(encodingProvider.getInheritedEncodingProvider());
		
		return Messages.bind(Messages.BINARY_EDITOR_MENU_USE_INHERITED_ENCODING, EncodingUtils.getPublicName(encoding));		
	
	}

	@Override
	public void run() {
		
		// A missing or disposed editor is logged and nothing changes.
		if (editor == null || editor.isDisposed()) {
		
			Log.log(Activator.getDefault(), LogConstants.RPKH0130E_NO_VALID_EDITOR);
			return;
		
		}
		
		SckEncodingProvider encodingProvider = (SckEncodingProvider) editor.getData("socketDataHostElement");
	
		// Make sure there is an encoding change
		String oldEncoding = editor.getCharacterEncoding().getIANAName();
		
		String encoding = EncodingUtils.getEncoding(encodingProvider.getInheritedEncodingProvider());
		// The editor's IANA name is compared with the inherited one, so equal encodings skip the
		// redecoding.
		if (! oldEncoding.equals(encoding)) {
			
			// Set characters decoded using new encoding
			EncodingUtils.setExplicitlyCharacterEncoding(editor, encoding);
			
		}

		// The override is cleared after the redecoding, so the notification below reads the
		// encoding the element now uses.
		encodingProvider.setOverrideEncoding(false);
		
		// Notify modification
		Activator
			.getDefault()
			.fireDataHostEncodingModified(
				encodingProvider,
				EncodingUtils.getEncoding(encodingProvider));
		
		// Update layout
		if (encodingListener != null) {
			
			encodingListener.encodingChanged();
		
		}
		
	}
	
}
