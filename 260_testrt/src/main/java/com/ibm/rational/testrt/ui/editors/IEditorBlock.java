package com.ibm.rational.testrt.ui.editors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An <code>IEditorBlock</code> is a small reusable block for building a multi part
 * form editor 
 *
 */
public interface IEditorBlock {

	/**
	 * Indicates the semantic of a marker element
	 */
	public final static int M_GOTO = 0;
	/**
	 * M_CHANGED is the event EditorMarkerRegistry.updateVisual sends for added, changed or removed
	 * markers.
	 */
	public final static int M_CHANGED = 1;
	
	/**
	 * AbstractEditorBlock forwards adapter, model-change and persistent-property calls to this
	 * block.
	 */
	public IEditorBlock getParentEditorBlock();
	
	/**
	 * Creates the specific widget handled by the <code>IEditorBlock</code>
	 * @param parent Parent widget
	 * @param opt Optional parameters used to instantiate / configure the widget
	 */
	public Control createControl(Composite parent, Object ... opt);
	
    /**
     * Retrieves the specific widget handled by the <code>IEditorBlock</code>.
     * 
     * @return Control.
     */
	public Control getControl();
	
	/**
	 * Sets the model instance which is edited by the <code>IEditorBlock</code>.
	 * Model instant should be used Render the model into the widgets.
	 * @param model
	 */
	public void setModel(Object model);

	   /**
     * Retrieves the model instance edited by the <code>IEditorBlock</code>.
     * 
     * @return Object
     */
	public Object getModel();	

	/** The selection in the block's viewer (an ISelection, or the selected node of a diagram). */
	public Object getSelection();

	/** Selects, in the block's viewer, the elements of the given selection (an ISelection). */
	public void setSelection(Object selection);
	
	/**
	 * Provides for adapting the editor block instance to another type
	 * @param adapter The class adapter wished to be checked out
	 * @see java.lang.Class
	 * @see org.eclipse.core.runtime.IAdapterFactory
	 */
	public Object getAdapter (Class<?> adapter);
	
	/**
	 * Process markers relative to the editor block model content
	 * @param event_id The event id 
	 * @param marker The impacted marker
	 */
	public boolean processMarker(int event_id, IMarker marker);

	/**
	 * Makes public
	 * @param model
	 */
	public void fireModelChanged(Object model);
	
    /**
     * Blocks derived from AbstractEditorBlock pass both property calls to their parent, so the
     * storage lives in the block at the top of the chain.
     */
    public String getPersistentProperty(String key);
    
    public void setPersistentProperty(String key, String value); 

    /**
     * The AbstractEditorBlock implementation never returns null here.
     */
    public IProgressMonitor getProgressMonitor();
    public void setProgressMonitor (IProgressMonitor progressMonitor);
    
}
