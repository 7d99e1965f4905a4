/*
 * Models one node of a report tree as a tagged item that holds the string attributes tag, name,
 * type, state, icon and link base. The parent, first-child and next-sibling links are kept in its
 * own fields, so the tree is a first-child/next-sibling list. Those links are set through
 * package-private setters. Adapter lookups are passed up through the parents, so only an ancestor
 * that overrides getAdapter can answer with a value.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.IDTaggedItem;

import org.eclipse.core.runtime.IAdaptable;

class DReporterNode extends DItemContainer
				    implements IDTaggedItem,
				    	       IAdaptable {
    /**
     * State codes compared against _state; only S_KO marks a node as failed in isFailed.
     */
    public static final String S_OK = "ok";
    public static final String S_KO = "ko";
    public static final String S_NE = "NE";

    public DReporterNode() {
    }
    
    public DReporterNode getParentReporterNode() {
	return rn_parent;
    }
    
    public DReporterNode getFirstChildReporterNode() {
	return rn_first_child;
    }

    public DReporterNode getNextReporterNode() {
	return rn_next;
    }
    
    // package
    
    void setNextReporterNode(DReporterNode _next) {
	rn_next = _next;
    }

    // package

    void setParentReporterNode(DReporterNode _parent) {
	rn_parent = _parent;
    }

    // package

    void setFirstChildReporterNode(DReporterNode _first_child) {
	rn_first_child = _first_child;
    }

    // IDTaggedItem
    
    public String getTag() {
	return _tag;
    }

    public String getName() {
	return _name;
    }

    public String getType() {
	return _type;
    }

    public String getState() {
	return _state;
    }

    public String getIcon() {
    	return _icon;
    }

    public String getLinkBase() {
    	return _linkbase;
    }

    public void setTag(String tag) {
	_tag = tag;
    }

    public void setName(String name) {
	_name = name;
    }

    public void setType(String type) {
	_type = type;
    }

    public void setState(String state) {
	_state = state;
    }

    public void setIcon(String icone) {
    	_icon = icone;
    }

    public void setLinkBase(String linkbase) {
    	_linkbase = linkbase;    	
    }

    /**
     * The constant is compared first, so a node whose state was never set returns false instead of
     * throwing.
     */
    public boolean isFailed() {
	return S_KO.equals(_state);
    }

    // IAdaptable
    
    public Object getAdapter(Class adapter) {
    	// Recurses up the parent chain; a node with no parent answers null, so a value comes back
    	// only from an overriding ancestor such as the root.
    	if (rn_parent != null) {
    	    return rn_parent.getAdapter(adapter);
    	}
    	return null;
    }	

    private String _tag;
    private String _name;
    private String _type;
    private String _state;
    private String _icon;
    private String _linkbase;

    /**
     * Tree links; a null first child or next node ends that list.
     */
    private DReporterNode rn_first_child;
    private DReporterNode rn_next;
    private DReporterNode rn_parent;
}
