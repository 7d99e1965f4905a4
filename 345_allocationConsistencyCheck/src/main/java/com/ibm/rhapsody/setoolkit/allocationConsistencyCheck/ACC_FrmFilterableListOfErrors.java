/*
 * Shows a list of ACC_Error entries as a two-column Swing table of element name and error message.
 * The user can sort the table, filter it by regular expression, and click a row to highlight its
 * element in Rhapsody. The constructor wraps the given list in an inner model without copying it
 * and attaches a row sorter. It then sets headers and column widths measured from the list's text,
 * registers the panel as its own selection listener, and lays out the table above a filter row.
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
import javax.swing.JCheckBox;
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
 * Implementation of a filterable table of Errors.    
 * This class extends a JPanel and so can be placed into   
 * a JDialog, JWindow, JavaFrame, etc.
 *
 */

public class ACC_FrmFilterableListOfErrors extends JPanel implements ListSelectionListener {
	private static final long serialVersionUID = -1605834134219357574L;
	private LinkedList<ACC_Error> lst;
    private TableModel tm;
    private JTable table;
    /**
     * When true, the name column's header, cell values and measured width all use the full path
     * name instead of the short name.
     */
    boolean showFullName = false;
   	TableRowSorter<TableModel> sorter;
    JTextField txt;
    JCheckBox chkShowFullname;
    Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);
    
    /**
     * Column indices shared by getCellWidth and the table model: 0 is the element name, 1 the
     * error message.
     */
    private static final int COL_NAME = 0;
    private static final int COL_META = 1;
    
    /**
     * Constructor - builds a sortable, filterable table of the errors in lst.
     * 
     * @param lst     List of errors to display in the table.
     */
    public ACC_FrmFilterableListOfErrors(LinkedList<ACC_Error > lst )
    {
        this.lst = lst;

        tm = new RPELTTableModel();
        table = new JTable(tm);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        sorter = new TableRowSorter<TableModel> ( tm );
        table.setRowSorter ( sorter );
        // The font must be set before resizeColumns runs, since getCellWidth measures text with
        // table.getFont().
        table.setFont(tableFont);
        
        changeColumnNames();
        resizeColumns();
        
        ListSelectionModel lm = table.getSelectionModel();
        lm.addListSelectionListener( this);
        
        buildGui();
    }
    
    private void changeColumnNames ()
    {
    	if (showFullName) changeColumnName (0, "Full Name");
    	else changeColumnName (0, "Name");
    	changeColumnName (1, "Error");
    }
    
    private void resizeColumns ()
    {
		resizeColumn(0, getCellWidth(0), false);
		resizeColumn(1, getCellWidth(1), false);
    }
    
    private void resizeColumn (int icol, int iwid, boolean max)
    {
    	TableColumn col = table.getColumnModel ().getColumn(icol);
    	// Both callers pass false, so columns only get a preferred width that the user can still
    	// drag.
    	if (max) col.setMaxWidth (iwid);
    	else col.setPreferredWidth (iwid);
    }
    
    private void changeColumnName (int col_index, String col_name)
    {
        table.getColumnModel ().getColumn (col_index).setHeaderValue (col_name);
    }
    
    /**
     * Returns the pixel width of the widest text in the column over non-null entries, e.g. names
     * of 40 and 75 pixels give 75. An empty list gives 0; any other index gives 100 at the first
     * non-null entry.
     */
    private int getCellWidth (int lbl)
    {
    	int x = 0;
    	int y = 0;
		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);
		for (ACC_Error er: lst) {
			if (er == null) continue;
			IRPModelElement e = er.elt;
			switch (lbl) {
			case COL_NAME:
				if (showFullName) y = SwingUtilities.computeStringWidth(fm, e.getFullPathName ());
				else y = SwingUtilities.computeStringWidth(fm, e.getName ());
				if (y > x) x = y;
				break;
				
			case COL_META:
				y = SwingUtilities.computeStringWidth (fm, er.msg);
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

        add (  mainPanel, BorderLayout.CENTER  );
        add (  optionsPanel, BorderLayout.SOUTH  );
        
        JButton b = new JButton ( "Filter");
        b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener( new ActionListener() {
			public void actionPerformed ( ActionEvent event ) {
				 applyFilter();
			}
        });
		// The 1000-column size is only preferred; "span, grow" below lets the field fill the rest
		// of the row.
		txt = new JTextField ( 1000);
		txt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}
		});
  
        optionsPanel.add(b);
        optionsPanel.add(txt, "span, grow");
    }
    
    private void applyFilter ()
    {
		String text = txt.getText();
		// Empty text clears the filter so every row shows again.
		if (text.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				// With no column indices every column is checked, and a row stays when the pattern
				// is found anywhere in its name or message, so "Port" keeps "inPort". A bad
				// pattern leaves the previous filter in force.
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
     * Select handler causes Rhapsody to highlight the last selected element.
     * 
     */
    
    public void valueChanged(ListSelectionEvent e) {
		// Stays null when nothing is selected, so clearing the selection highlights nothing.
		IRPModelElement elt = null;
		int[] selection = table.getSelectedRows();
		for (int i = 0; i < selection.length; i++) {
			// The sorter can reorder and hide rows, so view indices must become model indices
			// before indexing the list; with several rows selected, the last in view order is
			// highlighted.
			selection[i] = table.convertRowIndexToModel(selection[i]);
			ACC_Error er = lst.get(selection[i]);
			elt = er.elt;						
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
	        		// A null entry shows as "--" in both columns, matching its skipping in
	        		// getCellWidth.
	        		if (lst.get(r) == null) return "--";
	        		if (showFullName) return lst.get(r).elt.getFullPathName();
	                return lst.get(r).elt.getName();  
	        
	            case 1:
	        		if (lst.get(r) == null) return "--";
	        		return lst.get(r).msg;

	            default:
	                return "NULL";
            }  
        }
    }

}
