package com.ibm.rational.ui.common;

import org.eclipse.core.runtime.IProgressMonitor;

// Progress monitor that delegates to another monitor which can be plugged in later.

public interface IProgressMonitorWrapper extends IProgressMonitor
{
  /**
   * Sets the monitor that later progress calls are forwarded to.
   */
  public void setProgressMonitor( IProgressMonitor monitor );
}
