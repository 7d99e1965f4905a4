/*
 * An undoable removal of one line from a Gesture that keeps the canvas block's time selector and
 * selection in step. The constructor records what undo needs: the line's index, its time slice,
 * all times and the current selection. It must therefore be built before the line is removed,
 * since afterwards indexOf returns -1.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;

public class RemoveGestureLineCommand extends AbstractGesturePropertyCommand {

	protected GestureLine line;
	protected int line_index;
	protected GestureCanvasEBlock.Selection old_selection;
	protected TimeSelector.TimeSlice old_line_slice;
	protected TimeSelector.Times old_times;

	public RemoveGestureLineCommand(Gesture _model,GestureLine _line,GestureCanvasEBlock _eb) {
		super(_model,_eb);
		line = _line;
		line_index = model.getLines().indexOf(_line);
		old_selection = getGestureCanvasEBlock().selection;
		old_line_slice = getGestureCanvasEBlock().time_selector.getTimeSlice(line_index);
		old_times = getGestureCanvasEBlock().time_selector.getTimes();
	}
	
	protected GestureCanvasEBlock getGestureCanvasEBlock() {
		return (GestureCanvasEBlock)eb;
	}

	/**
	 * Called after the removal, so sizes are already reduced. If the removed line was selected,
	 * the line now at its index is selected, or the one before it when the last line went. For
	 * example, removing C (index 2) from A,B,C selects B, removing B selects C, and removing the
	 * only line selects nothing.
	 */
	private GestureCanvasEBlock.Selection getNewSelection() {
		GestureCanvasEBlock.Selection new_selection = null;
		if( old_selection == null ) {
			new_selection = old_selection;
		}
		else if( old_selection.line == line ) {
			if( model.getLines().size() == 0 ) {
				new_selection = null;
			}
			else if( line_index >= model.getLines().size() ) {
				new_selection = new GestureCanvasEBlock.Selection(model.getLines().get(line_index-1), null);
			}
			else {
				new_selection = new GestureCanvasEBlock.Selection(model.getLines().get(line_index), null);
			}
		}
		else {
			new_selection = old_selection;
		}
		return new_selection;
	}

	@Override
	public void runDo() {
		model.getLines().remove(line);
		getGestureCanvasEBlock().time_selector.removeTimeSlice(old_line_slice);
		getGestureCanvasEBlock().setSelection(getNewSelection());
		getGestureCanvasEBlock().canvas.redraw();
		getGestureCanvasEBlock().updateActions();
	}

	@Override
	public void runRedo() {
		super.runRedo();
		runDo();
	}

	@Override
	public void runUndo() {
		super.runUndo();
		// Reinserts the line at its recorded index so the line and its time slice regain their
		// position, then restores the saved times and selection.
		model.getLines().add(line_index, line);
		getGestureCanvasEBlock().time_selector.addTimeSlice(line_index, old_line_slice);
		getGestureCanvasEBlock().time_selector.setTimes(old_times);
		getGestureCanvasEBlock().setSelection(old_selection);
		getGestureCanvasEBlock().canvas.redraw();
		getGestureCanvasEBlock().updateActions();
	}
	
}
