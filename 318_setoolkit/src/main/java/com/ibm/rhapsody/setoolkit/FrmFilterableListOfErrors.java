/*
 * Shows a list of Error entries in a two-column Swing table, with the element's name or full path
 * name in one column and the error text in the other. The constructor builds the model, the
 * sorter, the headers and the column widths, then lays out the panel. Ticking the checkbox flips
 * showFullName, and refreshTableData rebuilds the model and sorter so the name column and the
 * widths follow the flag. The model reads the shared lst on every call, so model rows are list
 * indexes, and sorted or filtered view rows must be converted before lookup. Typed text filters
 * rows by regular expression, and selecting rows highlights an element.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
 * 
 * This class generates a GUI for a filterable list of Errors.
 * When a row is selected, the Rhapsody GUI highlights the element of the error.
 * The list can be filtered with a regular expression.
 *
 * */
public class FrmFilterableListOfErrors extends JPanel implements
			ListSelectionListener {
	private static final long serialVersionUID = -1605834134219357574L;
	
	/**
	 * Backs the table directly: model row r is lst.get(r), and null entries are shown as "--" and
	 * skipped when measuring widths.
	 */
	private LinkedList<Error> lst;
	private TableModel tm;
	private JTable table;
	/**
	 * Read by the model, getCellWidth and changeColumnNames, so it must be set before
	 * refreshTableData runs.
	 */
	boolean showFullName = false;
	/**
	 * Replaced on every refresh, so a filter applied earlier is dropped once the checkbox is
	 * toggled, though the text stays in the field.
	 */
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	JCheckBox chkShowFullname;
	Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);

	/**
	 * Column indexes shared by the model's switch, the header renaming and the width sizing.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_META = 1;	
	
	/**
	 *
	 * Constructor - dependency injection of the list of items to be displayed
	 * @param lst List of Error objects
	 *			
	 *
	 * */
	public FrmFilterableListOfErrors(LinkedList<Error> lst) {
		this.lst = lst;
		tm = new RPELTTableModel();
		table = new JTable(tm);
		// Only the last column takes up extra width when the table is resized, which leaves the
		// name column at its measured width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		// Set before resizeColumns, because getCellWidth measures text with the table's current
		// font.
		table.setFont(tableFont);
		// Headers can only be renamed after the JTable has created its columns from the model.
		changeColumnNames();
		resizeColumns();
		ListSelectionModel lm = table.getSelectionModel();
		lm.addListSelectionListener(this);
		buildGui();
	}

	private void changeColumnNames() {
		if (showFullName) {
			changeColumnName(COL_NAME, "Full Name");
		} else {
			changeColumnName(COL_NAME, "Name");
		}
		changeColumnName(COL_META, "Error");
	}

	/**
	 * Sets each column's preferred width to its widest text; for example, names measuring 40, 95
	 * and 60 pixels give the name column 95.
	 */
	private void resizeColumns() {
		resizeColumn(COL_NAME, getCellWidth(COL_NAME), false);
		resizeColumn(COL_META, getCellWidth(COL_META), false);
	}
	
	

	/**
	 * Caps the width when max is true and otherwise only suggests it; both callers pass false.
	 */
	private void resizeColumn(int icol, int iwid, boolean max) {
		TableColumn col = table.getColumnModel().getColumn(icol);
		if (max == true) {
			col.setMaxWidth(iwid);
		} else {
			col.setPreferredWidth(iwid);
		}
		
	}
	
	private void changeColumnName(int col_index, String col_name) {
		table.getColumnModel().getColumn(col_index).setHeaderValue(col_name);
	}
	
	/**
	 * setModel makes the table rebuild its columns from the new model, which resets headers and
	 * widths, so both are reapplied afterwards.
	 */
	private void refreshTableData() {
		tm = new RPELTTableModel(); 
		table.setModel(tm);
		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		changeColumnNames();
		resizeColumns();
	}
	
	/**
	 * Returns the largest pixel width of the column's text over all non-null entries, or 0 for an
	 * empty list. An unknown column index returns 100 at the first non-null entry.
	 */
	private int getCellWidth(int lbl) {
		int x = 0;
		int y = 0;
        IRPModelElement e;
        
        Font f = table.getFont();
        FontMetrics fm = table.getFontMetrics(f);
        
		for (Error er : lst) {
			if (er == null) continue;
			e = er.elt;
        	switch (lbl) {
        		case 0:
        	        // Measures the same string the model shows for the current flag, so the width
        	        // follows the checkbox.
        	        if (showFullName == true) {
                         y = SwingUtilities.computeStringWidth(fm, e.getFullPathName());
        	        } else {
                        y = SwingUtilities.computeStringWidth(fm, e.getName());
        	        }
        	        if (y > x) {
        	        	x = y;
        	        }
        			break;
        		case 1:
                    y = SwingUtilities.computeStringWidth(fm, er.msg);
                    if (y > x) {
                    	x = y;
                    }
        			break;
        		default:
        			return 100;
        	}
		}
		return x;
	}

	private void buildGui() {

		JPanel mainPanel = new JPanel();
		JPanel optionsPanel = new JPanel();

		
		// Table in the centre and controls below; the GridLayout lets the scroll pane fill the
		// whole centre.
		this.setLayout(new BorderLayout());
		mainPanel.setLayout(new GridLayout());
		optionsPanel.setLayout(new MigLayout());

		JScrollPane scr = new JScrollPane(table);
		// Stretches the table over the whole viewport even when there are few rows.
		table.setFillsViewportHeight(true);

		mainPanel.add(scr);
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(optionsPanel, BorderLayout.SOUTH);
		
		
		chkShowFullname = new JCheckBox("Show Full Name");
		// Fires on both tick and untick, and each change rebuilds the model so names are re-read
		// under the new flag.
		chkShowFullname.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() == ItemEvent.DESELECTED) {
					showFullName = false;
				} else {
					showFullName = true;
				}
				refreshTableData();
			}});

		JButton b = new JButton("Filter");
		b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent event) { applyFilter(); }
        }
		);

		// The 1000 sets a very wide preferred size, and the "span, grow" constraint below lets the
		// field take the rest of the MigLayout row.
		txt = new JTextField(1000);
		// Pressing Enter in the field filters exactly as the button does.
		txt.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
				applyFilter();
		      }
		    });

		optionsPanel.add(chkShowFullname);
		optionsPanel.add(b);
		optionsPanel.add(txt, "span, grow");
	}
	
	
	/**
	 * Empty text removes the filter. Otherwise regexFilter with no column indexes keeps a row if
	 * the pattern is found in any column's text. On a bad pattern the previous filter stays in
	 * force and a dialog shows the parser's description.
	 */
	private void applyFilter() {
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
	
	
	
	//Highlights the element of the last selected row in the model.
	@Override
	public void valueChanged(ListSelectionEvent e) {
		IRPModelElement elt = null;
        // Selected rows are view indexes; they are converted to model indexes because sorting and
        // filtering reorder or hide rows, and the element of the last selected row is kept.
        int[] selection = table.getSelectedRows();
        for (int i = 0; i < selection.length; i++) {
        	selection[i] = table.convertRowIndexToModel(selection[i]);
        	Error er = lst.get(selection[i]);
        	elt = er.elt;
        }
        // Stays null when nothing is selected, for example after the selection is cleared, so
        // nothing is highlighted.
        if (elt != null) {
        	elt.highLightElement();
        }
	}
	
	
	
	/**
	 * Reads lst and showFullName live on every call, so it holds no copy of the data.
	 */
	class RPELTTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getColumnCount() {
			return 2;
		}
		
		@Override
		public int getRowCount() {
			return lst.size();
		}
	
		@Override
		public Object getValueAt(int r, int c) {
			switch(c) {
				case COL_NAME:
					if (lst.get(r) == null) {
						return "--";
					}
					if (showFullName) {
						return lst.get(r).elt.getFullPathName();
					} else {
						return lst.get(r).elt.getName();
					}
				case COL_META:
					if (lst.get(r) == null) {
						return "--";
					}
					return lst.get(r).msg;
				default:
					// Unreachable for the two columns reported by getColumnCount.
					return "NULL";
			}
		}
	}//End of class

}//end of class
