package com.ibm.rational.testrt.ui.editors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Base block that forwards adapters, model-change notifications and persistent properties to the
 * parent block. Those calls dereference the parent directly, so it must be non-null for them to
 * work.
 */
public abstract class AbstractEditorBlock implements IEditorBlock {

    private IEditorBlock                          parent;
    private IProgressMonitor                      progressMonitor;
    
    /* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getProgressMonitor()
	 */
    public IProgressMonitor getProgressMonitor (){
        // With no monitor set, each call returns a fresh NullProgressMonitor, so callers never get
        // null. A cancel on that monitor is not kept between calls.
        if (progressMonitor == null) return new NullProgressMonitor();
        return progressMonitor;
    }

    /* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#setProgressMonitor(org.eclipse.core.runtime.IProgressMonitor)
	 */
    public void setProgressMonitor(IProgressMonitor progressMonitor) {
        this.progressMonitor = progressMonitor;
    }

    /**
	 * @param _parent the parent editor block, used for delegation
	 */
	public AbstractEditorBlock(IEditorBlock _parent) {
        parent =_parent;   
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getParentEditorBlock()
	 */
	public IEditorBlock getParentEditorBlock() {
	    return parent;
	}
	
    /* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getAdapter(java.lang.Class)
	 */
    public Object getAdapter(Class<?> adapter) {
        return parent.getAdapter(adapter);
    }

	/**
	 * A block without a viewer has no selection.
	 */
	public Object getSelection() {
		return null;
	}

	/**
	 * A block with a viewer selects and shows the given elements in it; this one has none.
	 */
	public void setSelection(Object selection) {
	}

	/**
	 * A block holding other blocks in tabs shows the severity of a child's problems on its tab;
	 * this one holds none.
	 */
	public void setTabItemSeverity(IEditorBlock eblock, int severity) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#processMarker(int, org.eclipse.core.resources.IMarker)
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		// By default this block handles no markers; subclasses override it to react to M_GOTO or
		// M_CHANGED.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#fireModelChanged(java.lang.Object)
	 */
	public void fireModelChanged(Object model) {
	    parent.fireModelChanged(model);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getPersistentProperty(java.lang.String)
	 */
	public String getPersistentProperty(String key) {
	    return parent.getPersistentProperty(key);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#setPersistentProperty(java.lang.String, java.lang.String)
	 */
	public void setPersistentProperty(String key, String value) {
	    parent.setPersistentProperty(key, value);
	}
}
