/*
 * Shows operations with no corresponding action as a two-column Swing table of operation name and
 * owner class name, under a title label. The user can sort the table, filter it by regular
 * expression, and select a row to highlight that operation in Rhapsody. The constructor wraps the
 * given list in an inner model without copying it, adds a row sorter and font, then sets headers
 * and widths measured from the list's text. It registers the panel as its own selection listener
 * before building the layout. The filter and the selection handler both go through the same
 * sorter.
 */
package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

/**
 * Filterable list of operations that need actions.  Unlike the other filterable
 * list, this class shows the name of the owner class as well as the operation.
 *
 */

public class ACC_FrmFilterableListOfOperations extends JPanel implements ListSelectionListener {
	private static final long serialVersionUID = -1605834134219357574L;
	private LinkedList<ACC_OperationError> lst;
    private TableModel tm;
    private JTable table;
   	TableRowSorter<TableModel> sorter;
    JTextField txt;
    Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);
    
    /**
     * Column indices shared by getCellWidth and the table model: 0 is the operation name, 1 the
     * owner's name.
     */
    private static final int COL_NAME = 0;
    private static final int COL_CLASS = 1;
    
    /**
     * Constructor - builds a sortable, filterable table of the operations in lst.
     * 
     * @param lst     List of operation errors to display in the table.
     */
    public ACC_FrmFilterableListOfOperations(LinkedList<ACC_OperationError > lst )
    {
        this.lst = lst;

        tm = new RPELTTableModel();
        table = new JTable(tm);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        sorter = new TableRowSorter<TableModel> ( tm );
        table.setRowSorter ( sorter );
        // Must precede resizeColumns, because getCellWidth measures text with the table's current
        // font.
        table.setFont(tableFont);
        
        changeColumnNames();
        resizeColumns();
        
        ListSelectionModel lm = table.getSelectionModel();
        lm.addListSelectionListener( this);
        
        buildGui();
    }
    
    private void changeColumnNames ()
    {
    	changeColumnName (0, "Operation Name");
    	changeColumnName (1, "Operation Owner");
    }
    
    private void resizeColumns ()
    {
		resizeColumn(0, getCellWidth(0), false);
		resizeColumn(1, getCellWidth(1), false);
    }
    
    private void resizeColumn (int icol, int iwid, boolean max)
    {
    	TableColumn col = table.getColumnModel ().getColumn(icol);
    	// Both callers pass false, so only preferred widths are set and columns stay resizable.
    	if (max) col.setMaxWidth (iwid);
    	else col.setPreferredWidth (iwid);
    }
    
    private void changeColumnName (int col_index, String col_name)
    {
        table.getColumnModel ().getColumn (col_index).setHeaderValue (col_name);
    }
    
    /**
     * Returns the widest measured text for the column across non-null entries, e.g. owner names of
     * 30 and 90 pixels give 90. An empty list gives 0; an unknown index gives 100 once a non-null
     * entry is met.
     */
    private int getCellWidth (int lbl)
    {
    	int x = 0;
    	int y = 0;
		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);
		for (ACC_OperationError er: lst) {
			if (er == null) continue;
			switch (lbl) {
			case COL_NAME:
				y = SwingUtilities.computeStringWidth(fm, er.op.getName ());
				if (y > x) x = y;
				break;
				
			case COL_CLASS:
				// The owner column uses the name stored when each ACC_OperationError was built,
				// not a fresh lookup.
				y = SwingUtilities.computeStringWidth (fm, er.clsName);
				if (y > x) x = y;	
				break;
				
			default:
				return 100;
			}
		}
		return x;
    }
    
    private void buildGui ()
    {
        JPanel mainPanel = new JPanel ();
        JPanel optionsPanel = new JPanel ();

        setLayout (  new BorderLayout () );
        mainPanel.setLayout (  new GridLayout ()  );
        optionsPanel.setLayout (  new MigLayout ()  );
        
        JScrollPane scr = new JScrollPane ( table );
        table.setFillsViewportHeight(true);
        mainPanel.add ( scr );
        
        JPanel titlePanel = new JPanel();
        JLabel lblTitle = new JLabel("Operations with No Corresponding Action");
        titlePanel.add(lblTitle);

        add (titlePanel, BorderLayout.NORTH);
        add (  mainPanel, BorderLayout.CENTER  );
        add (  optionsPanel, BorderLayout.SOUTH  );
        
        JButton b = new JButton ( "Filter");
        b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener( new ActionListener() {
			public void actionPerformed ( ActionEvent event ) {
				 applyFilter();
			}
        });
		txt = new JTextField ( 1000);
		txt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}
		});
  
        optionsPanel.add(b);
        // Added with no MigLayout constraints, so the field is sized from the preferred width its
        // 1000-column count sets rather than spanning the row.
        optionsPanel.add(txt);
    }
    
    private void applyFilter ()
    {
		String text = txt.getText();
		// An empty field removes the filter and shows all rows.
		if (text.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				// Matches anywhere in either column, since regexFilter is given no indices. On a
				// bad pattern the old filter stays and an error dialog explains why.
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
     * Select handler causes Rhapsody to highlight the last selected operation.
     * 
     */
    
    public void valueChanged(ListSelectionEvent e) {
		// Remains null with no selection, so nothing is highlighted then.
		IRPModelElement elt = null;
		int[] selection = table.getSelectedRows();
		for (int i = 0; i < selection.length; i++) {
			// Sorting and filtering change row order, so each view index is mapped back to the
			// list index; the last selected row in view order wins.
			selection[i] = table.convertRowIndexToModel(selection[i]);
			ACC_OperationError er = lst.get(selection[i]);
			// getProblemElement returns the operation itself, so the operation rather than its
			// owner class is highlighted.
			elt = er.getProblemElement();						
		}
		if (elt != null) elt.highLightElement();
	}
    
    class RPELTTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getColumnCount() {
    		return 2;
    	}
    	
    	public int getRowCount() {
    		return lst.size();
    	}
    	
        public Object getValueAt (int r, int c)
        {
            switch (c) {
	        	case 0:
	        		// Null entries display as "--", matching their skipping in getCellWidth.
	        		if (lst.get(r) == null) return "--";
	                return lst.get(r).op.getName();  
	        
	            case 1:
	        		if (lst.get(r) == null) return "--";
	        		return lst.get(r).clsName;

	            default:
	                return "NULL";
            }  
        }
    }

}
