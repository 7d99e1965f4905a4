/*
 * Renders a list of memory-profiling results (TPF objects) as a JScrib document tree shown in an
 * SWT viewer, and reacts to links clicked in that document. setTPFList stores the list and calls
 * rebuildTPFList, which runs _rebuildTPFList0 under a busy cursor; that walks each TPF's selected
 * tests and hands each to buildTest (summary graphics, paging, events, leaks) or buildTestJava
 * (per-snapshot tables). Snapshot tables read the sort state in _sort and the column flags set by
 * setsignalvalues, and pair each method and object with one in a previous or user-chosen snapshot
 * by marking the partner diff-filtered. linkActivated turns "sort:" links into a new _sort and
 * rebuilds, passes "page:" links to registered listeners, and tries the link text as a source
 * location to open in an editor.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.DTitle;
import com.ibm.rational.jscrib.core.IDFont;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.core.pvi.TPFList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.JAVA;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEvent;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEventList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFMethodCall;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFObjectInfo;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFRoutine;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFRoutineList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSnapshot;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSort;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSortedMethodCallList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSortedObjectInfoList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSummary;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFTest;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.cvi.EditSourceAction;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.EditorPart;

public class PVIBrowser extends CommonSWTViewer
  {
  /**
   * Document currently shown; each rebuild replaces it with a new one and hands that to
   * setContent.
   */
  private DDocument _doc;
  /**
   * Document name given to the DDocument built on each rebuild; set only by setTPFList.
   */
  private String _name;
  /**
   * Event mask passed to TPFEvent.isEventSelected in buildSelectedEvent; it is stored on each
   * rebuild so a rebuild triggered by a sort link reuses the same filter.
   */
  private int      _key;
  /**
   * Mask from which setsignalvalues derives the snap_with_* column flags; kept so sort-triggered
   * rebuilds show the same columns.
   */
  private int _key_java;

  /**
   * Column flags for snapshot tables. The header row, the method rows and the object rows test
   * these flags in the same order, so each row gets its cells in the same column order; a new
   * column must be added in all three places.
   */
  private boolean snap_with_src;
  private boolean snap_with_objects;
  private boolean snap_with_objects_count;
  private boolean snap_with_total;
  private boolean snap_with_d_objects;
  private boolean snap_with_total_d;
  private boolean snap_with_referenced_objects;
  private boolean snap_with_referenced_bytes;
  private boolean snap_with_diff_prev;

  /**
   * Current sort key and direction; CELL_LINK reads it to place the arrow and to build header
   * links, and linkActivated replaces it.
   */
  private TPFSort _sort;
  /**
   * Must be set by setTPFList before rebuildTPFList or reset_snapshots run, because both iterate
   * it directly.
   */
  private TPFList _list;

  /**
   * Snapshot chosen for a user comparison; while non-null, every selected snapshot gets a "diff
   * with" heading and two extra user-diff columns.
   */
  private TPFSnapshot user_def;
  /**
   * Two-slot history kept by set_cur_def: each call moves the current snapshot into prev_def.
   */
  private TPFSnapshot curr_def;
  private TPFSnapshot prev_def;


  /**
   * Created on the first addPageLinkActivatedListener call, so it stays null while no listener was
   * ever added.
   */
  private ArrayList<IPageLinkActivatedListener> page_link_listeners;

  /**
   * Sort link targets indexed by TPFSort.Key ordinal, in the form "sort:<up>:<ordinal>" that
   * linkActivated parses; for example ordinal 3 with the up flag clear gives "sort:0:3". There are
   * entries only for ordinals 0 to 10.
   */
  private static String[] HeaderLinkNames_false =
    {"sort:0:0",
     "sort:0:1",
     "sort:0:2",
     "sort:0:3",
     "sort:0:4",
     "sort:0:5",
     "sort:0:6",
     "sort:0:7",
     "sort:0:8",
     "sort:0:9",
     "sort:0:10"
   };
   /**
    * Same targets as above with the up flag set to 1, chosen by CELL_LINK when the current sort
    * direction is up.
    */
   private static String[] HeaderLinkNames_true =
     {
      "sort:1:0",
      "sort:1:1",
      "sort:1:2",
      "sort:1:3",
      "sort:1:4",
      "sort:1:5",
      "sort:1:6",
      "sort:1:7",
      "sort:1:8",
      "sort:1:9",
      "sort:1:10"
    };

  /**
   * Appended to a test's hash code to tag its leak summary paragraph, so that tag differs from the
   * test title, which is tagged with the bare hash code.
   */
  static final String LEAK_SUMMARY_TAG_SUFFIX = "-leakSummary";

  /**
   * Starts with every snapshot column shown except the two previous-snapshot diff columns, and
   * with sorting by name with the up flag set. The linkActivated handler is connected by a
   * signature string, so that string must keep matching linkActivated's name and parameter types.
   */
  public PVIBrowser(EditorPart editor, Composite parent, int style)
    {
    super(editor, parent, style);
	setModeSetFocusOnMouseMove(false);
    this._doc  = null;
    // Initial masks, used only until the first setTPFList call replaces them.
    this._key  = 0x3fff;
    this._key_java  = 0x003d;
    this.snap_with_src = true;
    this.snap_with_objects = true;
    this.snap_with_objects_count = true;
    this.snap_with_total = true;
    this.snap_with_d_objects = true;
    this.snap_with_total_d = true;
    this.snap_with_referenced_objects = true ;
    this.snap_with_referenced_bytes = true ;
    this.snap_with_diff_prev = false ;


    this.user_def = null;
    this.prev_def = null;
    this.curr_def = null;

    this._sort = new TPFSort(TPFSort.Key.SortByName, true);

    super.linkActivated.connect (this, "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
    }

  /**
   * Listeners are kept in registration order; adding the same listener twice makes it be called
   * twice per page link.
   */
  public void addPageLinkActivatedListener(IPageLinkActivatedListener l)
    {
    if (this.page_link_listeners == null) this.page_link_listeners = new ArrayList<IPageLinkActivatedListener>();
    this.page_link_listeners.add(l);
    }

  /**
   * Does nothing if no listener was ever added.
   */
  public void removePageLinkActivatedListener(IPageLinkActivatedListener l)
    {
    if (this.page_link_listeners != null) this.page_link_listeners.remove(l);
    }

  /**
   * Passes each listener the part of the link target after "page:", in the order the listeners
   * were added.
   */
  private void firePageLinkActivated(String l)
    {
    if (this.page_link_listeners != null)
    	for (IPageLinkActivatedListener listener : this.page_link_listeners)
    		listener.pageLinkActivated(l);
    }

  /**
   * The link target selects sort or page handling, while the separate string s is what gets tried
   * as a source location. Both checks run for every link, so one click can re-sort or page and
   * also open a source file if s parses as a location.
   */
  public void linkActivated(String s, IDLink l)
    {
    String t = l.getTarget();

    //
    // Sorting links processed here
	//
    Pattern p_sort = Pattern.compile("sort:(\\d):(\\d+)");
    Matcher m_sort = p_sort.matcher(t);

    //
    // Page links are forwarded to the page link listeners
	//
    Pattern p_page = Pattern.compile("page:(.*)");
    Matcher m_page = p_page.matcher(t);

    // Sort handling succeeds only if the key parses as an int and the direction is exactly "0" or
    // "1"; any other case logs an exception and leaves the current sort and display unchanged.
    if (m_sort.matches())
      {
      String sort_up = m_sort.group(1);
      String sort_key = m_sort.group(2);


      int i_key = -1 ;
      boolean ok = false;
      try
        {
        // A very long digit run overflows int and throws NumberFormatException, which leaves ok
        // false and is logged below.
        i_key =  Integer.parseInt(sort_key) ;
        ok = true;
        }
        catch (NumberFormatException e)
        {

        }
      boolean i_up = false;
      if (ok)
       {
       // The direction group is a single digit, so a value such as "sort:2:3" reaches the error
       // branch below.
       if ("1".equals(sort_up))
         {
         i_up = true ;
         }
       else if ("0".equals(sort_up))
         {
         i_up = false ;
         }
       else
         {
         Exception x = new Exception("sort:up:key: Error: up to bool conversion failed");
         Log.log (Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
         ok = false;
         }
        } //end if ok
       else //sort_key not int
        {
        Exception x = new Exception("sort:up:key: Error: up to bool conversion failed");
        Log.log (Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
        }
      if (ok)
        {
        TPFSort.Key key = TPFSort.Key.valueOf (i_key);
        TPFSort new_sort = new TPFSort(key, i_up);

  	    // Header links carry the current direction, so clicking the column already sorted flips
  	    // it: sorted by name with up set, the Method link is "sort:1:<name ordinal>" and the new
  	    // sort becomes name with up cleared. Clicking a different column keeps the current
  	    // direction and only changes the key.
  	    if (new_sort.key() == this._sort.key())
  	      new_sort.setSort(new_sort.key(), !i_up);

  	    this._sort = new_sort;

  	    // Rebuilds with the stored masks; scroll_aware is false, so the previous scroll position
  	    // is not restored.
  	    rebuildTPFList(this._key, this._key_java,false);
        }
      }
    else if (m_page.matches()) {
    	// got page: url
    	String page_url = m_page.group(1);
    	// For a target such as "page:0xff:2" built by CREATE_LINK, listeners receive "0xff:2".
    	firePageLinkActivated(page_url);
    }

    // Source links processed here

    if (s.startsWith("path:"))
      s = s.substring("path:".length());

    QAStAnalyseMsg am = new QAStAnalyseMsg();
    if (am.analyze(s))      EditSourceAction.edit(am.filename(),am.line());

    }


  /**
   * Each column flag is read from one index of the mask through TPFEvent.IS_JAVA_EVENT_SELECTED;
   * index 8 controls both previous-snapshot diff columns.
   */
  private void setsignalvalues(int key)
    {
    this.snap_with_src = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 0);
    this.snap_with_objects = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 1);
    this.snap_with_objects_count = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 2);
    this.snap_with_total = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 3);
    this.snap_with_d_objects = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 4);
    this.snap_with_total_d = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 5);
    this.snap_with_referenced_objects = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 1) ;
    this.snap_with_referenced_bytes = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 1) ;
    this.snap_with_diff_prev = TPFEvent.IS_JAVA_EVENT_SELECTED(key, 8) ;
    }

  /**
   * Clears the user, current and previous snapshots so no comparison from an earlier list carries
   * over, then rebuilds while keeping the current vertical scroll position.
   */
  public void setTPFList(TPFList list, String name, int key, int key_java)
    {
    this._list = list;
    this._name = name;
    this.user_def = null;
    this.prev_def = null;
    this.curr_def = null;

    this.rebuildTPFList(key,key_java,true);
    }

  /**
   * BusyIndicator.showWhile runs the rebuild on the calling thread and returns when it ends; the
   * parameters are final so the anonymous Runnable can capture them.
   */
  void rebuildTPFList(final int key, final int key_java, final boolean scroll_aware)
    {
      BusyIndicator.showWhile(this.getDisplay (),new Runnable() {public void run() {_rebuildTPFList0(key,key_java,scroll_aware);}});
  	}

  /**
   * Stores the masks and sets the column flags before building anything, because
   * buildSelectedEvent and the snapshot table builders read these fields during the build.
   */
  private void _rebuildTPFList0(int key, int key_java, boolean scroll_aware)
    {
	this._key     = key;
	this._key_java = key_java;
    this.setsignalvalues(key_java);

    this._doc = null;
    // A new document is built on every rebuild and shown only after it is complete, through
    // setContent below.
    this._doc = new DDocument("PurifyLT_Doc", this._name);



    DSection sec = new DSection("Top");
    this._doc.addChild(sec);
    this._doc.setStyle (PVIPrefs.styleTextNormal());
    DParagraph par = new DParagraph(1);
    sec.addChild(par);


    // Top-level builder that all TPF titles, test sections and tables are appended through, in
    // rendering order.
    JScribBuilder jb = new JScribBuilder(par,null);

    for (TPF tpf : this._list)
      {
      DTitle t;
      t = new DTitle(1);
      t.setTag("Title");
      jb.append(t);
      t.setStyle (PVIPrefs.styleTitle1());
      // Titles and sections are tagged with the hash code of the model object they render (TPF
      // here, and test, snapshot and event elsewhere), so a tag identifies its object within the
      // document.
      t.setTag(Integer.toString(tpf.hashCode()));
      String n = tpf.nodeName();
      // A TPF without a node name gets the generic title text.
      if (n == null) n = MSG.PIB_Title;
      DText text = new DText(n);
      t.addChild(text);


      boolean selected_test = false;
      // Only selected tests are rendered; if none is selected, a single "no selected tests"
      // paragraph takes their place.
      for (TPFTest test : tpf.tests())
        if (test.isSelected ())
          {
          selected_test = true;
          //
          // Build test
			//
          this.buildTestPurify(test, jb);
          }

      if (!selected_test)
        {
        DParagraph p = new DParagraph(1);
        jb.append(p);
        p.setStyle (PVIPrefs.styleTextNormal());
        DText no_test = new DText(MSG.PIB_NoSelectedTests);
        p.addChild(no_test);
        }
      }

    // The vertical position is read before setContent replaces the document, so it can be restored
    // after.
    int y = this.getContentsY();

    this.setContent(this._doc);

    if (scroll_aware) this.setContentsPos(0,y);

    }

  /**
   * Clears the selection flag of every snapshot in every test; the display does not change until
   * the next rebuild.
   */
  public void reset_snapshots ()
	{
	for (TPF tpf : this._list)
	  {
	  for (TPFTest test : tpf.tests())
	  	test.reset_snapshot_selected();
      }

    return;
  	}

  /**
   * Takes effect at the next rebuild, where selected snapshots compare against this snapshot.
   */
  public void set_usr_def(TPFSnapshot item)
  	{
  	this.user_def = item;
	return;
  	}

  public TPFSnapshot get_usr_def()
	{
	return this.user_def;
	}

  /**
   * After two calls with A then B, prev_def is A and curr_def is B.
   */
  public void set_cur_def(TPFSnapshot item)
	{
	this.prev_def = this.curr_def;
	this.curr_def = item;
  	}

  public TPFSnapshot get_prev_def()
	{
	return this.prev_def;
	}

  /**
   * Java containers get per-snapshot allocation tables; other tests get summary graphics, event
   * lists and leak reports.
   */
  private void buildTestPurify(TPFTest test, JScribBuilder jb)

    {
    if (test.Is_java_container()) this.buildTestJava(test,jb);
    else                          this.buildTest(test,jb);
    }

  /**
   * Builds a non-Java test section in order: title, summary graphics and texts, status row, paging
   * controls, selected events, exit code, leak summary and selected leaks.
   */
  private void buildTest(TPFTest test, JScribBuilder jb)
    {
    String ptr = Integer.toString(test.hashCode());
    DTitle t = new DTitle(2);
    t.setTag(ptr);
    t.setStyle (PVIPrefs.styleTitle2());
    jb.append(t);
    DText text = new DText(test.name());
    t.addChild(text);

    // 1st Paragraph : memory graph + run date

    DTable table = null;
    DRow   row   = null;
    JScribBuilder tb = null;

    // The shared table exists only when a summary or a run date is present; the sections below
    // check tb, so the missing-data and cancelled notices appear only when that table exists.
    if ((test.HasBlocksSummary() || test.HasBytesSummary() || test.date() != null))
      {
      DParagraph p = new DParagraph(1);
      p.setStyle (PVIPrefs.styleTextNormal());
      jb.append(p);

      table = new DTable(0);
      p.addChild(table);
      tb = new JScribBuilder(table,null);
      }

    // Blocks / Bytes summary

    if ((test.HasBlocksSummary() || test.HasBytesSummary()) && tb != null)
      {
      // Both graphics go side by side in one row; each summary text then gets a row of its own
      // below.
      row = new DRow();
      tb.append(row);
      JScribBuilder jr = new JScribBuilder(row,null);

      if (test.HasBlocksSummary()) this.buildGraphic(test.blocks_summary, jr, true);
      if (test.HasBytesSummary())  this.buildGraphic(test.bytes_summary, jr, true);

      if (test.HasBlocksSummary()) this.buildSummary(test.blocks_summary, tb);
      if (test.HasBytesSummary())  this.buildSummary(test.bytes_summary, tb);
      }


    // Missing data / cancelled / run date
    DImage img;
    DText d;

    // The info row gathers the missing-data notice, the cancelled notice and the run date in one
    // cell.
    if ((test.missingData() || test.isCancelled() || test.date() != null) && tb != null)
      {
      DRow row_info = new DRow();
      tb.append(row_info);
      DCell cell = new DCell(1,0);
      row_info.addChild(cell);

      DParagraph p_info = new DParagraph(1);
      p_info.setStyle (PVIPrefs.styleTextNormal());
      cell.addChild(p_info);

      JScribBuilder pb = new JScribBuilder(p_info, null);
      if (test.missingData()) this.buildMissingData (pb);
      if (test.isCancelled()) this.buildCancelled (pb);

      if (test.date() != null)
        {
        img = new DImage("obj16/pvi_info.gif");
        pb.append(img);

        d = new DText(" " + NLS.bind (MSG.PIB_RunDate, test.date()));
        pb.append(d);
        }
      }

    // Paging commands

    if (test.hasSeveralPages ())
      {
      DParagraph p = new DParagraph(1);
      p.setStyle (PVIPrefs.styleTextNormal());
      jb.append(p);
      JScribBuilder pb = new JScribBuilder(p, null);

      this.buildPagingCommands (test, pb);
      }
    // Selected events list
    this.buildSelectedEvent(test.events(),jb);

	// Exit code
    if (test.HasExitCode ()) this.buildExitCode (test,jb);

    // Leaks summary
    if (test.leaks().size() > 0 || !test.hasSeveralPages () || test.getCurrentPage () == test.getTotalPages () - 1)
      this.buildLeaksSummary(test,jb);

    // buildSelectedEvent returns false when no leak passes the event mask, and then a note
    // replaces the missing list.
    boolean got_one = this.buildSelectedEvent(test.leaks(),jb);
    if ((test.leaks().size() > 0) && !got_one)
      {
      DParagraph p2 = new DParagraph(1);
      p2.setStyle (PVIPrefs.styleTextNormal());
      jb.append(p2);
      DText no_list = new DText("  " + MSG.PIB_NoList_MLK_MPK);
      p2.addChild(no_list);
      }
    }

  /**
   * Java tests get no summary graphics or event lists: an optional cancelled and run-date row,
   * then one table per non-empty snapshot.
   */
  private void buildTestJava(TPFTest test, JScribBuilder jb)
    {
    String ptr = Integer.toString(test.hashCode());
    DTitle t = new DTitle(2);
    t.setTag(ptr);
    t.setStyle (PVIPrefs.styleTitle2());
    jb.append(t);
    DText text = new DText(test.name());
    t.addChild(text);

    // Cancel & run date

    if (test.isCancelled() || test.date() != null)
      {
      DParagraph p = new DParagraph(1);
      p.setStyle (PVIPrefs.styleTextNormal());
      jb.append(p);

      DTable table = new DTable();
      p.addChild(table);

      DRow row_info   = new DRow();
      table.addChild(row_info);
      DCell cell = new DCell(1,0);
      row_info.addChild(cell);

      DParagraph p_info = new DParagraph(1);
      cell.addChild(p_info);
      p_info.setStyle (PVIPrefs.styleTextNormal());

      JScribBuilder jc = new JScribBuilder(p_info, null);

      if (test.isCancelled())
        {
        this.buildCancelled (jc);
        }

      if (test.date() != null)
        {
        DImage img = new DImage("obj16/pvi_info.gif");
        jc.append(img);

        DText d = new DText(" " + NLS.bind (MSG.PIB_runDate, test.date()) + "\n");
        jc.append(d);
        }
      }

    for (TPFSnapshot snap : test.snapshots())
      if (!snap.is_empty())
        this.buildSnapshot(snap, jb);
    }

  private void buildExitCode(TPFTest test, JScribBuilder jb)
    {
    // A two-column table: the icon cell with column width 0 and the text with width 1, the same
    // layout buildLeaksSummary and buildSelectedEvent use.
    DTable table = new DTable(0);
    jb.append(table);
    float[] width = {0, 1};
    table.setColumnWidth(width);

    DRow row = new DRow();
    table.addChild(row);
    DCell cell = new DCell();
    row.addChild(cell);

    // Any nonzero exit code gets the warning icon and warning text style; zero gets the info icon
    // and normal style.
    DImage img = new DImage(
      test.getExitCode() != 0 ? "obj16/pvi_warning.gif"
                              : "obj16/pvi_info.gif");
    cell.addChild(img);

    String s = " " + NLS.bind (MSG.PIB_exitCode, Integer.valueOf (test.getExitCode()));

    DCellText txt = new DCellText(s);
    if (test.getExitCode() != 0)
      txt.setStyle (PVIPrefs.styleWarn());

    row.insertChild(txt, cell);
    }

  /**
   * Appends the missing-data notice as an error icon and warning-styled text ending in a line
   * break, so later content starts on a new line.
   */
  private void buildMissingData(JScribBuilder jb)
    {
    DImage img = new DImage("obj16/pvi_error.gif");
    jb.append(img);

    DText txt = new DText(" " + MSG.PIB_missingData + "\n");
    txt.setStyle (PVIPrefs.styleWarn());
    jb.append(txt);
    }

  /**
   * Same layout as the missing-data notice, with the load-cancelled message.
   */
  private void buildCancelled(JScribBuilder jb)
    {
    DImage img = new DImage("obj16/pvi_error.gif");
    jb.append(img);

    DText txt = new DText(" " + MSG.PIB_loadCanceled + "\n");
    jb.append(txt);
    txt.setStyle (PVIPrefs.styleWarn());
    }

  /**
   * Titles the snapshot and tags it with its hash code; the user-diff heading and extra columns
   * are added only when a user snapshot is set and this snapshot is selected.
   */
  private void buildSnapshot(TPFSnapshot snap, JScribBuilder jb)
    {
    String ptr = Integer.toString(snap.hashCode());
    DTitle t = new DTitle(3);
    t.setTag(ptr);
    t.setStyle (PVIPrefs.styleTitle3());
    jb.append(t);
    DTag tag = new DTag(ptr);
    t.addChild(tag);
    DText text = new DText(snap.name());
    t.insertChild(text,tag);

    String diff_text = null;

    if (this.user_def != null && snap.selected())
      {
      diff_text = NLS.bind(MSG.PIB_DiffWith, user_def.name());
      DText d = new DText(diff_text);
      jb.append(d);
      this.buildTabSnapshot(snap, jb, true);
      }
    else
      this.buildTabSnapshot(snap,jb,false);
    }

  /**
   * The cell is appended before the all-zero check, so a summary with zero total, unfreed and
   * maximum still fills its column with an empty cell. Otherwise it draws a 3D histogram with
   * three single-point curves on one axis whose minimum hint is 0; v controls the legend.
   */
  private void buildGraphic(TPFSummary summary, JScribBuilder jb, boolean v)
    {
	DCell cell=new DCell(0,0);
	jb.append(cell);
	if(summary.getTotal()==0 && summary.getUnfreed()==0 && summary.getMax()==0)
		return;

    DGraphic g = new DGraphic();
    g.setTitle(summary.getTitle());
    g.setGraphicType ("T_HISTOGRAM.DGraphic.core.jscrib");
    g.getProperties().store("P_3D.DGraphic.core.jscrib", true);
    cell.addChild(g);
    g.getProperties().store("P_SHOW_LEGEND.DGraphic.core.jscrib", v);
    g.setStyle (PVIPrefs.styleGraphic());

    DAxis axis = new DAxis("v");
    axis.setUnit(summary.getUnit());

	axis.getProperties().store ("P_MIN_HINT.DAxis.core.jscrib", 0);
    g.addChild(axis);

    String title_ = MSG.PIB_Allocated;
    // Curves are chained with insertChild after the axis and after each other, keeping the order
    // allocated, unfreed, maximum.
    DCurve c1 = new DCurve();
    c1.setName(title_);
    g.insertChild(c1, axis);
    c1.setStyle (PVIPrefs.styleCurve1());

    DPoint p1 = new DPoint();
    c1.addChild(p1);

    DCoord coord = new DCoord(axis, summary.getTotal());
    p1.addChild(coord);

    title_ = MSG.PIB_Unfreed;
    DCurve c2 = new DCurve();
    c2.setName(title_);
    g.insertChild(c2, c1);
    c2.setStyle (PVIPrefs.styleCurve2());

    DPoint p2 = new DPoint();
    c2.addChild(p2);

    coord = new DCoord(axis, summary.getUnfreed());
    p2.addChild(coord);

    title_ = MSG.PIB_Maximum;
    DCurve c3 = new DCurve();
    c3.setName(title_);
    g.insertChild(c3, c2);
    c3.setStyle (PVIPrefs.styleCurve3());

    DPoint p3 = new DPoint();
    c3.addChild(p3);

    coord = new DCoord(axis, summary.getMax());
    p3.addChild(coord);
    }

  /**
   * Returns true only if at least one event passed the mask. The table is created on the first
   * shown event, and each later shown event is preceded by a spacer row; with three events where
   * the first is filtered out, the table is created for the second and one spacer goes before the
   * third. A null or empty list returns false without adding anything.
   */
  private boolean buildSelectedEvent(TPFEventList events, JScribBuilder jb)
    {
    // test empty list
    if (events == null || events.size() == 0) return false;

    // Build events

    JScribBuilder table_builder = null;
    DStyle v_space_sty = null;

    for (TPFEvent evt : events)
      if (evt.isEventSelected(this._key))
        {
        if (table_builder == null)
           {
           DTable table = new DTable (0);
           table.setColumnWidth (new float[] {0, 1});
           jb.append(table);
           table_builder = new JScribBuilder(table, null);
           }
        else
          {
          DRow v_space = new DRow();
          table_builder.append(v_space);
          DCellText ct = new DCellText ("\n",1,0);

          // The small-font spacer style is created once per call and shared by all spacer rows of
          // this table.
          if (v_space_sty == null)
             {
             v_space_sty = new DStyle ("v_space");
             IDFont f = new DFont ("sans","",5,0);
             v_space_sty.setFont(f);
             }
          ct.setStyle(v_space_sty);

          v_space.addChild(ct);
          }
        this.buildEvent(evt,table_builder);
        }

    if (table_builder != null) return true; // have built some events
    else                       return false;
    }

  /**
   * Each event uses two rows: icon plus warning-styled headline, then a row starting with an empty
   * cell where the event writes its own details through apidocWriteIt.
   */
  private void buildEvent(TPFEvent evt, JScribBuilder table_builder)
    {
    DRow row = new DRow();
    table_builder.append(row);

    DCell cell = new DCell();
    row.addChild(cell);

    String ptr = Integer.toString(evt.hashCode());
    DTag tag = new DTag(ptr);
    cell.addChild(tag);
    DImage img = new DImage(evt.iconName());
    cell.insertChild(img,tag);

    String s;
    // Repeated events use the "times" message; an instance count of 3 puts 3 in its third
    // argument, while a count of 1 or less uses the two-argument form.
    if (evt.getInstance() > 1)
      s = NLS.bind (MSG.PIB_x_y_z_times, new Object [] {evt.getEventCodeText(), evt.getEventText(), Integer.valueOf(evt.getInstance())});
    else
      s = NLS.bind (MSG.PIB_x_y, evt.getEventCodeText(), evt.getEventText());

    DCellText ct = new DCellText(s);
    ct.setStyle (PVIPrefs.styleWarn());
    row.insertChild(ct, cell);

    DRow row2 = new DRow();
    table_builder.append(row2);

    DCellText space = new DCellText (null);
    JScribBuilder row_builder = new JScribBuilder(row2, null);

    row_builder.append(space);
    evt.apidocWriteIt (row_builder);
    }

  /**
   * Tagged with the test hash code plus LEAK_SUMMARY_TAG_SUFFIX; warning icon and style when the
   * test has leaks, info otherwise.
   */
  private void buildLeaksSummary(TPFTest test, JScribBuilder jb)
    {
    DParagraph p = new DParagraph(1);
    p.setStyle (PVIPrefs.styleTextNormal());
    jb.append(p);
    String ptr = Integer.toString(test.hashCode()) + LEAK_SUMMARY_TAG_SUFFIX;
    DTag tag = new DTag(ptr);
    p.addChild(tag);

    DTable table = new DTable(0);
    p.insertChild(table,tag);
    float[] width = {0,1};
    table.setColumnWidth(width);

    DRow row = new DRow();
    table.addChild(row);
    DCell cell = new DCell();
    row.addChild(cell);

    DImage img = new DImage(test.leaks().size() != 0 ? "obj16/pvi_warning.gif" : "obj16/pvi_info.gif");
    cell.addChild(img);

    DCellText txt = new DCellText(test.getLeaksSummary());
    row.insertChild(txt, cell);

    if (test.leaks().size() > 0)
      txt.setStyle (PVIPrefs.styleWarn());
    }

  /**
   * One row with a single cell holding up to three paragraphs: total, unfreed (warning icon and
   * style when above 0), and maximum, which is added only when above 0.
   */
  private void buildSummary(TPFSummary sum, JScribBuilder jb)
    {
    DRow row = new DRow();
    jb.append(row);

    DCell cell = new DCell(1,0);
    row.addChild(cell);

    DParagraph p = new DParagraph(1);
    cell.addChild(p);
    p.setStyle (PVIPrefs.styleTextNormal());

    DImage img = new DImage("obj16/pvi_info.gif");
    p.addChild(img);

    String s = sum.getTextTotal();
    DText text = new DText(s);
    p.insertChild(text,img);

    //

    DParagraph p2 = new DParagraph(1);
    cell.insertChild(p2,p);
    p2.setStyle (PVIPrefs.styleTextNormal());

    img = new DImage (sum.getUnfreed() > 0 ? "obj16/pvi_warning.gif" : "obj16/pvi_info.gif");

    p2.setStyle (sum.getUnfreed() > 0 ? PVIPrefs.styleWarn() : PVIPrefs.styleTextNormal());
    p2.addChild (img);

    s = sum.getTextUnfreed();

    text = new DText (s);
    p2.insertChild(text,img);

    //

    if (sum.getMax() > 0)
      {
      DParagraph p3 = new DParagraph(1);
      cell.insertChild(p3,p2);
      p3.setStyle (PVIPrefs.styleTextNormal());

      img = new DImage("obj16/pvi_info.gif");
      p3.addChild(img);

      s = sum.getTextMax();

      text = new DText(s);
      p3.insertChild(text,img);
      }
    }

  /**
   * Draws a disabled paging icon after a blank, taking the same place as a link in the paging bar.
   */
  private static void CREATE_NOLINK(String image_name, JScribBuilder jb)
    {
	DText blank = new DText (" ");
    jb.append (blank);
	DImage img = new DImage (image_name);
	jb.append(img);
    }

  /**
   * Builds a target "page:0x<hex hash of test>:<page>", for example "page:0xff:2" for hash 255 and
   * page 2; linkActivated passes everything after "page:" to the page listeners.
   */
  private static void CREATE_LINK(TPFTest test, int dest_page, String image_name, JScribBuilder jb)
    {
    final String PAGE_LINK_PREFIX = "page:0x";
    final String ln = PAGE_LINK_PREFIX + (Integer.toHexString(test.hashCode ())) + ":" + dest_page;

    DLink link = new DLink(ln);
    jb.append (link);
    DText blank = new DText ("  ");
    link.addChild(blank);
    DImage next = new DImage (image_name);
    link.insertChild(next, blank);
    }

  /**
   * Pages are zero-based here and shown one-based. With total 3 and current 0 the text shows page
   * 1 of 3, first and previous are disabled, next goes to 1 and last to 2; at current 2, first
   * goes to 0, previous to 1, and next and last are disabled.
   */
  private void buildPagingCommands(TPFTest test, JScribBuilder jb)
    {
    final int current = test.getCurrentPage();
    final int total = test.getTotalPages();

    DText newLine = new DText("\n");
    jb.append(newLine);

    DImage img = new DImage ("obj16/pvi_warning.gif");
    jb.append(img);

    String s =  " " + NLS.bind (MSG.PIB_paging,  new Object[] { Integer.valueOf(test.getNbEvents()),
                                               Integer.valueOf(TPFTest.MAX_EVENTS_BY_PAGE),
                                               new Integer(current + 1),
                                               new Integer(total)
                                             });

    DText current_page = new DText (s);
    jb.append (current_page);
    current_page.setStyle (PVIPrefs.styleWarn());

	if (current > 0)
	  {
      CREATE_LINK (test, 0, "obj16/first.gif",jb);
      CREATE_LINK (test, current - 1, "obj16/prev.gif",jb);
	  }
    else
      {
      CREATE_NOLINK("obj16/firstd.gif",jb);
      CREATE_NOLINK("obj16/prevd.gif",jb);
      }

    if (current < total - 1)
      {
      CREATE_LINK (test, current + 1, "obj16/next.gif",jb);
      CREATE_LINK (test, total - 1, "obj16/last.gif",jb);
      }
    else
      {
      CREATE_NOLINK("obj16/nextd.gif",jb);
      CREATE_NOLINK("obj16/lastd.gif",jb);
      }

    newLine = new DText("\n\n");
    jb.append(newLine);
    }

  /**
   * Header cell whose link target comes from HeaderLinkNames_true or HeaderLinkNames_false by the
   * key ordinal and the given direction; only the column matching the current sort key gets an up
   * or down arrow after its text.
   */
  private void CELL_LINK(String _txt_, TPFSort.Key _key_, boolean _up_, JScribBuilder jb, int _align_)
   {
   DCell cell = new DCell(0,0);
   jb.append (cell);
   cell.setStyle (PVIPrefs.styleSnapTitle());
   DParagraph p = new DParagraph (_align_);
   cell.addChild(p);
   int k = _key_.ordinal();
   String lnk = _up_ ? HeaderLinkNames_true[k] : HeaderLinkNames_false[k];
   DLink link = new DLink (lnk);
   p.addChild (link);
   DText text = new DText (_txt_);
   link.addChild(text);
   if (_key_ == this._sort.key())
   	 {
   	 DImage img = null;
   	 if (this._sort.up())
      img = new DImage ("obj16/arrow_up.gif");
   	 else
     img = new DImage ("obj16/arrow_down.gif");
     link.insertChild (img,text);
	 }
   return;
   }

  /**
   * Builds one snapshot table: a header row of sortable columns, then, for each method in sort
   * order, a method row followed by one row per object the method allocated.
   */
  private void buildTabSnapshot(TPFSnapshot snap, JScribBuilder jb, boolean with_user_diff_)
    {
    DTable table = new DTable(1);
    jb.append(table);

    float[] width = {0.3f,0.2f};
    table.setColumnWidth(width);

//	line header
    DRow row = new DRow();
    table.addChild(row);
    JScribBuilder rb = new JScribBuilder (row, null);
    // The header cells are added under the same flags and in the same order as the cells in
    // buildTabSnapshotLine and buildRowObjectLine.
    if (this.snap_with_src)
       {
       CELL_LINK(MSG.PIB_Method,
                 TPFSort.Key.SortByName,
                 this._sort.up(),
                 rb, 1);
	   }

    if (this.snap_with_objects)
       {
       DCellText cell = new DCellText(MSG.PIB_ReferencedObjectClass, 0, 0);
       cell.setStyle (PVIPrefs.styleSnapTitle());
       rb.append(cell);
       }

    if (this.snap_with_objects_count)
       {
       CELL_LINK(MSG.PIB_AllocatedObjects,
                 TPFSort.Key.SortByObjectAmount,
                 this._sort.up(),
                 rb, 1);
	   }

    if (this.snap_with_total)
       {
       CELL_LINK(MSG.PIB_AllocatedBytes,
                 TPFSort.Key.SortByTotalBytes,
                 this._sort.up(),
                 rb, 1);
	   }

    if (this.snap_with_d_objects)
       {
       CELL_LINK(MSG.PIB_L_D_AllocatedObjects,
                 TPFSort.Key.SortByDObjectAmount,
                 this._sort.up(),
                 rb, 1);
	   }

    if (this.snap_with_total_d)
       {
       CELL_LINK(MSG.PIB_Local_D_AllocatedBytes,
                 TPFSort.Key.SortByDTotalBytes,
                 this._sort.up(),
                 rb, 1);
	   }

    //referenced object set here
    if (this.snap_with_referenced_objects)
       {
       CELL_LINK(MSG.PIB_ReferencedObjects,
                 TPFSort.Key.SortByReferencedObject,
                 this._sort.up(),
                 rb, 1);
	   }
     //referenced byte set here
    if (this.snap_with_referenced_bytes)
       {
       CELL_LINK(MSG.PIB_ReferencedBytes, TPFSort.Key.SortByReferencedBytes, this._sort.up(), rb, 1);
	   }

    if (this.snap_with_diff_prev)
	  {
       CELL_LINK(MSG.PIB_ReferencedObjectsDiffAUTO, TPFSort.Key.SortByDiffReferencedObject, this._sort.up(), rb, 1);
	   }

    if (this.snap_with_diff_prev)
	  {
       CELL_LINK(MSG.PIB_ReferencedBytesDiffAUTO, TPFSort.Key.SortByDiffReferencedBytes, this._sort.up(), rb, 1);
	   }

    if (with_user_diff_)
      {
      CELL_LINK(MSG.PIB_ReferencedObjectsDiffUSER, TPFSort.Key.SortByUserDiffReferencedObject, this._sort.up(), rb, 1);
      CELL_LINK(MSG.PIB_ReferencedBytesDiffUSER, TPFSort.Key.SortByUserDiffReferencedBytes, this._sort.up(), rb, 1);
	  }

	TPFSortedMethodCallList sorted = new TPFSortedMethodCallList(snap.methodcall(), this._sort);
	sorted.sort ();
    TPFSnapshot previous;
    // Pairing marks matched entries as diff-filtered, so the marks on the previous and user
    // snapshots are cleared first; without this, entries paired in an earlier rebuild would stay
    // marked and the diff cells would come out blank.
    if (this.snap_with_diff_prev && (previous = snap.get_prev()) != null)
      {
      TPFSortedMethodCallList  set_method = previous.methodcall();
      set_method.reset_diff_filtered();
      }
    if (this.user_def != null && snap.selected())
      {
      // reset the diff filters of the user snapshot methods
      TPFSortedMethodCallList set_method = this.user_def.methodcall();
      set_method.reset_diff_filtered();
      }
	JScribBuilder tb = new JScribBuilder (table, row);
	// Slot 0 gets the method matched in the previous snapshot and slot 1 the one matched in the
	// user snapshot; buildTabSnapshotLine fills both for each method, and that method's object
	// rows read them right after.
	TPFMethodCall[]  param = new TPFMethodCall[2]; // matched previous and user snapshot methods

	for (TPFMethodCall md : sorted)	//for each method md
	  {
	  this.buildTabSnapshotLine(snap, md, tb, param);
	  if (this.snap_with_objects)
	  	{
	  	// Objects of each method are sorted with the same key and direction as the methods.
	  	TPFSortedObjectInfoList sorted2 = new TPFSortedObjectInfoList(md.objects(), this._sort);
        sorted2.sort();
        boolean with_snap_diff = false;
        if (this.user_def != null && snap.selected())
		  {
          with_snap_diff = true;
		  }
        for (TPFObjectInfo obj : sorted2)
           this.buildRowObjectLine(obj, tb, PVIPrefs.styleSnapObjectLine(), param[0], param[1], with_snap_diff);
      	}
   	}
    }

  /**
   * Appends one method row with one cell per enabled column, and stores the matched previous and
   * user methods in last_ for the object rows that follow.
   */
  private void buildTabSnapshotLine(TPFSnapshot snap, TPFMethodCall md, JScribBuilder jb, TPFMethodCall last_[])
    {
    DRow row = new DRow();
    jb.append(row);

    JScribBuilder rb = new JScribBuilder(row,null);

    if (this.snap_with_src)
      {
      TPFRoutine associated = md.routine();
      if (associated != null)
        {
        TDFDBMessage model = associated.model();

        if (model.sourceLine() != 0)
          {
          DCell cell = new DCell(0,0);
          rb.append(cell);
          cell.setStyle (PVIPrefs.styleSnapMethodLine());
          DParagraph par = new DParagraph(1);
          cell.addChild(par);

          String path_;
          File f = new File (model.definitionBlock().source().filename());
          path_ = NLS.bind (MSG.PIB_LineInfo, f.isAbsolute () ? model.definitionBlock().source().filename () : f.getAbsolutePath (), new Integer (model.sourceLine()));

          DLink link = new DLink(path_);
          par.addChild(link);
          DText txt = new DText(JAVA.demangleJava(model.name()));
          link.addChild(txt);
          link.setStyle (PVIPrefs.styleCodeLink());
          }
        else
          {
          DCell cell = new DCell (0,0);
          rb.append(cell);
          cell.setStyle (PVIPrefs.styleSnapMethodLine());
          DParagraph par = new DParagraph(1);
          cell.addChild(par);
          DText txt = new DText(JAVA.demangleJava(model.name()));
          par.addChild(txt);
          }
        }
      else
        {
        DCellText cell = new DCellText(MSG.PIB_Error, 0, 0);
        cell.setStyle (PVIPrefs.styleSnapMethodLine());
        rb.append(cell);
        }
      }

    if (this.snap_with_objects)
       {
       // Method rows leave the referenced-class column empty; only object rows fill it.
       DCellText cell = new DCellText("", 0, 0);
       cell.setStyle (PVIPrefs.styleSnapMethodLine());
       rb.append(cell);
       }

    //nbr object Allocated
    if (this.snap_with_objects_count)
      {
      String local_info = Integer.toString(md.total_objects());
      DCell cell = new DCell(0,0);
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
     //nbr bytes Allocated
    if (this.snap_with_total)
      {
      String local_info = Integer.toString(md.total_bytes());
      DCell cell = new DCell(0,0);
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
    //	 nb obj d alloc
    if (this.snap_with_d_objects)
      {
      String local_info = Integer.toString(md.total_and_d_objects());
      DCell cell = new DCell(0,0);
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
    //obj d bytes alloc
    if (this.snap_with_total_d)
      {
      String local_info = Integer.toString(md.total_and_d_bytes());
      DCell cell = new DCell(0,0);
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
    //nbr referenced object
    if (this.snap_with_referenced_objects)
      {
      String local_info = Integer.toString(md.referenced_objects());
      DCell cell = new DCell(0,0);
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
    //nbr bytes reference
    if (this.snap_with_referenced_bytes)
      {
      String local_info = Integer.toString(md.referenced_bytes());
      DCell cell = new DCell();
      cell.setStyle (PVIPrefs.styleSnapMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
      }
    TPFMethodCall prev_mtd = null;
    // last_[0] is overwritten even with null, so object rows of an unmatched method show no
    // previous diff. The diff is current minus previous: 120 referenced objects now against 100
    // before shows "20" and is stored on the method; without a match the cell is blank.
    if (this.snap_with_diff_prev)
	  {
	  prev_mtd = this.buildTabSnapshotLineDiff(snap,md,last_[0]);
      last_[0] = prev_mtd;
      String local_info = "";
      if (prev_mtd != null)
        {
        long diff = md.referenced_objects() - prev_mtd.referenced_objects();
        local_info = Long.toString (diff) ;
        md.setdiffobjects(diff);
        }
      DCell cell = new DCell();
      cell.setStyle(PVIPrefs.styleSnapDiffMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
	  }

    //nbr diff bytes object
    if (this.snap_with_diff_prev)
	  {
      String local_info = "";
      if (prev_mtd != null)
        {
        long diff = md.referenced_bytes() - prev_mtd.referenced_bytes();
        local_info = Long.toString (diff);
        md.setdiffbytes(diff);
        }
      DCell cell = new DCell();
      cell.setStyle(PVIPrefs.styleSnapDiffMethodLine());
      rb.append(cell);
      DText txt = new DText(local_info);
      cell.addChild(txt);
	  }

    TPFMethodCall prev_user_mtd = null;
    // Same pairing against the user snapshot; with 50 referenced bytes now against 80 there, the
    // cell shows "-30".
    if (this.user_def != null && snap.selected())
      {
      prev_user_mtd = this.buildTabSnapshotLineDiffUser (this.user_def,md);
      last_[1] = prev_user_mtd;
      String local_info = "";
      if (prev_user_mtd != null)
      	{
      	long diff = md.referenced_objects() - prev_user_mtd.referenced_objects();
        local_info = Long.toString (diff);
        md.setdiffobjects(diff);
        }
      DCell cell = new DCell(0,0);
      cell.setStyle(PVIPrefs.styleSnapDiffUserMethodLine());
      rb.append(cell);
   	  DText txt = new DText(local_info);
      cell.addChild(txt);

      local_info = "";
      if (prev_user_mtd != null)
         {
         long diff = md.referenced_bytes() - prev_user_mtd.referenced_bytes();
         local_info = Long.toString (diff);
         md.setdiffbytes(diff);
         }
      cell = new DCell(0,0);
      cell.setStyle(PVIPrefs.styleSnapDiffUserMethodLine());
      rb.append(cell);
   	  txt = new DText(local_info);
      cell.addChild(txt);
      }
    }

  /**
   * Linear search of the previous snapshot's methods for the first equal one not yet marked;
   * marking it pairs methods one to one, so two equal methods in this snapshot take two distinct
   * earlier entries in order. Returns null if there is no previous snapshot or no match.
   */
  private TPFMethodCall buildTabSnapshotLineDiff(TPFSnapshot snap, TPFMethodCall md, TPFMethodCall lastm)
    {
    TPFSnapshot previous;
    if ((previous = snap.get_prev()) != null)
    	{
        TPFSortedMethodCallList  set_method = previous.methodcall();

        for (TPFMethodCall prevmd : set_method)
		  {
          if (!prevmd.diff_filtered () && prevmd.equals(md)) //filter it and take it
          	{
            prevmd.setdiffFiltered(true);
            return prevmd;
          	}
    	  }

  		//here means current does not equal any previous method
    	}

	return null;
    }

   /**
    * Same first-unmarked matching as buildTabSnapshotLineDiff, run against the given user
    * snapshot; returns null when that snapshot is null or no method matches.
    */
   private TPFMethodCall buildTabSnapshotLineDiffUser(TPFSnapshot snap, TPFMethodCall md)
    {
    if (snap != null)
    	{
        TPFSortedMethodCallList  set_method = snap.methodcall();

        for (TPFMethodCall prevmd : set_method)
		  {
          if (!prevmd.diff_filtered () && prevmd.equals(md)) //filter it and take it
          	{
            prevmd.setdiffFiltered(true);
            return prevmd;
          	}
    	  }

  		//here means current does not equal any user snapshot method
    	}

	return null;
    }

  /**
   * Appends one object row with the same columns as the method row. The source column lists the
   * allocation stack, one paragraph per routine, and the method-only count columns stay blank.
   * Diffs compare with the matching object inside the method matched in the previous or user
   * snapshot.
   */
  private void buildRowObjectLine(TPFObjectInfo objinfo, JScribBuilder jb, DStyle style, TPFMethodCall last_mtd, TPFMethodCall last_for_diff_user, boolean with_usr_diff)
    {
    //src viewer
    if (this.snap_with_src)
    	{
    	TPFRoutineList objstack = objinfo.get_stack();
        if (objstack.size() > 0)
          {
        	DCell cell = new DCell();
        	cell.setStyle (style);
        	jb.append (cell);

            JScribBuilder cb = new JScribBuilder (cell, null);
            for (TPFRoutine rout : objstack)
              buildTabObjectStack(rout , cb);
          }
       else
          {
          DCellText cell = new DCellText("", 0, 0);
          cell.setStyle (style);
          jb.append(cell);
          }
    	}

    if (this.snap_with_objects)
      this.buildTabObjectLine(objinfo, jb);

    if (this.snap_with_objects_count)
      {
      String s = "";
      DCell cell = new DCell(0,0);
      cell.setStyle (style);
      jb.append(cell);
      DText txt = new DText(s);
      cell.addChild(txt);
      }

    if (this.snap_with_total)
      {
      String s = "";
      DCell cell = new DCell(0,0);
      cell.setStyle (style);
      jb.append(cell);
      DText txt = new DText(s);
      cell.addChild(txt);
      }

    if (this.snap_with_d_objects)
      {
      String s = "";
      DCell cell = new DCell(0,0);
      cell.setStyle (style);
      jb.append(cell);
      DText txt = new DText(s);
      cell.addChild(txt);
      }

    if (this.snap_with_total_d)
      {
      String s = "";
      DCell cell = new DCell(0,0);
      cell.setStyle (style);
      jb.append(cell);
      DText txt = new DText(s);
      cell.addChild(txt);
      }

    //referenced object amount obj view
    if (this.snap_with_referenced_objects)
       {
       String local_info = Integer.toString(objinfo.get_amount());
       DCell cell = new DCell(0,0);
       cell.setStyle (style);
       jb.append(cell);
       DText txt = new DText(local_info);
       cell.addChild(txt);
       }

    //referenced object size obj view
    if (this.snap_with_referenced_bytes)
       {
       int total = objinfo.get_size();
       String local_info = Integer.toString(total);
       DCell cell = new DCell(0,0);
       cell.setStyle (style);
       jb.append(cell);
       DText txt = new DText(local_info);
       cell.addChild(txt);
       }

    TPFObjectInfo last_obj = null;
    //referenced object amount diff
     if (this.snap_with_diff_prev)
       {
       // Returns null when the method had no previous match, which leaves both diff cells blank.
       last_obj = this.buildTabSnapshotObjLineDiff (objinfo, last_mtd);
       String local_info = "";
       if (last_obj != null)
         {
         long diff = objinfo.get_amount() - last_obj.get_amount();
         local_info = Long.toString(diff);
         }
       DCell cell = new DCell(0,0);
       cell.setStyle (PVIPrefs.styleSnapDiffObjectLine());
       jb.append(cell);
       DText txt = new DText(local_info);
       cell.addChild(txt);
       }

    //referenced object size diff obj view
    if (this.snap_with_diff_prev)
       {
       String local_info = "";
       if (last_obj != null)
         {
         long diff = objinfo.get_size() - last_obj.get_size();
         local_info = Long.toString(diff);
         }
       DCell cell = new DCell(0,0);
       cell.setStyle (PVIPrefs.styleSnapDiffObjectLine());
       jb.append(cell);
       DText txt = new DText(local_info);
       cell.addChild(txt);
       }

    //referenced object amount diff obj view
    if (with_usr_diff)
      {
      // With no user-matched method, two blank cells still keep the row aligned with the header.
      if (last_for_diff_user != null)
        {
        last_obj = this.buildTabSnapshotObjLineDiff (objinfo, last_for_diff_user);
      	String local_info = "";
      	if (last_obj != null)
      	  {
      	  long diff = objinfo.get_amount() - last_obj.get_amount();
          local_info = Long.toString(diff);
        	}
        DCell cell = new DCell(0,0);
        cell.setStyle (PVIPrefs.styleSnapDiffUserObjectLine());
        jb.append(cell);
   	    DText txt = new DText(local_info);
        cell.addChild(txt);

        local_info = "";
        if (last_obj != null)
           {
           long diff = objinfo.get_size() - last_obj.get_size();
           local_info = Long.toString(diff);
           }
        cell = new DCell(0,0);
        cell.setStyle (PVIPrefs.styleSnapDiffUserObjectLine());
        jb.append(cell);
   	    txt = new DText(local_info);
        cell.addChild(txt);
      	}
      else //nothing
        {
      	String local_info = "";
        DCell cell = new DCell(0,0);
        cell.setStyle (PVIPrefs.styleSnapDiffUserObjectLine());
        jb.append(cell);
   	    DText txt = new DText(local_info);
        cell.addChild(txt);
        cell = new DCell(0,0);
        cell.setStyle (PVIPrefs.styleSnapDiffUserObjectLine());
        jb.append(cell);
   	    txt = new DText(local_info);
        cell.addChild(txt);
        }
      }
	}

  /**
   * Writes the class cell: slashes in the name become dots, and TPF_JVMPI_CLASS objects get "[]",
   * so "java/lang/String" shows as "java.lang.String[]". A known source line makes it a link;
   * without a routine the object's own name is shown. A null objinfo adds no cell.
   */
  private void buildTabObjectLine(TPFObjectInfo objinfo, JScribBuilder jb)
    {
    DCell cell=null;

    if (objinfo != null)
      {
      TPFRoutine associated = objinfo.routine();

      if (associated != null)
        {
        TDFDBMessage model = associated.model();
        if (model.sourceLine() != 0)
          {
	      cell = new DCell(0,0);
	      cell.setStyle (PVIPrefs.styleSnapObjectLine());
	      jb.append(cell);

          DParagraph par = new DParagraph(1);
          cell.addChild(par);

          String path_;
          File f = new File (model.definitionBlock().source().filename());
          path_ = NLS.bind
                 (MSG.PIB_LineInfo, f.isAbsolute () ? model.definitionBlock().source().filename () : f.getAbsolutePath (), Integer.valueOf (model.sourceLine()));

          String s = model.name();
          s = s.replace('/', '.');

          switch ( objinfo.get_type() )
            {
            case TPF_JVMPI_CLASS :
              s += "[]";
              break;
            default:
              break;
            }

          DLink link = new DLink(path_);
          par.addChild(link);
          DText txt = new DText(s);
          link.addChild(txt);
          link.setStyle (PVIPrefs.styleCodeLink());
          }
        else
          {
          String  s = model.name();
          s = s.replace('/', '.');

          switch ( objinfo.get_type() )
            {
            case TPF_JVMPI_CLASS :
              s += "[]";
              break;
            default:
              break;
            }
          cell = new DCellText(s, 0, 0);
          cell.setStyle (PVIPrefs.styleSnapObjectLine());
          jb.append(cell);
          }
        }
      else
        {
        String  type = objinfo.name();
	    cell = new DCell(0,0);
	    cell.setStyle (PVIPrefs.styleSnapObjectLine());
	    jb.append(cell);
        DText txt = new DText(type);
        cell.addChild(txt);
        }
      }
    }

  /**
   * Returns the first equal, not yet marked object of the matched method and marks it, pairing
   * objects one to one; returns null when md is null or nothing matches.
   */
  private TPFObjectInfo buildTabSnapshotObjLineDiff(TPFObjectInfo obj, TPFMethodCall md)
    {
    if (md != null)
      {
      TPFSortedObjectInfoList set_obj = md.objects();

      for (TPFObjectInfo prevobj : set_obj)
        {
        if (!prevobj.diff_filtered () && prevobj.equals(obj) )
          {
          prevobj.setdiffFiltered(true);
          return prevobj;
          }
       } //end for

      } //end md not null
    return null;
    }

  /**
   * Appends one paragraph for a stack routine, linked to its source line when the line is known,
   * and returns it; a null routine adds nothing and returns null.
   */
  private DParagraph buildTabObjectStack(TPFRoutine mdinfo, JScribBuilder jb)
    {
    if (mdinfo != null)
      {
      TPFRoutine associated = mdinfo;
      TDFDBMessage model = associated.model();
      if (model.sourceLine() != 0)
        {
        DParagraph par = new DParagraph(1);
        jb.append(par);

        String path_;
        File f = new File(model.definitionBlock().source().filename());
        path_ = NLS.bind
           (MSG.PIB_LineInfo, f.isAbsolute () ? model.definitionBlock().source().filename () : f.getAbsolutePath (), new Integer (model.sourceLine()));

        String s = JAVA.demangleJava(model.name());

        DLink link = new DLink(path_);
        par.addChild(link);
        DText txt = new DText(s);
        link.addChild(txt);
        link.setStyle (PVIPrefs.styleCodeLink());
        return par;
        }
      else
        {
        DParagraph par = new DParagraph(1);
        jb.append(par);
        DText txt = new DText(JAVA.demangleJava(model.name()));
        par.addChild(txt);
        return par;
        }
      }
    return  null;
    }

  @Override
  public void propertyChange(PropertyChangeEvent event)
    {
    String p = event.getProperty();
    // A style registry change sets the same content again so it is laid out with the new styles,
    // restoring both scroll coordinates; any other property goes to the superclass.
    if ("pviStyleRegistry".equals(p)) {
      int x = this.getContentsX();
      int y = this.getContentsY();
      this.setContent (this.getContentItem());
      this.setContentsPos (x, y);
    }
    else super.propertyChange(event);
    }
  }
