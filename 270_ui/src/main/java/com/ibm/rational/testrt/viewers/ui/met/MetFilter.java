package com.ibm.rational.testrt.viewers.ui.met;

import java.util.Map;
import java.util.Set;

/**
 * 
 * This class takes a MetElement and determines the metric display for it.
 * 
 * It retrieves a map of metrics from the element,
 * looks up the value for each metric based on the filter view type,
 * and creates a String to float map to control the graphing of the values.
 */
public class MetFilter {

  /**
   * The display is computed once here; setElement() later does not rebuild it.
   */
  public MetFilter(MetElement elt, boolean file_view_) {
    elt_ = elt;
    sortElement(file_view_);
  }
  
  public void setElement(MetElement elt)
  {
	  elt_ = elt;
  }
  
  public MetDisplay getMetricsDisplay() {
    return metDisplay_;
  }
  
  /**
   * A key is a base metric unless it ends in _SUM, _MAX, _AVG or _STD, with or without a trailing
   * "2". For example, "Volume" is base and "Volume_SUM2" is not.
   */
  private boolean isBaseMetrics(String s) {
    if (s.length()>=4) {
      if (s.endsWith("_SUM") || s.endsWith("_MAX") || s.endsWith("_AVG") || s.endsWith("_STD"))
        return false;
    }
    if (s.length()>=5) {
      if (s.endsWith("_SUM2") || s.endsWith("_MAX2") || s.endsWith("_AVG2") || s.endsWith("_STD2"))
        return false;
    }
    return true;
  }
  
  private void sortElement(boolean file_view_) {
    Set<Map.Entry<String, MetMetric>> entries = elt_.childMetrics().entrySet();
    for (Map.Entry<String, MetMetric> E : entries) {
      String key = E.getKey();
      MetMetric M = E.getValue();
      // Base metrics are always shown. File view adds VG* keys not ending in "2" plus the four
      // Statements/NestedLevel aggregates; object view adds their "2" variants. Other aggregates
      // such as Effort_SUM are never shown.
      if (isBaseMetrics(key)) {
        metDisplay_.put(key, M.getValue());
      }
      else if (file_view_) {
        if (key.startsWith("VG") && !key.endsWith("2"))
          metDisplay_.put(key, M.getValue());
        if (STMT_MAX.equals(key) || STMT_SUM.equals(key) || NLEVEL_MAX.equals(key) || NLEVEL_SUM.equals(key))
        	metDisplay_.put(key, M.getValue());
      }
      else {
        if (key.startsWith("VG") && key.endsWith("2"))
        	metDisplay_.put(key, M.getValue());
        if (STMT_MAX2.equals(key) || STMT_SUM2.equals(key) || NLEVEL_MAX2.equals(key) || NLEVEL_SUM2.equals(key))
        	metDisplay_.put(key, M.getValue());
      }
    }
  }
 
  private MetElement elt_;
  private MetDisplay metDisplay_ = new MetDisplay();  
  
  private static final String STMT_MAX = "Statements_MAX";
  private static final String STMT_SUM = "Statements_SUM";
  private static final String NLEVEL_SUM = "NestedLevel_SUM";
  private static final String NLEVEL_MAX = "NestedLevel_MAX";
  private static final String STMT_MAX2 = "Statements_MAX2";
  private static final String STMT_SUM2 = "Statements_SUM2";
  private static final String NLEVEL_SUM2 = "NestedLevel_SUM2";
  private static final String NLEVEL_MAX2 = "NestedLevel_MAX2";
  
}
