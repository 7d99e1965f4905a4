/*
 * Connects a BinaryEditor control to the byte data of the selected socket data host. Edits reach
 * the model through modifyText, which calls setModelValue; that method stores the bytes, notifies
 * the plug-in, renames the model object, refreshes the tree caption and the size field, and
 * rechecks errors. modelElementChanged works the other way, pushing the host's encoding and then
 * its bytes into the editor. From construction until unloading the field listens to the plug-in
 * preference store and reapplies binary editor display settings when they change. getPositions and
 * setPositions save and restore the caret and selection through the nested holder.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.IBinaryEditorEncodingListener;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditorPreferenceComposite;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BinaryEditorAttrField extends AbstractAttributeField implements IBinaryEditorEncodingListener, IPropertyChangeListener, IFieldPosition
{
  /**
   * Holds the caret offset and selection point that getPositions captures and setPositions
   * restores.
   */
  public static class BinaryEditorPositions
  {
    private int caretOffset;
    private Point selection;

    public BinaryEditorPositions(int _caretOffset, Point _selection)
    {
      setCaretOffset(_caretOffset);
      setSelection(_selection);
    }

    public void setCaretOffset(int _caretOffset)
    {
      caretOffset = _caretOffset;
    }

    public int getCaretOffset()
    {
      return caretOffset;
    }

    public void setSelection(Point _selection)
    {
      selection = _selection;
    }

    public Point getSelection()
    {
      return selection;
    }
  }

  /**
   * Size field of the same host; setModelValue may refresh it after each byte edit so the
   * displayed size follows the data.
   */
  private final AbstractAttributeField sizeField;
  /**
   * Guards add/removeModelUpdateListeners, so the modify listener is registered at most once and
   * removed only when it is registered.
   */
  private boolean listenerInstalled;
  
  /**
   * constructor
   * @param provider
   * @param binaryEditor
   * @param _sizeField
   */
  public BinaryEditorAttrField(ExtLayoutProvider provider, BinaryEditor binaryEditor, AbstractAttributeField _sizeField)
  {
    super(provider, binaryEditor);
    sizeField = _sizeField;
    // Registered here and removed in unloading. The two calls must stay paired, or the preference
    // store keeps this field as a listener after the editor unloads.
    Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
    
    String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
    // Applies the stored binary editor preferences once at construction; propertyChange repeats
    // this on later changes.
    BinaryEditorPreferenceComposite.decodeToEditor(prefs, binaryEditor);
  }

  @Override
  public void unloading(TestEditor editor)
  {
    super.unloading(editor);
    Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
  }

  @Override
  public Control createControl(Composite parent, int style, int cols)
  {
    // The BinaryEditor is built by the caller and passed to the constructor, so no control is
    // created here. parent, style and cols are ignored.
    return getControl();
  }

  private AbstractSckLayoutProvider getProvider()
  {
    return (AbstractSckLayoutProvider) getLayoutProvider();
  }

  public BinaryEditor getBinaryEditor()
  {
    return (BinaryEditor) getControl();
  }

  public CBActionElement getHostElement()
  {
    return getProvider().getModelObject();
  }

  public String getFieldName()
  {
    return ModelLookupUtils.getFieldNameForDataHost((SckDataHost) getHostElement());
  }

  public Object getDefaultValue()
  {
    return new byte[0];
  }

  public Object getModelValue()
  {
    // Only a null byte array falls back to the empty array from getDefaultValue.
    byte[] bytes = ((SckDataHost) getHostElement()).getData().getBytes();
    if (bytes != null)
      return bytes;
    else
      return getDefaultValue();
  }

  @Override
  public void setModelValue()
  {
    super.setModelValue();
    SckDataHost dataHost = (SckDataHost) getHostElement();
    // The bytes are read from the editor after the superclass step. The model is then updated in a
    // set order: data, notification, name, tree caption, size field, errors.
    byte[] bytes = getBinaryEditor().getBytes();
    dataHost.getData().setBytes(bytes);
    // Listeners receive the same array that was just written to the model.
    Activator.getDefault().fireDataHostDataModified(dataHost, bytes);
    //need to update the model object's name
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName((CBNamedElement)dataHost);
    //Need to force an update of the tree viewer caption:
    getLayoutProvider().objectChanged(this);
    // The size field is refreshed from the model unless it is a DataCorrelatingTextAttrField whose
    // StyledText is currently editable. Only that combination leaves it alone.
    if (!(sizeField instanceof DataCorrelatingTextAttrField) || !((StyledText)sizeField.getControl()).getEditable())
    	sizeField.modelElementChanged(false);
    
    // Errors are rechecked last, after the data, name and size have all been updated.
    getProvider().checkErrors();
  }

  @Override
  public void modelElementChanged(boolean internalChange)
  {
    BinaryEditor binaryEditor = getBinaryEditor();
    // The current encoding is remembered, so the editor's encoding is set explicitly only when the
    // host's encoding name differs from it. An equal name leaves the editor unchanged.
    String oldEncoding = binaryEditor.getCharacterEncoding().getIANAName();
    SckDataHost dataHost = (SckDataHost) getHostElement();
    // Attaches the current data host to the widget under the key socketDataHostElement, replacing
    // any host stored there earlier.
    binaryEditor.setData("socketDataHostElement", dataHost);
    String encoding = EncodingUtils.getEncoding(dataHost);
    if (!encoding.equals(oldEncoding))
    {
      EncodingUtils.setExplicitlyCharacterEncoding(binaryEditor, encoding);
    }
    // The bytes are loaded after any encoding change, so they are shown with the host's encoding.
    binaryEditor.setBytes((byte[]) getModelValue());
  }

  public boolean addModelUpdateListeners()
  {
    // Returns false when the listener is already installed; the result tells the caller whether
    // the call changed anything.
    if (listenerInstalled)
      return false;
    getBinaryEditor().addModifyListener(this);
    listenerInstalled = true;
    return true;
  }

  public boolean removeModelUpdateListeners()
  {
    if(!listenerInstalled)
      return false;
    getBinaryEditor().removeModifyListener(this);
    listenerInstalled = false;
    return true;
  }

  /**
   * Each modify event writes the whole byte array back to the model.
   */
  public void modifyText(ModifyEvent e)
  {
    setModelValue();
  }

  @Override
  public BinaryEditorPositions getPositions()
  {
    BinaryEditor binaryEditor = getBinaryEditor();
    int caretOffset = binaryEditor.getCaretOffset();
    Point selection = binaryEditor.getSelection();
    return new BinaryEditorPositions(caretOffset, selection);
  }

  public void setPositions(BinaryEditorPositions positions)
  {
    BinaryEditor binaryEditor = getBinaryEditor();
    // The caret goes back to whichever area, bytes or text, the editor is in now, not the area it
    // was in when the position was saved.
    binaryEditor.setCaretOffset(positions.getCaretOffset(), binaryEditor.isCaretIsInBytesArea());
    binaryEditor.setSelection(positions.getSelection());
  }

  @Override
  public void encodingChanged()
  {
    // An encoding change only calls objectChanged; the model bytes are not rewritten.
    getLayoutProvider().objectChanged(this);
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // Only the BINARY_EDITOR_PREFS key is handled. The redraw makes new settings visible without
    // an edit.
    if (event.getProperty().equals(SckEditorPrefs.BINARY_EDITOR_PREFS))
    {
      String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
      BinaryEditor binaryEditor = getBinaryEditor();
      BinaryEditorPreferenceComposite.decodeToEditor(prefs, binaryEditor);
      binaryEditor.redraw();
    }
  }
}
