/*
 * A file descriptor number with a status, rendered three ways: as a JScrib icon with text, as two
 * XRD cells, or as plain text. Every check compares against TPF_FDS_INTERNAL_USE, so any other
 * status, null included, gets the still-open warning form.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.osgi.util.NLS;

class TPFFileDesc {
  public enum Status {
    TPF_FDS_INTERNAL_USE,
    TPF_FDS_STILL_OPEN
  }
    
  private int fd_;
  private Status status_;

  public TPFFileDesc(int _fd, Status _status) {
    fd_ = _fd;
    status_ = _status;
  }

  public void apidocWrite(JScribBuilder jb) {
    // Internal-use descriptors get the info icon and all others get the warning icon, in line with
    // the XRD image and style choices.
    DImage img = new DImage((status_==Status.TPF_FDS_INTERNAL_USE) ? "obj16/pvi_info.gif" : "obj16/pvi_warning.gif");
    jb.append(img);
    
    String s;
    if (status_==Status.TPF_FDS_INTERNAL_USE) s = NLS.bind(MSG.TPFFileDesc_internal,fd_);
    else s = NLS.bind(MSG.TPFFileDesc_open, fd_);
    
    // The trailing newline makes the next text appended to the same builder start on its own line.
    DText txt = new DText(s + "\n");
    jb.append(txt);
  }

  public void xrdWrite(OutputStream xrd) throws IOException {
    XRD.print(xrd, "   <CELL>\n");
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"CENTER\"><IMAGE NAME=\"");
    XRD.print(xrd, (status_==Status.TPF_FDS_INTERNAL_USE) ? "purify1.xpm" : "purify2.xpm");
    XRD.print(xrd, "\"/></PARAGRAPH>\n");
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "   <CELL>\n");
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, "     <TEXT STYLE=\"");
    XRD.print(xrd, (status_==Status.TPF_FDS_INTERNAL_USE) ? "text" : "warn");
    XRD.print(xrd, "\">File descriptor #");
    XRD.print(xrd, fd_);
    XRD.printAml(xrd, (status_==Status.TPF_FDS_INTERNAL_USE) ? "<internal use>" : "still open");
    XRD.print(xrd, "</TEXT>\n");
    XRD.print(xrd, "    </PARAGRAPH>\n");
    XRD.print(xrd, "   </CELL>\n");
  }
  
  /**
   * Same message as apidocWrite, but without the icon or the trailing newline.
   */
  public String getText() {
    String s;
    if (status_ == Status.TPF_FDS_INTERNAL_USE) {
      s = NLS.bind(MSG.TPFFileDesc_internal, fd_);
    } else {
      s = NLS.bind(MSG.TPFFileDesc_open, fd_);
    }
    return s;
  }

}
