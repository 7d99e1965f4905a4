/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the root of a viewer, with its layers and zoom.
 */
package org.eclipse.gef.editparts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;

public class ScalableFreeformRootEditPart extends AbstractGraphicalEditPart implements RootEditPart {

	private final Map<Object, IFigure> layers = new HashMap<Object, IFigure>();
	private final ZoomManager zoomManager = new ZoomManager();
	private EditPartViewer viewer;
	private EditPart contents;

	public ScalableFreeformRootEditPart() {
		layers.put(LayerConstants.PRIMARY_LAYER, new FreeformLayer());
		layers.put(LayerConstants.CONNECTION_LAYER, new ConnectionLayer());
		layers.put(LayerConstants.FEEDBACK_LAYER, new FreeformLayer());
		layers.put(LayerConstants.SCALED_FEEDBACK_LAYER, new FreeformLayer());
		layers.put(LayerConstants.HANDLE_LAYER, new FreeformLayer());
	}

	@Override
	protected IFigure createFigure() {
		IFigure figure = new FreeformLayer();
		for (IFigure layer : layers.values()) figure.add(layer);
		return figure;
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	public IFigure getLayer(Object key) {
		return layers.get(key);
	}

	@Override
	public IFigure getContentPane() {
		return getLayer(LayerConstants.PRIMARY_LAYER);
	}

	public ZoomManager getZoomManager() {
		return zoomManager;
	}

	@Override
	public EditPartViewer getViewer() {
		return viewer;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	public EditPart getContents() {
		return contents;
	}

	/** The edit part of the viewer's contents, the one child of the root. */
	public void setContents(EditPart contents) {
		if (this.contents != null) removeChild(this.contents);
		this.contents = contents;
		if (contents != null) addChild(contents, 0);
	}
}
