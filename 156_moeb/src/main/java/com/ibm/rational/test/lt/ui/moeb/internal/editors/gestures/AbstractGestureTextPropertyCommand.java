/*
 * Undoable edit of one gesture text property taken from a StyledText. The constructor reads the
 * old value from the model through the subclass hook, and reads the new value and the caret from
 * the widget. Do writes only the model. Redo and undo also write the widget through the deferred
 * listener and restore focus and caret.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;

import org.eclipse.swt.custom.StyledText;

public abstract class AbstractGestureTextPropertyCommand extends AbstractGesturePropertyCommand
{
	
	
	
		
	protected StyledText text;
	protected String new_value;
	protected String old_value;
	protected DeferredModifyListener modify_listener;
	protected int caret_offset;
	
	
	
	public AbstractGestureTextPropertyCommand(Gesture _model,StyledText _st,DeferredModifyListener _ml,IEditorBlock _eb) 
	{
		super(_model,_eb);
		
		text = _st;
		modify_listener = _ml;
		
		old_value = getOldValue(model);
		new_value = _st.getText();
		
		caret_offset = _st.getCaretOffset();
	}

	protected Gesture getModel()
	{
		return model;
	}
	
	
	
	protected abstract String getOldValue(Gesture _gesture);
	protected abstract void setModelValue(Gesture _gesture,String _value);
	
	protected void setControlValue(String v)
	{
		modify_listener.setTextUnlistened(v);
	}
	
	
	
	
	public void runDo() 
	{
		super.runDo();
		
		setModelValue(model,new_value);
	}

	public void runRedo()
	{
		super.runRedo();
		
		setModelValue(model,new_value);
		setControlValue(new_value);
		
		text.setFocus();
		text.setCaretOffset(caret_offset);
	}

	public void runUndo()
	{
		super.runUndo();
		
		setModelValue(model,old_value);
		setControlValue(old_value);
		
		text.setFocus();
		// The stored caret belongs to the new text, so undo puts the caret at the end of the old
		// text; an old value "abc" gives offset 3.
		text.setCaretOffset(old_value.length());
	}
}
