/*
 * Builds a menu action that either collapses the instances of one GTDFDBInstance into a single
 * synthetic group instance or removes that group instance again. The constructor picks the label,
 * icon and enabled state from the direction flag and from whether dbi already holds a collapsed
 * instance, so only the applicable direction is enabled. run() edits the trace model held by the
 * viewer (its object list, instance list and instance hash), asks the viewer to remap objects,
 * then refreshes the outline node of dbi.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFDBInstance;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstance;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;

/**
 * A GroupInstanceAction is a trace viewer visual composition action
 * that creates/shows a virtual instance grouping all the instances
 * represented by a GTDFDBInstance
 */
public class GroupInstanceAction extends Action {

  private TRCViewer    tracer;
  /**
   * Database instance whose collapsed instance is created or removed; the constructor dereferences
   * it, so it must be non-null when the action is built.
   */
  private GTDFDBInstance   dbi;
  private boolean      group;

  //---- Constructor & Destructor -----------------------------------------------------

  /**
   * Constructs an instance grouping action
   * @param _group true for grouping, false for ungrouping
   * @param _dbi a reference to the represented DBInstance
   */
  public GroupInstanceAction(boolean _group, GTDFDBInstance _dbi, TRCViewer _v) {
    super();
    tracer = _v;
    dbi    = _dbi;
    group  = _group;
    
    if (group) {
      setText(MSG.GROUP_enable);
      // Grouping is offered only while no collapsed instance exists, so the same dbi never gets a
      // second group instance through this action.
      setEnabled(dbi.collapsedInstance() == null);
      setImageDescriptor(VIMG.GetImageDescriptor("obj16/group_instance.gif"));      
    } else {
      setText(MSG.GROUP_disable);
      setEnabled(dbi.collapsedInstance() != null);
      setImageDescriptor(VIMG.GetImageDescriptor("obj16/ungroup_instance.gif"));            
    }
  }

  //---- API --------------------------------------------------------------------------

  public void run() {
    if (group) {
      if (dbi != null) {
        String     name    = dbi.name();
        // The new instance and its graphic are linked both ways before registration, so model and
        // view can reach each other.
        TDFInstance   o_ni   = new TDFInstance();
        GTDFInstance g_ni   = new GTDFInstance();
        o_ni.setGraphic(g_ni);
        g_ni.setTDFObject(o_ni);
        o_ni.setName(name);
        g_ni.setGroupInstance(true);
        o_ni.setModel(dbi);
        dbi.setCollapsedInstance(o_ni);
        dbi.setCollapsed(true);
        // The same instance goes into all three collections; ungrouping must remove it from each
        // of them.
        tracer.tdf().objects().prepend(o_ni);
        tracer.tdf().instances().prepend(o_ni);
        tracer.tdf().instancesH().intern(o_ni);
        // Stamped with the trace's first time so the group instance is present from the start of
        // the trace.
        o_ni.setTime(tracer.tdf().firstTime());
        // Remapping runs only after every collection is updated, so the layout sees the complete
        // change.
        tracer.remapObjects(false, null);
      }
    } else {
      if (dbi != null) {
        if (dbi.collapsedInstance() != null) {
          TDFInstance ci = dbi.collapsedInstance();
          dbi.setCollapsedInstance(null);
          dbi.setCollapsed(false);
          tracer.tdf().objects().remove(ci);
          tracer.tdf().instances().remove(ci);
          tracer.tdf().instancesH().remove(ci);
          tracer.remapObjects(false, null);
        }
      }
    }
    
    // The outline is optional; when present, the dbi node is refreshed to show its new collapsed
    // state.
    if (tracer.getOutline() != null) {
      tracer.getOutline().getTree().update(dbi, null);
    }

  }

}
