/*
 * Shows a list of event-reception wrappers as a sortable two-column table of name and requirement.
 * It has a regex filter field, a checkbox that switches the requirement column between ID and
 * name, and a right-click menu for locating or deleting linked model elements. The table model
 * reads the shared list and the showReqName flag on every cell request; after either changes,
 * refreshTableData rebuilds model and sorter and then reapplies headers and widths. Menu actions
 * and double-click act on the selected row mapped back through the sorter, and deleting a
 * satisfaction first asks the owning panel to rebuild its tables.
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
import java.util.regex.PatternSyntaxException;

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
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

public class FrmFilterableListOfReceptions extends JPanel {

	private static final long serialVersionUID = -1605834134219357574L;
	/**
	 * Shared with the caller; the model takes its row count from it and shows a null entry as "--"
	 * in both columns.
	 */
	private LinkedList<ReceptionWrapper> lst;
	private TableModel tm; 
	private JTable table;
	boolean showReqName=false;
	/**
	 * Replaced together with the model on refresh, so a filter set on the old sorter does not
	 * carry over.
	 */
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	
	JCheckBox chkShowReqName;
	
	Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);
	
	private final static int COL_NAME=0, COL_REQ=1;
		
	JPopupMenu popup= new JPopupMenu();

	private BlockConsistencyCheckerPnl gui;

	private TableColumnAdjuster tca;

	/**
	 * When true the requirement column is squeezed to zero width and the popup offers only the
	 * reception locator.
	 */
	private boolean hideLastColumn;

	/**
	 * Reads hideLastColumn, so the constructor stores that flag before calling this; the menu is
	 * built only once.
	 */
	private void buildPopupMenu()
	{
		JMenuItem mnu1= new JMenuItem("Locate Reception in Browser");
		JMenuItem mnu2= new JMenuItem("Locate Requirement in Browser");
		JMenuItem mnu3= new JMenuItem("Locate Satisfaction in Browser");
		JMenuItem mnu4= new JMenuItem("Delete Satisfaction");
		

		mnu1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				locateSelectedElementInBrowser();
			}
		});
		
		mnu2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				locateRequirementInBrowser();
			}
		});
		
		mnu3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				locateDepedencyInBrowser();
			}
		});
		
		mnu4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				deleteSatisfaction();
			}
		});
		
		popup.add(mnu1);
		if (hideLastColumn==false) {
			popup.add(mnu2);
			popup.add(mnu3);
			popup.add(mnu4);
		} 

	}



	/**
	 * The panel rebuild and the refresh run even with nothing selected; the refresh makes the
	 * table re-read the list.
	 */
	private void deleteSatisfaction()
	{
		ElementWrapper w=getSelectedWrapper();
		if(w!=null) w.deleteDependency();
		
		gui.buildConsistencyTables();
		refreshTableData();
	}


	private void locateRequirementInBrowser()
	{
		ElementWrapper w=getSelectedWrapper();
		if(w!=null) {
			IRPRequirement r=w.req;
			if(r!=null) r.locateInBrowser();
		}
	}



	private void locateDepedencyInBrowser()
	{
		ElementWrapper w=getSelectedWrapper();
		if(w!=null) {
			IRPModelElement e=w.dep;
			if(e!=null) e.locateInBrowser();
		}
	}

	private void locateSelectedElementInBrowser()
	{
		ElementWrapper w=getSelectedWrapper();
		if(w!=null) {
			IRPModelElement e=w.getElementThatHasDependency();
			if(e!=null) e.locateInBrowser();
		}
	}


	/**
	 * Keeps the last of the selected rows, which getSelectedRows orders by view index, after
	 * mapping it through the sorter; e.g. view rows 0 and 3, with view row 3 sorted from model row
	 * 1, yield lst.get(1). Returns null when nothing is selected.
	 */
	private ElementWrapper getSelectedWrapper()
	{
		ElementWrapper w=null;
		int selection[] = table.getSelectedRows();
		
		for(int i=0; i < selection.length; i++) {
			selection[i] = table.convertRowIndexToModel(selection[i]);
			w=lst.get(selection[i]);		 
		}
		return w;
	}



	class PopupListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}




		/**
		 * The popup trigger is checked on both press and release because platforms raise it on
		 * different ones; the double-click check is limited to the release, so one double-click
		 * locates the dependency once.
		 */
		private void maybeShowPopup(MouseEvent e) {

			if (e.isPopupTrigger()) {
				popup.show(table,
						e.getX(), e.getY());
			} else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
				locateDepedencyInBrowser();
			}
		}
	}


	/**
	 * The model must exist before the table, adjuster and sorter that wrap it, and hideLastColumn
	 * must be stored before buildPopupMenu reads it.
	 */
	public FrmFilterableListOfReceptions(LinkedList<ReceptionWrapper> lst,BlockConsistencyCheckerPnl gui, boolean hideLastColumn) {
		this.lst=lst;
		this.gui=gui;
		this.hideLastColumn = hideLastColumn;
		tm=new RPELTTableModel();

		table=new JTable(tm);
		table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

		tca = new TableColumnAdjuster(table);

		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		table.setFont(tableFont);
		buildPopupMenu();
		PopupListener plistener=new PopupListener();
		table.addMouseListener(plistener);
		changeColumnNames();
		resizeColumns(); 
		table.getSelectionModel();

		buildGui();
	}




	/**
	 * setModel recreates the columns with the model's default headers, which is why
	 * refreshTableData calls this again.
	 */
	private void changeColumnNames()
	{
		if(showReqName) {
			changeColumnName(COL_REQ,"Requirement Name");
		} else {
			changeColumnName(COL_REQ,"Requirement ID");
		}
		changeColumnName(COL_NAME,"Name");

	}

	private void resizeColumns()
	{
		tca.adjustColumn(COL_NAME);
		

		// Zeroing min and max as well keeps the user from dragging the column open; it stays in
		// the model, so the regex filter still matches its hidden text.
		if(hideLastColumn) {
			
			TableColumn col = table.getColumnModel().getColumn(COL_REQ);
			col.setWidth(0);
			col.setMinWidth(0);
			col.setMaxWidth(0);
		}
	}

	private void resizeColumn(int icol,int iwid,boolean max)
	{
		TableColumn col = table.getColumnModel().getColumn(icol);
		if(max) {
			col.setMaxWidth(iwid);
		} else {
			col.setPreferredWidth(iwid);
		}
	}

	private void changeColumnName(int col_index,String col_name)
	{
		table.getColumnModel().getColumn(col_index).setHeaderValue(col_name);
	}

	/**
	 * Rebuilds instead of firing a data-change event; the filter field keeps its text, but the new
	 * sorter shows all rows until a filter is applied again.
	 */
	public void refreshTableData()
	{
		tm=new RPELTTableModel();
		table.setModel(tm);
		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		changeColumnNames();
		resizeColumns();

	}

	private int getCellWidth(int lbl)
	{
		int x=0;
		int y=0;
		Font f=table.getFont();
		FontMetrics fm=table.getFontMetrics(f);
		for(ReceptionWrapper er : lst) {
			if(er==null) continue;
			switch(lbl) {

			case COL_NAME:
				y=SwingUtilities.computeStringWidth(fm, er.getName());
				break;

			case COL_REQ:
				if(!showReqName)	
					y=SwingUtilities.computeStringWidth(fm, er.getReqID()); 
				else 
					y=SwingUtilities.computeStringWidth(fm, er.getReqName()); 
				if(y>x) x=y;
				break;

			default: return 100;
			}
		}
		return x;
	}




	private void buildGui() {

		JPanel mainPanel=new JPanel();
		JPanel optionsPanel=new JPanel();

		setLayout(new BorderLayout());

		// place the table and buttons
		mainPanel.setLayout(new GridLayout());
		optionsPanel.setLayout(new MigLayout());

		JScrollPane scr= new JScrollPane(table);
		// Makes the table fill the viewport, so a right-click on the empty area below the last row
		// still reaches the table's listener.
		table.setFillsViewportHeight(true);
		mainPanel.add(scr);

		add(mainPanel,BorderLayout.CENTER);
		add(optionsPanel,BorderLayout.SOUTH);


		chkShowReqName=new JCheckBox("Show Requirement Name");
		chkShowReqName.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ev) {
				if(ev.getStateChange()==ItemEvent.DESELECTED) showReqName=false;
				else showReqName=true;
				refreshTableData();
			}


		});
		optionsPanel.add(chkShowReqName);

		JButton b=new JButton("Filter");
		optionsPanel.add(b);
		b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				applyFilter();
			}
		});

		txt=new JTextField(1000);
		txt.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}

		});

		optionsPanel.add(txt);

	}

	/**
	 * Empty text removes the filter. Otherwise a row is kept when the pattern is found anywhere in
	 * any column's string value, e.g. "^Rx" keeps rows whose name or requirement text starts with
	 * Rx. A bad pattern shows an error dialog and leaves the previous filter in place.
	 */
	private void applyFilter()
	{
		String text = txt.getText();
		if (text.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				sorter.setRowFilter(RowFilter.regexFilter(text));
			} catch (PatternSyntaxException pse) {
				System.err.println("Bad regex pattern");
				JOptionPane.showMessageDialog(this,
						"Bad regex pattern: " + pse.getDescription(),
						"Filter", JOptionPane.ERROR_MESSAGE);
			}
		}
	}





	class RPELTTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public RPELTTableModel() {
		}


		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			return lst.size();

		}





		/**
		 * Column 1 follows showReqName between requirement ID and name; an unknown column index
		 * yields "NULL".
		 */
		public Object getValueAt(int r, int c) {

			switch(c) {
			case COL_NAME:
				if(lst.get(r)==null) return "--";
				else return lst.get(r).getName();

			case COL_REQ:
				if(lst.get(r)==null) return "--";
				else {
					if(!showReqName) return lst.get(r).getReqID();
					else return lst.get(r).getReqName();
				}
			}
			return "NULL";
		}
	}








}
