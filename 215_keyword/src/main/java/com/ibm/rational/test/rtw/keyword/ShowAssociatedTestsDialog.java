/*
 * Builds a table that lists the tests associated with a keyword, one row for each map in the
 * supplied list. The JFace dialog framework calls createDialogArea, which sets the title, adds a
 * label naming the keyword, creates the three columns and then calls fillTable. The columns are
 * packed only after the rows exist, so their widths fit the content. Each map is read by the keys
 * name, channel and script. The gray colors the dialog allocates are tied to the table through
 * disposeWith, so they are released when the table is disposed.
 */
package com.ibm.rational.test.rtw.keyword;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ShowAssociatedTestsDialog extends Dialog 
{
	/**
	 * Holds one map for each associated test and is read by fillTable. It stays null when the
	 * IShellProvider constructor is used, and then the table is left with no rows.
	 */
	private List<HashMap<String, String>> listArray;
	
	private String keywordName;
	
	public ShowAssociatedTestsDialog(Shell parentShell, String keywordName, List<HashMap<String, String>> list) {
		super(parentShell);
		this.listArray = list;
		this.keywordName = keywordName;
	}
	
	public ShowAssociatedTestsDialog(IShellProvider parentShell) {
		super(parentShell);
	}	
	
	private void fillTable(final Table table) {
		table.setRedraw(false); // speed up by disabling redrawing
		// Sets the row background color. A new color is created on each fill, and it is freed
		// together with the table.
		Color col = new Color(Display.getCurrent(), 192, 192, 192);
		disposeWith(table, col);
		if (this.listArray != null) {
			for (int i = 0; i < this.listArray.size(); i++) {
				final HashMap<String, String> scriptItem = this.listArray.get(i);
				String path = "";
				try {
					// A null or unresolvable script entry falls into the catch, because new
					// File(null) throws. That leaves this row's path column blank instead of
					// stopping the whole table.
					path = new File(scriptItem.get("script")).getCanonicalPath();
				}
				catch (Exception e) {
					path = "";
				}
				final TableItem tRow = new TableItem(table, SWT.NONE);
				tRow.setText(0, scriptItem.get("name")); // script name
				// A missing channel entry is shown as the localized unassigned text rather than
				// left blank.
				String channel = scriptItem.get("channel");
				if (channel != null) {
					tRow.setText(1, channel);
				}
				else {
					tRow.setText(1, Messages.getString("KEYWORD_SHOW_ASSOCIATED_CHANNEL_UNASSIGNED"));					
				}
				tRow.setText(2, path); // script path
				tRow.setBackground(col);
			}
		}
		table.setRedraw(true); // turn on redrawing
	}	
	
	protected Control createDialogArea(Composite parent) {		
		super.getShell().setText(Messages.getString("KEYWORD_SHOW_ASSOCIATED_TESTS"));
		
		final Composite composite = new Composite(parent, 16);
		GridLayout layout = new GridLayout();
		
		final Label scriptLabel = new Label(composite, SWT.NONE);
		String labelText = NLS.bind(Messages.getString("KEYWORD_SHOW_ASSOCIATED_TESTS_DESC"), this.keywordName);
		scriptLabel.setText(labelText);
		
		final Table scriptTable = new Table(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scriptTable.setHeaderVisible(true);
		scriptTable.setLinesVisible(true);
		
        TableColumn[] column = new TableColumn[3];
        column[0] = new TableColumn(scriptTable, SWT.LEFT);
        column[0].setText(Messages.getString("KEYWORD_SHOW_ASSOCIATED_NAME"));
        column[1] = new TableColumn(scriptTable, SWT.LEFT);
        column[1].setText(Messages.getString("KEYWORD_SHOW_ASSOCIATED_CHANNEL"));
        column[2] = new TableColumn(scriptTable, SWT.LEFT);
        column[2].setText(Messages.getString("KEYWORD_SHOW_ASSOCIATED_SCRIPTPATH"));
		
        // Rows must exist before the columns are packed below, or the widths would fit only the
        // headers.
        this.fillTable(scriptTable);
        
        // size each column to fit its content
        int n = column.length;
        for (int i = 0; i < n; i++) {
            column[i].pack();
        }        
        
		// Creates a second gray color for the table itself, which is disposed the same way as the
		// one in fillTable.
		Color col = new Color(Display.getCurrent(), 192, 192, 192);
		disposeWith(scriptTable, col);
		scriptTable.setBackground(col);
		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		applyDialogFont(composite);
		return composite;
	}	

	/**
	 * An SWT Color holds a native resource that is not freed on its own, so its disposal is
	 * chained to the lifetime of the control.
	 */
	private static void disposeWith(final Control control, final Color color) {
		control.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				color.dispose();
			}
		});
	}

}
