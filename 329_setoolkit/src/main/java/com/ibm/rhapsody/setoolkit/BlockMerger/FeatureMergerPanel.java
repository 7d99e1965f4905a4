/*
 * Merges one source class into the target and, as a panel, lists whatever it could not merge. The
 * constructor runs the merge immediately for each enabled kind, in the order operations,
 * attributes, then receptions. A source feature whose name is absent in the target is cloned into
 * it, and a trace dependency from the copy to the original is added. A name clash becomes a
 * MergeError unless traces are considered and the target feature already traces to the source one.
 * checkForErrors then sets hasErrors and builds the tabs that BlockMerger and ErrorsGui read.
 */
package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class FeatureMergerPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	IRPClass tgtBlock;
	IRPClass srcBlock;
	
	public String name; // Used for Tab titles
	/**
	 * Read directly by BlockMerger and ErrorsGui to decide whether this panel is shown.
	 */
	boolean hasErrors = false;
	
	// Flags to control which Object Types get merged
	boolean bMergeAttributes;
	boolean bMergeOperations;
	boolean bMergeEventReceptions;
	boolean bConsiderTraces; // use trace dependencies to determine if they're different
	
	ArrayList<MergeError> errOps = new ArrayList<MergeError>();
	ArrayList<MergeError> errAtts = new ArrayList<MergeError>();
	ArrayList<MergeError> errEvrs = new ArrayList<MergeError>();
	
	/**Constructor */
	public FeatureMergerPanel(IRPClass tgtBlock,IRPClass srcBlock,
									boolean bAtts, boolean bOps, boolean bEvents, boolean bTraces){
		
		this.tgtBlock = tgtBlock;
		this.srcBlock = srcBlock;
		this.name = srcBlock.getName();
		
		this.bMergeAttributes = bAtts;
		this.bMergeOperations = bOps;
		this.bMergeEventReceptions = bEvents;
		this.bConsiderTraces = bTraces;
		performMerge();
	}

	
	private void performMerge(){
		
		if(bMergeOperations) mergeOperations();
		if(bMergeAttributes) mergeAttributes();
		if(bMergeEventReceptions) mergeEvents();
		checkForErrors();
	}
	
	private void checkForErrors(){
		if( errAtts.size() > 0 || errEvrs.size() > 0 || errOps.size() > 0){
			hasErrors = true;
			buildUI();
		}
	}
	
	
	private void mergeEvents() {
		
		// Receptions are collected as nested elements of metaclass "Reception", not through an
		// accessor as operations and attributes are.
		for(Object e : srcBlock.getNestedElementsByMetaClass("Reception",1).toList() ) {
			IRPEventReception evr = (IRPEventReception) e;
			// Matched by name alone, so any same-named reception in the target counts as a clash.
			IRPModelElement evrElt = tgtBlock.findNestedElement(evr.getName(),"Reception");
		    IRPEventReception tgtEvr = null;
		    
		    if(evrElt!=null) tgtEvr = (IRPEventReception) evrElt;
		    
		    if(tgtEvr==null){
		    	// Clone the event and add a trace
		    	IRPModelElement newReception = evr.clone(evr.getName(), tgtBlock);
		    	// The trace goes from the copy to its source, which is the direction
		    	// dependencyExists checks. A rerun therefore finds these copies already traced and
		    	// records no error for them when traces are considered.
		    	RPCreationTools.createDependency(newReception, evr, "trace");
		    	
		    }else{
		    	// Check for Trace? - in any case, store them for later error reporting
				if(!dependencyExists(tgtEvr, evr)) {
					errEvrs.add(new MergeError(evr,tgtEvr));
				}
		    }
		}
	}


	private void mergeOperations() {
		for(Object o : srcBlock.getOperations().toList()){
			IRPOperation op = (IRPOperation) o;
			// Looked up by name only, so operations sharing a name are all matched against the one
			// target element found.
			IRPModelElement opElt = tgtBlock.findNestedElement(op.getName(), "Operation");
			IRPOperation tgtOp = null;
			if(opElt!=null)tgtOp = (IRPOperation) opElt;
			
			if(tgtOp==null){
				// Add Operation and Trace
				IRPModelElement newOperation = op.clone(op.getName(), tgtBlock);
				RPCreationTools.createDependency(newOperation, op, "trace");
				
			}else{
				// Check for Trace? - in any case, store them for later error reporting
				if(!dependencyExists(tgtOp, op)) {
					errOps.add(new MergeError(op,tgtOp));
				}
			}
		}
	}

	private void mergeAttributes() {
		for(Object o : srcBlock.getAttributes().toList()){
			IRPAttribute att = (IRPAttribute) o;
			String name = att.getName();
			// An existing attribute of that name blocks the copy whatever its type or value.
			IRPAttribute tgt = tgtBlock.findAttribute(name);
			
			if(tgt==null){
				// Add Attribute and Trace
				IRPModelElement newAttribute = att.clone(name,tgtBlock);
				RPCreationTools.createDependency(newAttribute, att, "trace");
				
			}else{
				// Check for Trace? - in any case, store them for later error reporting
				if(!dependencyExists(tgt, att)) {
					errAtts.add(new MergeError(att,tgt));
				}
			}
		}
	}
	
	/**
	 * Callers pass the target-side feature first. The result is true only when traces are
	 * considered and a trace from it to the source feature exists, so with the option off every
	 * clash is reported.
	 */
	private boolean dependencyExists(IRPModelElement src, IRPModelElement tgt){
		if(bConsiderTraces){
			if(RPBasicTools.getDependency(src, tgt, "trace")!=null){
				return true;
			} else {
				return false;
			}
		} else{ return false;} // Traces are not used; Thus, the dependency never exists...
	}
		
	private void addErrorsPanel(JTabbedPane pnlTabs,ArrayList<MergeError> lst, String name){
		
		// A kind with no conflicts gets no tab at all.
		if(lst.size()<1) return;
		
		final JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(0,1));
		
		final NavigableListOfRhapsodyElementsForBlockMerger nla = new NavigableListOfRhapsodyElementsForBlockMerger();
		final JList lstErrors = nla.getJList();
		// The list shows the error entries. Its class code is not part of this view.
		nla.updateList(lst);
		
		JScrollPane scr = new JScrollPane(lstErrors);
		pnl.add(scr);
		pnlTabs.addTab(name,pnl);
		
	}
	
	/**
	 * Tabs appear in the order Attributes, Operations, Events, whatever order the merges ran in.
	 */
	public void buildUI(){
		final JPanel pnl = this;
		pnl.setLayout(new GridLayout(0,1));
		final JTabbedPane pnlTabs = new JTabbedPane();
		addErrorsPanel(pnlTabs,errAtts,"Attributes");
		addErrorsPanel(pnlTabs,errOps,"Operations");
		addErrorsPanel(pnlTabs,errEvrs,"Events");
		
		pnl.add(pnlTabs); 
	}
	
}
