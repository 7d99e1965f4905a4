/*
 * Holds one named configuration: a table of Style objects found by id, one default style per Type,
 * instance types found by name, thread states and glyphs found by id, plus display and loop-naming
 * options. The add methods create each list lazily on first use and reject null and duplicate
 * keys, so each lookup finds at most one match and returns null while its list is absent. The
 * first style added becomes the default for every Type and is also the fallback used by
 * setDefaultStyle. Styles therefore need to be added before per-type defaults are set.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import java.util.ArrayList;

public
class TCF
{
  public static enum Type
  {
    WORLD,
    INSTANCE_TITLE,
    INSTANCE_ACTIVATED,
    INSTANCE_DESACTIVATED,
    INSTANCE_DELETE,
    INSTANCE_NOTE,
    MESSAGE_BODY,
    MESSAGE_RETURN,
    MESSAGE_NOTE,
    SYNCHRONISATION,
    ACTION,
    LOOP_START,
    LOOP_END,
    TIME
  }

  /**
   * Equals the number of Type constants (14) and sizes default_style_, so each Type ordinal
   * indexes exactly one slot.
   */
  public final static int ObjectSIZE = Type.values().length;

  private String name_;
  private String public_name_;
  private String comment_;
  private int id_length_;
  private boolean nested_control_flow_;
  private Style[] default_style_;
  private Style.List styles_;
  private InstanceType.List instances_type_;
  private ThreadState.List thread_state_;
  private Glyph.List glyph_;
  private boolean display_world_actor_;
  private Naming loop_naming_;

  public
  TCF(String _name, int _id_length)
  {
    name_ = _name;
    id_length_ = _id_length;
    nested_control_flow_ = false;
    display_world_actor_ = true;
    // Every slot starts as null, so defaultStyle(Type) returns null until addStyle or
    // setDefaultStyle fills it.
    default_style_ = new Style[ObjectSIZE];
    loop_naming_ = null;
  }

  public
  String name() { return name_; }

  public
  String comment() { return comment_; }

  public
  int idLength() { return id_length_; }

  public
  boolean nestedControlFlow() { return nested_control_flow_; }

  public
  void setIdLength(int _id_length) { id_length_ = _id_length; }

  public
  void setNestedControlFlow(boolean _nested) { nested_control_flow_ = _nested; }

  public
  void setPublicName(String _public_name) { public_name_ = _public_name; }

  /**
   * Falls back to name_ when no public name is set or it is empty.
   */
  public
  String publicName()
  {
    if (public_name_ == null || public_name_.length() == 0)
      return name_;
    return public_name_;
  }

  public
  void setComment(String _comment) { comment_ = _comment; }

  /**
   * Returns the first style added, since the list keeps insertion order, or null when no style
   * exists.
   */
  public
  Style defaultStyle()
  {
    if (styles_ == null || styles_.size() == 0)
      return null;
    else
      return styles_.get(0);
  }

  public
  Style defaultStyle(Type _type) { return default_style_[_type.ordinal()]; }

  /**
   * Passing null resets the slot to the first added style, which is itself null if no style has
   * been added yet.
   */
  public
  void setDefaultStyle(Type _type, Style _style)
  {
    default_style_[_type.ordinal()] =
      (_style != null) ? _style : defaultStyle();
  }

  /**
   * Searches linearly, skipping null entries, and returns null when there is no list or no style
   * has that id.
   */
  public
  Style style(int _id)
  {
    if (styles_ == null)
      return null;
    for (Style sty : styles_)
      if (sty != null && sty.id() == _id)
        return sty;
    return null;
  }

  public
  InstanceType instanceType(String _name)
  {
    if (instances_type_ == null || instances_type_.size() == 0 || _name == null)
      return null;
    for (InstanceType it : instances_type_)
      if (_name.equals(it.name()))
        return it;
    return null;
  }

  public
  ThreadState threadState(int _id)
  {
    if (thread_state_ == null)
      return null;
    for (ThreadState ts : thread_state_)
      if (ts.id() == _id)
        return ts;
    return null;
  }

  public
  Glyph glyph(int _id)
  {
    if (glyph_ == null)
      return null;
    for (Glyph glyph : glyph_)
      if (glyph.id() == _id)
        return glyph;
    return null;
  }

  /**
   * Returns false for null or for an id that is already present; otherwise it appends the style
   * and creates the list on first use.
   */
  public boolean
  addStyle(Style _style)
  {
    if (_style == null)
      return false;
    if (style(_style.id()) != null)
      return false;

    if (styles_ == null)
      styles_ = new Style.List();
    styles_.add(_style);

    /* first style added becomes the default for every type */
    if (default_style_[0] == null) {
      for (int i = 0; i < default_style_.length; i++)
        default_style_[i] = _style;
    }

    return true;
  }

  /**
   * Instance types are keyed by name; a name already present makes the call return false without
   * adding anything.
   */
  public boolean
  addInstanceType(InstanceType _it)
  {
    if (_it == null)
      return false;
    if (instanceType(_it.name()) != null)
      return false;

    if (instances_type_ == null)
      instances_type_ = new InstanceType.List();
    instances_type_.add(_it);
    return true;
  }

  /**
   * Thread states are keyed by id; a duplicate or null is refused with false.
   */
  public boolean
  addThreadState(ThreadState _ts)
  {
    if (_ts == null)
      return false;
    if (threadState(_ts.id()) != null)
      return false;

    if (thread_state_ == null)
      thread_state_ = new ThreadState.List();
    thread_state_.add(_ts);
    return true;
  }

  public boolean
  addGlyph(Glyph _gl)
  {
    if (_gl == null)
      return false;
    if (glyph(_gl.id()) != null)
      return false;

    if (glyph_ == null)
      glyph_ = new Glyph.List();
    glyph_.add(_gl);
    return true;
  }

  public
  Style.List styles() { return styles_; }

  /**
   * Delegates to Naming.processLoop with the current naming object, which stays null until
   * setLoopNaming is called.
   */
  public
  String processLoopNaming(int _l_number, String _l_id, int _l_repeat) {
    return Naming.processLoop(loop_naming_, _l_number, _l_id, _l_repeat);
  }

  public Naming
  loopNaming() { return loop_naming_; }

  /**
   * Package-private, so only code in this package can set the loop naming.
   */
  void
  setLoopNaming(Naming _n) { loop_naming_ = _n; }

  public boolean
  displayWorldActor() { return display_world_actor_; }

  public void
  setDisplayWorldActor(boolean _d) { display_world_actor_ = _d; }

  public static
  class List extends ArrayList<TCF>
  {
    private static final long serialVersionUID = -5154121094735583359L;

    /**
     * Returns the first non-null entry whose name equals _conf_name exactly (case-sensitive), or
     * null if there is none.
     */
    public TCF
    search(String _conf_name)
    {
      for (TCF tcf : this)
        if (tcf != null && tcf.name().equals(_conf_name))
          return tcf;
      return null;
    }
  }
}
