package com.ibm.rational.ttt.common.ui.blocks;

import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Common interface to be implemented on any editor blocks.
 */
public interface IEditorBlock
{
	/**
	 * 
	 * @return The parent editor block of this editor block is exist.
	 */
	public IEditorBlock getParentEditorBlock();
	
	/**
	 * Create control of the editor block.
	 * <p>
	 * This method is called by the parent editor block to created the control.
	 * @param parent The parent composite.
	 * @param factory Widget factory.
	 * @param args Arguments.
	 * @return The generated control 
	 */
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args);
	
	/**
	 * Notify this editor block model changed.
	 * <p>
	 * @param model  Target model of the editor block.
	 */
	public void fireModelChanged(Object model);
	
	/**
	 * Goto the specified href link within the editor block.
	 * @param desc The link descriptor.
	 * @return true if the link was handled.
	 */
	public boolean gotoLink(IWSLinkDescriptor desc);
	
	/**
	 * Notify that a new link selected.
	 * Check whether to make the link "current" as it's identification.
	 * @param desd The selected link descriptor.
	 */
	public void linkSelected(IWSLinkDescriptor desd);
}
