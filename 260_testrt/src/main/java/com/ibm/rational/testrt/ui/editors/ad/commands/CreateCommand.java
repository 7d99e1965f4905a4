package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.ui.editors.ad.DiagramHelper;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * A Command to create an Activity node within a Activity diagram.
 *
 */
public class CreateCommand extends Command
{
	
	/** The node. */
	private ActivityNode node;
	
	/** The bounds. */
	private Rectangle bounds;
	
	/** The diagram. */
	private Diagram diagram;

	/**
	 * Create a command that will add the ActivityNode a_node to the diagram d.
	 *
	 * @param a_node The ActivityNode to create.
	 * @param d the diagram that will contain the newly created node
	 */
	public CreateCommand(ActivityNode a_node, Diagram d) {
		super(MSG.CreateCommand_Label);
		node = a_node;
		diagram = d;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		if (null == node || null == diagram) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// Without bounds the node keeps the position and size it already has.
		if (null != bounds) {
			node.setX(bounds.x);
			node.setY(bounds.y);
			node.setW(bounds.width);
			node.setH(bounds.height);
		}
		// Decisions and code blocks get a name unique within the diagram, built from a prefix.
		// Other nodes keep their current name.
		if (node instanceof Decision) {
			node.setName(DiagramHelper.getUniqueName(diagram,
					com.ibm.rational.testrt.ui.editors.ad.MSG.DEB_BLOCK_NAME_PREFIX, null));
		} else if (node instanceof CodeBlock) {
			node.setName(DiagramHelper.getUniqueName(diagram,
					com.ibm.rational.testrt.ui.editors.ad.MSG.CEB_BLOCK_NAME_PREFIX, null));
		} else if (node instanceof CheckBlock) {
		}
		// Naming and bounds happen once here, and redo only re-adds the node, so a redo keeps the
		// same name.
		redo();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		diagram.getNode().add(node);
	}

	/**
	 * Sets the r.
	 *
	 * @param r the new r
	 */
	public void setBounds(Rectangle r) {
		bounds = r;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Undo only removes the node; the generated name and bounds stay on it.
		diagram.getNode().remove(node);
	}
}
