/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the layer of the connections.
 */
package org.eclipse.draw2d;

public class ConnectionLayer extends FreeformLayer {

	private ConnectionRouter router;

	public ConnectionRouter getConnectionRouter() {
		return router;
	}

	/** The router of every connection of the layer. */
	public void setConnectionRouter(ConnectionRouter router) {
		this.router = router;
		for (IFigure child : getChildren()) {
			if (child instanceof Connection) ((Connection) child).setConnectionRouter(router);
		}
	}

	@Override
	public void add(IFigure figure, Object constraint) {
		super.add(figure, constraint);
		if (router != null && figure instanceof Connection) ((Connection) figure).setConnectionRouter(router);
	}
}
