package com.ibm.rational.testrt.configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Property storage.
 *
 */
public class QAPropertyStore
{
  /* Les valeurs courantes.
   *
   */
  private Map<String, Object> values = new HashMap<String, Object>();
  //----------------------------------------------------------------------------
  /** Set the value of the properties.
   *
   * @param store	the values
   */
  public void setValues(QAPropertyStore store)
  {
    if (store == null)
      return;
    // Merges rather than replaces. Entries of store overwrite same-named ones here, keys present
    // only here stay, and the value objects are shared, not copied.
    for (Iterator<Map.Entry<String, Object>> it = store.values.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry<String, Object> e = it.next();
      this.values.put(e.getKey(), e.getValue());
    }
  }
  //----------------------------------------------------------------------------
  /** Clear the values.
   *
   */
  public void clear()
  {
    this.values.clear();
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as an int.
   *
   * @param name the name of the property.
   * @param v the value of the property as an int.
   *
   */
  public void setProperty(String name, int v)
  {
    this.values.put(name, new Integer(v));
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a boolean.
   *
   * @param name the name of the property.
   * @param v the value of the property as a boolean.
   *
   */
  public void setProperty(String name, boolean v)
  {
    this.values.put(name, new Boolean(v));
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a double.
   *
   * @param name the name of the property.
   * @param v the value of the property as a double.
   *
   */
  public void setProperty(String name, double v)
  {
    this.values.put(name, new Double(v));
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a float.
   *
   * @param name the name of the property.
   * @param v the value of the property as a float.
   *
   */
  public void setProperty(String name, float v)
  {
    this.values.put(name, new Float(v));
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a String.
   *
   * @param name the name of the property.
   * @param v the value of the property as a String.
   *
   */
  public void setProperty(String name, String v)
  {
    this.values.put(name, v);
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a String&#091;&#093;.
   *
   * @param name the name of the property.
   * @param v the value of the property as a String&#091;&#093;.
   *
   */
  public void setProperty(String name, String[] v)
  {
    this.values.put(name, v);
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as a Map.
   *
   * @param name the name of the property.
   * @param v the value of the property as a Map.
   *
   */
  public void setProperty(String name, Map<?, ?> v)
  {
    this.values.put(name, v);
  }
  //----------------------------------------------------------------------------
  /**
   * Sets the value of the property as an Object.
   *
   * @param name the name of the property.
   * @param v the value of the property as an Object.
   *
   */
  public void setProperty(String name, Object v)
  {
    // A null value still counts as set: hasProperty returns true, and property() returns null
    // without asking the parent.
    this.values.put(name, v);
  }
  //----------------------------------------------------------------------------
  /**
   * Unsets the value of the property.
   *
   * @param name the name of the property.
   *
   */
  public void unsetProperty(String name)
  {
    // After removal, property() falls back to the parent store again.
    this.values.remove(name);
  }
  //----------------------------------------------------------------------------
  /**
   * Returns the value of the property as an Object <i>v</i> or return the value of the property as an Object <i>v</i> in the parent project.
   *
   * @param name the name of the property.
   */
  public Object property(String name)
  {
    // Lookup walks the inheritOf() chain until some store holds the key, so a local value always
    // wins over a parent's.
    if (this.hasProperty(name))
      return this.values.get(name);
    else {
      QAPropertyStore ps;
      if ((ps = this.inheritOf()) != null)
        return ps.property(name);
      return null;
    }
  }
  //----------------------------------------------------------------------------
  /**
   * Returns true if the the value of the property has been set.
   *
   * @param name the name of the property.
   */
  public boolean hasProperty(String name)
  {
    return this.values.containsKey(name);
  }
  //----------------------------------------------------------------------------
  public QAPropertyStore inheritOf()
  {
    // The base store has no parent. A subclass that returns another store here makes property()
    // fall through to it.
    return null;
  }
  //----------------------------------------------------------------------------
  /**
   * Returns the names of the properties.
   *
   */
  public String[] propertyNames()
  {
    // Lists only names set in this store, not inherited ones, in HashMap iteration order, which is
    // unspecified.
    String[] ret = new String[this.values.keySet().size()];
    Iterator<String> it = this.values.keySet().iterator();
    for (int i = 0; it.hasNext();)
      ret[i++] = it.next();
    return ret;
  }
  //----------------------------------------------------------------------------
}
