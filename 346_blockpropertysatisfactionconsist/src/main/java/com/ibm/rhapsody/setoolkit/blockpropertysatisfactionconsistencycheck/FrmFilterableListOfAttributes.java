/*
 * Shows attribute wrappers in a two-column Swing table that can be sorted and filtered with a
 * regular expression: the attribute's name, then the linked requirement's ID or name. The table
 * model reads the shared list on every call, so refreshTableData only swaps in a fresh model and
 * sorter and restores the headers and widths. A right-click popup and a double-click resolve the
 * selected row to its wrapper and then locate model elements in the browser. The popup can also
 * delete the satisfy dependency, after which the owning panel rebuilds its tables before this
 * table refreshes. The constructor must set hideLastColumn before building the popup, and must
 * build the table before the layout that wraps it.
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
public class FrmFilterableListOfAttributes extends JPanel{	
	
	private static final long serialVersionUID = -1605834134219357574L;	
	/**
	 * Shared list behind the table model; model row r is lst.get(r), and null entries are shown as
	 * "--" in both columns.
	 */
	private LinkedList<AttributeWrapper> lst;
	private TableModel tm;
	private JTable table;
	/**
	 * Picks requirement name or requirement ID for the second column's cells, its header and
	 * getCellWidth; the checkbox toggles it.
	 */
	boolean showReqName = false;
	/**
	 * Replaced along with the model in refreshTableData, so a filter set before a refresh is not
	 * carried to the new sorter.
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
	 * When true, the second column is collapsed to zero width and the popup offers only its first
	 * item.
	 */
	private boolean hideLastColumn;
	
	/**
	 * This method is responsible for building the popup menu that is
	 * displayed to the user when right-clicking in the table. 
	 */
	private void buildPopupMenu(){
		JMenuItem mnu1 = new JMenuItem("Locate Attribute in Browser");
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
		
		// With hideLastColumn set, items two to four are still built and wired but are never
		// added, so they cannot be reached.
		popup.add(mnu1);
		if (!hideLastColumn){popup.add(mnu2); popup.add(mnu3); popup.add(mnu4);}		
	}	
	
	
	/**
	 * This method deletes the satisfaction relationship that is selected
	 * in the table.
	 */
	private void deleteSatisfaction(){
		// With no row selected nothing is deleted, but the panel rebuild and the refresh still
		// run.
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			w.deleteDependency();
		}
		// The refresh runs after the owning panel's rebuild, so this table re-reads its row count
		// and cells last.
		gui.buildConsistencyTables();
		this.refreshTableData();
	}

	/**
	 * This method locates the requirement element that is highlighted in
	 * table in the browser.
	 */
	private void locateRequirementInBrowser(){		
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			IRPRequirement r;
			// Reads the wrapper's req field directly; a wrapper without a requirement leaves the
			// browser untouched.
			r = w.req;
			if (r!=null){
				r.locateInBrowser();
			}
		}
	}
	
	/**
	 * This method locates the satisfy relationship in the browser that
	 * is highlighted in the table.
	 */
	private void locateDepedencyInBrowser(){
		ElementWrapper w = getSelectedWrapper();	
		if (w != null){
			IRPModelElement e = w.dep;
			if (e!=null){
				e.locateInBrowser();
			}
		}		
	}
	
	/**
	 * This method locates the element that has the dependency for the row
	 * that is highlighted in the table.
	 */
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
	 * This method returns a wrapper element (see Adaptor Pattern) associated
	 * with the table row that is currently selected. 
	 * @return The wrapper element associated with the selected table row.
	 */
	private ElementWrapper getSelectedWrapper(){
		// Returns null when nothing is selected; with several rows selected only the wrapper for
		// the last entry of getSelectedRows is kept, so actions apply to one row.
		ElementWrapper w = null;
		int[] selection = table.getSelectedRows();

		for(int i =0; i < selection.length; i++){
			// Sorting and filtering reorder view rows, so view indices must be mapped to model
			// indices before indexing lst; for example, after a descending sort, view row 0 may be
			// model row 4.
			selection[i] = table.convertRowIndexToModel(selection[i]);
			w = lst.get(selection[i]);
		}
		return w;
	}

	/**
	* This class implements functionality to allow for the popping up of the menu upon the
	* right-click of a cell in the table.
	*/
	class PopupListener extends MouseAdapter{
		/**
		 * Press and release are both checked because platforms differ in which of the two events
		 * reports the popup trigger.
		 */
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
	 * hideLastColumn is set before buildPopupMenu reads it, and the table exists before the
	 * adjuster, the sorter and the header changes use its columns. buildGui runs last because it
	 * places the table in its scroll pane.
	 */
	public FrmFilterableListOfAttributes(LinkedList<AttributeWrapper> lst, BlockConsistencyCheckerPnl gui, boolean hideLastColumn){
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

	/**
	 * Must run after each setModel, because a new model makes JTable rebuild its columns with
	 * default headers.
	 */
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
	 * Column 0 is sized by the adjuster. A hidden requirement column has its width, minimum and
	 * maximum set to 0, so the user cannot drag it open.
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
	
	private void resizeColumn(int icol,int iwid,boolean max){
		TableColumn col = table.getColumnModel().getColumn(icol);
		if(max) col.setMaxWidth(iwid);
		else col.setWidth(iwid);
	}  

	private void changeColumnName(int col_index,String col_name){
		TableColumn col = table.getColumnModel().getColumn(col_index);
		col.setHeaderValue(col_name);	      
	}

	/**
	 * Rebuilds the view over lst by replacing the model and sorter, then reapplies headers and
	 * widths, which the new columns lose.
	 */
	public void refreshTableData(){		
		tm = new RPELTTableModel();	  		
		table.setModel(tm);		
		sorter = new TableRowSorter<TableModel>(tm); 
		table.setRowSorter(sorter);
		changeColumnNames();
		resizeColumns();
	}


	/**
	 * Returns the widest pixel width, in the table font, among the chosen column's strings of
	 * non-null wrappers; for example, widths 40 and 65 give 65. An unknown column index returns
	 * 100 at the first non-null wrapper, and an empty or all-null list returns 0 for any index.
	 */
	private int getCellWidth(int lbl){
		int x,w,y;
		w=100;		
		x=0;
		y=0;
		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);

		for (AttributeWrapper er : lst){
			if (er == null) continue;
			switch(lbl){
			case COL_NAME:
				y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getName());
				if (y > x) x = y;
				break;
			case COL_REQ:
				if(showReqName){
					y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getReqName());
				}
				else{
					y = javax.swing.SwingUtilities.computeStringWidth(fm,er.getReqID());
				}
				if (y > x) x = y;
				break;
			default:
				return w;
			}
		}		
		return x;
	}

	/**
	 * Puts the table in a scroll pane at the centre, with a row of options below it: the name/ID
	 * checkbox, the Filter button and the pattern field.
	 */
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
				// Any state other than DESELECTED counts as selected; the refresh then redraws the
				// second column and its header in the chosen mode.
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
		// The 1000-column argument only sets the field's preferred width; pressing Enter applies
		// the filter the same way the button does.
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
	 * An empty pattern clears the filter. Otherwise regexFilter with no column indices keeps rows
	 * where any column's text contains a match, including a hidden requirement column; for
	 * example, "^Req" keeps rows whose name or requirement value starts with Req. An invalid
	 * pattern leaves the earlier filter in place and shows an error dialog.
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
		 * Fixed at two columns, so the table only ever asks for COL_NAME or COL_REQ, and the
		 * "NULL" default is reached only by other callers.
		 */
		public int getColumnCount() {
			return 2;	
		}

		/**
		 * Read live from lst; a list change appears once refreshTableData installs a new model.
		 */
		public int getRowCount() {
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
				// The cell text and the header both follow showReqName, which keeps them in step
				// after each refresh.
				if (showReqName){                	 
					return(lst.get(r).getReqName());	
				}
				else{                	 
					return(lst.get(r).getReqID());	
				}                					
			}						
			default: {
				return("NULL");	
			}
			}
		}
	}
}
