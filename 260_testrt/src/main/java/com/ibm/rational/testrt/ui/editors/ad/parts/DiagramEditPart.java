/*
 * Shows the whole diagram as a freeform layer whose children are the diagram's nodes, and lets the
 * user create, move, resize and remove them through GEF edit policies. Moves and resizes become
 * SetConstraintCommands, creations become CreateCommands with the requested bounds, and removals
 * become one OrphanChildCommand per part. refreshVisuals makes sure links have a bendpoint router,
 * and getAdapter builds snapping from the viewer's properties. validateDiagram runs
 * DiagramValidator with the viewer's marker registry and project.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.ui.editors.IMarkerRegistryProvider;
import com.ibm.rational.testrt.ui.editors.ad.commands.CreateCommand;
import com.ibm.rational.testrt.ui.editors.ad.commands.OrphanChildCommand;
import com.ibm.rational.testrt.ui.editors.ad.commands.SetConstraintCommand;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.rulers.RulerProvider;

public class DiagramEditPart extends EMFEditPart {
	public DiagramEditPart(Diagram diagram) {
		setModel(diagram);
	}

	@Override
	protected IFigure createFigure() {
		FreeformLayer f = new FreeformLayer();
		// FreeformLayout is an XYLayout, which the cast in createEditPolicies needs.
		f.setLayoutManager(new FreeformLayout());
		f.setBorder(new MarginBorder(5));
		return f;
	}

	private static class MyXYLayoutEditPolicy extends XYLayoutEditPolicy {

		public MyXYLayoutEditPolicy(XYLayout layout) {
			setXyLayout(layout);
		}

		@Override
		protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
			SetConstraintCommand cmd = new SetConstraintCommand();
			// The child's model must be an ActivityNode, and the constraint is its new bounds
			// rectangle.
			ActivityNode node = (ActivityNode) child.getModel();
			cmd.setNode(node);
			cmd.setConstraint((Rectangle) constraint);
			return cmd;
		}

		@Override
		protected Command getCreateCommand(CreateRequest request) {
			Diagram diagram = (Diagram) getHost().getModel();
			// The request's new object must be an ActivityNode; its bounds come from
			// getConstraintFor on the request.
			ActivityNode node = (ActivityNode) request.getNewObject();
			CreateCommand create = new CreateCommand(node, diagram);
			Rectangle constraint =(Rectangle) getConstraintFor(request);
			create.setBounds(constraint);
			return create;
		}

		@Override
		protected EditPolicy createChildEditPolicy(EditPart child) {
			// Initial and terminal nodes get NonResizableEditPolicy, so they can be moved but not
			// resized.
			if ((child instanceof InitialEditPart) ||
					(child instanceof TerminalEditPart))
				return new NonResizableEditPolicy();
			return super.createChildEditPolicy(child);
		}
	}

	private static class MyContainerEditPolicy extends ContainerEditPolicy {
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// Returns null so that creation is left to the layout policy's CreateCommand.
		return null;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Command getOrphanChildrenCommand(GroupRequest request) {
		List<?> parts = request.getEditParts();
		CompoundCommand result = new CompoundCommand(MSG.DiagramEditPart_OrphanCommandLabel);
		// Builds one orphan command per part. unwrap returns that command alone when there is one,
		// the compound when there are several, and an unexecutable command when the request is
		// empty.
		for (int i = 0; i < parts.size(); i++) {
			Diagram diagram = (Diagram) getHost().getModel();
			OrphanChildCommand orphan = new OrphanChildCommand(diagram);
		    orphan.setNode((ActivityNode) ((EditPart) parts.get(i)).getModel());
		    result.add(orphan);
			}
		return result.unwrap();
		}
	}
	
	@Override
  
	@SuppressWarnings("unchecked")
protected void createEditPolicies() {
		// Wraps the content pane's layout; this works because createFigure gives it a
		// FreeformLayout.
		XYLayoutEditPolicy layout = new MyXYLayoutEditPolicy((XYLayout) getContentPane().getLayoutManager());

		// Passing null removes any policy installed under these role keys.
		installEditPolicy("NodeEditPolicy", null); //$NON-NLS-1$
		installEditPolicy("GraphicalNodeEditPolicy", null); //$NON-NLS-1$
		installEditPolicy("Selection Feedback", null); //$NON-NLS-1$
		installEditPolicy("ComponentEditPolicy", new RootComponentEditPolicy()); //$NON-NLS-1$
		installEditPolicy("LayoutEditPolicy", layout); //$NON-NLS-1$
		installEditPolicy("ContainerEditPolicy", new MyContainerEditPolicy()); //$NON-NLS-1$
		installEditPolicy("Snap Feedback", new SnapFeedbackPolicy()); //$NON-NLS-1$
	}

	public Diagram getDiagram() {
		return (Diagram) getModel();
	}
	

	@SuppressWarnings("unchecked")
	protected List<?> getModelChildren() {
		// Each node of the diagram gets its own child edit part.
		return getDiagram().getNode();
	}

	@Override
	protected void refreshVisuals() {
		ConnectionLayer cLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);
		ConnectionRouter router = cLayer.getConnectionRouter();
		
		// A router already set on the connection layer is kept; only a missing one is replaced by
		// a bendpoint router.
		if (router == null) {
			router = new BendpointConnectionRouter();
			cLayer.setConnectionRouter(router);
		}
	}
	
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if(adapter == SnapToHelper.class) {
			// Helpers are added in the order guides, geometry, grid, each only when its viewer
			// property is true; a missing property counts as off.
			List<SnapToHelper> snapStrategies = new ArrayList<SnapToHelper>();
			Boolean val = (Boolean)getViewer().getProperty(
					RulerProvider.PROPERTY_RULER_VISIBILITY);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGuides(this));
			val = (Boolean)getViewer().getProperty(
					SnapToGeometry.PROPERTY_SNAP_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGeometry(this));
			val = (Boolean)getViewer().getProperty(
					SnapToGrid.PROPERTY_GRID_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGrid(this));

			// No helper gives null, a single helper is returned directly, and several are wrapped
			// in a CompoundSnapToHelper in that order. For example, grid alone returns the
			// SnapToGrid itself.
			if (snapStrategies.size() == 0)
				return null;
			if (snapStrategies.size() == 1)
				return snapStrategies.get(0);
			
			SnapToHelper ss[] = new SnapToHelper[snapStrategies.size()];
			for (int i = 0; i < snapStrategies.size(); i++)
				ss[i] = snapStrategies.get(i);
			return new CompoundSnapToHelper(ss);
			}
		return super.getAdapter(adapter);
	}

	/**
	 * Validates the diagram, using the viewer's marker registry and project when the
	 * viewer provides them.
	 */
  public void validateDiagram() {
		Diagram diagram = getDiagram();
		IMarkerRegistry marker_registry = null;
		ICProject prj = null;
		// If the viewer does not provide them, the validator receives a null registry and project.
		if (getViewer() instanceof IMarkerRegistryProvider) {
			IMarkerRegistryProvider p = (IMarkerRegistryProvider)getViewer();
			marker_registry = p.getMarkerRegistry();
			prj = p.getProject();
		}
		DiagramValidator dv = new DiagramValidator();
  	dv.doValidateDiagram(diagram, marker_registry, prj);
  }

}
