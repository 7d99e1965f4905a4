/*
 * Holds three memory counters (total, unfreed and maximum) and writes them as report markup
 * through XRD. Subclasses supply the title, unit and sentence texts. The setters fill the counts
 * before either writer runs. xrdWriteGraphic emits a chart cell, and xrdWrite emits a row of text
 * paragraphs. TPFTest calls the chart writers inside one shared row, then the text writers, each
 * adding its own row.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.io.IOException;
import java.io.OutputStream;

public abstract class TPFSummary {
   /**
    * Counts start at 0, so a summary that was never set draws no chart and writes no maximum
    * paragraph.
    */
   private long total_    = 0;
   private long unfreed_  = 0;
   private long max_      = 0;

   public void setTotal(long _total) {
      this.total_ = _total;
   }
   public void setUnfreed(long _unfreed) {
      this.unfreed_ = _unfreed;
   }
   public void setMax(long _max) {
      this.max_ = _max;
   }

   public long getTotal() {
      return this.total_;
   }
   public long getUnfreed() {
      return this.unfreed_;
   }
   public long getMax() {
      return this.max_;
   }

   public abstract String getTitle();
   public abstract String getUnit();
   public abstract String getTextTotal();
   public abstract String getTextUnfreed();
   public abstract String getTextMax();

   public void xrdWriteGraphic(OutputStream xrd, boolean legend)
            throws IOException {
      // Nothing is written when no counter is positive, so the caller's row gets no cell for this
      // summary rather than an empty chart.
      if ((getTotal() > 0) || (getUnfreed() > 0) || (getMax() > 0)) {
         XRD.print(xrd, "   <CELL>\n");
         XRD.print(xrd, "    <GRAPHIC TITLE=\"");
         XRD.print(xrd, getTitle());
         XRD.print(xrd, "\" TYPE=\"HISTOGRAM3D\" STYLE=\"graph\" DISPLAY=\"");
         // A true legend gives DISPLAY FULL and false gives NOLEGEND.
         XRD.print(xrd, (legend ? "FULL" : "NOLEGEND"));
         XRD.print(xrd, "\"> \n");
         XRD.print(xrd, "     <AXIS NAME=\"v\" UNIT=\"");
         XRD.print(xrd, getUnit());
         XRD.print(xrd, "\" MIN=\"0\" STYLE=\"axis\"/>\n");
         // Three single-point bar curves follow: allocated, unfreed and maximum, in styles curve1,
         // curve2 and curve3.
         XRD.print(xrd, "     <CURVE NAME=\"allocated\" TYPE=\"BAR\" STYLE=\"curve1\"><POINT v=\"");
         XRD.print(xrd, getTotal());
         XRD.print(xrd, "\"/></CURVE>\n");
         XRD.print(xrd, "     <CURVE NAME=\"unfreed\" TYPE=\"BAR\" STYLE=\"curve2\"><POINT v=\"");
         XRD.print(xrd, getUnfreed());
         XRD.print(xrd, "\"/></CURVE>\n");
         XRD.print(xrd, "     <CURVE NAME=\"maximum\" TYPE=\"BAR\" STYLE=\"curve3\"><POINT v=\"");
         XRD.print(xrd, getMax());
         XRD.print(xrd, "\"/></CURVE>\n");
         XRD.print(xrd, "    </GRAPHIC>\n");
         XRD.print(xrd, "   </CELL>\n");
      }
   }

   public void xrdWrite(OutputStream xrd)
            throws IOException {
      XRD.print(xrd, "  <ROW><CELL COLSPAN=\"1\">\n");

      // Subclass texts are written with print as-is, not escaped through printAml.
      XRD.print(xrd, "   <PARAGRAPH ALIGN=\"LEFT\" STYLE=\"text\"><IMAGE NAME=\"pvi_info.xpm\"/><TEXT>");
      XRD.print(xrd, getTextTotal());
      XRD.print(xrd, "</TEXT></PARAGRAPH>\n");
      XRD.print(xrd, "   <PARAGRAPH ALIGN=\"LEFT\" STYLE=\"");
      // A positive unfreed count switches both the style to warn and the image to purify2.xpm,
      // while zero keeps text and purify1.xpm.
      XRD.print(xrd, (getUnfreed() > 0) ? "warn" : "text");
      XRD.print(xrd, "\"><IMAGE NAME=\"purify");
      XRD.print(xrd, (getUnfreed() > 0) ? 2 : 1);
      XRD.print(xrd, ".xpm\"/><TEXT>");
      XRD.print(xrd, getTextUnfreed());
      XRD.print(xrd, "</TEXT></PARAGRAPH>\n");
      // The maximum paragraph appears only for a positive maximum, so the row has two or three
      // paragraphs.
      if (getMax() > 0) {
         XRD.print(xrd, "   <PARAGRAPH ALIGN=\"LEFT\" STYLE=\"text\"><IMAGE NAME=\"pvi_info.xpm\"/><TEXT>");
         XRD.print(xrd, getTextMax());
         XRD.print(xrd, "</TEXT></PARAGRAPH>\n");
      }
      XRD.print(xrd, "  </CELL></ROW>\n");
   }
}
