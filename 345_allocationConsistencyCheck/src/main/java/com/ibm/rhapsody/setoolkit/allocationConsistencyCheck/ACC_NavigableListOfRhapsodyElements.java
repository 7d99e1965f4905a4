package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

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
 * This class implements a JList that is sensitive to right click selections.
 * A right-click produces a Locate option that lets the user focus Rhapsody's
 * Browser on the current list element.  A double-click does the same for
 * the element under the mouse.
 * 
 * The JList is available through getJList() for embedding into other objects.
 *
 */

public class ACC_NavigableListOfRhapsodyElements {
	private static final long serialVersionUID = 1L;
	/**
	 * The model holds only display strings; navigation relies on index i here matching index i in
	 * rpList.
	 */
	DefaultListModel lstm = new DefaultListModel();
	JList lst = new JList(lstm);
	List<IRPModelElement> rpList;
	JPopupMenu popup = new JPopupMenu();
	
    public JList getJList (){ return lst;}

    public DefaultListModel getLstm() {
		return lstm;
	}
    
    public ACC_NavigableListOfRhapsodyElements ()
    {

       	buildPopupMenu();

        //Add listener to components that can bring up popup menus.
        PopupListener plistener = new PopupListener();
        lst.addMouseListener(plistener);
    }
    
    /**
     * Update list to reflect the contents of the incoming list.  This routine
     * does a clean full update.
     */
    
    public void updateList (List<IRPModelElement> list)
    {
    	// The display is cleared before the null check, so a null list empties the list shown.
    	lstm.removeAllElements();
    	if (list == null) return;
    	// The list is kept by reference, so a later change by the caller can break the index match
    	// with lstm.
    	rpList = list;
    	for (IRPModelElement e : rpList) {
    		String s = RPBasicTools.getFullRhapsodyModelElementName(e);
    		lstm.addElement (s);
    	}
    }

    /**
     * Shows the popup menu on a popup trigger and navigates to the clicked
     * element on a double-click.
     */
    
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
                popup.show( lst, e.getX(), e.getY());
            } 
            else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
            	JList list = (JList) e.getSource();
            	int index = list.locationToIndex (e.getPoint());
            	navigateToSelectedElement (index);
            }
        }
    }
    
    /**
     * Create a simple popup menu to handle the locate event for the list.
     */
    
    private void buildPopupMenu ()
    {
    	JMenuItem mnu = new JMenuItem ("Locate in Browser" );
    	mnu.addActionListener ( new ActionListener(){
    		public void actionPerformed ( ActionEvent event ) {
    			// Locate acts on the current selection, which is -1 when nothing is selected.
    			int index = lst.getSelectedIndex();
    			navigateToSelectedElement (index);
    		}
    	});
    	popup.add(mnu);
    }
    
    private void navigateToSelectedElement (int index)
    {
    	// No selection or empty list gives an index of -1
    	if (rpList == null || index < 0 || index >= rpList.size()) return;
    	IRPModelElement elt = rpList.get(index);
    	if (elt == null) return;
    	elt.highLightElement();
    }
    

}
