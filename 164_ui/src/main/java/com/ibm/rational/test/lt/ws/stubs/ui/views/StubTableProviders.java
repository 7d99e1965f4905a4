/*
 * Serves a viewer both the content and the labels for a server link's running stubs. The link's
 * elements and children are its running stubs, and each stub reports the link given to the
 * constructor as its parent. A local stub's label is its own name; any other stub's label is
 * looked up from that link through getStubDetails.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.views;

import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubDetails;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class StubTableProviders implements ITreeContentProvider, ILabelProvider{
	
	private StubServerLink link;

	public StubTableProviders(StubServerLink serverLink) {
		this.link = serverLink;
	}

	/**
	 * Any input that is not a StubServerLink gives an empty array.
	 */
	public Object[] getElements(Object o) {
		if(o instanceof StubServerLink) {
			List<Stub> stubs = ((StubServerLink) o).getRunningStubs();
			return stubs.toArray(new Stub[stubs.size()]);
		}
		return new Object[0];
	}

	public Image getImage(Object o) {
		return null;
	}

	/**
	 * Objects other than stubs get a null label.
	 */
	public String getText(Object o) {
		if(o instanceof Stub) {
			Stub s = (Stub)o;
			if(s.isLocal()) {
				return s.getName();
			}else {
				StubDetails details = this.link.getStubDetails(s);
				return details.getName();
			}			
		}
		return null;
	}

	public void inputChanged(Viewer v, Object old, Object neww) {
	}

	public Object[] getChildren(Object o) {
		return this.getElements(o);
	}

	public Object getParent(Object o) {
		if(o instanceof Stub) {
			return this.link;
		}
		return null;
	}

	/**
	 * Always false, so a tree shows the stubs as leaves and does not ask for their children.
	 */
	public boolean hasChildren(Object o) {
		return false;
	}

	public void dispose() {
	}

	public void addListener(ILabelProviderListener l) {
		
	}

	public boolean isLabelProperty(Object o, String p) {
		return false;
	}

	public void removeListener(ILabelProviderListener l) {
		
	}

}
