/*
 * Base type for one editable setting. It stores descriptive data such as the tag, label, help
 * text, filter flags, read-only state, validator and an initial value. Subclasses supply the value
 * itself and how it is shown, overridden and reset. QAPropertyGroup keeps the parent reference
 * current through setGroup, and matchMask tests the filter flags against a set of masks.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAProperty {

  // Data members  =================================
  private String _name;
  private String _whatThis;
  /**
   * NO_FILTER's low nibble 0xF sets all four language bits, so by default matchMask accepts any
   * mask that has a language bit and whose other bits lie within 0x70FFFF00.
   */
  private int _filterFlag = NO_FILTER;
  private String _tag;
  private boolean _readonly;
  private QAValidator _validator;
  private String _perlVarName;
  private QAPropertyGroup _group;
  private Object _initValue;
  private QAProperty _linkedWith;

  // Constructor
  // ===================================================
  public QAProperty(String tag) {
    // Only the tag is set here; the other fields stay null, zero or false until their setters run.
    // The tag is the key QAPropertyGroup.property searches by.
    _tag = tag;
  }

  // Get methods
  // ===================================================
  public String name() {
    return _name;
  }

  public String whatThis() {
    return _whatThis;
  }

  public int filterFlag() {
    return _filterFlag;
  }

  public String tag() {
    return _tag;
  }

  // Set methods
  // ===================================================
  public void setName(String n) {
    _name = n;
  }

  public void setWhatThis(String t) {
    _whatThis = t;
  }

  public void setFilterFlag(int f) {
    _filterFlag = f;
  }

  public void setTag(String t) {
    _tag = t;
  }

  public void setReadOnly(boolean t) {
    _readonly = t;
  }

  public boolean readOnly() {
    return _readonly;
  }

  public QAValidator validator() {
    return _validator;
  }

  public void setValidator( QAValidator v) {
    _validator = v;
  }

  abstract public void setValue(Object value);

  public boolean isGroup() {
    return false;
  }

  abstract public Object value();

  abstract public String displayValue();

  abstract public boolean isOverriden();

  abstract public void reset();

  abstract public boolean isResetable();

  public String perlVarName() {
    return _perlVarName;
  }

  public void setPerlVarName(String n) {
    _perlVarName = n;
  }

  public QAPropertyGroup group() {
    return _group;

  }

  public void setGroup(QAPropertyGroup group) {
    _group = group;

  }

  public void setInitValue(Object v) {
    _initValue = v;

  }

  public Object initValue() {
    return _initValue;

  }

  public boolean hasInitValue() {
    // Only presence is tested, so passing null to setInitValue makes this false again.
    if (_initValue != null) {
      return true;
    }
    return false;
  }

  public void setLinkedWith(QAProperty p) {
    _linkedWith = p;

  }

  public QAProperty linkedWith() {
    return _linkedWith;

  }

  public static final int NO_FILTER = 0x70FFFF0F;

  // The low 4 bits hold the language flags (any match is enough),
  // the other bits must all be present in the property's flags.
  public boolean matchMask(int[] _mask) {
    // Example: flags 0x105 (language 0x5, others 0x100) match mask 0x101, since 0x5&0x1 is
    // non-zero and 0x100 covers 0x100, but not mask 0x301, because 0x200 is missing. An empty
    // array returns false, and a mask with no language bits never matches.
    for (int i = 0; i < _mask.length; i++) {
      int p_lang   = (filterFlag() & 0x000F );
      int p_others = (filterFlag() & 0xFFFFFFF0);
      int mm_lang   = (_mask[i] & 0x000F );
      int mm_others = (_mask[i] & 0xFFFFFFF0);
      if (((p_lang   & mm_lang  )  != 0 ) &&
          ((p_others & mm_others)  == mm_others)) {
        return true;
      }
    }
    return false;
  }
}
