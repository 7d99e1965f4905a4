/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an edit part with a figure, whose children's figures go into its content pane.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RootEditPart;

public abstract class AbstractGraphicalEditPart extends AbstractEditPart implements GraphicalEditPart {

	private IFigure figure;
	private final List<ConnectionEditPart> sourceConnections = new ArrayList<ConnectionEditPart>();
	private final List<ConnectionEditPart> targetConnections = new ArrayList<ConnectionEditPart>();

	protected abstract IFigure createFigure();

	public IFigure getFigure() {
		if (figure == null) figure = createFigure();
		return figure;
	}

	protected void setFigure(IFigure figure) {
		this.figure = figure;
	}

	public IFigure getContentPane() {
		return getFigure();
	}

	/** A layer of the root edit part (LayerConstants). */
	protected IFigure getLayer(Object key) {
		EditPart part = this;
		while (part.getParent() != null) part = part.getParent();
		return part instanceof ScalableFreeformRootEditPart ? ((ScalableFreeformRootEditPart) part).getLayer(key) : null;
	}

	@Override
	protected void addChildVisual(EditPart child, int index) {
		IFigure childFigure = ((GraphicalEditPart) child).getFigure();
		getContentPane().add(childFigure);
	}

	@Override
	protected void removeChildVisual(EditPart child) {
		getContentPane().remove(((GraphicalEditPart) child).getFigure());
	}

	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		childFigure.getParent().setConstraint(childFigure, constraint);
	}

	public List<?> getSourceConnections() {
		return sourceConnections;
	}

	public List<?> getTargetConnections() {
		return targetConnections;
	}

	protected List<?> getModelSourceConnections() {
		return Collections.emptyList();
	}

	protected List<?> getModelTargetConnections() {
		return Collections.emptyList();
	}

	@Override
	public void refresh() {
		super.refresh();
		refreshSourceConnections();
		refreshTargetConnections();
	}

	/** The connection edit parts of the model's outgoing connections, made or found in the viewer. */
	protected void refreshSourceConnections() {
		refreshConnections(getModelSourceConnections(), sourceConnections, true);
	}

	protected void refreshTargetConnections() {
		refreshConnections(getModelTargetConnections(), targetConnections, false);
	}

	private void refreshConnections(List<?> models, List<ConnectionEditPart> parts, boolean source) {
		Map<Object, ConnectionEditPart> existing = new LinkedHashMap<Object, ConnectionEditPart>();
		for (ConnectionEditPart part : parts) existing.put(part.getModel(), part);
		parts.clear();
		for (Object model : models) {
			ConnectionEditPart part = existing.remove(model);
			if (part == null && getViewer() != null) {
				Object known = getViewer().getEditPartRegistry().get(model);
				part = known instanceof ConnectionEditPart ? (ConnectionEditPart) known : (ConnectionEditPart) createChild(model);
				if (part != null) {
					getViewer().getEditPartRegistry().put(model, part);
					RootEditPart root = (RootEditPart) getRoot();
					if (part.getParent() == null) part.setParent(root);
				}
			}
			if (part == null) continue;
			if (source) part.setSource(this);
			else part.setTarget(this);
			parts.add(part);
			part.refresh();
		}
	}
}
