/*
 * Shows a build-option property as a '+'-joined list of localized labels. The stored value is read
 * key by key as a map of "0"/"1" strings. An int is first unpacked into such a map. The four
 * code-insertion options collapse into one label when all or none of them are on.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.properties.MSGProperties;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapTableString;

import java.util.HashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class QAPropertyMapBuildOption extends QAPropertyMapTableString
{
  /**
   * Constructs a map property.
   *
   * @param tag the tag of the property.
   */
  public QAPropertyMapBuildOption(String tag)
  {
    super(tag);
  }
  //----------------------------------------------------------------------------
  @Override
  public String displayValue()
  {
    // A null or non-map stored value also fails this test, so the no-value message is shown
    // instead of calling the map overload.
    if (!(value() instanceof Map))
      return MSGProperties.Property_NoValue;
    return displayValue((Map<?, ?>)value());
  }
  //----------------------------------------------------------------------------
  public String displayValue(int val)
  {
    // Each key gets "0" or "1" from one bit: DEBUG 0x100, COVERAGE 0x200, TRACE 0x400, PURIFY
    // 0x800, QUANTIFY 0x1000, METRIC 0x8000 and MISRA 0x10000. Other bits are ignored. For
    // example, 0x8200 sets COVERAGE and METRIC to "1" and leaves the rest "0".
    Map<String, String> map = new HashMap<String, String>();
    map.put("COVERAGE", (val & 0x200) != 0 ? "1" : "0");
    map.put("TRACE", (val & 0x400) != 0 ? "1" : "0");
    map.put("PURIFY", (val & 0x800) != 0 ? "1" : "0");
    map.put("QUANTIFY",
            (val & 0x1000) != 0 ? "1" : "0");
    map.put("METRIC", (val & 0x8000) != 0 ? "1" : "0");
    map.put("MISRA", (val & 0x10000) != 0 ? "1" : "0");
    map.put("DEBUG", (val & 0x100) != 0 ? "1" : "0");
    return displayValue(map);
  }
  //----------------------------------------------------------------------------
  public String displayValue(Map<?, ?> map)
  {
    String ret = "";
    // flag rebuilds the four code-insertion bits from the map so the all-or-none test below can be
    // made. Absent keys count as off.
    int flag = 0;
    if (map.containsKey("COVERAGE")) {
      ret = ret + (map.get("COVERAGE").equals("1") ? MSGConf.MapBuildOption_Coverage + "+" : "");
      flag |= map.get("COVERAGE").equals("1") ? 0x200 : 0;
    }
    if (map.containsKey("TRACE")) {
      ret = ret + (map.get("TRACE").equals("1") ? MSGConf.MapBuildOption_Trace + "+" : "");
      flag |= map.get("TRACE").equals("1") ? 0x400 : 0;
    }
    if (map.containsKey("PURIFY")) {
      ret = ret + (map.get("PURIFY").equals("1") ? MSGConf.MapBuildOption_Mem_Profiling + "+" : "");
      flag |= map.get("PURIFY").equals("1") ? 0x800 : 0;
    }
    if (map.containsKey("QUANTIFY")) {
      ret = ret + (map.get("QUANTIFY").equals("1") ? MSGConf.MapBuildOption_Perf_Profiling + "+" : "");
      flag |= map.get("QUANTIFY").equals("1") ? 0x1000 : 0;
    }
    int all_instr = 0x200 | 0x400 | 0x800 | 0x1000;
    // These assignments overwrite the per-option labels built so far, which is why METRIC, MISRA
    // and DEBUG are appended only afterwards. An empty map therefore shows just the
    // no-code-insertion label, and the int 0x1E00 shows only the all-code-insertion one.
    if ((flag & all_instr) == 0)
      ret = MSGConf.MapBuildOption_NoCodeInsert + "+";
    else if ((flag & all_instr) == all_instr)
      ret = MSGConf.MapBuildOption_AllCodeInsert + "+";
    if (map.containsKey("METRIC"))
      ret = ret + (map.get("METRIC").equals("1") ? MSGConf.MapBuildOption_Metric + "+" : "");
    if (map.containsKey("MISRA"))
      ret = ret + (map.get("MISRA").equals("1") ? MSGConf.MapBuildOption_CodeReview + "+" : "");
    // DEBUG is added last and without a '+', so the trim below only removes a separator left by an
    // earlier entry.
    if (map.containsKey("DEBUG"))
      ret = ret + (map.get("DEBUG").equals("1") ? MSGConf.MapBuildOption_DebugMode : "");
    if (ret.endsWith("+"))
       return ret.substring(0, ret.length() - 1);
    return ret;
  }
  //----------------------------------------------------------------------------
}
