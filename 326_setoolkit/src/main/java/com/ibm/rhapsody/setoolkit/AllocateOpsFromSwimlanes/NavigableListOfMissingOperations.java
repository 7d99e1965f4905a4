/*
 * Shows a list of swimlane merge errors in a Swing list, one row per error, labelled by the
 * operation the error's action calls or else by that action's entry action. A right-click menu can
 * highlight the action in the model or add the missing operation to the error's classifier, and a
 * double-click also highlights the action. updateList keeps the error list and the row model in
 * the same order, so a row index from the list picks its error by position.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class NavigableListOfMissingOperations{
	
	private static final long serialVersionUID = 1L;
	DefaultListModel<String> lstm = new DefaultListModel<>();
	JList<String> lst = new JList<>(lstm);
	/**
	 * Errors last passed to updateList; row i of the list model shows entry i here, so selection
	 * indices are used on it directly.
	 */
	List<MergeError> rpList;
	JPopupMenu popup = new JPopupMenu();
	
	public JList<String> getJList(){return lst;}
	public DefaultListModel<String> getLstm(){return lstm;}
	public NavigableListOfMissingOperations(){
		buildPopupMenu();
		PopupListener plistener = new PopupListener();
		lst.addMouseListener(plistener);
	}

	/**
	 * Clears the rows first, so null input leaves an empty list while rpList keeps its earlier
	 * contents.
	 */
	public void updateList(List<MergeError> list){
		lstm.removeAllElements();
		if (list == null){return;}
		rpList = list;
		for(MergeError e : rpList){
			String s = getOpName(e);
			lstm.addElement(s);
		}
	}
	
	/**
	 * For a call operation the row shows the called operation's name, so an action calling an
	 * operation named start is shown as "start"; any other state shows its entry action text.
	 */
	private String getOpName(MergeError e){
		String s = "None";
		IRPState elt = e.action;
		
		if(elt.getMetaClass().equals("CallOperation")){
			IRPCallOperation cop = (IRPCallOperation)elt;
			IRPInterfaceItem op = cop.getOperation();
			if(op == null){return "Nothng";}
			return op.getName();
		}
		s = elt.getEntryAction();
		return s;
	}
	
	/**
	 * Both press and release are checked because Swing reports the popup trigger on either,
	 * depending on the platform.
	 */
	class PopupListener extends MouseAdapter {
	    public void mousePressed(MouseEvent e) {
	        maybeShowPopup(e);
	    }

	    public void mouseReleased(MouseEvent e) {
	        maybeShowPopup(e);
	    }

	    private void maybeShowPopup(MouseEvent e) {
	        if (e.isPopupTrigger()) {
	            popup.show(lst, e.getX(), e.getY());
	        }else if(e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED){
	        	JList list = (JList)e.getSource();
	        	// locationToIndex returns -1 on an empty list, which navigateToAction ignores.
	        	int index = list.locationToIndex(e.getPoint());
	    		navigateToAction(index);
	        }
	    }
	}
	
	private void buildPopupMenu(){
		JMenuItem mnuNavToAction = new JMenuItem("Locate Action That Caused This Error");
		mnuNavToAction.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				int index = lst.getSelectedIndex();
				navigateToAction(index);
			}
		});
		popup.add(mnuNavToAction);
		
		JMenuItem mnuAddNewOperation = new JMenuItem("Create New Operation");
		mnuAddNewOperation.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// Every selected row is processed, so one command can add several operations.
				int[] sel = lst.getSelectedIndices();
				for(int i = 0; i < sel.length; i++){
					int index = sel[i];
					createNewOperation(index);
				}
			}
		});
		popup.add(mnuAddNewOperation);
	}
	
	private void createNewOperation(int index){
		MergeError er = rpList.get(index);
		IRPClassifier cls = er.cls;
		if (cls == null){
			RPBasicTools.reportInRhapsody("Error - No Classifier Found");
			return;
		}
		
		// An existing nested Operation with this name stops creation, so repeating the command
		// adds no duplicates.
		IRPModelElement e = cls.findNestedElement(er.operationName, "Operation");
		if (e != null){return;}
			
		cls.addOperation(er.operationName);
		RPBasicTools.reportInRhapsody("Operation " + er.operationName + " Created");
	}
	
	private void navigateToAction(int index){
		// no selection or click on an empty list
		if (index < 0){return;}
		MergeError er = rpList.get(index);
		IRPModelElement elt = er.action;
		if (elt == null){return;}
		elt.highLightElement();
	}
}
