/*
 * Marks every message in the current trace that shares the reference message's model, or the
 * return of each such message, with a workspace marker in a chosen bookmark color. The action is a
 * drop-down: getMenu builds one item per bookmark slot, and choosing an item stores that slot in
 * color and calls run(). run() schedules a workspace job that walks the trace messages with
 * progress reporting and cancellation, then appends an index/count suffix to each new marker's
 * message. Finally a UI job is scheduled so the viewer refreshes its marker display on the UI
 * thread.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.trace.MarkerList;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.progress.UIJob;

/**
 *  This trace viewer action marks all occurences of a selected message
 *  in a sequence trace
 */
public class MarkMessageOccurencesAction extends Action implements IMenuCreator {

  private QATracerWidget widget;
  private TDFMessage     msg;
  /**
   * Bookmark slot used as marker color; holds the last slot chosen from the drop-down, or 0 if
   * none has been chosen yet.
   */
  private int            color;
  private boolean        on_return; // on message or its return
  private Menu           dropMenu;  // last menu built by getMenu

  /**
   *  Constructor
   * @param _msg the reference message
   * @param _on_return true to occur the return, false to occur the message itself
   * @param _w part of the visual composition
   */
  public MarkMessageOccurencesAction(TDFMessage _msg,boolean _on_return,QATracerWidget _w) {
    // The drop-down style makes the toolbar show an arrow whose menu is supplied by this object as
    // IMenuCreator.
    super(null,AS_DROP_DOWN_MENU);
    widget    = _w;
    msg       = _msg;
    on_return = _on_return;
    if (on_return) {
      setText(MSG.MARK_OCCURENCES_return);
    } else {
      setText(MSG.MARK_OCCURENCES_message);
    }
    setMenuCreator(this);
  }
  
  //---- API --------------------------------------------------------------------------

  /**
   * Proceed with the action
   */
  public void run() {
    if (widget != null && msg != null) {
      WorkspaceJob job = new WorkspaceJob(getText()) {

        //---- WorkspaceJob ---------------------------------------------------------------------------------------
        
        public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
          // Occurrences are matched by identity of the shared model object, not by comparing
          // message contents.
          TDFDBMessage dbm =  msg.model();
          MarkerList    ml  = new MarkerList();
          
          int total = widget.tdf().messages().size();
          // Progress is reported in batches of about one fortieth of the messages; e.g. 400
          // messages give dw = 10, so worked(10) is called every tenth message. With fewer than 40
          // messages dw is 0 and each message reports 1 unit.
          int dw    = total / 40;
          monitor.beginTask(getText(), total);
          
          int   count = 0;
          int   idw   = 0;
          for (TDFMessage m : widget.tdf().messages()) {
            if (m.model() == dbm) {
              TDFObject obj  = m;
              if (on_return) {
                // When marking returns, messages without a return are skipped and not counted; the
                // continue also skips the progress and cancellation checks for that message.
                if (m.messageReturn() == null) {
                  continue;
                }
                obj = m.messageReturn();
              }
              IMarker   mk   = widget.tracer().addMarker("com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker",obj,color,false);
              // Markers are collected in trace order so they can be numbered once the total count
              // is known.
              ml.add(mk);
              count++;
            }
            if (++idw >= dw) {
              monitor.worked(idw);
              idw = 0;
            }
            // Cancelling returns at once; markers already added stay, unnumbered, and no UI
            // refresh is scheduled.
            if (monitor.isCanceled()) {
              return Status.CANCEL_STATUS;
            }
          }
          
          // numeroting occurences,
          int i=1;
          try {
            // Numbering needs the final count, so it is a second pass; e.g. with 3 occurrences the
            // second marker's message gains " [2/3]".
            for (IMarker m : ml) {
              String txt = m.getAttribute(IMarker.MESSAGE, "");
              txt = txt + " [" + "" + i + "/" + count + "]";
              m.setAttribute(IMarker.MESSAGE, txt);
              i++;
            }
          } catch (CoreException x) {
            Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
          }
          
          // finalize processing; update the UI
          UIJob update = new UIJob(getText()) {
            public IStatus runInUIThread(IProgressMonitor m) {
              widget.tracer().updateUIForMarkers(false);
              return Status.OK_STATUS;
            }
          };
          update.schedule();
          monitor.done();
          return Status.OK_STATUS;
        }
      };
      
      job.schedule();
    }
 }

  //---- IMenuCreator -----------------------------------------------------------------
  
  public void dispose() {
    // Disposing the old menu also disposes its items, whose dispose listeners free their images.
    if (dropMenu != null && !dropMenu.isDisposed()) {
      dropMenu.dispose();
    }
    dropMenu = null;
  }
  
  public Menu getMenu(Control parent) {
    // Each request disposes the previous menu before building a new one, so at most one drop-down
    // menu is held at a time.
    dispose();
    Menu menu = new Menu(parent);
    fillMenu(menu);
    dropMenu = menu;
    return menu;
  }
  
  public Menu getMenu(Menu parent) {
    dispose();
    Menu menu = new Menu(parent);
    fillMenu(menu);
    dropMenu = menu;
    return menu;
  }
  
  private void fillMenu(Menu menu) {
    for (int i=0; i<TPrefs.BOOKMARK_COUNT; i++) {
      MenuItem mi = new MenuItem(menu,SWT.PUSH);
      mi.setText(NLS.bind(MSG.MARK_OCCURENCES_menu,TPrefs.getBookmarkName(i)));
      ImageDescriptor id = SetBookmarkAction.getMarkerImageDescriptor(i);
      // Each item creates its own image, which the listener below frees when the item is disposed;
      // without it every menu rebuild would leave images allocated.
      Image img = id.createImage();
      mi.setImage(img);
      mi.addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) {
          img.dispose();
        }
      });
      // Final copy of the loop index captured by the listener, so each item selects its own slot.
      final int ii = i;
      mi.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          color = ii;
          run();
        }
      });
    }
  }
  
}
