/*
 * Defines the base type for TPF report events. Each subclass fixes an event code and a selector
 * bit, and this class turns the code into display strings through TPFEventStrings and writes the
 * shared XRD node around the subclass's detail rows. Accessors for data that only some events
 * carry report through error() and return 0 or null unless a subclass overrides them. newInstance
 * raises instances_, the occurrence count that xrdWrite shows in titles once it is above 1.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

abstract public class TPFEvent {
  /**
   * Filter keys are int bitmasks with bit ev set for each selected event, and ev should be 0 to 31
   * because Java uses only the low five bits of a shift count. Example: SELECT_TPF_EVENT(0,
   * TPF_SEL_MAF) gives 1 << 3 = 8, IS_TPF_EVENT_SELECTED(8, 3) is then true, and
   * UNSELECT_TPF_EVENT(8, 3) returns 0.
   */
  public static boolean IS_TPF_EVENT_SELECTED(int key, int ev) {
    return (key & (1 << ev)) != 0;
  }
  public static int SELECT_TPF_EVENT(int key, int ev) {
    return key | (1 << ev);
  }
  public static int UNSELECT_TPF_EVENT(int key, int ev) {
    return key & ~(1 << ev);
  }

  /**
   * Uses the same bit arithmetic as the TPF helpers, applied to keys built from the TPF_JAVA_
   * indices.
   */
  public static int SELECT_JAVA_TPF_EVENT(int key, int ev) {
    return key | (1 << ev);
  }
  public static int UNSELECT_JAVA_TPF_EVENT(int key, int ev) {
    return key & ~(1 << ev);
  }
  public static boolean IS_JAVA_EVENT_SELECTED(int key, int ev) {
    return (key & (1 << ev)) != 0;
  }
  
  /**
   * getEventCodeEnum returns these codes, and they key the TPFEventStrings lookups; the TPF_SEL_
   * values below are a separate set of bit positions.
   */
  public static final int TPF_EV_ABWL = 0x4142574C;
  public static final int TPF_EV_COR = 0x00434F52;
  public static final int TPF_EV_CHK = 0x0043484B;
  public static final int TPF_EV_FFM = 0x0046464D;
  public static final int TPF_EV_FIM = 0x0046494D;
  public static final int TPF_EV_FIU = 0x00464955;
  public static final int TPF_EV_FUM = 0x0046554D;
  public static final int TPF_EV_FMWL = 0x464D574C;
  public static final int TPF_EV_MAF = 0x004D4146;
  public static final int TPF_EV_MIU = 0x004D4955;
  public static final int TPF_EV_MLK = 0x004D4C4B;
  public static final int TPF_EV_MPK = 0x004D504B;
  public static final int TPF_EV_SIG = 0x00534947;
  
  /**
   * Bit positions in a selection key; each event class tests its own position in isEventSelected.
   */
  public static final int TPF_SEL_FFM = 0;
  public static final int TPF_SEL_FIM = 1;
  public static final int TPF_SEL_FUM = 2;
  public static final int TPF_SEL_MAF = 3;
  public static final int TPF_SEL_ABWL = 4;
  public static final int TPF_SEL_FMWL = 5;
  public static final int TPF_SEL_MIU = 6;  
  public static final int TPF_SEL_MLK = 7;  
  public static final int TPF_SEL_MPK = 8;  
  public static final int TPF_SEL_FIU = 9;
  public static final int TPF_SEL_SIG = 10;
  public static final int TPF_SEL_CHK = 11;
  public static final int TPF_SEL_COR = 12;
  public static final int TPF_SEL_MLK_WITHOUT_STACK = 13;  
  public static final int TPF_SEL_LAST = 14 ;  
/**
 * Sets bits 0 through 13 (0x3FFF), which covers every TPF_SEL_ index from FFM to
 * MLK_WITHOUT_STACK; TPF_SEL_LAST, 14, lies outside the mask.
 */
public static final int TPF_SEL_ALL = 
                  0x00000001 |
                  0x00000002 |
                  0x00000004 |
                  0x00000008 |
                  0x00000010 |
                  0x00000020 |
                  0x00000040 |
                  0x00000080 |
                  0x00000100 |
                  0x00000200 |
                  0x00000400 |
                  0x00000800 |
                  0x00001000 |
                  0x00002000;

public static final int TPF_JAVA_METHOD              = 0;
public static final int TPF_JAVA_OBJECT              = 1;
public static final int TPF_JAVA_ALLOCATED           = 2;
public static final int TPF_JAVA_TOTAL_BYTES         = 3;
public static final int TPF_JAVA_D_ALLOCATED         = 4;
public static final int TPF_JAVA_TOTAL_D_BYTES       = 5;
public static final int TPF_JAVA_REFERENCED_OBJECTS  = 6;
public static final int TPF_JAVA_REFERENCED_BYTES    = 7;
public static final int TPF_JAVA_DIFF_PREV           = 8;
/**
 * Sets bits 0, 2, 3, 4 and 5, giving 1+4+8+16+32 = 61 (0x3D); OBJECT, both REFERENCED_ indices and
 * DIFF_PREV stay unselected.
 */
public static final int TPF_JAVA_SEL_ALL
   = SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_METHOD)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_ALLOCATED)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_TOTAL_BYTES)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_D_ALLOCATED)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_TOTAL_D_BYTES);
public static final int TPF_JAVA_SEL_ALMOST_ALL
   = SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_METHOD)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_ALLOCATED)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_TOTAL_BYTES)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_D_ALLOCATED)
   | SELECT_JAVA_TPF_EVENT(0, TPF_JAVA_TOTAL_D_BYTES);

  
  /**
   * Owner used for reporting; while it is null, error and warning print to standard error with a
   * tpf tag instead.
   */
  protected TPF tpf_;
 
  public void setTPF(TPF _tpf) { tpf_ = _tpf; }
  public void error(String msg) {
    if(tpf_ != null) tpf_.error(msg);
    else System.err.println("Error :<tpf>:" + msg);
  }
  public void warning(String msg) {
    if(tpf_ != null) tpf_.warning(msg);
    else System.err.println("Warning :<tpf>:" + msg);
  }


  /**
   * The node title gets a " (N times)" suffix only when instances_ > 1, so 3 instances give
   * "<code> (3 times)". A one-row table with the icon and the translated text follows. xrdWriteIt
   * writes inside that open TABLE, so its output must be complete ROW elements.
   */
  public void xrdWrite(OutputStream xrd) throws IOException {
    if (instances_ > 1) {
      XRD.print(xrd, "<XROD:NODE name=\"");
      XRD.print(xrd, getEventCode());
      XRD.print(xrd, " (");
      XRD.print(xrd, instances_);
      XRD.print(xrd, " times)\" type=\"Error\" icone=\"");
      XRD.print(xrd, iconName());
      XRD.print(xrd, "\">\n\n");
    } else {
      XRD.print(xrd, "<XROD:NODE name=\"");
      XRD.print(xrd, getEventCode());
      XRD.print(xrd, "\" type=\"Error\" icone=\"");
      XRD.print(xrd, iconName());
      XRD.print(xrd, "\">\n\n");
    }
    XRD.print(xrd, "<PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, " <TABLE BORDER=\"0\" WIDTH=\"10,85\">\n");

    XRD.print(xrd, "  <ROW>\n");
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
    if (instances_ > 1) {
      XRD.print(xrd, "    <IMAGE NAME=\"");
      XRD.print(xrd, iconName());
      XRD.print(xrd, "\"/><TEXT STYLE=\"warn\"> ");
      XRD.print(xrd, getEventCode());
      XRD.print(xrd, " (");
      XRD.print(xrd, getEventText());
      XRD.print(xrd, ") ");
      XRD.print(xrd, instances_);
      XRD.print(xrd, " times</TEXT>\n");
    } else {
      XRD.print(xrd, "    <IMAGE NAME=\"");
      XRD.print(xrd, iconName());
      XRD.print(xrd, "\"/><TEXT STYLE=\"warn\"> ");
      XRD.print(xrd, getEventCode());
      XRD.print(xrd, " (");
      XRD.print(xrd, getEventText());
      XRD.print(xrd, ")</TEXT>\n");
    }
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n");
    xrdWriteIt(xrd);
    XRD.print(xrd, " </TABLE>\n");
    XRD.print(xrd, "</PARAGRAPH>\n");
    XRD.print(xrd, "</XROD:NODE>\n");
  }
  abstract public void xrdWriteIt(OutputStream xrd) throws IOException;

  abstract public void apidocWriteIt(JScribBuilder row_builder);


  /**
   * Default icon; subclasses such as the ABWL and CHK events override it.
   */
  public String iconName() {
    return "obj16/pvi_warning.gif";
  }

  abstract public boolean isEventSelected(int key);
  abstract public int getEventCodeEnum();
  /**
   * All three strings are looked up from the event code alone, so a subclass needs only
   * getEventCodeEnum to get a title and text.
   */
  public String getEventCode() { return TPFEventStrings.code(getEventCodeEnum()); }
  public String getEventCodeText() { return TPFEventStrings.trCodeText(getEventCodeEnum()); }
  public String getEventText() { return TPFEventStrings.trText(getEventCodeEnum()); }

  /**
   * The default details list holds only the translated event text; subclasses with stack or block
   * data replace it.
   */
  public ArrayList<String> getEventDetailsText() {
    return new ArrayList<String>(Arrays.asList(TPFEventStrings.trText(getEventCodeEnum())));
  }
  
  /**
   * Each of these defaults reports through error() and returns 0, null or nothing. Callers should
   * know the event type, or check mayHaveBlock for blocks, before calling them.
   */
  public int getOffset() { error(MSG.TPFEvent_error_Offset); return 0; }
  public long getAddr() { error(MSG.TPFEvent_error_Addr); return 0; }
  public long getBlockAddr() { error(MSG.TPFEvent_error_BlockAddr); return 0; }
  public long getSize() { error(MSG.TPFEvent_error_Size); return 0; }
  public boolean mayHaveBlock() { return false; }
  public TPFBlock getBlock() { error(MSG.TPFEvent_error_Block); return null; }
  public void setBlock(TPFBlock b) { error(MSG.TPFEvent_error_Block); }
  public int getZone() { error(MSG.TPFEvent_error_Zone); return 0; }
  public void setZone(int z) { error(MSG.TPFEvent_error_Zone); }
  public TPFRoutineList getStack() { error(MSG.TPFEvent_error_Stack); return null; }
  public void setStack(TPFRoutineList l) { error(MSG.TPFEvent_error_Stack); }
  public TPFFileDescList getFileDescList() { error(MSG.TPFEvent_error_FileDescList); return null; }
  public void setFileDescList(TPFFileDescList l) { error(MSG.TPFEvent_error_FileDescList); }
  public int getSignum() { error(MSG.TPFEvent_error_Signum_Freud); return 0; }

  /**
   * Overloads rather than overrides Object.equals, so it applies only where the argument's static
   * type is TPFEvent. It matches on event code alone and throws NullPointerException for a null
   * argument. Subclasses add their own fields or return false.
   */
  public boolean equals(TPFEvent to) {
    if(this == to) return true;
    return getEventCodeEnum() == to.getEventCodeEnum();
  }
  
  /**
   * Occurrence count: it starts at 1 when the event is constructed and newInstance adds one per
   * call.
   */
  protected int instances_;

  TPFEvent() {
    instances_ = 1;
  }
  public int getInstance() {
    return instances_;
  }
  public void newInstance(TPFEvent from) {
    instances_++;
  }
  static String LEFT_PAD = "    ";

  // The event can be ignored when there is no test or the test is not reading the right page
  public boolean canIgnorePF(TPFTest test) {
    if ( (test == null) || test.isNotReadingTheRightPage()  )
      return true;
    return false;
   }
}
