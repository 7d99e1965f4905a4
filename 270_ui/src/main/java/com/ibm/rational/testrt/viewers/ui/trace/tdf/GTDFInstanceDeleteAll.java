/*
 * Ends the lifelines of several instances at one shared row and draws nothing itself. Its compute
 * sets ymax of each listed instance that has a graphic to the middle of its row, so those
 * instances must be computed first. It never reports a hit.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;

import org.eclipse.swt.graphics.GC;

public class GTDFInstanceDeleteAll extends GTDFObject {

  
  
  public GTDFInstanceDeleteAll() {
    super();
    ymin_ = -1;
    ymax_ = -1;
  }

  public int ymin() {
    return ymin_;
  }

  public int ymax() {
    return ymax_;
  }

  public boolean containsPoint(int _x, int _y, QAGMetrics _M) {
    return false;
  }

  public void computeVisible() { setVisible(true); }

  public void compute(GC gc, QAGMetrics _M) {
    // ymin_ and ymax_ stay -1 until compute runs.
    int yn = (int)(yg_ * _M.dH + _M.wI2 + _M.dBI2);
    int hn = (int)(_M.dH - _M.wI);
    ymin_ = yn;
    ymax_ = yn + hn;
    int ymid = yn + hn / 2;
    NodeList.Iterator I = o().toInstanceDeleteAll().instances().iterator();
    while (I.hasNext()) {
      TDFInstance o_ins = (TDFInstance)I.currentNode().value();
      if (o_ins != null) {
        GTDFInstance g_ins = (GTDFInstance)o_ins.g();
        if (g_ins != null) g_ins.setYMax(ymid);
      }
      I.next();
    }
  }

  public void draw(DrawEvent e) {
    // Nothing is drawn for this object
  }

  // Rèle attributes
  private int ymin_;
  private int ymax_;
}
