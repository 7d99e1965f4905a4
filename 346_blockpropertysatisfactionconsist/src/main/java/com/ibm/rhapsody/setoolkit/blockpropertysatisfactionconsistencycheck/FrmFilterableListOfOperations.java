/*
 * Displays operation wrappers in a sortable Swing table, with the operation's name in the first
 * column and the satisfied requirement's ID or, when the checkbox is on, its name in the second,
 * both read on demand from the shared list. A regex entered in the field, or applied with the
 * Filter button, narrows the rows through the current sorter. Popup items and a double-click map
 * the selected view row to a wrapper and locate its related model elements in the browser. The
 * popup can also delete the dependency, which triggers a rebuild of the owning panel and then a
 * local refresh that swaps in a new model and sorter and repaints.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPRequirement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

/**
* This class implements a GUI in which a collection of ElementWrapper objects
* are displayed. The class includes functionality to sort and filter the table
* GUI. 
*/
public class FrmFilterableListOfOperations extends JPanel{	
	
	private static final long serialVersionUID = -1605834134219357574L;	
	/**
	 * Backs the model: model row r is lst.get(r), and null entries render as "--".
	 */
	private LinkedList<OperationWrapper> lst;
	private TableModel tm;
	private JTable table;
	boolean showReqName = false;
	/**
	 * Rebuilt by refreshTableData, so a filter applied before a refresh or a checkbox toggle is
	 * gone until Filter is used again.
	 */
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	JCheckBox chkShowReqName;	
	Font tableFont = new Font("Times New Roman",Font.PLAIN,12);
	private final static int COL_NAME = 0;
	private final static int COL_REQ = 1;
	JPopupMenu popup = new JPopupMenu();
	private BlockConsistencyCheckerPnl gui;
	private TableColumnAdjuster tca;
	/**
	 * Set once in the constructor; it collapses the requirement column and limits the popup to its
	 * first item.
	 */
	private boolean hideLastColumn;
	
	private void buildPopupMenu(){
		JMenuItem mnu1 = new JMenuItem("Locate Operation in Browser");
		JMenuItem mnu2 = new JMenuItem("Locate Requirement in Browser");
		JMenuItem mnu3 = new JMenuItem("Locate Satisfaction in Browser");
		JMenuItem mnu4 = new JMenuItem("Delete Satisfaction");

		mnu1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				locateRequirementInBrowser();
			}	
		});

		mnu2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				locateSelectedElementInBrowser();
			}	
		});

		mnu3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				locateDepedencyInBrowser();
			}	
		});
		
		mnu4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				deleteSatisfaction();
			}
		});
		
		// When the requirement column is hidden, the last three items are never added, though
		// their listeners are attached.
		popup.add(mnu1);
		if (!hideLastColumn){popup.add(mnu2); popup.add(mnu3); popup.add(mnu4);}		
	}	
	
	/**
	 * Deletion is skipped when no row is selected, but the panel rebuild and this table's refresh
	 * still follow, in that order.
	 */
	private void deleteSatisfaction(){
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			w.deleteDependency();
		}
		gui.buildConsistencyTables();
		this.refreshTableData();
	}

	private void locateRequirementInBrowser(){		
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			IRPRequirement r;
			r = w.req;
			if (r!=null){
				r.locateInBrowser();
			}
		}
	}

	private void locateDepedencyInBrowser(){
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			// Uses the wrapper's dep field; a wrapper with no dependency locates nothing.
			IRPModelElement e = w.dep;
			if (e!=null){
				e.locateInBrowser();
			}
		}		
	}

	private void locateSelectedElementInBrowser(){
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			IRPModelElement e = w.getElementThatHasDependency();
			if (e!=null){
				e.locateInBrowser();
			}
		}
	}

	/**
	 * Returns null with no selection; for a multi-row selection, each view index is converted and
	 * only the wrapper for the last entry is returned.
	 */
	private ElementWrapper getSelectedWrapper(){
		ElementWrapper w = null;
		int[] selection = table.getSelectedRows();

		for(int i =0; i < selection.length; i++){
			// Needed because sorting and filtering change view order; lst is indexed by model row,
			// not by view row.
			selection[i] = table.convertRowIndexToModel(selection[i]);
			w = lst.get(selection[i]);
		}
		return w;
	}

	/*
	* This class implements functionality to allow for the popping up of the menu upon the
	* right-click of a cell in the table.
	*/
	class PopupListener extends MouseAdapter{
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(table,e.getX(), e.getY());
			}
			else if (e.getClickCount()==2 && e.getID()==MouseEvent.MOUSE_RELEASED){
				locateDepedencyInBrowser();
			}
		}
	}

	/**
	 * hideLastColumn must be stored before buildPopupMenu, and the JTable must exist before the
	 * adjuster, the sorter and the column calls; buildGui comes last because it wraps the finished
	 * table.
	 */
	public FrmFilterableListOfOperations(LinkedList<OperationWrapper> lst, BlockConsistencyCheckerPnl gui, boolean hideLastColumn){
		this.lst = lst;
		this.gui = gui;
		this.hideLastColumn = hideLastColumn; 
		tm = new RPELTTableModel();	
		table = new JTable(tm);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		tca = new TableColumnAdjuster(table);
		sorter = new TableRowSorter<TableModel>(tm); 
		table.setRowSorter(sorter);
		table.setFont(tableFont);
		buildPopupMenu();

		PopupListener plistener = new PopupListener();
		table.addMouseListener(plistener);
		changeColumnNames();
		resizeColumns();
		table.getSelectionModel();
		buildGui();
	}

	private void changeColumnNames(){	    	   	  
		if(showReqName){
			changeColumnName(COL_REQ,"Requirement Name");
		}
		else{
			changeColumnName(COL_REQ,"Requirement ID");
		}
		changeColumnName(COL_NAME,"Name");		
	}

	/**
	 * Only column 0 goes through the adjuster. A hidden requirement column gets zero width with
	 * matching minimum and maximum, so it cannot be resized open.
	 */
	private void resizeColumns(){
		tca.adjustColumn(0);		
		if(hideLastColumn){
			TableColumn col = table.getColumnModel().getColumn(COL_REQ);
			col.setWidth(0);
			col.setMinWidth(0);
			col.setMaxWidth(0);
		}
	}
	
	/**
	 * Sets the column's maximum width when max is true; otherwise it sets the preferred width that
	 * the table uses at its next column layout.
	 */
	private void resizeColumn(int icol,int iwid,boolean max){
		TableColumn col = table.getColumnModel().getColumn(icol);
		if(max) col.setMaxWidth(iwid);
		else col.setPreferredWidth(iwid);
	}  

	private void changeColumnName(int col_index,String col_name){
		TableColumn col = table.getColumnModel().getColumn(col_index);
		col.setHeaderValue(col_name);	      
	}

	/**
	 * A new model resets the columns, so the headers and widths are reapplied, and the table and
	 * panel are then repainted.
	 */
	public void refreshTableData(){		
		tm = new RPELTTableModel();	  		
		table.setModel(tm);		
		sorter = new TableRowSorter<TableModel>(tm); 
		table.setRowSorter(sorter);	
		changeColumnNames();
		resizeColumns();
		table.repaint();
		this.repaint();
	}

	/**
	 * Measures, in the table font, the widest string of the chosen column over non-null wrappers;
	 * for example, names 30 and 72 pixels wide give 72. Any other index returns 100 at the first
	 * non-null entry, and it returns 0 when the list is empty or holds only nulls.
	 */
	private int getCellWidth(int lbl){
		int x,w,y;
		w=100;		
		x=0;
		y=0;
		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);
		for (OperationWrapper er : lst){
			if (er == null) continue;
			switch(lbl){
			case COL_NAME:
				y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getName());
				if (y > x) x = y;
				break;
			case COL_REQ:
				// Measures the same text that getValueAt shows for the current showReqName.
				if(!showReqName){
					y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getReqID());
				}
				else{
					y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getReqName());	
				}
				if (y > x) x = y;
				break;
			default:
				return w;
			}
		}		
		return x;
	}

	private void buildGui(){	

		JPanel mainPanel = new JPanel();		
		JPanel optionsPanel = new JPanel();

		this.setLayout(new BorderLayout());
		mainPanel.setLayout(new GridLayout());
		optionsPanel.setLayout(new  MigLayout());
		JScrollPane scr = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		mainPanel.add(scr);
		add(mainPanel,BorderLayout.CENTER);		

		add(optionsPanel,BorderLayout.SOUTH);

		chkShowReqName = new JCheckBox( "Show Requirement Name" );
		chkShowReqName.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				// Every state except DESELECTED switches to names; the refresh then updates the
				// cells and the header together.
				if ( ev.getStateChange() == ItemEvent.DESELECTED ){
					showReqName= false;							
				}
				else{
					showReqName = true;
				}				
				refreshTableData();
			}
		} );		
		optionsPanel.add( chkShowReqName );

		JButton b = new JButton("Filter");
		optionsPanel.add(b);
		b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener(new java.awt.event.ActionListener() {			
			public void actionPerformed(ActionEvent event) {							
				applyFilter();
			}
		});
		// The constructor argument is a preferred column count for the field; Enter in the field
		// runs the same filter as the button.
		txt = new JTextField(1000);
		txt.addActionListener(new java.awt.event.ActionListener() {			
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				applyFilter();		
			}
		});
		optionsPanel.add(txt);				
	}

	/**
	 * An empty field removes the filter. Any other text becomes a regexFilter over all columns
	 * that matches anywhere in a cell's text, so "get" keeps every row containing it. A malformed
	 * pattern keeps the previous filter and reports the problem in a dialog.
	 */
	private void applyFilter(){						
		String text = txt.getText();	      
		if (text.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				sorter.setRowFilter(
						RowFilter.regexFilter(text));
			} catch (java.util.regex.PatternSyntaxException pse) {
				System.err.println("Bad regex pattern");
				JOptionPane.showMessageDialog(this,
						"Bad regex pattern: " + pse.getDescription(),
						"Filter", JOptionPane.ERROR_MESSAGE);
			}
		}		
	}

	// Inner class to model the table	
	class RPELTTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Only two columns exist, so JTable never requests an index that reaches the "NULL"
		 * default.
		 */
		public int getColumnCount() {
			return 2;	
		}

		public int getRowCount() {
			// The row count comes straight from lst, so the table reflects the list as it stands
			// when the model is installed or repainted.
			return lst.size();	
		}

		public Object getValueAt(int r, int c) {			
			switch (c)
			{
			case COL_NAME: {					
				if (lst.get(r)==null){
					return("--");
				}
				return(lst.get(r).getName());								
			}
			case COL_REQ: {									
				if (lst.get(r)==null){
					return("--");
				}			
				// The cell text tracks showReqName, just as the header does in changeColumnNames.
				if (!showReqName){                	 
					return(lst.get(r).getReqID());	
				}
				else{                	 
					return(lst.get(r).getReqName());	
				}                					
			}						
			default: {
				return("NULL");	
			}
			}
		}
	}
}
