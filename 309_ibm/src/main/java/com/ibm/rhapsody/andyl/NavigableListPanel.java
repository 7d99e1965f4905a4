/*
 * Shows a scrollable list of model elements, each labelled by its user-defined metaclass and name,
 * and highlights an element in the model when its row is selected or double-clicked. Rows are
 * built once, in list order, so row i always stands for lst.get(i); the passed list must keep its
 * order and size after construction or rows and elements drift apart.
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

public class NavigableListPanel extends JPanel implements
				ListSelectionListener   {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept by reference, not copied; locateElementAt indexes into it with row numbers.
	 */
	private LinkedList<IRPModelElement> lst;
	private JPanel pnl;
	private JList jlst;
	@SuppressWarnings("rawtypes")
	private DefaultListModel lstModel;
	
	public NavigableListPanel(LinkedList<IRPModelElement> rplist) {
		lst = rplist;
		buildGui();
	}
	private void buildGui() {
		pnl = this; 
		lstModel = new DefaultListModel<IRPModelElement>();
		for(Object o : lst){
			IRPModelElement e = (IRPModelElement) o;
			// A row holds only the label text, for example metaclass "Flow" and name "F1" give
			// "Flow F1", so the element itself must be fetched from lst by index.
			lstModel.addElement(e.getUserDefinedMetaClass() + " " + e.getName());
		}
		jlst = new JList<IRPModelElement>(lstModel);
		jlst.addListSelectionListener(this);
		JScrollPane scrl = new JScrollPane(jlst);
		MouseListener mouseListener = new MouseAdapter() {
		      public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        // locateElementAt also runs on every selection change through valueChanged.
		        // locationToIndex gives -1 on an empty list, which the check skips.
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
	
	private void locateElementAt(int i) {
		if(i < 0){
			return;
		}
		IRPModelElement e = lst.get(i);
		if(e != null){
			e.highLightElement();
		}
	}
	  
	@Override
	public void valueChanged(ListSelectionEvent event) {
	    // getSelectedIndex is -1 when the selection is cleared, so nothing is highlighted then.
	    JList list = (JList)event.getSource();
	    int iselected = list.getSelectedIndex();
	    if(iselected >= 0){
	    	this.locateElementAt(iselected);
	    }      
	}
}
