package com.ibm.rational.testrt.ui.editors.ad.policies;

import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * The selection of a link: a selected link is drawn with a thicker line.
 */
public class LinkEndpointsEditPolicy extends ConnectionEndpointEditPolicy {

	@Override
	protected void showSelection() {
		super.showSelection();
		if (getConnection() instanceof PolylineConnection) ((PolylineConnection) getConnection()).setLineWidth(2);
	}

	@Override
	protected void hideSelection() {
		super.hideSelection();
		if (getConnection() instanceof PolylineConnection) ((PolylineConnection) getConnection()).setLineWidth(1);
	}
}
