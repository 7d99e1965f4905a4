/*
 * Bundles the graphics context, layout metrics and viewer that each draw method reads while
 * painting one element.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;

import org.eclipse.swt.graphics.GC;

public class DrawEvent {
  public GC gc;
  public QAGMetrics m;
  public TRCViewer viewer;
}
