/*
 * Wraps a JList of MergeError entries, shown by their source element names, through which a user
 * can highlight an entry's source, target or causing action, or add a trace dependency from source
 * to target. updateList fills the list model and keeps the MergeError list, so row i stands for
 * rpList element i, and every action maps a row back that way. A double-click highlights the
 * source and a triple-click the target, while a popup menu offers all four actions on the selected
 * row. The class is not itself a component; callers place getJList() in their layout.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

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

public class NavigableListOfAlreadyExistingOperations {

    private static final long serialVersionUID = 1L;
    DefaultListModel lstm = new DefaultListModel();
    JList lst = new JList(lstm);
    List<MergeError> rpList;
    JPopupMenu popup = new JPopupMenu();

    public JList getJList() {
        return lst;
    }

    public DefaultListModel getLstm() {
        return lstm;
    }

    public NavigableListOfAlreadyExistingOperations() {
        buildPopupMenu();
        PopupListener plistener = new PopupListener();
        lst.addMouseListener(plistener);
    }

    /**
     * A null list only empties the rows and leaves rpList as it was. With no rows, the list yields
     * index -1, which isValidIndex rejects.
     */
    public void updateList(List<MergeError> list) {
        lstm.removeAllElements();
        if (list == null) {
            return;
        }
        rpList = list;
        for (MergeError e : rpList) {
            IRPModelElement elt = e.src;
            String s = elt.getName();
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
         * Runs on both press and release because platforms raise the popup trigger on either. The
         * double-click branch requires the release, so the source is highlighted once. During a
         * triple-click the second release has already highlighted the source; the third click,
         * checked on both press and release, then highlights the target.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(lst, e.getX(), e.getY());
            } else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
                // Get the Source
                JList list = (JList) e.getSource();
                // locationToIndex gives the nearest row, or -1 for an empty list.
                int index = list.locationToIndex(e.getPoint());
                navigateToSource(index);
            } else if (e.getClickCount() == 3) {
                // Get the target
                JList list = (JList) e.getSource();
                int index = list.locationToIndex(e.getPoint());
                navigateToTarget(index);
            }
        }
    }

    private void buildPopupMenu() {
        JMenuItem mnuNavToSrc = new JMenuItem("Locate Source Operation in Browser");
        mnuNavToSrc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The menu acts on the current selection, not the clicked point. With nothing
                // selected the index is -1 and the action does nothing.
                int index = lst.getSelectedIndex();
                navigateToSource(index);
            }
        });
        popup.add(mnuNavToSrc);

        JMenuItem mnuNavToTgt = new JMenuItem("Locate Target Operation in Browser");
        mnuNavToTgt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = lst.getSelectedIndex();
                navigateToTarget(index);
            }
        });
        popup.add(mnuNavToTgt);

        JMenuItem mnuNavToAction = new JMenuItem("Locate Action That Caused This Error");
        mnuNavToAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = lst.getSelectedIndex();
                navigateToAction(index);
            }
        });
        popup.add(mnuNavToAction);

        JMenuItem mnuAddTrace = new JMenuItem("Add Trace");
        mnuAddTrace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = lst.getSelectedIndex();
                addTrace(index);
            }
        });
        popup.add(mnuAddTrace);
    }

    /**
     * Entries built with the classifier constructor have no source or target, so they are reported
     * instead of traced. Otherwise RPCreationTools creates a dependency from src to tgt with
     * "trace".
     */
    private void addTrace(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        MergeError er = rpList.get(index);
        IRPModelElement src = er.src;
        IRPModelElement tgt = er.tgt;
        if (src == null || tgt == null) {
            RPBasicTools.reportInRhapsody("Error - Source or target is Null");
            return;
        }
        RPCreationTools.createDependency(src, tgt, "trace");
    }

    /**
     * Rejects -1 from an empty selection, any index before updateList has supplied a list, and
     * out-of-range values; with three entries, index 3 fails.
     */
    private boolean isValidIndex(int index) {
        return rpList != null && index >= 0 && index < rpList.size();
    }

    private void navigateToSource(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        MergeError er = rpList.get(index);
        IRPModelElement elt = er.src;
        if (elt == null) {
            return;
        }
        elt.highLightElement();
    }

    private void navigateToTarget(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        MergeError er = rpList.get(index);
        IRPModelElement elt = er.tgt;
        if (elt == null) {
            return;
        }
        elt.highLightElement();
    }

    /**
     * Prefers the action state and falls back to the call operation, so entries carrying either
     * one can be located.
     */
    private void navigateToAction(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        MergeError er = rpList.get(index);
        IRPModelElement elt = er.action;
        if (elt == null) {
            elt = er.cop;
        }
        if (elt == null) {
            return;
        }
        elt.highLightElement();
    }
}
