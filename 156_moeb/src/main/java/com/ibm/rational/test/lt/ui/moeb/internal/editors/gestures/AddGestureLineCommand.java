/*
 * Undoable addition of a drawn line to a gesture on the canvas block. The constructor records the
 * canvas selection and the time selector's times and builds the line's time slice once, so do,
 * redo and undo handle the same slice object. Do appends the line, fits the time selector to it
 * and selects it. Undo removes the line and slice and restores what was recorded.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;

public class AddGestureLineCommand extends AbstractGesturePropertyCommand 
{
	
	
	
	
	protected GestureLine line;
	protected TimeSelector.Times old_time_selector_times;
	protected GestureCanvasEBlock.Selection old_selection;
	protected TimeSelector.TimeSlice new_slice; 
		
		

	
	
	
	
	public AddGestureLineCommand(Gesture _model,GestureLine _line,GestureCanvasEBlock _eb)
	{
		super(_model,_eb);
		
		line = _line;
		old_selection = getGestureCanvasEBlock().selection;
		old_time_selector_times = _eb.time_selector.getTimes();
		
		new_slice = _eb. new LineSlice(_line);
	}

	protected GestureCanvasEBlock getGestureCanvasEBlock()
	{
		return (GestureCanvasEBlock)eb;
	}
	
	private GestureCanvasEBlock.Selection getNewSelection()
	{
		GestureCanvasEBlock.Selection new_selection = new GestureCanvasEBlock.Selection(line,null);
		return new_selection;
	}
	
	
	
	
	public void runDo()
	{
		 model.getLines().add(line);

		 GestureCanvasEBlock eb = getGestureCanvasEBlock();
		 
		 // Times are made absolute by adding the gesture start: with a gesture start of 1000, a
		 // line start of 200 and a first point at 50, the range begins at 1250.
		 long first_time = line.getPoints().get(0).getTimeMs() + line.getStartTimeMs() + model.getStartTimeMs();
		 long last_time = line.getEndTimeMs() + model.getStartTimeMs();
		 // Only grows the upper bound, so a line ending past the current end stays inside the
		 // selector.
		 if (eb.time_selector.getEndTime() < last_time) eb.time_selector.setTimeBounds(eb.time_selector.getStartTime(),last_time);
		 eb.time_selector.setTimeRange(first_time,last_time);
		 eb.time_selector.addTimeSlice(new_slice);
		 
		 eb.setSelection(getNewSelection());
		 eb.canvas.redraw();
		 eb.updateActions();
	}
	
	public void runRedo()
	{
		super.runRedo();
		runDo();
	}
	
	public void runUndo()
	{
		super.runUndo();
		
		GestureCanvasEBlock eb = getGestureCanvasEBlock();
		
		model.getLines().remove(line);
		
		eb.time_selector.removeTimeSlice(new_slice);
		eb.time_selector.setTimes(old_time_selector_times);
		
		eb.setSelection(old_selection);
		eb.canvas.redraw();
		eb.updateActions();
	}
}
