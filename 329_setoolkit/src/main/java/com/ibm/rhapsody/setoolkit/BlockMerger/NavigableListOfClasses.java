/*
 * Wraps a JList that shows model elements as full name plus bracketed owner, with each row index
 * matching the same index in the stored element list. A double-click or the "Locate in Browser"
 * popup item maps the row back to its element and highlights it in the modeller.
 */
package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.ibm.rhapsody.andyl.RPBasicTools;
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
 * This class represents a list of classes for the UI
 * */

public class NavigableListOfClasses {
	private static final long serialVersionUID = 1L;
	DefaultListModel lstm = new DefaultListModel();
	JList lst = new JList(lstm);
	/**
	 * Keeps the caller's list object itself, so the rows match it only until the caller changes
	 * that list.
	 */
	List<IRPModelElement> rpList;
	JPopupMenu popup = new JPopupMenu();

	public JList getJList() {
		return lst;
	}

	public DefaultListModel getLstm(){
		return lstm;
	}

	/** Constructor */
	public NavigableListOfClasses() {
		buildPopupMenu();
		PopupListener plistener = new PopupListener();
		lst.addMouseListener(plistener);
	}

	/**Add a list of Rhapsody Model Elements to the list model */
	public void updateList(List<IRPModelElement> list) {
		lstm.removeAllElements();
		// A null list leaves the view empty and returns before the stored list is touched.
		if(list==null) return;
		rpList = list;

		for ( IRPModelElement e : rpList ) {
			String name = RPBasicTools.getFullRhapsodyModelElementName(e);
			lstm.addElement(name +getOwner(e));
		}
	}
	
	private String getOwner(IRPModelElement e){
		IRPModelElement o = e.getOwner();
		String owner = "";
		// Produces a suffix such as " [Pkg]" for an owner named Pkg, or an empty string when there
		// is no owner.
		if(o!=null) owner = " ["+o.getName()+"]";
		return owner;	

	}
	
	class PopupListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Both press and release are checked because Swing reports the popup trigger on press
			// on some platforms and on release on others.
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(lst, e.getX(), e.getY());
			}else if (e.getClickCount()==2 && e.getID()==MouseEvent.MOUSE_RELEASED){
				JList list = (JList) e.getSource();
				// Returns -1 on an empty list, which navigateToSource rejects.
				int index = list.locationToIndex(e.getPoint());     
				navigateToSource(index);
			}
		}
	}

	private void buildPopupMenu() {

		JMenuItem mnuNavToSrc = new JMenuItem("Locate in Browser");
		mnuNavToSrc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Is -1 when no row is selected, and navigateToSource ignores it.
				int index = lst.getSelectedIndex();
				navigateToSource(index);
				
			}
		});

		popup.add(mnuNavToSrc);
	}

	private void navigateToSource(int index){
		// No selection or an empty list yields an index outside the list
		if(rpList==null || index<0 || index>=rpList.size()) return;
		IRPModelElement elt = rpList.get(index);
		if(elt==null) return;
		elt.highLightElement();
		
		
	}

}
