package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;

import org.eclipse.osgi.util.NLS;

/**
 * A participant that messages go from and to. It tracks its model, its deletion, its occurrence
 * number, activation changes and the previous instance with the same id.
 */
public class TDFInstance extends TDFObject {
  
  private TDFInstanceDeleteAbstract destroy_;
  private TDFDBInstance model_;
  private int id_;
  private TDFMessage creation_message_;
  private int occurence_;
  private TDFObjectArray activation_;
  private int cur_activation_level_;
  private boolean explicit_name_;
  private TDFInstance same_id_;

  private NodeList<TDFInstance>.Node n_instance_;
  private Hash<TDFInstance>.Node n_h_instance_;
  
  public TDFInstance() {
    super();
    id_ = 0;
    destroy_ = null;
    model_ = null;
    creation_message_ = null;
    activation_ = null;
    cur_activation_level_ = 0;
    occurence_ = 0;
    explicit_name_ = false;
    same_id_ = null;
    n_h_instance_ = null;
    n_instance_ = null;
  }
  
  public TDFInstance toInstance() { return this; }
  
  /**
   * The object's own link wins, then the model's source link; null if neither exists.
   */
  public String link() {
    String tdf_link = super.link();
    
    if(tdf_link != null) return tdf_link;
    if(model_ != null) {
      return model_.sourceLink();
    }
    return null;
  }

  /**
   * The object's own style wins, then the model's style; null if neither exists.
   */
  public Style style() {
    Style s = super.style();
  
    if(s != null) return s;
    if(model_ != null) return model_.style();

    return null;
  }

  public TDFInstanceDelete instanceDelete() {
    if(destroy_ != null) return destroy_.toInstanceDelete();
    return null;
  }
  
  public TDFInstanceDeleteAll instanceDeleteAll() {
    if(destroy_ != null) return destroy_.toInstanceDeleteAll();
    return null;
  }
  
  public boolean isDeleted() {
    if(destroy_ != null) return true;
    return false;
  }
  
  public void setInstanceDelete(TDFInstanceDeleteAbstract _d) {
    destroy_ = _d;
  }
  
  /**
   * A non-null name marks the name as explicit, so setModel and setModeless will not overwrite it.
   * Passing null lets them generate a name again.
   */
  public void setName(String _name){
    super.setName(_name);
    explicit_name_ = (_name != null);
  }

  /**
   * Accessor on model
   */
  public TDFDBInstance model(){ return model_; }
  
  /**
   * Set TDFDBInstance Model
   */
  public void setModel(TDFDBInstance _model){
    // Takes the model's current count as this occurrence and increments the count. For example,
    // count 2 gives occurence_ 2 and leaves the model at 3. Calling again with the same model uses
    // up another number.
    model_ = _model;
    if (model_ != null) {
      occurence_ = model_.instanceCount();
      model_.setInstanceCount(occurence_+1);
    } else {
      occurence_ = 0;
    }
    
    // Generated names go through super.setName so that explicit_name_ stays false.
    if ( ! explicit_name_) {
      if(model_ != null) {
        super.setName(model_.instanceType().processNaming(occurence_, model_.name()));
      } else {
        super.setName(null);
      }
    }
  }

  public void setModeless(TDF _tdf){
    model_ = null;
    // The occurrence comes from the TDF's modeless counter, not from a model.
    occurence_ = _tdf.modelessGetOccurence();

    if ( ! explicit_name_) {
      String name_ = NLS.bind(MSG.INS_modelessName, new Integer(occurence_));
      super.setName(name_);
    }
  }
  
  /**
   * Instance TCF id accessor
   */
  public int id(){ return id_; }
  
  /**
   * Instance TCF id affector
   */
  public void setId(int _id){ id_ = _id; }
  
  /**
   * accessor on the creation message of the instance
   */
  public TDFMessage creationMessage(){ return creation_message_; }
  
  /**
   * affector on the creation message of the instance
   */
  public void setCreationMessage(TDFMessage _m){ creation_message_ = _m; }
  
  /**
   * accessor on the occurence of the instance
   */
  public int occurence(){ return occurence_; }
  
  /**
   * affector on the occurence of the instance
   */
  public void setOccurence(int _o){ occurence_ = _o; }
  
  public boolean hasActivation() {
    if(model_ == null) return false;
    if(model_.instanceType() == null) return false;
    return model_.instanceType().nestedControlFlow();
  }
  
  /**
   * Returns true if this instance is active at the beginning of the trace display
   */
  public boolean startActivated() {
    // An instance that has a creation message starts out active.
    if(creation_message_ != null) return true;
    return false;
  }
  
  public boolean explicitName(){ return explicit_name_; }
  
  public void setExplicitName(boolean _en){ explicit_name_ = _en; }
  
  /**
   * activation_ records toggle points that alternate between opening and closing, starting from
   * startActivated(). The parity of its size therefore gives the current state: with
   * startActivated() false and size 1, the instance is active. cur_activation_level_ counts
   * nesting.
   */
  public void computeActivation(TDFObject _obj, boolean _to) {
    boolean last_is_activated = false;
    
    // Only models whose instance type has nested control flow track activation; all others keep
    // activation_ null.
    if(!hasActivation()) return;

    if(activation_ == null) {
      activation_ = new TDFObjectArray(20);
      last_is_activated = startActivated();
    }
    else {
      if((activation_.size() & 1) == 1)
        last_is_activated = !startActivated();
      else
        last_is_activated = startActivated();
    }
    
    if((_obj instanceof TDFMessage) || (_obj instanceof TDFMessageCall)) {
      if(_to) {
        if(!last_is_activated) {
          // Add Activation
          activation_.add(_obj);
          // otherwise, do nothing; don't create a new activation while there is already one
        }
        // Nesting rises on every incoming call, even when an activation is already open.
        cur_activation_level_ += 1;
      }
    }
    else if(_obj instanceof TDFMessageReturn) {
      if(_to) {
        if(!last_is_activated) {
          // An incoming return while inactive opens a new activation.
          activation_.add(_obj);
          cur_activation_level_ += 1;
        }
      }
      else {
        // An outgoing return closes the activation only when leaving level 1, but the level drops
        // in every case.
        if(last_is_activated) {
          if(cur_activation_level_ == 1) {
            activation_.add(_obj);
          }
        }
        cur_activation_level_ -= 1;
      }
    }
  }
  
  public TDFObjectArray activation() {
    return activation_;
  }
  
  public TDFInstance prevInstanceWithSameId() {
    return same_id_;
  }
  
  public void setPrevInstanceWithSameId(TDFInstance _i) {
    same_id_ = _i;
  }
  
  /**
   * Sets the link to the list node containing this object
   */
  public void setInstanceListNode(NodeList<TDFInstance>.Node _n){ n_instance_ = _n; }
  
  /**
   * Accessor on the link to the list node containing this object
   */
  public NodeList<TDFInstance>.Node instanceListNode(){ return n_instance_; }
  
  /**
   * Sets the link to the hash node containing this object
   */
  public void setInstanceHashNode(Hash<TDFInstance>.Node _n){ n_h_instance_ = _n; }
  
  /**
   * Accessor on the link to the hash node containing this object
   */
  public Hash<TDFInstance>.Node instanceHashNode(){ return n_h_instance_; }

}
