package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.MarkerList;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;

/**
 *  This trace viewer action removes a possible bookmark paired to an object.
 */
public class RemoveBookmarkAction extends Action {

  private QATracerWidget widget;
  private TDFObject      obj;

  //---- Constructor ------------------------------------------------------------------

  /**
   *  Constructor
   * @param _obj an object for which a bookmark should be removed
   * @param _w part of the visual composition
   */
  public RemoveBookmarkAction(TDFObject _obj, QATracerWidget _w) {
    super();
    widget = _w;
    obj    = _obj;
    setText(MSG.REMOVE_BOOKMARK_name);
  }

  //---- API --------------------------------------------------------------------------

  /**
   * Proceed with the action
   */
  public void run() {
    // Without a widget or an object, nothing happens.
    if (widget != null && obj != null) {
      MarkerList ml = widget.tracer().getMarkerForTDFObject(obj);
      // Nothing happens when the object has no markers.
      if (ml == null || ml.size()==0) {
        return;
      }
      // Only the first marker for the object is removed; any others stay.
      IMarker m = ml.get(0);
      if (m != null) {
        widget.tracer().removeMarker(m);
      }
    }
 }

}
