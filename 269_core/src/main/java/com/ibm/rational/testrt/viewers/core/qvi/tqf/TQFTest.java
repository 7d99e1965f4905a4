/*
 * Holds the profiling state of one test: its name, optional date, selection flag, routine list,
 * sort, local time sum, and flags for missing data and cancellation. Fields start at defaults
 * (selected, no date, empty routines, zero sum, no flags) and are filled through the setters.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

public class TQFTest {
  
  private String                test_name_;
  private String                test_date_;
  private boolean               selected_;
  /**
   * Created empty; routines() hands out this same list, so callers fill and sort it in place.
   */
  private TQFRoutineList        routines_;
  /**
   * Stored by reference, not copied, so changes made to the passed TQFSort are seen here.
   */
  private TQFSort               sort_;          // The function list sort
  private long                  local_sum_;
  private boolean               missing_data_;
  private boolean               is_cancelled_;
  private TQF                   tqf;
    
  public TQFTest(String _test_name, TQFSort _sort, TQF _tqf) {
    tqf                = _tqf;
    test_name_         = _test_name;
    // Stays null until setDate is called.
    test_date_         = null;
    selected_          = true;
    routines_          = new TQFRoutineList();
    sort_              = _sort;
    local_sum_         = 0;
    missing_data_      = false;
    is_cancelled_      = false;
  } 

  public TQF getTQF() {return tqf;}
  
  public boolean       isSelected()                         { return selected_; }
  public void          select(boolean _on)                  { selected_ = _on; }  
  public void          toggle()                             { selected_ = !selected_; }
  public String        name()                               { return test_name_; }
  public String        date()                               { return test_date_; }
  public void          setDate(String _date)                { test_date_ = _date; }
  public TQFRoutineList routines()                          { return routines_; }
  public TQFSort       getSort()                            { return sort_; }
  public void          setSort(TQFSort sort)                { sort_ = sort; }
  public long          localSum()                           { return local_sum_; }
  public void          setLocalSum(long _t)                 { local_sum_ = _t; }
  public boolean       missingData()                        { return missing_data_; }
  public void          setMissingData(boolean _m)           { missing_data_ = _m; }
  public boolean       isCancelled()                        { return is_cancelled_; }
  public void          setCancelled(boolean _m)             { is_cancelled_ = _m; }
  
}
