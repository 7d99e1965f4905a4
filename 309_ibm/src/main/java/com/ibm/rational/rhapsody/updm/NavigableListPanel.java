/*
 * Shows a list of model elements in a scroll pane, one text row per element, and has the tool
 * highlight the element behind a row when that row is selected or double-clicked. Rows are added
 * in list order, so row i of the display model maps back to position i of the given list. Both the
 * selection listener and the mouse listener resolve a row through locateElementAt.
 */
package com.ibm.rational.rhapsody.updm;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NavigableListPanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the caller's list itself, so the row-to-element mapping depends on that list keeping
	 * its order.
	 */
	private LinkedList<IRPModelElement> lst;
	private JPanel pnl;
	private JList jlst;
	private DefaultListModel lstModel;

	public NavigableListPanel(LinkedList<IRPModelElement> rplist) {
		lst = rplist;
		buildGui();
	}

	@SuppressWarnings("unchecked")
	private void buildGui() {

		this.pnl = this;
		
		lstModel = new DefaultListModel();
		
		for (Object o : lst) {
					
			IRPModelElement e = (IRPModelElement)o;
			
			// The row label joins the user-defined metaclass and the element name with a single
			// space.
			lstModel.addElement( e.getUserDefinedMetaClass() + " " + e.getName());
			
		}
		
		jlst = new JList(lstModel);
		jlst.addListSelectionListener(this);
		
		JScrollPane scrl = new JScrollPane(jlst);
		
		MouseListener mouseListener = new MouseAdapter() {
			   public void mouseClicked(MouseEvent mouseEvent) {
			        JList theList = (JList) mouseEvent.getSource();
			        // Only double-clicks act here. Single clicks reach the element through
			        // valueChanged when they change the selection.
			        if (mouseEvent.getClickCount() == 2) {
			          int index = theList.locationToIndex(mouseEvent.getPoint());
			          // locationToIndex gives -1 when the list is empty, so that case is skipped.
			          if (index >= 0) {      	  
			             locateElementAt(index);
			          }
			        }
			   }
			};
		
		jlst.addMouseListener(mouseListener);

		pnl.add(scrl);

	}

	private void locateElementAt(int i) {
		if ( i < 0) { return; }
    	IRPModelElement e = lst.get(i);
    	if ( e != null ) 
    		e.highLightElement();
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		JList list = (JList)event.getSource();
	    // getSelectedIndex is -1 when the selection is cleared, and nothing is highlighted then.
	    int iselected = list.getSelectedIndex();
	    if ( iselected >= 0 ) {
	    	locateElementAt(iselected);
	    }
	}

}
