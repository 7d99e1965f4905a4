/*
 * Prints the sequence trace drawn by a QATracerWidget, tiling its whole content area over as many
 * printer pages as needed. runWithEvent asks the user for a printer, stores the printable page
 * size in inches as persistent properties of the viewer, and hands off to print. print scales
 * content by the ratio of printer DPI to screen DPI, switching the widget to a printing zoom while
 * that ratio is far from 1. For each selected page it points the QAGMetrics view window at one
 * tile, draws header and footer, the world and every trace object. Afterwards it restores zoom and
 * scroll position, repaints and disposes its printing resources.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.ZoomType;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.DrawEvent;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFObject;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * The action implementing the print widget sequence.
 */
public class PrintAction extends Action {

  private QATracerWidget widget;
  
  //---- Constructors -----------------------------------------------------------------

  public PrintAction(QATracerWidget w) {
    widget = w;
  }
  
  //---- API --------------------------------------------------------------------------

  /**
   * Run the action with an event
   * @param event the generating event
   */
  public void runWithEvent(Event event) {
    PrintDialog dlg = new PrintDialog(event.display.getActiveShell());
    PrinterData data = dlg.open();
    // A null result means the dialog was cancelled, so nothing is printed and no printer is
    // created.
    if (data == null) return;
    Printer printer  = new Printer(data);
    
    Rectangle ca = printer.getClientArea();
    Point     dpi = printer.getDPI();
    // Printable size in inches; e.g. a client area of 4800 x 6600 dots at 600 DPI gives 8.0 x
    // 11.0.
    float width_inch  = ca.width/(float)dpi.x;
    float height_inch = ca.height/(float)dpi.y;
    
    widget.tracer().setPersistentProperty("pageWidthInch",  Float.toString(width_inch));
    widget.tracer().setPersistentProperty("pageHeightInch", Float.toString(height_inch));

    print(printer, data, new NullProgressMonitor());
  }
  
  //---- Implementation ---------------------------------------------------------------

  /**
   * Print implementation.
   * @param printer the used printer
   * @param monitor the progress monitor
   */
  private IStatus print(Printer printer, PrinterData data, IProgressMonitor monitor) {
    // computeTrim on an empty area yields the non-printable border as negative offsets, so
    // negating x and y gives the left and top margins that every page's drawing is shifted by.
    Rectangle trim    = printer.computeTrim(0,0,0,0);
    Point     margins = new Point(-trim.x, -trim.y);

    printer.getBounds();
    Rectangle ca  = printer.getClientArea();
  
    int page_width  = ca.width;
    int page_height = ca.height;
    
    int print_width  = page_width;
    int print_height = page_height;
         
    //<!> lots of issues: this implementation hacks the global zoom value (QATracer.zoom())
    //!!  iif printer dpi <> screen dpi. That should not be done, and would normally modify
    //!!  the global zoom mapping, that is displayed on screen solely at 100%
    //<!> additionally, the page height is the printer client area height ("page_height"),
    //<!> from which the header and footer decorations are removed to get the
    //<!> individual clip area height stored in variable "print_height"

    float screen_dpi = Display.getDefault().getDPI().x;
    // Ratio of printer DPI to screen DPI; e.g. 600 / 96 = 6.25, so sizes measured in screen pixels
    // are multiplied by it to keep their physical size on paper.
    float zoom100_dpi_correction  = printer.getDPI().x / screen_dpi;
    ZoomType 
          svg_scroll_zoom           = widget.zoom();
    float zoom_internal_value     = widget.zoom().value() * zoom100_dpi_correction;
    int   svg_scroll_contents_x   = widget.cx(); // store scroll zone X
    int   svg_scroll_contents_y   = widget.cy(); // store scroll zone Y
    // A ratio between 0.9 and 1.1 counts as equal DPI, and the widget zoom is then left untouched.
    boolean need_zoom_adjustment  = 
      (zoom100_dpi_correction < 0.9f) || (zoom100_dpi_correction > 1.1f);
    
    if (need_zoom_adjustment) {
      ZoomType.ZoomInternalForPrinting.setValue(zoom_internal_value);
      widget.setZoom(ZoomType.ZoomInternalForPrinting);
    }
    
    int top_margin;
    
    // Header and footer heights plus their margins are screen-unit preferences, scaled by the DPI
    // ratio and subtracted from the page height to leave the height of each content tile.
    if (TPrefs.printHeader()) {
      top_margin     = (int)(zoom100_dpi_correction * (TPrefs.printHeaderH()+TPrefs.printHeaderM()));
      print_height  -= top_margin;
    } else {
      top_margin  = 0;
    }
    
    if (TPrefs.printFooter()) {
      int bottom_margin = (int)(zoom100_dpi_correction * (TPrefs.printFooterH()+TPrefs.printFooterM()));
      print_height -= bottom_margin;
    }
    
    // Metrics bound to the printer device and flagged for printing, fed the widget's data and zoom
    // so drawing happens in printer coordinates.
    QAGMetrics m = new QAGMetrics(printer);
    m.printing = true;
    m.setTCF(widget.tcf());
    m.tdf      = widget.tdf();
    m.setZoom(widget.zoom(), widget.zoom()); //<!> intended, see above
    // Full content size converted to printer dots.
    int max_width  = (int)(zoom100_dpi_correction * widget.cw());
    int max_height = (int)(zoom100_dpi_correction * widget.ch());

    // Tiles per row and per column, rounded up; e.g. 10000 dots of width on 4800-dot pages gives 2
    // full pages with 400 left over, so 3 columns.
    int n_page_w = max_width  / print_width;
    int r_page_w = max_width  % print_width;
    int n_page_h = max_height / print_height;
    int r_page_h = max_height % print_height;
    if (r_page_w != 0) {
      n_page_w++;
    }
    if (r_page_h != 0) {
      n_page_h++;
    }
    // Pages are numbered row by row, so the total is columns times rows.
    int max_page = n_page_w * n_page_h;
    
    // process range
    boolean ordered = true;
    int from_page;
    int to_page;
    int page_inc;
    if (ordered) {
      // A start or end of 0 from the dialog means all pages; otherwise a non-positive start
      // becomes 1 and the end is clamped to max_page.
      from_page  = data.startPage;
      to_page    = data.endPage;
      if ((from_page == 0) || (to_page == 0)) {
        from_page = 1;
        to_page   = max_page;
      }
      if (from_page <= 0) {
        from_page = 1;
      }
      if (to_page <= 0) {
        to_page = max_page;
      }
      if (to_page > max_page) {
        to_page = max_page;
      }
      page_inc = 1;
    } else {
      from_page  = data.endPage;
      to_page    = data.startPage;
      if ((from_page == 0) || (to_page == 0)) {
        from_page = 1;
        to_page   = max_page;
      }
      if (to_page <= 0) {
        to_page = 1;
      }
      if (from_page <= 0) {
        from_page = max_page;
      }
      if (from_page > max_page) {
        from_page = max_page;
      }
      page_inc = -1;
    }
    
    // Number of pages given to the progress monitor as total work.
    int n_printed_page = to_page - from_page + 1;
    if (n_printed_page < 0) {
      n_printed_page = - n_printed_page;
    }
    
    GC gc = new GC(printer);
    
    // Zero-based row and column of the last page; e.g. max_page 6 with 3 columns gives 6 / 3 = 2
    // and 0 - 1 = -1, corrected to row 1, column 2.
    int max_line = max_page / n_page_w;
    int max_col  = (max_page % n_page_w) - 1;
    if (max_col < 0) {
      max_line--;
      max_col   = n_page_w - 1;
    }

    if (monitor != null) {
      monitor.beginTask(MSG.PRINT_taskname, n_printed_page);
    }
    
    if (need_zoom_adjustment) {
      // Objects are remapped under the printing zoom before any page is drawn, so their geometry
      // is in printer scale.
      widget.tracer().remapObjects(true, null);
    }

    printer.startJob(MSG.PRINT_jobname);
    for (int page = from_page; (ordered && (page <= to_page)) || (!ordered && (page >= to_page)); page += page_inc) {
      
      // Page p maps to zero-based row (p-1)/n_page_w and column (p-1)%n_page_w; e.g. page 5 with 3
      // columns is row 1, column 1.
      int line = (page-1) / n_page_w;
      int col  = (page-1) % n_page_w;
      if (col < 0) {
        line--;
        col   = n_page_w - 1;
      }
      
      if (monitor != null) {
        monitor.worked(1);
      }
      String pg = NLS.bind(MSG.PRINT_page, new Integer(page), new Integer(max_page));
      if (monitor != null) {
        monitor.subTask(pg);
      }

      // The view window selects the tile of content this page shows.
      m.viewXn   = col * print_width;
      m.viewXx   = m.viewXn + print_width;
      m.viewYn   = line * print_height;
      m.viewYx   = m.viewYn + print_height;

      // On the last row the drawing limit is lowered by m.dBI10; other rows draw down to the
      // tile's bottom edge.
      if (line == max_line) {
        m.yDrawMax = m.viewYx - (int)m.dBI10;
      } else {
        m.yDrawMax = m.viewYx;
      }

      printer.startPage();
      
      // sv keeps the GC's current transform so it can be put back once the page is finished.
      Transform tr = new Transform(printer);
      Transform sv = new Transform(printer);
      gc.getTransform(sv);
    
      // Decoration is drawn with only the margin offset, in page coordinates, before the content
      // translation is added.
      tr.translate(margins.x, margins.y);
      gc.setClipping((Rectangle)null);
      gc.setTransform(tr);
      printPageDecoration(printer, gc, page_width, page_height, page, max_page, line+1, col+1, zoom100_dpi_correction);
      
      // Content is moved below the header and shifted so the tile's top-left corner lands at the
      // printable origin; setTranslateMore gives the metrics the same offset.
      tr.translate(0, top_margin);
      tr.translate(-m.viewXn, -m.viewYn);
  
      gc.setTransform(tr);
      m.setTranslateMore(true, margins.x, margins.y + top_margin);
    
      // the effective drawing!
      m.drawWorld(gc);
  
      // instances & messages
      DrawEvent de = new DrawEvent();
      de.gc     = gc;
      de.m      = m;
      de.viewer = widget.tracer();

      TDF tdf_ = widget.tdf();
      if (tdf_ != null) {
        // Objects are drawn in list order; for a message call, the call's own graphic is drawn
        // only when its message is incomplete, otherwise the message's graphic is drawn, and calls
        // without a message are skipped.
        for (TDFObject O: tdf_.objects()) {
          if (O != null) {
            if (O instanceof TDFMessageCall) {
              TDFMessageCall mc = O.toMessageCall();
              TDFMessage msg = mc.message();
              if (msg != null) {
                if (msg.incomplete()) {
                  ((GTDFObject)mc.g()).draw(de);
                } else {
                  ((GTDFObject)msg.g()).draw(de);
                }
              }
            } else {
              ((GTDFObject)O.g()).draw(de);
            }
          }
        }
      }
      
      // --- finish page
      printer.endPage();
      // Restoring the saved transform and disposing both per-page transforms keeps each page from
      // inheriting the previous page's offsets.
      gc.setTransform(sv);
      tr.dispose();
      sv.dispose();
    }

    printer.endJob();
    
    // Zoom is restored before remapping so objects return to screen scale, then the saved scroll
    // position is reapplied.
    if (need_zoom_adjustment) {
      // restore internal zoom
      widget.setZoom(svg_scroll_zoom);

      // restore tracer viewport zoom effective scale
      widget.tracer().remapObjects(true, null);

      // restore scroll pos
      widget.setContentPos(svg_scroll_contents_x, svg_scroll_contents_y);
    }    
    
    if (monitor != null) {
      monitor.done();
    }

    // The repaint follows the zoom restore; the GC is disposed before the metrics and the printer
    // it was created on.
    widget.repaintAll();
    gc.dispose();
    gc = null;
    m.dispose();
    printer.dispose();
    
    return Status.OK_STATUS;
  }

  /**
   * The page decoration: a header and a footer.
   * @param printer the used printer
   * @param gc a CG
   * @param _pw page width
   * @param _ph page height
   */
  private void printPageDecoration(Printer printer, GC gc, int _pw, int _ph, int _page, int _pagecount, int _line, int _col, float _zoom100_dpi_correction) {
    // Header and footer outlines and text are drawn in black.
    gc.setForeground(printer.getSystemColor(SWT.COLOR_BLACK));
    
    if (TPrefs.printHeader()) {
      Image logo   = VIMG.Get("misc/atlogo.gif");
      Rectangle bi = logo.getBounds();
      
      // Header height and logo width are scaled by the DPI ratio, but logo_y stays in screen units
      // because the logo is drawn under a scaling transform below.
      int hdr_h    = (int)(_zoom100_dpi_correction * TPrefs.printHeaderH());
      int logo_w   = (int)(_zoom100_dpi_correction * bi.width);
      int logo_y   = TPrefs.printHeaderH() - 2 - bi.height;
      
      Rectangle hdr = new Rectangle(0,0,_pw-1,hdr_h);
      gc.drawRectangle(hdr);
      // scale starts as a copy of the GC's current transform, which already holds the margin
      // offset, and adds the DPI scale on top of it.
      Transform scale = new Transform(printer);
      gc.getTransform(scale);
      scale.scale(_zoom100_dpi_correction, _zoom100_dpi_correction);
      Transform save  = new Transform(printer);
      gc.getTransform(save);
      gc.setTransform(scale);
      gc.drawImage(logo, 2, logo_y);
      gc.setTransform(save);
      save.dispose();
      scale.dispose();
      
      // The title area starts 10 dots right of the scaled logo and fills the rest of the header.
      int rt_x = 2+logo_w+10;
      
      Rect rt = new Rect(rt_x,hdr.y,hdr.width-rt_x,hdr.height);
      Font font = new Font(printer, "Helvetica", 18, SWT.NORMAL);
      Font sv   = gc.getFont();
      gc.setFont(font);
      TRC.drawText(gc,rt,TRC.AlignLeft|TRC.AlignVCenter,"     "+MSG.PRINT_title);
      gc.setFont(sv);
      font.dispose();
    } 
    
    if (TPrefs.printFooter()) {
      int ftr_h   = (int)(_zoom100_dpi_correction * TPrefs.printFooterH());
      // The footer fills the bottom ftr_h dots of the page: the date is left-aligned, the page
      // number bottom-right and the one-based row/column top-right.
      Rect ftr = new Rect(0,_ph-ftr_h,_pw,ftr_h);
      gc.drawRectangle(0,_ph-ftr_h,_pw-1,ftr_h);
      Font font = new Font(printer, "Helvetica", 12, SWT.NORMAL);
      Font sv   = gc.getFont();
      gc.setFont(font);
      String date = DateFormat.getInstance().format(new Date());
      TRC.drawText(gc,ftr,TRC.AlignLeft|TRC.AlignVCenter,"  "+date);
      font.dispose();
      font = new Font(printer, "Arial", 10, SWT.NORMAL);
      gc.setFont(font);
      String pgi = "" + _page + "/" + _pagecount + "  ";
      TRC.drawText(gc,ftr,TRC.AlignRight|TRC.AlignBottom,pgi);
      String pcl = NLS.bind(MSG.PRINT_row_col,new Integer(_line),new Integer(_col)) + "  ";
      TRC.drawText(gc,ftr,TRC.AlignRight|TRC.AlignTop,pcl);
      gc.setFont(sv);
      font.dispose();
    }
  }

}
