/*
 * Shows a list of Error entries as a sortable two-column table of element name and short message,
 * with a regular-expression filter field and button below it. The inner table model reads straight
 * from the list, so model row i is always entry i, while the row sorter may reorder and hide rows
 * in the view. Selecting rows converts view indices back to model indices and highlights the
 * matching model element. Column widths are set once in the constructor from the widest text in
 * each column.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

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

public class FrmFilterableListOfErrors extends JPanel implements ListSelectionListener {

    private static final long serialVersionUID = -1605834134219357574L;
    private LinkedList<Error> lst;
    private TableModel tm;
    private JTable table;
    /**
     * Chooses the full path over the short name in the header, the width measurement and the
     * cells, which must all agree.
     */
    boolean showFullName=false;
    TableRowSorter<TableModel> sorter;
    JTextField txt;
    JCheckBox chkShowFullname;
    Font tableFont = new Font("Times New Roman", Font.PLAIN, 12);
    
    /**
     * Column indices shared by the header, width and model code; they must stay 0 and 1 to fit
     * getColumnCount returning 2.
     */
    private static final int COL_NAME   = 0;
    private static final int COL_META   = 1;

    public FrmFilterableListOfErrors(LinkedList<Error> lst) {
        this.lst = lst;
        tm = new RPELTTableModel();
        table = new JTable(tm);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Add a sorter
        sorter = new TableRowSorter<TableModel>(tm);
        table.setRowSorter(sorter);
        // The font is set before resizeColumns because getCellWidth measures text with the table's
        // current font.
        table.setFont(tableFont);
        // Header names are set on the column model because the table model does not override
        // getColumnName and would otherwise show default letter headers.
        changeColumnNames();
        resizeColumns();

        // Add a listener
        ListSelectionModel lm = table.getSelectionModel();
        lm.addListSelectionListener(this);

        // Finish the GUI
        buildGui();
    }

    private void changeColumnNames() {
        if(showFullName) {
            changeColumnName(COL_NAME, "Full Name");
        } else { 
            changeColumnName(COL_NAME, "Name");
        }
        changeColumnName(COL_META, "Error");
    }

    private void resizeColumns() {
        resizeColumn(COL_NAME, getCellWidth(COL_NAME), false);
        resizeColumn(COL_META, getCellWidth(COL_META), false);
    }
    
    private void resizeColumn(int icol, int iwid, boolean max) {
        TableColumn col = table.getColumnModel().getColumn(icol);
        
        if (max) {
            col.setMaxWidth(iwid);
        } else {
            col.setPreferredWidth(iwid);         
        }
    }
            
    private void changeColumnName(int col_index, String col_name) {
        table.getColumnModel().getColumn(col_index).setHeaderValue(col_name);
    }

    /**
     * Returns the widest pixel width of the column's text across all entries, skipping null
     * entries. For example, messages measuring 40 and 75 pixels give 75, and an empty list gives
     * 0. No padding is added.
     */
    private int getCellWidth(int lbl) {

        int x = 0;
        int y = 0;
        Font f = table.getFont();
        FontMetrics fm = table.getFontMetrics(f);

        for (Error er : lst) {
            if (er == null) continue;
            IRPModelElement e = er.elt;
            switch(lbl) {
                case COL_NAME:
                    if(showFullName){
                        y = SwingUtilities.computeStringWidth(fm, e.getFullPathName());
                    }else{
                        y = SwingUtilities.computeStringWidth(fm, e.getName());
                    }
                    if (y > x) {
                        x = y;
                    }
                    break;
                case COL_META:
                    y = SwingUtilities.computeStringWidth(fm, er.msg);
                    if (y > x) {
                        x = y;
                    }
                    break;
                // Reached only for an unknown column index when at least one non-null entry
                // exists; with an empty list the result is 0 instead.
                default:
                    return 100;
            }
        }
        return x;
    }

    /**
     * Build the GUI for the panel
     */
    private void buildGui() {

        JPanel mainPanel = new JPanel();
        JPanel optionsPanel = new JPanel();

        // Setup layouts
        setLayout(new BorderLayout());
        mainPanel.setLayout(new GridLayout());
        optionsPanel.setLayout(new MigLayout());

        // mainPanel, a scrollpane, and the table
        JScrollPane scr = new JScrollPane(table);
        table.setFillsViewportHeight(true);
        mainPanel.add(scr);

        // Add both panels to this panel
        add(mainPanel, BorderLayout.CENTER);
        add(optionsPanel, BorderLayout.SOUTH);

        // Controls for the bottom sub-panel
        JButton b = new JButton("Filter");
        b.setToolTipText("Apply a Regular Expression Filter");

        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                applyFilter();
            }
        });

        // The large column count makes the field's preferred width wide, and "span, grow" below
        // lets it fill the rest of the options row.
        txt = new JTextField(1000);
        // Pressing Enter in the field applies the filter just as the button does.
        txt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });

        optionsPanel.add(b);
        optionsPanel.add(txt, "span, grow");
    }

    /**
     * Empty text removes the filter and shows every row. Otherwise the regex is matched with find
     * against every column's string value, so "time" keeps a row whose message contains "timeout".
     * An invalid pattern leaves the previous filter in place and reports the problem on stderr and
     * in a dialog.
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
     * Each selected view row is converted in place to its model index before lookup, since sorting
     * or filtering makes view and model rows differ. Only the last selected row's element is
     * highlighted, and an empty selection highlights nothing.
     */
    public void valueChanged(ListSelectionEvent e) {
        IRPModelElement elt=null;
        int[] selection = table.getSelectedRows();
        for(int i = 0; i < selection.length; i++){
            selection[i] = table.convertRowIndexToModel(selection[i]);
            Error er = lst.get(selection[i]);
            elt = er.elt;
        }
        if(elt!=null){
            elt.highLightElement();
        }
    }

    /**
     * The model for this JTable
     */
    class RPELTTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return lst.size();
        }

        /**
         * r is a model index; null entries show "--" in both columns.
         */
        public Object getValueAt(int r, int c) {
            switch (c) {
                case COL_NAME:
                    if (lst.get(r) == null) return "--";
                    if(showFullName){
                        return lst.get(r).elt.getFullPathName();
                    }else{
                        return lst.get(r).elt.getName();
                    }
                case COL_META:
                    if (lst.get(r) == null) return "--";
                    return lst.get(r).msg;
                default:
                    // Not reached while getColumnCount returns 2.
                    return "NULL";
            }
        }
    }
}
