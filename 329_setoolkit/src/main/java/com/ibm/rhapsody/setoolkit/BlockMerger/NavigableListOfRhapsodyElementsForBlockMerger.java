package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * List of merge errors that shows source names. Row i maps to rpList entry i, and the popup,
 * double click and triple click act on that entry.
 */
public class NavigableListOfRhapsodyElementsForBlockMerger {

	private static final long serialVersionUID = 1L;
	DefaultListModel lstm = new DefaultListModel();
	JList lst = new JList(lstm );
	List<MergeError> rpList;
	JPopupMenu popup = new JPopupMenu();

	public JList getJList(){
		return lst;
	}

	public DefaultListModel getLstm(){
		return lstm;
	}

	public NavigableListOfRhapsodyElementsForBlockMerger(){
		buildPopupMenu();
		PopupListener plistener = new PopupListener();
		lst.addMouseListener(plistener);
	}

	/**
	 * The model is cleared first. A null list leaves the display empty.
	 */
	public void updateList(List<MergeError> list){
		lstm.removeAllElements();
		if (list==null){
			return;
		}
		// The list is held by reference, so row indexes stay valid only while the caller does not
		// reorder it.
		rpList = list;
		for (MergeError e:rpList){
			IRPModelElement elt = e.src;
			String s = elt.getName();
			lstm.addElement(s);				
		}
	}

	class PopupListener extends MouseAdapter {
		/**
		 * The popup trigger is checked on both press and release because platforms differ on which
		 * event carries it.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(lst, e.getX(), e.getY());
			} else {
				// check for double click
				if (e.getClickCount()==2 && e.getID()==MouseEvent.MOUSE_RELEASED){
					JList list = (JList)e.getSource();
					// locationToIndex returns the nearest row even when the click lands below the
					// last row, and returns -1 only for an empty list.
					int index = list.locationToIndex(e.getPoint());

					navigateToSource(index);
				} else if (e.getClickCount()==3){
					// triple click - navigate to target
					JList list = (JList)e.getSource();
					int index = list.locationToIndex(e.getPoint());
					navigateToTarget(index);
				}
			}
		}
	}	  

	private void buildPopupMenu() {

		JMenuItem mnuNavToSrc = new JMenuItem("Locate Source in Browser");
		mnuNavToSrc.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				// The popup actions use the selected row, not the row under the mouse. With no
				// selection this is -1, which isValidIndex rejects.
				int index = lst.getSelectedIndex();
				navigateToSource(index);
			}
		});
		popup.add(mnuNavToSrc);

		JMenuItem mnuNavToTgt = new JMenuItem("Locate Target in Browser");
		mnuNavToTgt.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				int index = lst.getSelectedIndex();
				navigateToTarget(index);
			}
		});
		popup.add(mnuNavToTgt);	
		
		JMenuItem mnuAddTrace = new JMenuItem("Add Trace");
		mnuAddTrace.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				int index = lst.getSelectedIndex();
				addTrace(index);
			}
		});
		popup.add(mnuAddTrace);
	}

	// nothing selected or no item under the mouse gives an index of -1
	private boolean isValidIndex(int index) {
		return rpList != null && index >= 0 && index < rpList.size();
	}
	
    private void addTrace(int index) {
		if (!isValidIndex(index)){
			return;
		}
		MergeError er = rpList.get(index);
		IRPModelElement src = er.src;
		IRPModelElement tgt = er.tgt;
		if (src!=null && tgt!=null){
			// Same direction as the merge: the target element depends on the source, so a later
			// merge run treats this pair as merged.
			RPCreationTools.createDependency(tgt, src, "trace");
		} else {
			RPBasicTools.reportInRhapsody("Error - Source or target is Null");
		}
	}

	private void navigateToSource(int index) {
		if (!isValidIndex(index)){
			return;
		}
		MergeError er = rpList.get(index);
		IRPModelElement elt = er.src;
		if (elt==null){
			return;
		}
		elt.highLightElement();			
	}

	private void navigateToTarget(int index) {
		if (!isValidIndex(index)){
			return;
		}
		MergeError er = rpList.get(index);
		IRPModelElement elt = er.tgt;
		if (elt==null){
			return;
		}
		elt.highLightElement();		
	}
	
}
