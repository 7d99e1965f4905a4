package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.IBinaryEditorEncodingListener;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditorPreferenceComposite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Binary editor view of a Tn3270DataStreamContent's datas. It follows binary editor preference
 * changes and reacts to encoding changes.
 */
public class Tn3270BinaryEditorAttrField extends AbstractAttributeField implements IPropertyChangeListener, IBinaryEditorEncodingListener {

	private boolean listenerInstalled;

	public Tn3270BinaryEditorAttrField(ExtLayoutProvider layoutProvider, BinaryEditor widget) {
		super(layoutProvider, widget);

		// This registration must be undone in unloading, or the preference store keeps calling
		// this field after the editor is gone.
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		//opens the binary editor with the set preferences of binary editor 
		String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
		// This applies the current preferences once. Later changes arrive through propertyChange.
		BinaryEditorPreferenceComposite.decodeToEditor(prefs, widget);
	}

	@Override
	public void unloading(TestEditor editor) {
		super.unloading(editor);
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	/**
	 * @return The found or created element widget. This is never done on this field
	 */
	public Control createControl(Composite parent, int widgetID, int textFieldEnabledIfEditable) {
		// The widget comes from the constructor, so nothing is created here.
		return getControl();
	}

	private AbstractSckLayoutProvider getProvider() {
		return (AbstractSckLayoutProvider) getLayoutProvider();
	}

	/**
	 * @return the binary editor
	 */
	public BinaryEditor getBinaryEditor() {
		return (BinaryEditor) getControl();
	}

	/**
	 * @return the CBActionElement owner of this widget 
	 */
	public CBActionElement getHostElement() {
		return getProvider().getModelObject();
	}

	/**
	 * @return the Tn3270DataStreamContent field name 
	 */
	public String getFieldName() {
		// No single model attribute backs this field. The value is built from every data in
		// getModelValue.
		return null;
	}

	/**
	 * @return the Tn3270DataStreamContent default value 
	 */
	public Object getDefaultValue() {
		return new byte[0];
	}

	/**
	 * @return The value of this field
	 */
	public Object getModelValue() {
		// content of the binary editor = aggregation of Tn3270DataStreamContent elements
		// the datas are encoded using the ModelTn3270PresentationUtils.encodeBytes method

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// This assumes the host element is a Tn3270DataStreamContent. An empty list gives an
			// empty array, equal to the default value.
			for (LTAnnotation data : ((Tn3270DataStreamContent) getHostElement()).getDatas()) {
				byte[] bytes = data.getBytes();
				// Datas without bytes are skipped, not written as empty.
				if (bytes != null) {
					// Each data is encoded on its own, then appended in list order.
					byte[] encodedData = ModelTn3270PresentationUtils.encodeBytes(bytes);
					baos.write(encodedData, 0, encodedData.length);
				}
			}
			return baos.toByteArray();
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect, so the catch is never reached.
				baos.close();
			} catch (IOException ex) {
				// will never happen
			}
		}
	}

	/**
	 * no specific operation
	 */
	public void setModelValue() {
		// nothing
	}

	/**
	 * Called when the Tn3270DataStreamContent element changes and is not caused by the text field widget.
	 * Set the new content for the binary editor. 
	 */
	public void modelElementChanged(boolean isOriginalPath) {

		BinaryEditor binaryEditor = getBinaryEditor();
		String oldEncoding = binaryEditor.getCharacterEncoding().getIANAName();

		Tn3270DataStreamContent dataHost = (Tn3270DataStreamContent) getHostElement();
		SckConnect connection = dataHost.getConnection();
		// The connection is stored on the widget so code holding only the widget can reach it.
		binaryEditor.setData("socketDataHostElement", connection); //$NON-NLS-1$
		String encoding = EncodingUtils.getEncoding(connection);
		
	    // The encoding is reset only when the connection's encoding differs from the one shown.
	    if (!encoding.equals(oldEncoding)) {
	    	EncodingUtils.setExplicitlyCharacterEncoding(binaryEditor, encoding);
		}
		
		// The bytes are reloaded whether or not the encoding changed.
		binaryEditor.setBytes((byte[]) getModelValue());
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.socket.layout.IBinaryEditorEncodingListener#encodingChanged()
	 */
	@Override
	public void encodingChanged() {
		Tn3270DataStreamContent dataHost = (Tn3270DataStreamContent) getHostElement();
		SckConnect connection = dataHost.getConnection();
		TestEditor testEditor = getEditor();
		// The encoding is read from the connection, so the connection is marked modified, not the
		// data element.
		ModelStateManager.setStatusModified(connection, null, testEditor);
		((LoadTestEditor) testEditor).refreshTree();
		testEditor.markDirty();
	}	
	
	/**
	 * Adds the listener to detect a change in the widget value
	 * @return true if the listener is installed
	 */
	public boolean addModelUpdateListeners() {
		// This flag keeps the widget from getting the same listener twice. A repeated call returns
		// false.
		if (listenerInstalled)
			return false;

		getBinaryEditor().addModifyListener(this);
		listenerInstalled = true;
		return true;
	}

	/**
	 * Removes the listener to detect a change in the widget value
	 * @return true if the listener was installed
	 */
	public boolean removeModelUpdateListeners() {
		// Calling this without a prior add returns false and leaves the widget untouched.
		if (!listenerInstalled)
			return false;

		getBinaryEditor().removeModifyListener(this);
		listenerInstalled = false;
		return true;
	}

	/**
	 * no specific operation
	 */
	public void modifyText(ModifyEvent e) {
		// no text field behind the widget
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Other preference keys are ignored. The redraw makes the new settings visible at once.
		if (event.getProperty().equals(SckEditorPrefs.BINARY_EDITOR_PREFS)) {
			String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
			BinaryEditor binaryEditor = getBinaryEditor();
			BinaryEditorPreferenceComposite.decodeToEditor(prefs, binaryEditor);
			binaryEditor.redraw();
		}
	}
}
