package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * A Command that will move the given node.
 *
 */
public class SetConstraintCommand extends Command
{
	
	/** The n x. */
	// to be performed upon redo
	private int nX;
	
	/** The n y. */
	private int nY;
	
	/** The n w. */
	private int nW;
	
	/** The n h. */
	private int nH;
	
	/** The o x. */
	// to be performed upon undo
	private int oX;
	
	/** The o y. */
	private int oY;
	
	/** The o w. */
	private int oW;
	
	/** The o h. */
	private int oH;
	
	/** The node. */
	private ActivityNode node;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// The old bounds are read at execute time, not when the constraint is set, so undo returns
		// to the state just before this run.
		oX = node.getX();
		oY = node.getY();
		oW = node.getW();
		oH = node.getH();
		node.setX(nX);
		node.setY(nY);
		node.setW(nW);
		node.setH(nH);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	@Override
	public String getLabel() {
		// The move label applies when the size is unchanged. For example, moving a 100x40 node
		// from (10,10) to (50,10) keeps 100x40 and reads as a move. Before execute the old values
		// are all 0, so only a zero size reads as a move then.
		if (oW == nW && oH == nH) {
			return MSG.SetConstraintCommand_Location;
		}
		return MSG.SetConstraintCommand_Resize;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		// Redo only applies the stored new bounds; the old ones from the first execute stay valid
		// because undo restored them.
		node.setX(nX);
		node.setY(nY);
		node.setW(nW);
		node.setH(nH);
	}

	/**
	 * Sets the r.
	 *
	 * @param r the new r
	 */
	public void setConstraint(Rectangle r) {
		// The rectangle is split into location and size. For example, (5,6,100,40) gives nX=5,
		// nY=6, nW=100, nH=40.
		setLocation(r.getLocation());
		setSize(r.getSize());
	}

	/**
	 * Sets the p.
	 *
	 * @param p the new p
	 */
	public void setLocation(Point p) {
		nX = p.x;
		nY = p.y;
	}

	/**
	 * Sets the a_node.
	 *
	 * @param a_node the new a_node
	 */
	public void setNode(ActivityNode a_node) {
		node = a_node;
	}

	/**
	 * Sets the p.
	 *
	 * @param p the new p
	 */
	public void setSize(Dimension p) {
		nW = p.width;
		nH = p.height;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		node.setX(oX);
		node.setY(oY);
		node.setW(oW);
		node.setH(oH);
	}
}
