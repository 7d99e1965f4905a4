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

/**
 * 
 * This class creates a List (javax.swing) which is bound to items
 * in the rhapsody model. The list will navigate to the element in the
 * model tree if it is double-clicked.
 * 
 * 
 * The full name of the item in the model is displayed to the user.
 *
 * */
public class NavigableListOfRhapsodyElements {
	  private static final long serialVersionUID = 1L;
	  /**
	   * Entry i of lstm is the display name of rpList entry i; updateList adds them in the same
	   * order, so a list index addresses both.
	   */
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
	  
	  public NavigableListOfRhapsodyElements() {

		  //Here we are linking a RT-click on a Label to a PopUp Menu
		  //Also linking double-click on item in List to navigate to element
		  buildPopupMenu();
		  PopupListener plistener = new PopupListener();
		  lst.addMouseListener(plistener);
		  
	  }
	  

	  //This method updates the entire list
	  public void updateList(List<IRPModelElement> list) {
		  // The display is cleared before the null check, so a null list leaves an empty view and
		  // rpList unchanged.
		  lstm.removeAllElements();
		  if (list == null) {return;}
		  rpList = list;
		  for (IRPModelElement e : rpList){
			  String s = RPBasicTools.getFullRhapsodyModelElementName(e);
			  lstm.addElement(s);
			    }
	  }
	  


	  class PopupListener extends MouseAdapter {
		    public void mousePressed(MouseEvent e) {
		      maybeShowPopup(e);
		    }

		    public void mouseReleased(MouseEvent e) {
		      maybeShowPopup(e);
		    }

		    /**
		     * Both press and release are checked because platforms differ on which of them is the
		     * popup trigger.
		     */
		    private void maybeShowPopup(MouseEvent e) {
		      if (e.isPopupTrigger()) {
		        popup.show(lst, e.getX(), e.getY());
		      }else if(e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
		    		JList list = (JList) e.getSource();
			        // locationToIndex gives the nearest row, or -1 for an empty list, which the
			        // range check in navigateToSelectedElement ignores.
			        int index = list.locationToIndex(e.getPoint());
			        navigateToSelectedElement(index);
		    	  }
		      }
	  }
	  
	  
	  
	  private void buildPopupMenu() {
		  JMenuItem mnu = new JMenuItem("Locate in Browser");
		  mnu.addActionListener(new ActionListener ()
			        {
			            public void actionPerformed(ActionEvent event) { 
							// This uses the current selection, not the row under the pointer; with
							// no selection it is -1, which is ignored.
							int index = lst.getSelectedIndex();
							navigateToSelectedElement(index);
			            }
			        }
			  );
		  popup.add(mnu);
	  }

	  private void navigateToSelectedElement(int index) {
		  //No selection or no bound elements: nothing to navigate to
		  if (rpList == null || index < 0 || index >= rpList.size()) {return;}
		  IRPModelElement elt = rpList.get(index);
		    if (elt == null){return;}
		    elt.highLightElement();
	  }
	  
	  
	}
