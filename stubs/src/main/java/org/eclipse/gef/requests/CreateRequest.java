/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the request to create a model object.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

public class CreateRequest extends Request implements DropRequest {

	private CreationFactory factory;
	private Object newObject;
	private Point location;
	private Dimension size;

	public CreateRequest() {
		setType(RequestConstants.REQ_CREATE);
	}

	public CreateRequest(Object type) {
		setType(type);
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}

	/** The object to create, made by the factory once. */
	public Object getNewObject() {
		if (newObject == null && factory != null) newObject = factory.getNewObject();
		return newObject;
	}

	public Object getNewObjectType() {
		return factory == null ? null : factory.getObjectType();
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
