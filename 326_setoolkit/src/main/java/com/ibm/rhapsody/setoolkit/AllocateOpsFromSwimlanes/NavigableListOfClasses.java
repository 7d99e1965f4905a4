/*
 * Wraps a JList of model elements labelled with RPBasicTools full names. A row highlights its
 * element on a double-click, or through a Locate in Browser popup item that acts on the selected
 * row. updateList refills the rows from the given list and keeps it, so row i stands for rpList
 * element i. Callers place getJList() in their layout.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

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

public class NavigableListOfClasses {

    private static final long serialVersionUID = 1L;
    DefaultListModel lstm = new DefaultListModel();
    JList lst = new JList(lstm);
    List<IRPModelElement> rpList;
    JPopupMenu popup = new JPopupMenu();

    public JList getJList() {
        return lst;
    }

    public DefaultListModel getLstm() {
        return lstm;
    }

    public NavigableListOfClasses() {
        buildPopupMenu();
        PopupListener plistener = new PopupListener();
        lst.addMouseListener(plistener);
    }

    /**
     * A null list clears the rows but keeps the previous rpList; the empty rows then produce only
     * index -1.
     */
    public void updateList(List<IRPModelElement> list) {
        lstm.removeAllElements();
        if (list == null) {
            return;
        }
        rpList = list;
        for (IRPModelElement e : rpList) {
            String s = RPBasicTools.getFullRhapsodyModelElementName(e);
            lstm.addElement(s);
        }
    }

    class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        /**
         * Popup checks run on both press and release, while navigation waits for the release of a
         * double-click so it happens once.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(lst, e.getX(), e.getY());
            } else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
                // Get the Source
                JList list = (JList) e.getSource();
                int index = list.locationToIndex(e.getPoint());
                navigateToSource(index);
            }
        }
    }

    private void buildPopupMenu() {
        JMenuItem mnuNavToSrc = new JMenuItem("Locate in Browser");
        mnuNavToSrc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = lst.getSelectedIndex();
                navigateToSource(index);
            }
        });
        popup.add(mnuNavToSrc);
    }

    /**
     * A negative index is ignored; otherwise it must lie within rpList; null entries are skipped.
     */
    private void navigateToSource(int index) {
        if (index < 0) {
            return;
        }
        // A non-negative index comes only from existing rows, which were filled from this rpList
        // one per element, so it is in range here.
        IRPModelElement elt = rpList.get(index);
        if (elt == null) {
            return;
        }
        elt.highLightElement();
    }
}
