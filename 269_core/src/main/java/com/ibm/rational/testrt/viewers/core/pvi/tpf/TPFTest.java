/*
 * Collects the events of one test run, merges repeated events, keeps leak events in a separate
 * list ordered by block size, and writes the test as an XROD node. addEvent counts every incoming
 * event but stores only those in the current page of MAX_EVENTS_BY_PAGE events, so one page's
 * events are held at a time. Leak counters feed getLeaksSummary. The blocks and bytes summaries
 * are filled from outside and enabled with GotBlocksSummary and GotBytesSummary. xrdWrite emits
 * the title, summary charts, events and then leaks.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.osgi.util.NLS;

public class TPFTest {
	/**
	 * Public and not final, so it can be changed at runtime, which shifts where every page starts.
	 */
	public static int MAX_EVENTS_BY_PAGE = 500;
   
   private boolean       is_java_container = false;
   private String        test_name_;
   private String        test_date_;
   private TPF           tpf_;
   private boolean       selected_;
   private TPFEventList  event_list_;
   private TPFEventList  leaks_list_;
   /**
    * leaks_blocks_ counts every leak event stored, duplicates and block-less ones included, and
    * leaks_bytes_ sums the block sizes of those with a block.
    */
   private long          leaks_blocks_;
   private long          leaks_bytes_;
   private long          distinct_leaks_;
   private long          occurences_leaks_;
   private String        leaks_text_;
   private String        leaks_limit_;
   public TPFBlocksSummary blocks_summary;
   public TPFBytesSummary bytes_summary;
   private boolean       has_blocks_summary_;
   private boolean       has_bytes_summary_;
   private int           exit_code_;
   private boolean		 has_exit_code_;
   private boolean		 missing_data_;
   private boolean		 is_cancelled_;
   /**
    * Counts every event given to addEvent, skipped ones too, so paging sees the whole trace.
    */
   private int			 nb_events_;
   /**
    * Zero-based page index; initSome and reset leave it alone, so a reset keeps the chosen page.
    */
   private int 			 current_page_;
   private int			 stream_pos_;
   private TPFSnapshotList  snapshots_;

   public TPFTest(String _test_name, String _test_date) {
      test_name_ = _test_name;
      test_date_ = _test_date;
      tpf_ = null;
      initSome();
      current_page_ = 0;
      blocks_summary = new TPFBlocksSummary();
      bytes_summary  = new TPFBytesSummary();
   }
   
   /**
    * Nulling and then calling initSome leaves fresh empty lists and zero counters. Name, date,
    * TPF, page, stream position and the summary objects' counts survive, but both summary flags
    * are cleared.
    */
   public void reset() {
      snapshots_ = null;
      event_list_ = null;
      leaks_list_ = null;
      initSome();
   }
   
   public void initSome() {
      selected_ = true;
      event_list_ = new TPFEventList();
      leaks_list_ = new TPFEventList();
      leaks_blocks_ = 0;
      leaks_bytes_  = 0;
      distinct_leaks_ = 0;
      occurences_leaks_ = 0;
      leaks_text_ = null;
      leaks_limit_ = null;
      has_blocks_summary_ = false;
      has_bytes_summary_ = false;
      exit_code_ = 0;
      has_exit_code_ = false;
      missing_data_ = false;
      is_cancelled_ = false;
      snapshots_ = new TPFSnapshotList();
      nb_events_ = 0;
   }

   public void setTPF(TPF _tpf) {
      tpf_ = _tpf;
   }

   public TPF getTPF() {
      return tpf_;
   }
   
   public boolean Is_java_container() { return is_java_container; } 
   public void Set_java_container() {
      is_java_container = true;
   }

   public boolean isSelected() {
      return selected_;
   }

   public void select(boolean _on) {
      selected_ = _on;
   }
   public void toggle() {
      selected_ = !selected_;
   }

   public boolean addEvent(TPFEvent new_event) {
	   // The check runs before the count goes up, so event number nb_events_ (zero-based) belongs
	   // to page nb_events_/MAX_EVENTS_BY_PAGE. For example, page 1 keeps events 500 to 999.
	   // Skipped and cancelled events are still counted.
	   if(is_cancelled_ || (isNotReadingTheRightPage()))
	   {
		   nb_events_++;
		   return false;
	   }
	   nb_events_++;
      // Either of these two codes marks a leak, which goes to leaks_list_ instead of event_list_.
      if ((new_event.getEventCodeEnum() == 0x4D4C4BL)
      ||  (new_event.getEventCodeEnum() == 0x4D504BL)) {
         // Intercept leaks so they are kept sorted by size
         leaks_blocks_ += 1;
         // A leak without a block adds one to leaks_blocks_ but zero bytes.
         leaks_bytes_ += (new_event.getBlock() != null)
                         ? new_event.getBlock().getSize() :
                         0;
         if (!leaksLimitReached()) {
            // This is a new potential leak
            if (new_event.getBlock() != null) {
               // Search for this leak amongst the existing ones
               occurences_leaks_ += 1;
               // Linear search using TPFEvent.equals. A match gets the new event through
               // newInstance, and the new object itself is not stored.
               for(TPFEvent event : leaks_list_) {
                  if (event.equals(new_event)) {
                     // Add occurence to existing leak
                     event.newInstance(new_event);
                     return true;
                  }
               }
               // Not found = This is a distinct leak
               addLeak(leaks_list_, new_event);
               distinct_leaks_ += 1;
            }
            else {
                occurences_leaks_ += 1;
                // A block-less leak is flagged and never listed, so every listed leak has a block
                // for addLeak's getSize calls.
                new_event.error(MSG.TPFTest_NoBlock);
            }
         }
      }
      else {
         // Merge duplicates into the existing event
         for(TPFEvent event : event_list_)
            if (event.equals(new_event)) {
               // Add occurence to existing event
               event.newInstance(new_event);
               // Don't keep a new event entry in list
               return true;
            }
         // Append event to event list
         event_list_.add(new_event);
      }
      return true;
   }
   
   // Inserts the leak before the first one with a smaller block size
   private static void addLeak(TPFEventList list, TPFEvent leak) {
      // The list stays in descending size order, and a new leak lands after existing ones of equal
      // size. For example, adding 32 to sizes 64, 32, 16 gives index 2 and the list 64, 32, 32,
      // 16. An empty list gives index 0.
      int index = 0;
      for(TPFEvent event : list) {
         if (event.getBlock().getSize() < leak.getBlock().getSize())
            break;
         index++;
      }
      list.add(index, leak);
   }

   public String name() {
      return test_name_;
   }
   public String date() {
        return test_date_;
   }
   public TPFEventList events() {
        return event_list_;
   }
   public TPFEventList leaks() {
        return leaks_list_;
   }

   public String getLeaksSummary() {
      // Zero bytes gives the no-leak text even if block-less leaks were counted, and exactly 1
      // byte gives the singular text. Above that, one block uses N_1 and more use N_M. For
      // example, 48 bytes in 3 blocks binds 48 and 3.
      if (leaks_bytes_ != 0) {
         if (leaks_bytes_ > 1) {
            if (leaks_blocks_ > 1) {
               leaks_text_ = NLS.bind(MSG.TPFTest_LeakSummary_N_M, Long.valueOf(leaks_bytes_), Long.valueOf(leaks_blocks_));
            }
            else {
               leaks_text_ = NLS.bind(MSG.TPFTest_LeakSummary_N_1, Long.valueOf(leaks_bytes_));
            }
         }
         else {
            leaks_text_ = MSG.TPFTest_LeakSummary_1_1;
         }
      }
      else {
         leaks_text_ = MSG.TPFTest_LeakSummary_NoLeak;
      }
      // The chosen text is also kept in leaks_text_.
      return leaks_text_;
   }
   
   public void addSnap(TPFSnapshot _snap) {
      snapshots_.add(_snap);
   }
   
   public TPFSnapshotList snapshots() {
      return snapshots_;
   }
   
   public void reset_snapshot_diff() {
      for(TPFSnapshot cur : snapshots_)
         cur.reset_user_diff();
   }
   public void reset_snapshot_selected() {
      for(TPFSnapshot cur : snapshots_)
         cur.reset_selected();
   }

   public void set_date(String date)
   {
	   test_date_ = date;
   }
   
   public void GotBlocksSummary()
   {
	   has_blocks_summary_ = true;
   }
   
   public void GotBytesSummary()
   {
	   has_bytes_summary_ = true;
   }
   
   public boolean HasBlocksSummary()
   {
	   return has_blocks_summary_;
   }
   
   public boolean HasBytesSummary()
   {
	   return has_bytes_summary_;
   }

   public void setExitCode(int _exit_code)
   {
	   exit_code_ = _exit_code;
	   // The flag tells an explicit exit code of 0 apart from the default 0.
	   has_exit_code_ = true;
   }
   
   public int getExitCode()
   {
	   return exit_code_;
   }

   public boolean HasExitCode()
   {
	   return has_exit_code_;
   }

   public boolean missingData()
   {
	   return missing_data_;
   }
   
   void setMissingData(boolean _m)
   {
	   missing_data_ = _m;
   }
   
   public boolean leaksLimitReached()
   {
	   return false;
   }
   
   void setCancelled(boolean _m)
   {
	   is_cancelled_ = _m;
   }
   
   public boolean isCancelled()
   {
	   return is_cancelled_;
   }
   
   public int getNbEvents()
   {
	   return nb_events_;
   }
   
   public void setCurrentPage(int _page)
   {
	   current_page_ = _page;
   }
   
   public int getCurrentPage()
   {
	   return current_page_;
   }
   
   public int getTotalPages()
   {
	   // Ceiling division: 1001 events give 2 + 1 = 3 pages, 1000 give 2, and 0 give 0.
	   return (nb_events_/MAX_EVENTS_BY_PAGE + ( (nb_events_%MAX_EVENTS_BY_PAGE != 0) ? 1 : 0));
   }
   
   public boolean hasSeveralPages()
   {
	   // True only beyond one full page, so exactly 500 events gives false.
	   if(nb_events_ > MAX_EVENTS_BY_PAGE)
		   return true;
	   return false;
   }
   
   public boolean isNotReadingTheRightPage()
   {
	   // Compares the selected page with the page the next incoming event falls in.
	   if( current_page_ != (nb_events_/MAX_EVENTS_BY_PAGE) )
		   return true;
	   return false;
   }
   public void setStreamPos(int _pos)
   {
	   stream_pos_ = _pos;
   }
   
   public int getStreamPos()
   {
	   return stream_pos_;
   }
   
   public void xrdWrite(OutputStream xrd) throws IOException {
      XRD.print(xrd, "<XROD:NODE name=\"");
      // The test name is escaped with printAml both in the attribute and in the title text.
      XRD.printAml(xrd, test_name_);
      XRD.print(xrd, "\" type=\"Test\" icone=\"testscript.xpm\">\n\n");

      XRD.print(xrd, "<TITLE LEVEL=\"0\" TAG=\"");
      XRD.print(xrd, TPF.newTag());
      XRD.print(xrd, "\" STYLE=\"Title1\">\n<TEXT>");
      XRD.printAml(xrd, test_name_);
      XRD.print(xrd, "</TEXT>\n</TITLE>\n");
      xrdWriteSummary(xrd);
      for(TPFEvent event : event_list_)
         event.xrdWrite(xrd);
      // Leaks come after all other events, largest block first as ordered by addLeak.
      for(TPFEvent event : leaks_list_)
         event.xrdWrite(xrd);
      XRD.print(xrd, "</XROD:NODE>\n");
   }

   private void xrdWriteSummary(OutputStream xrd) throws IOException {
      // The summary table is written only when at least one summary was flagged.
      if (HasBlocksSummary() || HasBytesSummary()) {
         XRD.print(xrd, "<PARAGRAPH ALIGN=\"LEFT\">\n");
         XRD.print(xrd, " <TABLE BORDER=\"0\" WIDTH=\"45,45\">\n");
         XRD.print(xrd, "  <ROW>\n");
         // Charts appear only for flagged summaries, side by side in one row, and each may still
         // write nothing when its counts are all zero.
         if (HasBlocksSummary()) {
            blocks_summary.xrdWriteGraphic(xrd, true);
         }
         if (HasBytesSummary()) {
            bytes_summary.xrdWriteGraphic(xrd, true);
         }
         XRD.print(xrd, "  </ROW>\n");
         // Text rows for both summaries are written once either summary was flagged.
         blocks_summary.xrdWrite(xrd);
         bytes_summary.xrdWrite(xrd);
         XRD.print(xrd, " </TABLE>\n");
         XRD.print(xrd, "</PARAGRAPH>\n");
      }
   }
}
