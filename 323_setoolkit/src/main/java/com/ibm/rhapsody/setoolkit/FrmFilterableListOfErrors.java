/*
 * Shows the collected errors in a sortable table of element name and short message, with a regex
 * filter box and click-to-highlight. The inner table model reads rows straight from the shared
 * list, so model row r is list index r. The row sorter reorders and filters only the view, so
 * selection events convert back to model indices before looking up an Error. Column widths are set
 * once at construction from the widest text in the list, measured with the table font.
 */
package com.ibm.rhapsody.setoolkit;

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

public class FrmFilterableListOfErrors extends JPanel implements
		ListSelectionListener {
	private static final long serialVersionUID = -1605834134219357574L;
	private LinkedList<Error> lst;
	private TableModel tm;
	private JTable table;
	/**
	 * Chooses full path names or plain names for the first column. It is read by the header, the
	 * width measurement and the cell values, and the first two run only at construction.
	 */
	boolean showFullName = false;
	TableRowSorter<TableModel> sorter;
	JTextField txt;
	JCheckBox chkShowFullname;

	Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);

	// These must match the column numbers in the RPELTTableModel class
	private final static int COL_NAME = 0;
	private final static int COL_DESC = 1;

	public FrmFilterableListOfErrors(LinkedList<Error> lst) {

		this.lst = lst;

		tm = new RPELTTableModel();
		table = new JTable(tm);
		// Only the error column absorbs width changes when the panel is resized.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		sorter = new TableRowSorter<TableModel>(tm);
		table.setRowSorter(sorter);
		// The font must be set before resizeColumns, because widths are measured with the table's
		// current font.
		table.setFont(tableFont);

		changeColumnNames();
		resizeColumns();

		ListSelectionModel lm = table.getSelectionModel();
		lm.addListSelectionListener(this);

		buildGui();
	}

	private void changeColumnNames() {
		if (showFullName)
			changeColumnName(0, "Full Name");
		else
			changeColumnName(0, "Model Element");

		changeColumnName(1, "Error");
	}

	private void resizeColumns() {
		resizeColumn(COL_NAME, getCellWidth(COL_NAME), false);
		resizeColumn(COL_DESC, getCellWidth(COL_DESC), false);
	}

	/**
	 * max true would cap the column width; both callers pass false, so widths are only preferred.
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

	/**
	 * Returns the widest pixel width of the column's text over all non-null errors, and 0 for an
	 * empty list. For names "Pump" and "BrakeController" the result is the width of the latter.
	 * Any other column index returns 100 at the first non-null entry.
	 */
	private int getCellWidth(int lbl) {
		int x = 0;
		int y = 0;

		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);

		for (Error er : lst) {
			if (er == null) continue;
			IRPModelElement e = er.elt;
			switch (lbl) {
			case COL_NAME:
				if (showFullName)
					y = SwingUtilities.computeStringWidth(fm,
							e.getFullPathName());
				else
					y = SwingUtilities.computeStringWidth(fm, e.getName());
				if (y > x)
					x = y;
				break;
			case COL_DESC:
				y = SwingUtilities.computeStringWidth(fm, er.msg);
				if (y > x)
					x = y;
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

		JButton b = new JButton("Filter");
		b.setToolTipText("Apply a Regular Expression Filter");
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				applyFilter();
			}
		});

		// The 1000-column size is only a preferred width; the "span, grow" constraint below makes
		// the field fill the rest of the row.
		txt = new JTextField(1000);
		// Pressing Enter in the field filters just like the button.
		txt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}
		});

		optionsPanel.add(b);
		optionsPanel.add(txt, "span, grow");

	}

	/**
	 * Empty text clears the filter and shows every row. regexFilter with no column indices checks
	 * every column, keeping a row if any cell contains a match. A bad pattern keeps the previous
	 * filter and shows a dialog.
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

	/**
	 * Runs on every selection change. With several rows selected, only the element of the last one
	 * in the selection array is highlighted.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// user clicked on the table

		IRPModelElement elt = null;

		int[] selection = table.getSelectedRows();
		for (int i = 0; i < selection.length; i++) {

			// convert view -> model coordinates
			selection[i] = table.convertRowIndexToModel(selection[i]);

			Error er = lst.get(selection[i]);
			elt = er.elt;
		}
		if (elt != null) {
			elt.highLightElement();
		}

	}

	/**
	 * Reads the shared list on every call, so its row count and cells follow the list's current
	 * contents.
	 */
	class RPELTTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public RPELTTableModel() {

		}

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
			// Null entries show "--" in both columns; a column outside 0 and 1 gets "NULL".
			switch (c) {
			case COL_NAME:
				if (lst.get(r) == null)
					return "--";
				else if (showFullName)
					return lst.get(r).elt.getFullPathName();
				else
					return lst.get(r).elt.getName();
			case COL_DESC:
				if (lst.get(r) == null)
					return "--";
				else
					return lst.get(r).msg;
			}
			return "NULL";
		}
	}
}
