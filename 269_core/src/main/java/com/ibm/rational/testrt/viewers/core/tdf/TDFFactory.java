/*
 * Creates the trace-display objects on demand: each new method returns a fresh object from its
 * class's no-argument constructor, except the three database model creators, which hand their id,
 * name and, for instances, the InstanceType straight to the constructor. Nothing is cached or
 * registered here, so two calls always give two distinct objects, and linking them into lists or
 * definition blocks is left to the caller.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.InstanceType;

public class TDFFactory {

  public TDFNote newTDFNote(){
    return new TDFNote();
  }
  
  public TDFGlyph newTDFGlyph(){
    return new TDFGlyph();
  }
  
  public TDFSynchronisation newTDFSynchronisation(){
    return new TDFSynchronisation();
  }
  
  public TDFAction newTDFAction(){
    return new TDFAction();
  }
  
  public TDFLoopStart newTDFLoopStart(){
    return new TDFLoopStart();
  }
  
  public TDFLoopEnd newTDFLoopEnd(){
    return new TDFLoopEnd();
  }
  
  /**
   * The new instance has id 0, no model and no explicit name; a later setModel names it from the
   * model and increments the model's instance count.
   */
  public TDFInstance newTDFInstance(){
    return new TDFInstance();
  }
  
  public TDFInstanceDelete newTDFInstanceDelete(){
    return new TDFInstanceDelete();
  }
  
  public TDFInstanceDeleteAll newTDFInstanceDeleteAll(){
    return new TDFInstanceDeleteAll();
  }
  
  public TDFMessageReturn newTDFMessageReturn(){
    return new TDFMessageReturn();
  }
  
  public TDFMessageCall newTDFMessageCall(){
    return new TDFMessageCall();
  }
  
  /**
   * A new message starts marked incomplete, with no call, return or list nodes attached.
   */
  public TDFMessage newTDFMessage(){
    return new TDFMessage();
  }
  
  /**
   * The new block starts valid, without an id, with coverage 0 and empty instance, text and
   * message collections; its id vector stays null until setTCF is called.
   */
  public TDFDefinitionBlock newTDFDefinitionBlock(){
    return new TDFDefinitionBlock();
  }
  
  public TDFThreadInfo newTDFThreadInfo(){
    return new TDFThreadInfo();
  }
  
  public TDFThread newTDFThread(){
    return new TDFThread();
  }
  
  public TDFNewTrace newTDFNewTrace(){
    return new TDFNewTrace();
  }
  
  public TDFExternalTrigger newTDFExternalTrigger(){
    return new TDFExternalTrigger();
  }
  
  public TDFTriggerStart newTDFTriggerStart(){
    return new TDFTriggerStart();
  }
  
  public TDFTriggerStop newTDFTriggerStop(){
    return new TDFTriggerStop();
  }
  
  public TDFDBSource newTDFDBSource(){
    return new TDFDBSource();
  }
  
  public TDFDBMessage newTDFDBMessage(int _id, String _name){
    return new TDFDBMessage(_id, _name);
  }
  
  public TDFDBInstance newTDFDBInstance(int _id, InstanceType _it, String _name){
    return new TDFDBInstance(_id, _it, _name);
  }
  
  public TDFDBText newTDFDBText(int _id, String _name){
    return new TDFDBText(_id, _name);
  }

  public void writeXMLFile(TDFObject o, String name, long time, int branchNumber, int coveredBranch, long heapSize) {
    
  }
}
