package com.ibm.rational.ttt.common.ui.blocks;

/**
 * Provide notification of model changed.
 */
public interface IModelChangedProvider
{
 /**
  * Listeners added here get modelChanged calls when a change is broadcast.
  */
 public void addModelChangedListener(IModelChangedListener listener);
 public void removeModelChangedListener(IModelChangedListener listener);
 
 /**
  * Broadcast changes to everybody
  *
  * @param model The model that is modified/changed.
  */
 public void broadcastModelChanged(Object model);
}
