package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDBInstanceList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDBMessageHash;

/**
 * Holds one definition block: a TCF-based id vector, optional source info, and the instances,
 * messages and texts it defines. Every item added here is pointed back to this block.
 */
public class TDFDefinitionBlock extends TDFTextObject {
  
  private NodeList<TDFDefinitionBlock>.Node n_definition_block_ = null;
  
  private boolean valid_;          // True if the definition block was successfull
  private boolean has_id_;         // True if the definition block has an id

  private TCF tcf_   = null;       // Set the current translation format for this block
  private int id_[]  = null;       // Definition vector (contain only TCF ids as defined by tcf_)

  private TDFDBSource source_ = null;
  
  private TDFDBInstanceList instances_;
  private TDFDBMessageHash  h_messages_;
  private TDFDBTextList     texts_;

  private int max_coverage_;
  private boolean max_coverage_already_used_;
  
  public TDFDefinitionBlock() {
    valid_              = true;
    has_id_             = false;
    max_coverage_       = 0;
    max_coverage_already_used_ = false;
    instances_          = new TDFDBInstanceList();
    texts_              = new TDFDBTextList();
    h_messages_         = new TDFDBMessageHash();
  }
  
  public TDFDefinitionBlock toTDFDefinitionBlock() {
    return this;
  }
  
  public void setDefinitionBlockListNode(NodeList<TDFDefinitionBlock>.Node _n) {
    n_definition_block_ = _n;
  }
  
  public NodeList<TDFDefinitionBlock>.Node blockDefinitionListNode() {
    return n_definition_block_;
  }
  
  //! False if definition block was not successful
  public void setValid(boolean _valid) {
    valid_ = _valid;
  }

  public boolean isValid() {
    return valid_;
  }
  
  //! Return the Id (integer vector)
  public int[] id() {
    return id_;
  }
  
  public boolean hasId() {
    return has_id_;
  }
  
  public void setHasId() {
    has_id_ = true;
  }
  
  public void setCoverage(int _max_coverage) {
    max_coverage_ = _max_coverage;
  }
  
  public int maxCoverage() {
    return max_coverage_;
  }
  
  public boolean maxCoverageAlreadyUsed() {
    return max_coverage_already_used_;
  }
  
  public void setMaxCoverageAlreadyUsed(boolean _b) {
    max_coverage_already_used_ = _b;
  }
  
  /**
   * Looks in instances first, then messages, then texts. If an id exists in more than one table,
   * the earlier table wins. Returns null when nothing matches.
   */
  public TDFDBObject getObjectFromId(int _id) {
    TDFDBObject S= null;
    
    S = getInstanceFromId(_id);
    if(S == null) S = getMessageFromId(_id);
    if(S == null) S = getTextFromId(_id);
    
    return S;
  }
  
  public TDFDBInstance getInstanceFromId(int _id) {
    // An empty list returns null without searching.
    if(instances_.size() == 0) return null;
    return instances_.search(_id);
  }
  
  //! search the message with id _id in current definition block
  public TDFDBMessage getMessageFromId(int _id) {
    return h_messages_.search(_id);
  }
  
  //! search the text with id _id in current definition block
  public TDFDBText getTextFromId(int _id) {
    if(texts_.size() == 0) return null;
    return texts_.search(_id);
  }
  
  public boolean hasSourceInfo() {
    // True exactly when a source has been set; setSource(null) makes this false again.
    if(source_ != null) return true;
    else return false;
  }
   
  public void addMessage(TDFDBMessage _msg) {
    _msg.setDefinitionBlock(this);
    h_messages_.intern(_msg);
  }
  
  public void addInstance(TDFDBInstance _ins) {
    _ins.setDefinitionBlock(this);
    instances_.add(_ins);
  }
  
  public void addText(TDFDBText _txt) {
    _txt.setDefinitionBlock(this);
    texts_.add(_txt);
  }
  
  public TCF tcf() {
    return tcf_;
  }

  //! Set the TCF, reallocate vector and init id to zero
  public void setTCF(TCF _tcf) {
    // Any previous id vector is dropped. With a TCF, the new vector has idLength() entries, all
    // zero. Without a TCF, id_ stays null.
    tcf_ = _tcf;
    id_ = null;
    if(tcf_ != null ) {
      id_  = new int[tcf_.idLength()];
    }
  }

  /**
   * Reads with no TCF, or at or past idLength(), return 0 instead of failing.
   */
  public int id(int pos) {
    if(tcf_ != null && pos < tcf_.idLength())
      return id_[pos];
    else
      return 0;
  }
  
  /**
   * Writes with no TCF, or at or past idLength(), are ignored.
   */
  public void setId(int pos, int _id) {
    if(tcf_ != null && pos < tcf_.idLength())
      id_[pos] = _id;
  }
  
  //! compare id of length 1 with _ids
  public boolean cmpId(int[] _ids) {
    // This only matches when the TCF id length is exactly 1.
    return cmpId(_ids, 1);
  }
  
  //! compare complete id of length id_length with _ids
  public boolean cmpId(int [] _ids, int id_length) {
    // The lengths must agree exactly, and _ids must hold at least id_length entries. For example,
    // idLength 3 compares id_[0..2] with _ids[0..2].
    if(tcf_ == null) return false;
    if(tcf_.idLength() != id_length) return false;

    for(int i=0; i<id_length; i++) {
      if(id_[i] != _ids[i]) return false;
    }
    return true;
  }
  
  public TDFDBInstanceList instances() {
    return instances_;
  }
  
  public TDFDBMessageHash messages() {
    return h_messages_;
  }
  
  public TDFDBTextList texts() {
    return texts_;
  }
  
  public TDFDBSource source() {
    return source_;
  }
  
  public void setSource(TDFDBSource s) {
    source_ = s;
  }
}
