/*
 * Undoable change of one gesture line's start time, with both the old and new values given by the
 * caller rather than read from the line. Do and redo set the new value and undo sets the old one.
 * Each repaints the time selector canvas and the gesture canvas so both show the moved line.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;

public class ChangeGestureLineStartTimeCommand extends AbstractGesturePropertyCommand 
{
	
	
	
	
	protected GestureLine line;
	protected long old_start_time;
	protected long new_start_time;

	
	
	
	
	public ChangeGestureLineStartTimeCommand(Gesture _model,GestureLine _line,long new_start_time,long old_start_time,GestureCanvasEBlock _eb)
	{
		super(_model,_eb);
		
		line = _line;
		this.old_start_time = old_start_time;
		this.new_start_time = new_start_time;
	}
	
	protected GestureCanvasEBlock getGestureCanvasEBlock()
	{
		return (GestureCanvasEBlock)eb;
	}
	
	
	
	
	public void runDo()
	{
		line.setStartTimeMs(new_start_time);
		
		GestureCanvasEBlock eb = getGestureCanvasEBlock();
		eb.time_selector.getCanvas().redraw();
		eb.canvas.redraw();
	}
	
	public void runRedo()
	{
		super.runRedo();
		runDo();
	}
	
	public void runUndo()
	{
		super.runUndo();
		
		line.setStartTimeMs(old_start_time);
		
		GestureCanvasEBlock eb = getGestureCanvasEBlock();
		eb.time_selector.getCanvas().redraw();
		eb.canvas.redraw();	
	}
}
