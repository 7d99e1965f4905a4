package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;

import org.eclipse.gef.commands.Command;

/**
 * A Command that changes a link's source, target, or both.
 * This implementation can be reverted to the original source/target.
 *
 */
public class ConnectionCommand extends Command
{
	/** The source. */
	protected ActivityNode source;
	
	/** The source id. */
	protected String sourceId;
	
	/** The target. */
	protected ActivityNode target;
	
	/** The old target. */
	protected Node oldTarget;
	
	/** The old source. */
	protected ActivityNode oldSource;
	
	/** The old source id. */
	protected String oldSourceId;
	
	/** The link. */
	protected Link link;
	
	/** The ep_diagram. */
	protected DiagramEditPart ep_diagram;
	
	/**
	 * Creates a command that is not ready to be executed. Both a source and
	 * target must be set.
	 */
	public ConnectionCommand(DiagramEditPart diagram) {
		super(MSG.ConnectionCommand_label);
		this.ep_diagram = diagram;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	@Override
	public String getLabel() {
		return MSG.ConnectionCommand_descr;
	}

	/**
	 * Sets the a_link.
	 *
	 * @param a_link the new a_link
	 */
	public void setLink(Link a_link) {
		this.link = a_link;
		// The old endpoints are captured when the link is set, not at execute time, so setLink
		// must come before execute for undo to restore them.
		this.oldSource = link.getSource();
		this.oldTarget = link.getTarget();
		this.oldSourceId = null;
		// A Decision can hold the link in either its true or its false output. The id records
		// which slot, so execute and undo detach and reattach the right one. It stays null for
		// other sources, and for a Decision that holds the link in neither slot.
		if( oldSource instanceof Decision ) {
			Decision d = (Decision)oldSource;
			if( d.getOutputFalse() == link ) {
				oldSourceId = "false@output@DecisionEditPart"; //$NON-NLS-1$
			} else if( d.getOutput() == link ) {
				oldSourceId = "true@output@DecisionEditPart"; //$NON-NLS-1$
			}
		}
	}

	/**
	 * Gets the node
	 * @return The source ActivityNode.
	 */
	public ActivityNode getSource() {
		return source;
	}

	/**
	 * Gets the source id.
	 *
	 * @return the source id
	 */
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * Gets the node
	 * @return The target ActivityNode.
	 */
	public ActivityNode getTarget() {
		return target;
	}

	/**
	 * Gets the link.
	 *
	 * @return the link
	 */
	public Link getLink() {
		return link;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		execute();
	}

	/**
	 * Sets the newSource
	 * @param newSource The newSource to set.
	 */
	public void setSource(ActivityNode newSource) {
		this.source = newSource;
	}

	/**
	 * Sets the identifier of the source part
	 * @param id The id to set.
	 */
	public void setSourceId(String id) {
		this.sourceId = id;
	}

	/**
	 * Sets the newTarget
	 * @param newTarget The newTarget to set.
	 */
	public void setTarget(ActivityNode newTarget) {
		this.target = newTarget;
	}

	/**
	 * Checks if is valid.
	 *
	 * @return true, if is valid
	 */
	@Override
	public boolean canExecute() {
		if (null != target) {
			if (target == source)
				return false;
			Diagram d = (Diagram)ep_diagram.getModel();
			// An Initial node may start a link only in a diagram owned by a TestSuite.
			if(!(d.eContainer() instanceof TestSuite) && (source instanceof Initial) ) return false;
			// Initial and InitBlock nodes may not link straight to a Terminal.
			if( (source instanceof Initial || source instanceof InitBlock) && target instanceof Terminal ) return false;
		}

		// A source has one output slot, or two for a Decision. Reconnecting is refused when the
		// slot already holds another link, and allowed when it holds this link.
		if (null != source) {
			if ("false@output@DecisionEditPart".equals(sourceId)) { //$NON-NLS-1$
				// The cast relies on the false-output id being set only for a Decision source.
				if (((Decision)source).getOutputFalse() != null && ((Decision)source).getOutputFalse() != link) {
					return false;
				}
			} else if (source.getOutput() != null && source.getOutput() != link) {
				return false;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// The old source's slot is cleared before the new source's slot is filled, so the old node
		// does not keep pointing at the moved link.
		if(source != oldSource || sourceId != oldSourceId) {
			if (null != oldSource) {
				if ("false@output@DecisionEditPart".equals(oldSourceId)) { //$NON-NLS-1$
					Decision decision = (Decision)oldSource;
					decision.setOutputFalse(null);
				} 
				else
					oldSource.setOutput(null);
			}
			if (null != source) {
				if ("false@output@DecisionEditPart".equals(sourceId)) { //$NON-NLS-1$
					Decision decision = (Decision)source;
					decision.setOutputFalse(link);
				}
				else
					source.setOutput(link);
			}
			link.setSource(source);
		}
		if(target != oldTarget) {
			if (null != oldTarget) {
				oldTarget.getInputs().remove(link);
			}
			if (null != target) {
				target.getInputs().add(link);
			}
			link.setTarget(target);
		}
		Diagram d = (Diagram)ep_diagram.getModel();
		// A link with a missing end is taken out of the diagram. A complete link is added only
		// when it has no container yet, so it is not listed twice.
		if(source == null || target == null) d.getLinks().remove(link);
		else if(link.eContainer() == null) d.getLinks().add(link);

		ep_diagram.validateDiagram();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		if(source != oldSource || sourceId != oldSourceId) {
			if (null != source) {
				if (sourceId == "false@output@DecisionEditPart") //$NON-NLS-1$
					((Decision)source).setOutputFalse(null);
				else
					source.setOutput(null);
			}
			link.setSource(oldSource);
			if (null != oldSource) {
				if (oldSourceId == "false@output@DecisionEditPart") //$NON-NLS-1$
					((Decision)oldSource).setOutputFalse(link);
				else
					oldSource.setOutput(link);
			}
		}
		if(target != oldTarget) {
			if (null != target) {
				target.getInputs().remove(link);
			}
			link.setTarget(oldTarget);
			if (null != oldTarget) {
				oldTarget.getInputs().add(link);
			}
		}
		Diagram d = (Diagram)ep_diagram.getModel();
		// The link is removed when the original state had a missing end, and added back otherwise.
		if(oldTarget == null || oldSource == null) d.getLinks().remove(link);
		else d.getLinks().add(link);

		ep_diagram.validateDiagram();
	}

}
