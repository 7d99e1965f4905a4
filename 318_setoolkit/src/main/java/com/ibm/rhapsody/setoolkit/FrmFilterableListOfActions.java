/*
 * Shows a list of actions in a one-column sortable table, where the list given here is the list of
 * actions with no corresponding message. A checkbox switches between raw and corrected names, a
 * regular expression filters the rows, and selecting a row highlights the action's model element.
 * The table model reads the shared list on every call. Toggling the checkbox rebuilds the model
 * and the sorter, which resets the header and column width and drops any filter that was applied.
 * The filter text stays in the field until it is applied again.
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

public class FrmFilterableListOfActions extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = -1605834134219357574L;
	private LinkedList<Action> lst;
	private TableModel tm;
	private JTable table;
	/**
	 * Read by the table model, the width calculation and the header, so all three follow the
	 * checkbox together.
	 */
	boolean showFullName = false;
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	JCheckBox chkShowFullname;
	Font tableFont  = new Font("Times New Roman",Font.PLAIN,12);
	private final static int COL_NAME=0;

	public FrmFilterableListOfActions(LinkedList<Action> lst) 
	{ 
		this.lst = lst;
		tm = new RPELTTableModel();
		table = new JTable(tm);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		sorter = new TableRowSorter<>(tm);
		table.setRowSorter(sorter);
		table.setFont(tableFont);
		changeColumnNames();
		resizeColumns();
		ListSelectionModel lm = table.getSelectionModel();
		lm.addListSelectionListener(this);
		buildGui();
	}

	private void changeColumnNames() {
		if (showFullName)
			changeColumnName(COL_NAME, "Corrected Name");
		else
			changeColumnName(COL_NAME, "Name");
	}

	private void resizeColumns() {
		resizeColumn(COL_NAME, getCellWidth(COL_NAME), false);
	}

	/**
	 * With max set, the width becomes the column's maximum; otherwise it is only the preferred
	 * width. Every call here passes false.
	 */
	private void resizeColumn(int icol, int iwid, boolean max) {
		TableColumn col = table.getColumnModel().getColumn(icol);
		if (max)
			col.setMaxWidth(iwid);
		else
			col.setPreferredWidth(iwid);
	}

	private void changeColumnName(int col_index, String col_name) {
		table.getColumnModel().getColumn(col_index).setHeaderValue(col_name);    	
	}

	private void refreshTableData() {
		// A fresh model and sorter are needed so the cells and the sorter pick up the new name
		// mode, and that discards the previous row filter.
		tm = new RPELTTableModel();
		table.setModel(tm);
		sorter = new TableRowSorter<>(tm);
		table.setRowSorter(sorter);
		changeColumnNames();
		resizeColumns();
	}
	/**
	 * Returns the pixel width of the widest displayed name in the table font, skipping null
	 * entries. An empty list gives 0. An unknown column returns 100 on the first non-null entry.
	 */
	private int getCellWidth(int lbl) {
		int x = 0;
		int y = 0;
		Font f = table.getFont();
    	FontMetrics fm = table.getFontMetrics(f);
    	for(Action er : lst){
    		if (er == null) continue;
    		switch(lbl) {
    		case COL_NAME:
    			if (showFullName)
    				y = SwingUtilities.computeStringWidth(fm,er.correctedname);
    			else
    				y = SwingUtilities.computeStringWidth(fm,er.name);
    			if (y>x) x=y;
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
		setLayout(new BorderLayout());
		mainPanel.setLayout(new GridLayout());
		optionsPanel.setLayout(new MigLayout());
		JScrollPane scr = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		mainPanel.add(scr);

		add(mainPanel, BorderLayout.CENTER);
		add(optionsPanel, BorderLayout.SOUTH);
		chkShowFullname = new JCheckBox("Show Corrected Name");
		chkShowFullname.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() == ItemEvent.DESELECTED ) {
					showFullName = false;
				} else {
					showFullName = true;
				}
				refreshTableData();
			}
	    });
		optionsPanel.add(chkShowFullname);
		JButton b = new JButton("Filter");
		optionsPanel.add(b);
		b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				applyFilter();

			}
		});
		// The argument is a column count for the preferred width, not a limit on the text length.
		txt = new JTextField(1000);
		txt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyFilter();

			}
		});
		optionsPanel.add(txt);


	}

	/**
	 * With no column indices, the filter keeps rows where any column contains a match. Matching is
	 * case-sensitive, so "Eng" keeps "startEngine" but "eng" does not.
	 */
	private void applyFilter() {
		String text = txt.getText();
		// Empty text clears the filter. An invalid pattern keeps the previous filter and is
		// reported in a message box.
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
	 * Rows are read straight from the shared list, so null entries show as "--" and the row count
	 * always equals the list size.
	 */
	class RPELTTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		@Override
		public int getColumnCount() {
			return 1;
		} 
		@Override
		public int getRowCount() {
			return lst.size();
		}
		@Override
		public Object getValueAt(int r, int c) {
			switch (c) {
			case COL_NAME:
				if (lst.get(r) == null) return "--";
				if (showFullName)
					return lst.get(r).correctedname;
				else
					return lst.get(r).name;
			default:
				return "NULL";
			}
		}


	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// View indices are converted to model indices because sorting and filtering reorder rows.
		// Only the last selected row's element is highlighted.
		IRPModelElement elt = null;
		int[] selection = table.getSelectedRows();
		for(int i=0;i<selection.length;i++) {
			selection[i] = table.convertRowIndexToModel(selection[i]);
			Action er = lst.get(selection[i]);
			elt = er.getProblemElement();
		}
		if (elt != null) elt.highLightElement();
	}
}
