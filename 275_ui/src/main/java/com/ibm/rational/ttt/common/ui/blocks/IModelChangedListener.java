package com.ibm.rational.ttt.common.ui.blocks;

/**
 * Receives notice that a model object has changed.
 */
public interface IModelChangedListener
{
	/**
	 * When model changed
	 *
	 * @param model The model has been changed.
	 */
	public void modelChanged(Object model);
 
}
