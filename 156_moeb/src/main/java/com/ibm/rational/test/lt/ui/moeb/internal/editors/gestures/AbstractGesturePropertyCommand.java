/*
 * Base for undoable gesture edits that keeps the edited gesture and its editor block. Redo and
 * undo look up the main gesture editor through the block's adapter and select the gesture by its
 * UID, so the change is shown on the right gesture. Do adds nothing here.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Command;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

public abstract class AbstractGesturePropertyCommand extends Command
{
	
	
	
		
	protected IEditorBlock eb;
	protected Gesture model;
	
	
	
		
	public AbstractGesturePropertyCommand(Gesture _model,IEditorBlock _eb) 
	{
		eb = _eb;
		model = _model;
	}

	
	
	
	public void runDo() 
	{
		
	}

	public void runRedo()
	{
		GestureEditorMainEBlock meb = (GestureEditorMainEBlock)eb.getAdapter(GestureEditorMainEBlock.class);
		Object o = meb.getSingleSelection();
		// Selection moves only when the gesture is not already the single selection, so repeating
		// on the shown gesture leaves the selection alone.
		if (! Toolkit.Equals(o,model)) 
		{
			meb.setSelection(model.getUID());
		}
	}

	public void runUndo()
	{
		GestureEditorMainEBlock meb = (GestureEditorMainEBlock)eb.getAdapter(GestureEditorMainEBlock.class);
		Object o = meb.getSingleSelection();
		if (! Toolkit.Equals(o,model)) 
		{
			meb.setSelection(model.getUID());
		}
	}
}
