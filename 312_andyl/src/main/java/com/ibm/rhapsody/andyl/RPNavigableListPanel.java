/*
 * Shows a given list of model elements as "metaclass name" rows in a scrollable Swing list, and
 * highlights the matching element in the model when a row is selected or double-clicked. The
 * constructor stores the list and builds the GUI once. Rows are added in list order, so a row
 * index is also the list position that locateElementAt reads; later changes to the list are not
 * re-read into the rows.
 */
package com.ibm.rhapsody.andyl;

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

public class RPNavigableListPanel extends JPanel 
implements ListSelectionListener {

	/**
	 * 
	 * This panel takes in a list of rhapsody elements and displays them in a list.  If a
	 * member is selected in the list, the element will be highlighted in Rhapsody.
	 */
	
	private static final long serialVersionUID = 1L;
	
	private LinkedList<IRPModelElement> lst; 
	private JPanel pnl = null;
	private JList jlst;
	private DefaultListModel lstModel;
	
	public RPNavigableListPanel( LinkedList<IRPModelElement>  rplist ) {
		this.lst = rplist;
		buildGui();
	}
	
	private void buildGui() {
		
		pnl =  this;
		this.lstModel = new DefaultListModel();
		
		for (Object o : lst) {
			IRPModelElement e = (IRPModelElement) o;
			lstModel.addElement(e.getUserDefinedMetaClass() + " " + e.getName());
		}
		
		this.jlst = new JList();
		jlst.setModel(lstModel);
		jlst.addListSelectionListener(this);
		
		JScrollPane scrl = new JScrollPane(jlst);

		// A double-click also calls locateElementAt, so clicking a row that is already selected
		// (which fires no selection change) still highlights its element.
		MouseListener mouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        if (mouseEvent.getClickCount() == 2) {
		            int index = theList.locationToIndex(mouseEvent.getPoint());
		            if (index >= 0) {
		            	locateElementAt(index);
		            }
		        }
		    }
		};
		
		jlst.addMouseListener(mouseListener);
		pnl.add(scrl);
	}
	
	/**
	 * Callers must pass an index below lst.size(); only negative values are screened here.
	 */
	private void locateElementAt(int i) {
		if (i<0) return;
		IRPModelElement e = lst.get(i);
		if (e != null) {
			e.highLightElement();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		JList list = (JList) e.getSource();
		// getSelectedIndex gives -1 when the selection is cleared, so nothing is highlighted then.
		int iselected = list.getSelectedIndex();
		if (iselected >= 0) {
			locateElementAt(iselected);
		}
		
	}
	

}
