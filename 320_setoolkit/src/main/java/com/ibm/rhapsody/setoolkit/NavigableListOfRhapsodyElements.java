/*
 * Shows model elements by full name in a Swing JList and lets the user jump back to them in the
 * model. The display strings in lstm and the elements in rpList share index positions, so a click
 * or a menu choice maps its list index straight to an element. Both a double-click and the "Locate
 * in Model" popup item end in navigateToSelectedElement, which highlights that element.
 */
package com.ibm.rhapsody.setoolkit;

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

public class NavigableListOfRhapsodyElements {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the display names at the same indexes as the elements in rpList.
	 */
	DefaultListModel lstm = new DefaultListModel();
    JList lst = new JList(lstm); 
    /**
     * Stays null until the first non-null updateList; the list is kept by reference.
     */
    List<IRPModelElement> rpList;
    JPopupMenu popup = new JPopupMenu();

    public JList getJList() {
        return lst;
    }
    
    public NavigableListOfRhapsodyElements() {
        buildPopupMenu();
        PopupListener plistener = new PopupListener();
        lst.addMouseListener(plistener);
    }

    public void updateList(List<IRPModelElement> list) {
        lstm.removeAllElements();
        // A null list empties the display and returns without replacing the previous rpList.
        if (list == null) return;
        this.rpList = list;
        for (IRPModelElement e:rpList){
            String s = RPBasicTools.getFullRhapsodyModelElementName(e);
            lstm.addElement(s);
        }
    }

    class PopupListener extends MouseAdapter {
        /**
         * Both press and release are checked because the platform decides which of them counts as
         * the popup trigger.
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
            }
            else{
               // Only the release of a double-click navigates, so one double-click acts once
               // rather than on both press and release.
               if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
                    JList list = (JList)e.getSource();
                    // Returns -1 on an empty list; otherwise it returns the nearest cell, even for
                    // a click below the last row.
                    int index = list.locationToIndex(e.getPoint());
                    navigateToSelectedElement(index);
                    
                }
            }
        }
    }
    
    private void buildPopupMenu() {
        JMenuItem mnu = new JMenuItem("Locate in Model");
        mnu.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                // Uses the current selection rather than the click point; -1 when nothing is
                // selected.
                int index = lst.getSelectedIndex();
                navigateToSelectedElement(index);
            }
        });
        popup.add(mnu);
    }
    
    private void navigateToSelectedElement(int index) {
        if (rpList == null) return;
        // no selection or empty list
        if (index < 0 || index >= rpList.size()) return;
        IRPModelElement elt = rpList.get(index);
        if (elt == null) return;
        elt.highLightElement();
    }
    
}
