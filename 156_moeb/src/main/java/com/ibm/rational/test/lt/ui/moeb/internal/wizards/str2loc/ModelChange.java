package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Change to apply to the model. Each ModelChange holds a model object and can have children
 * ModelChanges, separating node details from the children changes of a model object.
 * <p>
 *  Each ModelChange holds a check state and a status that tells whether it has an
 *  error to fix.
 */
public class ModelChange {
	public enum CheckState {Unchecked, Grayed, Checked} 
	
	protected CBNamedElement model;
	protected ChangeStatus status;
	protected ArrayList<ModelChange> children;
	protected ModelChange parent;
	protected CheckState check_state;
	
	public ModelChange(CBNamedElement m) {
		model = m;
		status = new ChangeStatus();
		check_state = CheckState.Checked;
	}
	
	public CBNamedElement getModel() {
		return model;
	}
	
	public CheckState getCheckState() {
		return check_state;
	}
	
	public void setCheckState(CheckState st) {
		check_state = st;
	}
	
	public void setStatus(ChangeStatus st) {
		status = st;
	}
	
	public List<ModelChange> getChildren() {
		return children;
	}
	
	public boolean hasChildren() {
		if ((children != null) && (children.size() > 0))
			return true;
		else
			return false;
	}
	
	/**
	 * add sets the child's parent link; remove does not clear it.
	 */
	public void add(ModelChange c) {
		if (children == null)
			children = new ArrayList<ModelChange>();
		children.add(c);
		c.parent = this;
	}
	
	/**
	 * children becomes null once empty, so getChildren can return null; callers should test
	 * hasChildren first.
	 */
	public void remove(ModelChange c) {
		if (children != null) {
			children.remove(c);
			if (children.size() == 0)
				children = null;
		}
	}
	
	/**
	 * Does nothing when there are no children, and throws only when children exist but old_child
	 * is not among them.
	 */
	public void replace(ModelChange old_child, ModelChange new_child) {
		if (children != null) {
			int i = children.indexOf(old_child);
			if (i >= 0) {
				children.remove(i);
				children.add(i, new_child);
			}
			else
				throw new Error("old_child must exists to be replaced"); //$NON-NLS-1$
		}
	}
	
	public ModelChange getParent() {
		return parent;
	}
	
	public ChangeStatus getStatus() {
		return status;
	}
	
	/**
	 * A leaf takes its status from validateNode. A parent discards its own validateNode result and
	 * derives both its check state and its status from its children.
	 */
	public ChangeStatus validate() {
		ChangeStatus st0 = validateNode();
		
		if (!hasChildren())
			status = st0;
		else {
			validateChildren();
			check_state = getChildrenCheckState();
			// When every child is unchecked, status is consolidated over all children, except for
			// application context nodes. Otherwise only children that are not unchecked count.
			boolean all = check_state == CheckState.Unchecked && !(this instanceof ApplicationContextModelChange);
			status = getChildrenStatus(all);
		}
		
		return status;
	}
	/**
	 * Returns the common state when all children agree and Grayed when they differ. Called only
	 * when children is non-empty.
	 */
	protected CheckState getChildrenCheckState() {
		boolean init = true;
		CheckState state = null;
		for(ModelChange c : children) {
			if (init) {
				state = c.getCheckState();
				init = false;
			}
			else
				if (state != CheckState.Grayed && state != c.getCheckState())
					state = CheckState.Grayed;
		}
		return state;
	}
	protected ChangeStatus validateNode() {
		return new ChangeStatus();
	}
	protected void validateChildren() {
		if (children != null) {
			for (ModelChange c : children)
				c.validate();
		}
	}
	
	/**
	 * Compute status from its children if it has one. You can specified you
	 * want to consolidate status from all children elements or only checked ones.
	 * @param all_or_checked
	 */
	protected ChangeStatus getChildrenStatus(boolean all_or_checked) {
		// Overwrites the status field as a side effect, in addition to returning the result.
		status = ChangeStatus.NONE;
		if (children != null) {
			for(ModelChange c : children) {
				ChangeStatus st = c.getStatus();
				
				if (all_or_checked)
					status = ChangeStatus.consolidateStatus(st, status);
				else if (c.getCheckState() != CheckState.Unchecked)
					status = ChangeStatus.consolidateStatus(st, status);
			}
		}
		return status;
	}
	
	/**
	 * Apply flag to all children from this ModelChange to leaves.
	 * @param checked
	 */
	public void setChildrenChecked(boolean checked) {
		if (children == null)
			return;
		for(ModelChange c : children) {
			c.setCheckState(checked ? CheckState.Checked : CheckState.Unchecked);
			c.setChildrenChecked(checked);
		}
	}
	
	public void dump(PrintStream ps, String indent) {
		dumpNode(ps, indent);
		dumpChildren(ps, indent);
	}
	
	public void dumpNode(PrintStream ps, String indent) {
		ps.println(indent + " +- " + model.getClass().getSimpleName() + " checked=" + check_state + ", status=" + status); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void dumpChildren(PrintStream ps, String indent) {
		if (children != null) {
			String i = indent + "   "; //$NON-NLS-1$
			for (ModelChange c : children)
				c.dump(ps, i);
		}
	}
	
	/**
	 * Update check state from children changes (usually this is TestParameter
	 * because it can be validated or not).
	 */
	public void updateCheckState() {
		// Same rule as getChildrenCheckState, but refreshes the children bottom-up first.
		if (children == null || children.size() == 0)
			return;
		
		for(ModelChange c : children)
			c.updateCheckState();
		CheckState curr = children.get(0).getCheckState();
		if (curr != CheckState.Grayed) {
			for(int i=1; i < children.size(); i++) {
				CheckState st = children.get(i).getCheckState();
				if (st == CheckState.Grayed) {
					curr = st;
					break;
				}
				if (curr != st) {
					curr = CheckState.Grayed;
					break;
				}
			}
		}
		check_state = curr;
	}
	
	/**
	 * Pre-order traversal. Once any visit returns false, false propagates upward and also stops
	 * siblings at higher levels.
	 */
	public boolean visit(IModelChangeVisitor visitor) {
		boolean cont = visitor.visit(this);
		if (cont && children != null) {
			for(ModelChange cc : children) {
				cont = cc.visit(visitor);
				if (!cont) break;
			}
		}
		return cont;
	}
}
