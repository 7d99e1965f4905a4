/*
 * Shows two lists of one kind of member (attributes, operations or receptions), one for a source
 * classifier and one for a target classifier, and moves members between them. Allocating clones a
 * source member into the target and counts the allocation in an "Allocated" tag on the source
 * member. Deallocating deletes the target copy and lowers that count. After every change both
 * lists are filtered by isAllocated and rebuilt through populateLists, so the left list holds only
 * members still in the pool. JList rows hold only names, so srcCol and tgtCol must stay in step
 * with the list models.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

// attributes, operations, events


public class AllocationPanel  extends JPanel {

	private static final long serialVersionUID = 1L;

	private IRPClassifier source, target;

	/**
	 * Unallocated source members, in the same order as the rows of leftLstModel, so a selected row
	 * index is also an index into this list; null when source is null.
	 */
	private LinkedList<IRPModelElement> srcCol;
	/**
	 * Members shown on the right; deallocation finds the selected rows here by name.
	 */
	private LinkedList<IRPModelElement> tgtCol;

	DefaultListModel leftLstModel = new DefaultListModel();
	DefaultListModel rightLstModel = new DefaultListModel();

	JPanel pnlLeft;
	JPanel pnlMid;
	JPanel pnlRight;

	private JList lstLeft;
	private JList lstRight;

	static int ATTRIBUTES = 1;
	/**
	 * Holds one of the AllocationType codes; any other value makes getCollection return null, so
	 * both lists stay empty.
	 */
	private char allocationType;

	
	//***********************************************************************************************
	public AllocationPanel(IRPClassifier pFrom, IRPClassifier pTo, char aType) {
		
		allocationType = aType;
		
		source = pFrom;
		target = pTo;
		
		setSource();
		
		buildGui();
	}
	
	
//***********************************************************************************************
	private void setSource() {
		
		// With no source, srcCol stays null and populateList leaves the left model empty.
		if (source == null) return;
		
		srcCol = getCollection(source);
		
	}
	
	private void refreshCollections() {
		srcCol = getCollection(source);
		tgtCol = getCollection(target);
	}
	
	
//***********************************************************************************************
	private void buildGui() {
		
	// The three columns of 45%, 10% and 45% hold the left list, the buttons and the right list.
	setLayout(new MigLayout("fill", "[45%][10%][45%]", "grow"));
		
		pnlMid = new JPanel();

		JButton butLeftToRight = new JButton("Allocate >");
		
		butLeftToRight.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent event)  {
				allocateSelected(false); 	
			}
		});
		
		JButton butMultiAlloc = new JButton("Allocate but Leave in Pool >");
		butMultiAlloc.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent event)  {
				allocateSelected(true);
			}
		});
		
		
		JButton butRightToLeft = new JButton("DeAllocate <");
		butRightToLeft.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent event)  {
				deAllocateSelected();  			
			}
		});
		
		pnlMid.setLayout(new MigLayout("fill"));
		
		pnlMid.add(butLeftToRight,"wrap, growx, align center");
		pnlMid.add(butMultiAlloc,"wrap, growx, align center");
		pnlMid.add(butRightToLeft,"newline 25px, growx, align center");
		
		lstLeft = new JList(leftLstModel);
		lstRight = new JList(rightLstModel);
		
		JScrollPane leftScroll = new JScrollPane(lstLeft);
		
		JScrollPane rightScroll = new JScrollPane(lstRight);

		// The size group "scr" keeps both scroll panes the same size.
		add(leftScroll,"grow, aligny, cell 0 0, sg scr");
		add(pnlMid,"align center");
		add(rightScroll,"grow, cell 2 0, sg scr");
		
		populateLists();
	}
	
	public void populateLists() {
		
		// The collections are read again from the model, so the lists show allocations made
		// elsewhere. Selected rows are looked up by position in srcCol and by name in tgtCol.
		refreshCollections();
		
		if (source == null) return;
		
		populateList(source, leftLstModel, srcCol);
		
		if (target == null) return;

		tgtCol = getCollection(target);

		populateList(target, rightLstModel, tgtCol);
	}
	
	//***********************************************************************************************
	private void populateList(IRPClassifier src, DefaultListModel model, LinkedList<IRPModelElement> elements) {
		
		model.clear();
		
		if (src == null) return;
		if (elements == null) return;
		
		for (IRPModelElement e : elements) {
			
			model.addElement(e.getName());
		}
	}
	
	//***********************************************************************************************
	private LinkedList<IRPModelElement> getCollection(IRPClassifier src) {
		
		if (src == null) return null;
		
		// Each kind is read fresh from the model, then getfilteredList drops the members that
		// count as allocated.
		if (allocationType == AllocationType.RP_ATTRIBUTES) {	
			
			return getfilteredList(src.getAttributes());
		
		} else  if (allocationType == AllocationType.RP_OPERATIONS) {

			return getfilteredList(src.getOperations());
			
		} else  if (allocationType == AllocationType.RP_EVENTS) {
			
			return getfilteredList(src.getNestedElementsByMetaClass("Reception",0));
		}
		
		return null;
		
	}
	
	//***********************************************************************************************
	private LinkedList<IRPModelElement> getfilteredList(IRPCollection col) {
		
		LinkedList<IRPModelElement> lst = new LinkedList<IRPModelElement>();
		
		for (Object o : col.toList() ) {
			IRPModelElement e = (IRPModelElement) o;
			
			if (isAllocated(e) == false) lst.add(e); 
		}
		return lst;
	}
	
	//***********************************************************************************************
	private boolean isAllocated(IRPModelElement elt) {
		
		// An element with the DecomposedOperation stereotype counts as allocated, whatever its tag
		// says.
		for (Object o : elt.getStereotypes().toList()) {
			IRPStereotype st = (IRPStereotype) o; 
			if (st.getName().equals("DecomposedOperation")) return true;
		}
		
		IRPTag tag = elt.getTag("Allocated");
		
		if (tag == null) return false;
		
		String v = tag.getValue();
		
		// Only a value carrying the ALLOCATED prefix, or exactly "True", hides the element; a bare
		// count such as "2", left by "Allocate but Leave in Pool", keeps it in the pool.
		if (v.contains("ALLOCATED") || v.equals("True")) return true;
		
		return false;
	}
	
	//***********************************************************************************************
	private void deAllocateSelected() {
		
		Object[] sel = lstRight.getSelectedValues();

		if (sel == null) return;
		
		for (int i = 0; i < sel.length; i++) {
			
			String name = (String) sel[i];
			
			// If names repeat, each selected row deallocates the first match in tgtCol.
			IRPModelElement elt = getSelectedByName(name, tgtCol);
			
			if (elt != null) {
				deAllocateItem(elt);
			}
		}
		
		populateLists();
	}
	
	//***********************************************************************************************
	private IRPModelElement getSelectedByName(String name, LinkedList<IRPModelElement> lst) {
		
		for (int i = 0; i < lst.size(); i++) {
			
			IRPModelElement elt = lst.get(i);
			
			if (elt.getName().equals(name)) return elt;
			
		}
		return null;
	}
	//***********************************************************************************************
	private void deAllocateItem(IRPModelElement elt) {
		
		String name = elt.getName();
		String meta = elt.getMetaClass();
		
		// The source member is matched by name and metaclass, because the target copy is not
		// linked back to it; if no match is found, the copy is left in place and no tag changes.
		IRPModelElement src = source.findNestedElement(name, meta);
		
		if (src == null) {
			RPBasicTools.reportInRhapsody("Could not find:" + meta + " in " + source.getName());
			return;
		}
		
		
		// Deleting the copy and then lowering the source count undoes one allocateItem call.
		elt.deleteFromProject();
		
		removeAllocationTag(src);
	}
	
	//***********************************************************************************************
	private void removeAllocationTag(IRPModelElement elt) {
		
		
		IRPTag tag = elt.getTag("Allocated");
		
		if (tag == null) return;
		
		Integer i;
		
		String strAlloc = "";
		String v = tag.getValue();
		
		// A "True" value, in any letter case, carries no count, so the whole tag is removed.
		if (v.toUpperCase().equals("TRUE")) {
			tag.deleteFromProject();
			return;
		}
		
		// Example: "ALLOCATED2" loses its nine-character prefix to leave "2", which is rewritten
		// as "ALLOCATED1"; the prefix is kept so the member stays out of the pool while another
		// copy remains.
		if (v.startsWith("ALLOCATED")) {
			v = v.substring(9);
			strAlloc = "ALLOCATED";
		}
		
		i = Integer.valueOf(v);
		
		// A count of 1 or less removes the tag, which returns the member to the pool on the next
		// refresh.
		if (i > 1) {
			i--;
			elt.setTagValue(tag, strAlloc  + i.toString());
		} else {
			tag.deleteFromProject();
		}		
		
	}
	
	//***********************************************************************************************
	private void allocateSelected(boolean leaveInPool) {
		
		
		// Indices map straight into srcCol because populateList added the names in srcCol order.
		int[] sel = lstLeft.getSelectedIndices();

		if (sel == null) return;

		for (int i = 0; i < sel.length; i++) {
			
			IRPModelElement elt = srcCol.get(sel[i]);
			
			if (elt != null) {
				allocateItem(elt, leaveInPool);
			}
		}
		
		populateLists();
	}
	
	//***********************************************************************************************
	public void setTarget (IRPClassifier target) {
		this.target = target;
	}
	
	//***********************************************************************************************
	private void allocateItem(IRPModelElement elt, boolean leaveInPool) {
		
		if (target == null) return;
		
		// The copy is made before the source tag changes; any Allocated tag on the copy is then
		// deleted so isAllocated does not filter the copy out of the right list.
		IRPModelElement e = elt.clone(elt.getName(),target);
		
		IRPTag t = e.getTag("Allocated");
		
		if (t != null) {
			t.deleteFromProject();
		}
		
		IRPTag tag = elt.getTag("Allocated");
		
		// On the first allocation the count starts at "1"; each later allocation adds one, so "1"
		// becomes "2".
		if (tag == null) {
			tag = RPCreationTools.addTag(elt, "Allocated", "1");
		} else {
			String s = tag.getValue();
			Integer i = Integer.valueOf(s);
			i++;
			elt.setTagValue(tag, i.toString());
		}

		// Example: a first full allocation leaves "ALLOCATED1", which isAllocated treats as
		// allocated, so the member leaves the left list; with leaveInPool the value stays a bare
		// number and the member stays.
		if (leaveInPool == false) {
			
			elt.setTagValue(tag,"ALLOCATED" + tag.getValue());
		}
		
	}
}
