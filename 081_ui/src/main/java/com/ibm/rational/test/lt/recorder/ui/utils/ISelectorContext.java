/*
 * Lets a selector reach its host: the parent composite, message reporting, and content-change and
 * double-click notices.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.swt.widgets.Composite;

public interface ISelectorContext {
  public Composite getOverallContainer();
  
  public void setMessage(String message, int severity);
  
  public void contentChanged(AbstractSelector selector);
  
  public void mainContentDoubleClicked(AbstractSelector selector);
}
