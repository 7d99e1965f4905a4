package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes an ActivityNode from its Diagram (Orphan child to Diagram).
 *
 */
public class OrphanChildCommand extends Command
{

	/** The oldX. */
	private int oldX;
	
	/** The oldY. */
	private int oldY;
	
	/** The diagram. */
	private Diagram diagram;
	
	/** The node. */
	private ActivityNode node;
	
	/** The index. */
	private int index;

	/**
	 * Creates a new OrphanChildCommand.
	 *
	 * @param d the d
	 */
	public OrphanChildCommand(Diagram d) {
		super(com.ibm.rational.testrt.ui.editors.ad.commands.MSG.OrphanChildCommand_Label);
		diagram = d;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		List<Node> nodes = diagram.getNode();
		// The index and position are read before removal so undo can put the node back at its old
		// list position and location.
		index = nodes.indexOf(node);
		oldX = node.getX();
		oldY = node.getY();
		nodes.remove(node);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		// Redo only removes the node again, reusing the index and position recorded by the first
		// execute.
		diagram.getNode().remove(node);
	}

	/**
	 * Sets the a_node.
	 *
	 * @param a_node the new a_node
	 */
	public void setNode(ActivityNode a_node) {
		node = a_node;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		node.setX(oldX);
		node.setY(oldY);
		diagram.getNode().add(index, node);
	}
}
