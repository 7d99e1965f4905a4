/*
 * A graph node that stands in for another FunctionNode: it shows no name and takes its project
 * from the target node.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import org.eclipse.cdt.core.model.ICProject;

/**
 * The Nodes represents a pass through information
 *
 */
public class PassThroughNode extends FunctionNode  {

    FunctionNode targetnode = null;

    /**
     * the constructor
     */ 
    public  PassThroughNode(FunctionNode tonode) {
        super();
        this.targetnode = tonode;
    }
    
    public  FunctionNode getTargetNode(){
        return this.targetnode;
    }
    
    /**
     * The node name
     * @return name
     */
   public String getName() {
        return "";
   }
    
    
    public ICProject getProject() {
        return targetnode.getProject();
    }
    
    /**
     * The copy shares the target but gets a new random id from the no-argument constructor, so
     * equals returns false between the original and the copy.
     */
    public PassThroughNode clone()
    {
        PassThroughNode pn = new PassThroughNode(this.targetnode);
        return pn;
        
    }

}
