/*
 * Shows a list of requirements in a sortable one-column table whose column holds each
 * requirement's ID or, when the checkbox is ticked, its name. The table has a regex filter field
 * and a right-click menu. The model reads the shared list and the showReqName flag on each cell
 * request; refreshTableData rebuilds model and sorter and reapplies header and widths after the
 * flag changes. Menu items and double-click act on the last selected row mapped back through the
 * sorter: one locates the requirement in the browser, the other highlights it and starts a
 * separate Java process from the application's install root.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPApplication;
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
import java.io.IOException;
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

public class FrmFilterableListOfRequirements extends JPanel {

	private static final long serialVersionUID = -1605834134219357574L;
	/**
	 * Shared with the caller; the row count comes from it and a null entry shows as "--".
	 */
	private LinkedList<IRPRequirement> lst;
	private TableModel tm; 
	private JTable table;
	boolean showReqName=false;
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	
	JCheckBox chkShowReqName;
	
	Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);
	
	/**
	 * Used only to read the install root when launching the toolbox process.
	 */
	private IRPApplication rpApp;
	
	private final static int COL_NAME=0;
	
	
		
	JPopupMenu popup= new JPopupMenu();

	private BlockConsistencyCheckerPnl gui;

	private TableColumnAdjuster tca;

	private void buildPopupMenu()
	{
		JMenuItem mnu1= new JMenuItem("Locate Requirement in Browser");
		JMenuItem mnu2= new JMenuItem("Launch Modeling Toolbox");
		

		mnu1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				locateRequirementInBrowser();
			}
		});
		
		mnu2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				launchToolbox();
			}
		});
		
		
		popup.add(mnu1);
		popup.add(mnu2);

	}




	private void locateRequirementInBrowser()
	{
		IRPRequirement w=getSelectedRequirement();
		if(w!=null) {
			w.locateInBrowser();
		}
	}




	/**
	 * Returns the requirement of the highest selected view row after mapping it through the
	 * sorter, or null with no selection; e.g. view rows 1 and 4, where view row 4 sorts from model
	 * row 0, yield lst.get(0).
	 */
	private IRPRequirement getSelectedRequirement()
	{
		IRPRequirement w=null;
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
		 * Checked on both press and release because platforms raise the popup trigger on different
		 * ones; a double-click acts only on the release, so it locates once.
		 */
		private void maybeShowPopup(MouseEvent e) {

			if (e.isPopupTrigger()) {
				popup.show(table,
						e.getX(), e.getY());
			} else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED) {
				locateRequirementInBrowser();
			}
		}
	}


	/**
	 * Builds the model before the table, adjuster and sorter that wrap it; the header follows the
	 * initially false showReqName, so it first reads Requirement ID.
	 */
	public FrmFilterableListOfRequirements(LinkedList<IRPRequirement> lst,IRPApplication rpApp) {
		this.lst=lst;
		this.rpApp=rpApp;
		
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
	 * Needed after every setModel, which recreates the column with the model's default header.
	 */
	private void changeColumnNames()
	{
		if(showReqName) {
			changeColumnName(COL_NAME,"Requirement Name");
		} else {
			changeColumnName(COL_NAME,"Requirement ID");
		}
	}

	private void resizeColumns()
	{
		tca.adjustColumns();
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
	 * Rebuilds model and sorter instead of firing a change event; the new sorter starts unfiltered
	 * even if the field still holds a pattern.
	 */
	private void refreshTableData()
	{
		tm=new RPELTTableModel();
		table.setModel(tm);
		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		changeColumnNames();
		resizeColumns();

	}
	/**
	 * Substitutes "NOTHING" for a null requirement and "No ID" for an empty ID, so the ID column
	 * never shows a blank cell.
	 */
	private String getRequirementID(IRPRequirement req)
	{
		if(req==null) return "NOTHING";
		if(req.getRequirementID().isEmpty()) return "No ID";
		return req.getRequirementID();
	}
	
	private String getRequirementName(IRPRequirement req)
	{
		if(req==null) return "NOTHING";
		return req.getName();
	}

	private int getCellWidth(int lbl)
	{
		int x=0;
		int y=0;
		Font f=table.getFont();
		FontMetrics fm=table.getFontMetrics(f);
		for(IRPRequirement er : lst) {
			switch(lbl) {

			case COL_NAME:
				if(showReqName)	
					y=SwingUtilities.computeStringWidth(fm, getRequirementName(er)); 
				else 
					y=SwingUtilities.computeStringWidth(fm, getRequirementID(er)); 
					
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
		// Fills the viewport so clicks below the last row still reach the table's mouse listener.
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
	 * Empty text clears the filter; otherwise a row stays when the pattern is found anywhere in
	 * its shown text, e.g. "^REQ-1" keeps IDs starting with REQ-1 and so also REQ-12. An invalid
	 * pattern shows an error and keeps the prior filter.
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




	/**
	 * Highlights the last selected requirement, mapped through the sorter, then builds one command
	 * string from the install root that sets library path, tab and direction system properties and
	 * a semicolon-separated class path. It runs the command with Runtime.exec without waiting for
	 * it to finish. With nothing selected it still launches; an IOException from exec is only
	 * printed to standard error.
	 */
	private void launchToolbox()
	{
		
		// Highlight the last selected element
		IRPModelElement elt=null;
		int selection[] = table.getSelectedRows();
		
		for(int i=0; i < selection.length; i++) {
			selection[i] = table.convertRowIndexToModel(selection[i]);
			IRPRequirement er=lst.get(selection[i]);		 
			elt = er;
		}

		if(elt!=null) elt.highLightElement();
		
		String omroot = rpApp.getOMROOT();
		
		String command=  "javaw -Djava.library.path=\"" + omroot + "/JavaAPI\" "+
				"-DTab=Dependencies "+
				"-DDirection=TO "+
				"-classpath \"" + 
				omroot + "/JavaAPI/rhapsody.jar;" + 
				omroot + "/Profiles/HarmonySE_NT/SE Toolkit/ModelingToolbox.jar;" +
				omroot + "/Profiles/HarmonySE_NT/SE Toolkit/Common/CommonGUITools.jar;" +
				omroot + "/Profiles/HarmonySE_NT/SE Toolkit/Common/CommonRhapsodyTools.jar;" +
				omroot + "/Profiles/HarmonySE_NT/SE Toolkit/Common/miglayout-4.0.jar;" +
				omroot + "/Profiles/HarmonySE_NT/SE Toolkit/Common/balloontip-1.2.1.jar"+
				"\" com.ibm.rhapsody.setoolkit.ModelingToolbox_Launcher";
		
		
		try {
			
			Runtime.getRuntime().exec(command);
			
		} catch (IOException e1) {
		
			e1.printStackTrace();
		}
		
		

	}
	class RPELTTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public RPELTTableModel() {
		}


		public int getColumnCount() {
			return 1;
		}

		public int getRowCount() {
			return lst.size();

		}


		/**
		 * Returns "--" for a null list entry, otherwise the ID or name per showReqName, and "NULL"
		 * for any column but 0.
		 */
		public Object getValueAt(int r, int c) {
			
			switch(c) {
			case COL_NAME:
				if(lst.get(r)==null) return "--";
				else{
					if(showReqName) return getRequirementName(lst.get(r));
					else return getRequirementID(lst.get(r));
				}

			}
			return "NULL";
		}
	}






}
