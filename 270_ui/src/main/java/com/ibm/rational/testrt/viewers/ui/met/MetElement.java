/*
 * Builds a tree of metric nodes. Each node holds a TagType, a child-element list created on first
 * addChild, a map of named metrics, and location data: line, path, file name and owning class.
 * addChild sets parent links, which getRoot follows up to the node with no parent. Testing-time
 * metrics are derived per node from its Effort values and a given divisor, and dump prints a
 * subtree with its metrics to a stream.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents the root element and any metric elements found at any level.  
 * 
 * The root can have any number of children,
 * and any element child can have any number of children, 
 * giving a tree-like structure.   
 * Each element is associated with a TagType (CLASS, UNIT, METHOD, etc)
 * and each element can be associated with a set of metrics.
 */
class MetElement 
{
  /**
   * Creates a parentless ROOT node whose name is the text form of its type.
   */
  public MetElement()
  {
	  this(null, TagType.ROOT);
	  this.name_ = TagType.strType(this.type_);
  }
  
  /**
   * Child elements start as null, so childElements() returns null until the first element child is
   * added.
   */
  public MetElement(MetElement _parent, TagType _type) {
    parent_ = _parent;
    type_ = _type;
	childElements_ = null;
    childMetrics_ = new MetMetricMap();
  }
  public MetElement getParent() {
    return parent_;
  }
  
  /**
   * Follows parent links until one is null; for a root this returns the node itself.
   */
  public MetElement getRoot(){
	MetElement r = this;
	while (true) {
		if (r.getParent() == null)
			return r;
		else
			r = r.getParent();
	}
  }
  
  public MetMetricMap childMetrics() { 
    return childMetrics_;
  }
  public MetElementList childElements() { 
    return childElements_; 
  }
  /**
   * Overwrites metElem's parent link but does not remove metElem from any earlier parent's list.
   */
  public void addChild(MetElement metElem) {
	if (childElements_ == null)
	  childElements_ = new MetElementList();
	childElements_.add(metElem);
	metElem.parent_ = this;
  }
  public String getName() {
    return name_;
  }
  public void setName(String n) {
    name_ = n;
  }
  
  //methods, constructors and destructors are preceded by the class name
  public String getQualifiedName()
  {
	    // Java and Ada extensions (JAVA, ADA, ADS, ADB, in any case) use "." as the separator;
	    // every other extension uses "::".
	    String EXT = MET.getFileExtension(getFileName()).toUpperCase();
	    String sep;
	    if(EXT.equals("JAVA"))
	      sep = ".";
	    else if(EXT.equals("ADA")) 
	    	sep = ".";
	    else if(EXT.equals("ADS"))
	    	sep = ".";
	    else if(EXT.equals("ADB"))
	    	sep = ".";
	    else
	    	//default
	      sep = "::";
	    
	    
	    // Only methods, constructors and destructors with a non-empty class are prefixed. For
	    // example, method "run" with class "Foo" gives "Foo.run" in a .java file and "Foo::run" in
	    // a .cpp file; other types return the plain name.
	    String s = (isType(TagType.METHOD) || isType(TagType.CONSTRUCTOR) || isType(TagType.DESTRUCTOR)) &&
	                class_ != null && class_.length() > 0?  class_+sep+getName(): getName();
	    
	    return s;
  }
  public TagType getType() {
    return type_;
  }
  public void setType(TagType t) {
    type_ = t;
  }
  public boolean isType(TagType t) {
    if(t == type_)
    	return true;
    else return false;
  }
  public int getLine() {
    return line_;
  }
  public void setLine(int l) {
    line_ = l;
  }
  public String getPath() {
    return path_; 
  }
  public void setPath(String p) {
    path_ = p;
  }
  /**
   * Metrics are keyed by name, so adding a second metric with the same key replaces the first.
   */
  public void addChild(MetMetric metMet) {
    childMetrics().put(metMet.getKey(), metMet);
  }
  
  //Derived metric : testing time raw = effort metric/ stroudnumber
  public void calculateTestingTime(float stroud)
  {	
	// Example: Effort 1200 with stroud 18 gives TestingTime 66.67. With stroud 0, a newly created
	// metric keeps its default of 0, and an existing one keeps its previous value. No Effort means
	// nothing is created.
	MetMetric metTestingTime = childMetrics().get("TestingTime");
    MetMetric metEffort = childMetrics().get("Effort");
    if(metEffort != null)
    {
	    if(metTestingTime == null) {
	    	metTestingTime = new MetMetric(this, "TestingTime");
	    	addChild(metTestingTime);
	    } 
	    if(stroud != 0.0f)
	    	metTestingTime.setValue(metEffort.getValue()/stroud);
    }
  }
  
  //Derived metric : testing time cumullative =  effort_sum metric / stroudnumber
  public void calculateTestingTimeSum(float stroud)
  {
	// Same rule as calculateTestingTime but using the cumulative keys, e.g. Effort_SUM 3600 / 18
	// gives TestingTime_SUM 200.
	String ttime_sum = "TestingTime_SUM";
	String effort_sum = "Effort_SUM";
	MetMetric metTestingTimeSum = childMetrics().get(ttime_sum);
    MetMetric metEffortSum = childMetrics().get(effort_sum);
    if(metEffortSum != null)
    {
	    if(metTestingTimeSum == null) {
	    	metTestingTimeSum = new MetMetric(this, ttime_sum);
	    	addChild(metTestingTimeSum);
	    } 
	    if(stroud != 0.0f)
	    	metTestingTimeSum.setValue(metEffortSum.getValue()/stroud);
    }
  }
  private String getParentClass() {
    return class_;
  }
  public void setParentClass(String _class) {
	class_ = _class;
  }
  
  protected String getFileName() {
	return _filename;
  }
  
  protected void setFileName(String _fnm) {
	 _filename = _fnm;
  }
  
  /**
   * printed is keyed by hashCode, and the identity check makes a node reached a second time print
   * a one-line marker instead of recursing, which stops cycles. The caller supplies an empty map
   * at the top.
   */
  void dump(String indent, PrintStream ps, HashMap<Integer, MetElement> printed) {
    if (printed.get(hashCode()) == this) { //cycle
      ps.println(indent+"Element( "+type_+" ) 0x"+Integer.toHexString(hashCode())+" //already printed");
      return;
    }
    printed.put(hashCode(), this);
    ps.println(indent+"Element( "+type_+" ) 0x"+Integer.toHexString(hashCode())+" {  name='"+name_+"'");
    String childIndent = indent +"  ";
    ps.println(childIndent+"CLASS = "+class_);
    if (childElements_!=null && childElements_.size()>0) {
      ps.println(childIndent+"children["+childElements_.size()+"] {");
      for (MetElement child : childElements_)
        child.dump(childIndent+"   ", ps, printed);
      ps.println(childIndent+"} //children");
    }
    Set<Map.Entry<String, MetMetric>> metricEntries = childMetrics_.entrySet();
    if (metricEntries.size()>0) {
      ps.println(childIndent+"metrics["+metricEntries.size()+"] {");
      for (Map.Entry<String, MetMetric> entry : metricEntries) {
        ps.println(childIndent+"   "+entry.getKey()+" = "+entry.getValue().getValue());
      }
      ps.println(childIndent+"} // metrics");
    }
    ps.println(indent+"} //Element");
  }
  
  private MetElement parent_;
  private MetMetricMap childMetrics_;
  private MetElementList childElements_;
  private String name_;
  private TagType type_ ;
  private int line_;
  private String class_ ;
  private String path_ ;
  private String _filename;
  
}
