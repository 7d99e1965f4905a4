/*
 * Offers the installed target packages as the fixed choices of a combo property. Each content()
 * call empties a single static map shared by every instance. It then refills that map with one
 * name-to-name entry per installed package, sorted by name.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapComboString;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

//------------------------------------------------------------------------------
public class QAPropertyMapTargetPackage extends QAPropertyMapComboString
{
  /**
   * Null names sort before all others and two nulls compare equal. Non-null names use natural
   * String order.
   */
  static TreeMap<String, String> _ctp = new TreeMap<String, String>(new Comparator<String>()
  {
    public int compare(String first, String second)
    {
      if (first == null)
        return second == null ? 0 : -1;
      else if (second == null)
        return first == null ? 0 : 1;
      return first.compareTo(second);
    }
  });
  //----------------------------------------------------------------------------
  public QAPropertyMapTargetPackage(String tag)
  {
    super(tag);
  }
  //----------------------------------------------------------------------------
  // Disable item insertion
  @Override
  public void insertItem(String t, String d)
  { }
  //----------------------------------------------------------------------------
  @Override
  public Map<String, String> content()
  {
    _ctp.clear();
    QATargetPackage[] ltdp = (QATargetPackage[])null;
    // Any exception while listing installed packages leaves the array null, so the result is an
    // empty map rather than an error.
    try {
      ltdp = TestRT.getInstalledTDPs();
    }
    catch (Exception e) {
    }
    if (ltdp != null)
      for (int i = 0; i < ltdp.length; i++)
      {
        QATargetPackage tdp = ltdp[i];
        _ctp.put(tdp.name(), tdp.name());
      }
    return _ctp;
  }
  //----------------------------------------------------------------------------
}
