package com.ibm.rhapsody.setoolkit.FunctionalAnalysisMerger;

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

/**
 * Merges one source block's operations, attributes and receptions into the target block while it
 * is being constructed. If any name already existed in the target without a trace, the panel
 * becomes its own error view.
 */
public class FeatureMergerPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	IRPClass tgtBlock;
	IRPClass srcBlock;
	public String name;
	boolean hasErrors = false;
	ArrayList<MergeError> errOps = new ArrayList<MergeError>();
	ArrayList<MergeError> errAtts = new ArrayList<MergeError>();
	ArrayList<MergeError> errEvrs = new ArrayList<MergeError>();
	
	
	public FeatureMergerPanel(IRPClass tgtBlock, IRPClass srcBlock) {
		super();
		this.tgtBlock = tgtBlock;
		this.srcBlock = srcBlock;
		// This becomes the tab title in ErrorsGui.
		this.name = srcBlock.getName();
		performMerge();
	}

	/**
	 * Creating the panel changes the model. checkForErrors must run last because it reads the
	 * lists the three merges fill.
	 */
	private void performMerge() {		
		mergeOperations();
		mergeAttributes();
		mergeEvents();
		checkForErrors();
	}

	/**
	 * The UI is built only when something clashed, so a panel without errors stays empty.
	 */
	private void checkForErrors() {
		if (errAtts.size() >0 || errEvrs.size() >0 || errOps.size()>0){
			hasErrors = true;
			buildUI();
		}		
	}

	/**
	 * Receptions are matched by name only. A same-named target reception with a trace to this one
	 * counts as already merged. Without a trace it is recorded as an error. A missing reception is
	 * cloned and traced.
	 */
	private void mergeEvents() {
		for (Object e : srcBlock.getNestedElementsByMetaClass("Reception", 1).toList()){
			IRPEventReception evr = (IRPEventReception)e;
			IRPModelElement evrElt = tgtBlock.findNestedElement(evr.getName(), "Reception");
			IRPEventReception tgtEvr=null;
			if (evrElt!=null){
				//there is an event that matched
				tgtEvr = (IRPEventReception)evrElt;
			}
			if (tgtEvr!=null){
				// we already have the event - ensure that dependency exists
				if (!dependencyExists(tgtEvr,evr)){
					// no so list a problem
					errEvrs.add(new MergeError(evr, tgtEvr));
				}
			} else {
				// event is not in list - add clone and connect
				IRPModelElement newReception = evr.clone(evr.getName(), tgtBlock);
				// The trace runs from the clone to the source, which is the direction
				// dependencyExists checks. A second merge run therefore finds the clone and
				// reports no error.
				RPCreationTools.createDependency(newReception, evr, "trace");
			}
		}		
	}

	/**
	 * Matching is by name only, so signatures are not compared. If two source classes both have an
	 * operation "x", the first is cloned and the second is listed as an error, because the clone
	 * traces only to the first.
	 */
	private void mergeOperations() {
		for (Object o : srcBlock.getOperations().toList()){
			IRPOperation op = (IRPOperation)o;
			IRPModelElement opElt = tgtBlock.findNestedElement(op.getName(), "Operation");
			IRPOperation tgtOp=null;
			if (opElt!=null){
				//there is an operation that matched
				tgtOp = (IRPOperation)opElt;
			}
			if (tgtOp!=null){
				// we already have the operation - ensure that dependency exists
				if (!dependencyExists(tgtOp,op)){
					// no so list a problem
					errOps.add(new MergeError(op, tgtOp));
				}
			} else {
				// operation is not in list - add clone and connect
				IRPModelElement newOperation = op.clone(op.getName(), tgtBlock);
				RPCreationTools.createDependency(newOperation, op, "trace");
			}
		}	
	}

	private void mergeAttributes() {
		for (Object o : srcBlock.getAttributes().toList()){
			IRPAttribute att = (IRPAttribute)o;
			String name = att.getName();
			// Attributes are looked up with findAttribute rather than findNestedElement.
			IRPAttribute tgt = tgtBlock.findAttribute(name);
			if (tgt!=null){
				// we already have an attribute with that name, check it has a dependency
				if (!dependencyExists(tgt,att)){
					errAtts.add(new MergeError(att,tgt));
				}
			} else {
				// no attribute with that name in target - add it
				IRPModelElement newAttribute = att.clone(name, tgtBlock);
				RPCreationTools.createDependency(newAttribute, att, "trace");
			}
		}
	}

	/**
	 * src is the dependent element in the target block and tgt is the source-block element. The
	 * order must match the createDependency calls.
	 */
	private boolean dependencyExists(IRPModelElement src, IRPModelElement tgt) {
		if (RPBasicTools.getDependency(src, tgt, "trace")!=null){
			return true;
		}
		return false;
	}
	
	
	//============== GUI STUFF =================
	
	private void addErrorsPanel(JTabbedPane pnlTabs, ArrayList<MergeError> lst, String name) {
		// Empty categories get no tab.
		if (lst.size()<1){
			return;
		}
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(0,1));
		// add a list of errors
		NavigableListOfRhapsodyElementsForBlockMerging nla = new NavigableListOfRhapsodyElementsForBlockMerging();
		JList lstErrors = nla.getJList();
		
		// Row i of the list corresponds to entry i of lst.
		nla.updateList(lst);		
		JScrollPane scr = new JScrollPane(lstErrors);
		pnl.add(scr);
		pnlTabs.addTab(name, pnl);		
	}

	public void buildUI() {
		JPanel pnl = this;
		pnl.setLayout(new GridLayout(0,1));		
		JTabbedPane pnlTabs = new JTabbedPane();
		addErrorsPanel(pnlTabs, errAtts, "Attributes");
		addErrorsPanel(pnlTabs, errOps, "Operations");
		addErrorsPanel(pnlTabs, errEvrs, "Events");
		pnl.add(pnlTabs);
	}
	

}
