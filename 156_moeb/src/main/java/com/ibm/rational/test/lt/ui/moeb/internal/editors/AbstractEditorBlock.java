/*
 * A base editor block that hands adapter lookup, model-change notification and persistent
 * properties up to its parent block. Child lookup, id, marker handling and navigation default to
 * null or false, and setFocus does nothing, so subclasses override only what they support.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractEditorBlock implements IEditorBlock {
	/**
	 * The forwarding methods dereference this parent, so a block built with a null parent fails on
	 * those calls.
	 */
	private IEditorBlock parent;
	
	public AbstractEditorBlock(IEditorBlock _parent) {
		parent = _parent;
	}
	
	public IEditorBlock getParentEditorBlock() {
		return parent;
	}
	
	public IEditorBlock getChildEditor(String editor_id) {
		return null;
	}
	
	public String getEditorId() {
		return null;
	}
	
	public Object getAdapter( Class<?> adapter) {
		return parent.getAdapter(adapter);
	}
	
	public boolean processMarker(int event_id, IMarker marker) {
		return false;
	}
	
	public void fireModelChanged(Object model) {
		parent.fireModelChanged(model);
	}
	
	public String getPersistentProperty(String key) {
		return parent.getPersistentProperty(key);
	}
	
	public void setPersistentProperty(String key, String value) {
		parent.setPersistentProperty(key, value);
	}
	
	public boolean navigateTo(ITargetDescriptor target) { return false; }
	
	/** Gives the focus to the block's control; a block without one keeps none. */
	public void setFocus() {
	}
	
	
	/**
	 * Reuses the control's existing GridData so its other settings survive, or creates one if none
	 * is set; layout data of another type fails the cast. Hiding and excluding go together, and
	 * the change shows on the parent's next layout.
	 */
	protected void setExcludeFromLayout(boolean exclude, Control c) {
		GridData gd = (GridData)c.getLayoutData();
		if (gd == null) {
			gd = new GridData();
		}
		gd.exclude = exclude;
		c.setLayoutData(gd);
		c.setVisible(!exclude);
	}
}
