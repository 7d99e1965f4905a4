/*
 * Builds the commands for drawing and reconnecting links on an activity node. Creating a link
 * takes two steps. getConnectionCreateCommand, on the node where the drag starts, makes a
 * ConnectionCommand around a new Link and stores it as the request's start command.
 * getConnectionCompleteCommand, on the node where it ends, takes that same command back and sets
 * its target. Initial nodes never accept an incoming end and Terminal nodes never start a link.
 * Reconnecting builds a fresh ConnectionCommand around the existing link.
 */
package com.ibm.rational.testrt.ui.editors.ad.policies;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.ui.editors.ad.commands.ConnectionCommand;
import com.ibm.rational.testrt.ui.editors.ad.figures.StickedOnFigureAnchor;
import com.ibm.rational.testrt.ui.editors.ad.parts.AbstractActivityNodeEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class LinkEditPolicy extends GraphicalNodeEditPolicy  {

	/**
	 * Drag feedback is a plain polyline connection with its default look.
	 */
	protected Connection createDummyConnection(Request req) {
		PolylineConnection conn = new PolylineConnection();
		return conn;
	}

	 private DiagramEditPart getDiagramEditPart() {
		// The host node is expected to sit directly under the diagram part; any other parent makes
		// this cast fail.
		return (DiagramEditPart)getHost().getParent();
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		ActivityNode dst = getActivityNode();

		if (dst instanceof Initial) {
			return null;
		}

		// This is the command made on the source node. The target is written into it before the
		// anchor check below.
		ConnectionCommand connect = (ConnectionCommand)request.getStartCommand();
		connect.setTarget(dst);

		AbstractActivityNodeEditPart ep = getActivityNodeEditPart();
		ConnectionAnchor anchor = ep.getTargetConnectionAnchor(request);   
		// If the host offers no target anchor for this request, the node refuses the link end and
		// no command is returned.
		if (anchor == null) {
			return null;
		}

		return connect;
	}

	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		ActivityNode src = getActivityNode();

		if (src instanceof Terminal) {
			return null;
		}

		// Each new link gets a fresh Link model object, which goes into the command before it is
		// stored on the request.
		ConnectionCommand command = new ConnectionCommand(getDiagramEditPart());
		Link link = DiagramFactory.eINSTANCE.createLink();

		command.setLink(link);
		AbstractActivityNodeEditPart ep = getActivityNodeEditPart();

		ConnectionAnchor anchor = ep.getSourceConnectionAnchor(request);

		command.setSource(src);
		// A StickedOnFigureAnchor's id is passed on as the source id; any other anchor gives a
		// null id.
		if (anchor instanceof StickedOnFigureAnchor) {
			command.setSourceId( ((StickedOnFigureAnchor)anchor).getId() );
		} else {
			command.setSourceId(null);
		}

		// The command is stored here so the completing node can fetch it and set the target.
		request.setStartCommand(command);

		return command;
	}

	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}

	protected AbstractActivityNodeEditPart getActivityNodeEditPart() {
		return  (AbstractActivityNodeEditPart)getHost();
	}

	protected ActivityNode getActivityNode() {
		return(ActivityNode)getHost().getModel() ;
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		if (getActivityNode() instanceof Initial) {
			return null;
		}

		ConnectionCommand cmd = new ConnectionCommand(getDiagramEditPart());    
		ActivityNode target = getActivityNode();
		// The source stays the node at the link's current start; only the target moves to this
		// host.
		ActivityNode source = (ActivityNode)request.getConnectionEditPart().getSource().getModel();


		cmd.setSource(source);
		cmd.setTarget(target);
		
		Link link = (Link)request.getConnectionEditPart().getModel();
		cmd.setLink(link);
		if (source instanceof Decision) {
			Decision d = (Decision)source;
			// Only a Decision's false output gets this fixed source id, and its other outputs get
			// null. For sources that are not a Decision, no source id is set at all.
			if (d.getOutputFalse() == link) {
				cmd.setSourceId("false@output@DecisionEditPart");
			} else {
				cmd.setSourceId(null);
			}
		}
		return cmd;
	}
	
	
	
	/**
	 * Moves the link's start onto the host, which cannot be a Terminal node; the link keeps its
	 * current target.
	 */
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		if (getActivityNode() instanceof Terminal) {
			return null;
		}
		ConnectionCommand cmd = new ConnectionCommand(getDiagramEditPart());
		Link link = (Link)request.getConnectionEditPart().getModel();


		cmd.setLink(link);

		AbstractActivityNodeEditPart ep = getActivityNodeEditPart();
		// The anchor the host offers for this request picks the source id, the same way as in
		// getConnectionCreateCommand.
		ConnectionAnchor anchor = ep.getSourceConnectionAnchor(request);

		cmd.setSource(getActivityNode());
		if (anchor instanceof StickedOnFigureAnchor) {
			cmd.setSourceId( ((StickedOnFigureAnchor)anchor).getId() );
		} else {
			cmd.setSourceId(null);
		}
		cmd.setTarget((ActivityNode)link.getTarget());

		return cmd;   
	}
}
