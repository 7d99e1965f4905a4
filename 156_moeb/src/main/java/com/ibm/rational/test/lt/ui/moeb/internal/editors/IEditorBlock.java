package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** IEditorBlock
 * a piece of editor has a part of responsibilites :
 * 
 *  - create a control
 *  - display the control
 *  - update fields when a model is set 
 *  - propagate the modified value
 *  - know its parent block and optionally accept child block.
 *  
 * This hierarchic stucture give a way to navigate between fields,
 * it can map/delegate adapter
 */
public interface IEditorBlock {
	/**
	 * Event ids; the two values must stay distinct.
	 */
	public static final int
		M_GOTO = 0 // user has requested to navigate to the given element
	,	M_CHANGED = 1 // model has been modified
	;
	
	/**
	 * Get the parent / enclosing EditorBlock
	 * @return The parent EditorBlock. May be null.
	 */
	public abstract IEditorBlock getParentEditorBlock();
	
	/**
	 * Get a named child EditorBlock.
	 * @param editor_id The id of the block.
	 * @return The child EditorBlock or null if the EditorBlock is unknown.
	 */
	public abstract IEditorBlock getChildEditor(String editor_id);
	
	
	/**
	 * Get the EditorBlock id. The id may be 'null'.
	 * @return The id of the EditorBlock or 'null'.
	 */
	public abstract String getEditorId();
	
	/**
	 * Create the control of this block.
	 * @param parent The parent composite.
	 * @param params Additional creation parameters.
	 * @return The created control.
	 */
	public abstract Control createControl(Composite parent, Object ... params);
	
	/**
	 * Blocks built on AbstractEditorBlock answer getAdapter, fireModelChanged and the persistent
	 * properties through their parent.
	 */
	public abstract Control getControl();
	
	public abstract void setModel(Object model);
	
	public abstract Object getModel();
	
	/**
	 * The default implementation delegates to the parent block, so the root of the hierarchy must
	 * answer directly.
	 */
	public abstract Object getAdapter(Class<?> adapter);
	
	/**
	 * Returns whether the marker was handled; the default implementation handles none.
	 */
	public abstract boolean processMarker(int event_id, IMarker marker);
	
	public abstract void fireModelChanged(Object model);
	
	public abstract String getPersistentProperty(String key);
	
	public abstract void setPersistentProperty(String key, String value);
	
	/**
	 * Returns false when this block cannot reach the target, which is the default implementation.
	 */
	public boolean navigateTo(ITargetDescriptor target);
}
