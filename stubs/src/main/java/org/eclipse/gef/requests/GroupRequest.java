/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a request on several edit parts.
 */
package org.eclipse.gef.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Request;

public class GroupRequest extends Request {

	private List<?> editParts = Collections.emptyList();

	public GroupRequest() {
	}

	public GroupRequest(Object type) {
		super(type);
	}

	public List<?> getEditParts() {
		return editParts;
	}

	public void setEditParts(List<?> editParts) {
		this.editParts = editParts;
	}
}
