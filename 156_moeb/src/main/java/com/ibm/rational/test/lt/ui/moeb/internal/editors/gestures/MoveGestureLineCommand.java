/*
 * An undoable shift of every point of one GestureLine by dx and dy. Redo adds the offsets and undo
 * subtracts them, so a redo followed by an undo returns each point to its start; both then redraw
 * the canvas.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;
import com.ibm.rational.test.lt.core.moeb.gestures.GesturePoint;

public class MoveGestureLineCommand extends AbstractGesturePropertyCommand {

	protected GestureLine line;
	protected int dx, dy;	

	public MoveGestureLineCommand(Gesture _model,GestureLine _line,int _dx,int _dy,GestureCanvasEBlock _eb) {
		super(_model,_eb);
		this.line = _line;
		this.dx = _dx;
		this.dy = _dy;
	}
	
	protected GestureCanvasEBlock getGestureCanvasEBlock() {
		return (GestureCanvasEBlock)eb;
	}

	@Override
	public void runDo() {
	}

	/**
	 * Changes the line's own points in place; for example, (10,20) moved by (3,-4) becomes
	 * (13,16).
	 */
	private void movePoints(int x,int y) {
		for( GesturePoint p : line.getPoints() ) {
			p.setX( p.getX() + x );
			p.setY( p.getY() + y );
		}
	}

	@Override
	public void runRedo() {
		super.runRedo();
		movePoints( dx, dy );
		GestureCanvasEBlock eb = getGestureCanvasEBlock();
		eb.canvas.redraw();
	}

	@Override
	public void runUndo() {
		super.runUndo();
		movePoints( -dx, -dy );
		GestureCanvasEBlock eb = getGestureCanvasEBlock();
		eb.canvas.redraw();
	}

}
