/*
 * A two-column SWT table of option name/value pairs, with optional in-place editing of the value
 * column and Add/Remove buttons. Rows are marked read-only only by a gray background. Every path
 * checks that marker: editing, removal, getOptionList and getOtherOptionsMap all skip gray rows.
 * Text moves in and out through a "name,value;name,value" string (getOptionList and fillTable) or
 * through a map. The constructor builds the table, and createButtons must be called before an
 * editable table is clicked, because its listeners use the remove button.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class OptionTableWidget {
	
	/**
	 * Column 0 holds the option name and column 1 the value; every lookup, export and editor in
	 * this class reads those two indexes, so callers must add two columns.
	 */
	private Table table;
	/**
	 * Assigned only in createButtons. It starts disabled, and the selection and double-click
	 * listeners switch it on or off.
	 */
	private Button rmvBtn;
	
	public OptionTableWidget( Composite parent, boolean enable ) {
		
		createTable( parent , enable);
	}
	private void createTable( Composite parent , final boolean enable) {
		
		Composite c = SWTUtils.createComposite( parent );
		
		c.setBackground( parent.getBackground() );
		
		table = new Table(c, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setEnabled(true);
        GridData gd = new GridData ( GridData.FILL_HORIZONTAL );
        gd.heightHint = 150;
		table.setLayoutData(gd);
	    
		// With enable false, no editor or selection listener is attached, so the table is
		// display-only and the remove button is never enabled.
		if ( enable ) {
			
		    // A single editor is shared, so at most one Text overlays a cell at a time; each
		    // listener disposes the current one first.
		    final TableEditor editor = new TableEditor(table);
		    editor.horizontalAlignment = SWT.LEFT;
		    editor.grabHorizontal = true;
		    editor.minimumWidth          = 50;
		    
		    table.addMouseListener(new MouseListener() {
				public void mouseDoubleClick(MouseEvent e) {
			    	Control oldEditor = editor.getEditor();
			        if (oldEditor != null) {
			            oldEditor.dispose();
			        }

			        // Hit-tests the click point; a double-click below the last row finds no item
			        // and does nothing.
			        TableItem item = ((Table) e.widget).getItem(new Point(e.x,e.y));
			        if (item == null) {
			            return;
			        }
			        // gray rows are read-only
			        if (item.getBackground().equals( Display.getCurrent().getSystemColor( SWT.COLOR_GRAY )))
			        	return;
			        
			        // Remove stays disabled while a cell is being edited, until the next selection
			        // of a non-gray row enables it again.
			        rmvBtn.setEnabled(false);
			        
			        Text newEditor = new Text(table, SWT.NONE);
			        newEditor.setText(item.getText(1));
			        // Each keystroke is copied straight into column 1 of the edited row, so there
			        // is no separate commit or cancel; the table holds the new value as soon as it
			        // is typed.
			        newEditor.addModifyListener(new ModifyListener() {
			        	public void modifyText(ModifyEvent e) {
			                Text text = (Text)editor.getEditor();
			                editor.getItem().setText(1, text.getText());
			            }
			        });
			        newEditor.selectAll();
			        newEditor.setFocus();
			        // Only column 1 (the value) is ever edited here; names in column 0 can change
			        // only by removing and re-adding the row.
			        editor.setEditor(newEditor, item, 1);
			    }
				public void mouseDown(MouseEvent e) {
				}
				public void mouseUp(MouseEvent e) {
				}
		    });
		    
		    table.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
			    	Control oldEditor = editor.getEditor();
			        if (oldEditor != null) {
			            oldEditor.dispose();
			        }

			        TableItem item = (TableItem)e.item;
			        if (item == null) {
			            return;
			        }
			        // Gray rows can still be selected but keep Remove disabled, so read-only
			        // options cannot be deleted from the UI.
			        if (item.getBackground().equals( Display.getCurrent().getSystemColor( SWT.COLOR_GRAY ))){
			        	rmvBtn.setEnabled(false);
			        	return;
			        } else {
			        	rmvBtn.setEnabled(true);
			        }
			}});
		    
		}
	}

	public void addColumn ( String name, int width ) {
		TableColumn col = new TableColumn(table, SWT.LEFT);
	    col.setText( name);
	    col.setWidth(width);
	}
	
	/**
	 * Values fill columns by array index, so a two-element array fills name and value. Passing
	 * editable=false paints the row gray, which marks it read-only everywhere else in the class.
	 */
	public TableItem addRow( String[] values , boolean editable) {
		
	    TableItem row = new TableItem(table, SWT.NONE);
	    
	    for ( int i=0; i < values.length; i++) {
	    	row.setText( i, values[i]);
	    }
	    if ( !editable ){
	    	row.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
	    }
	    return row;
	}
	
	/**
	 * Matches column 0 ignoring case. If several rows match, the index of the last one is kept, so
	 * only that row is removed; with no match nothing happens.
	 */
	public void removeRow ( String name ) {
		
		boolean found = false;
		int index = 0;
		TableItem[] items = table.getItems();
		for ( int i=0; i < items.length; i++) {
			if ( name.equalsIgnoreCase( items[i].getText(0) ) ) {
				found = true;
				index = i;
			}
		}
		if ( found ) {
			table.remove( index );
		}
	}
	
	public void clearTable() {
		
		table.removeAll();
	}
	
	/**
	 * Lays out Add and Remove in their own composite, aligned to the end and top of the parent's
	 * cell.
	 */
	public void createButtons( final Composite parent ) {
		
		Composite c = SWTUtils.createComposite( parent );
		c.setLayoutData(new GridData( GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING ));
		
		Button addBtn = SWTUtils.createButton(c,
				new GridData( GridData.FILL_BOTH ),
				TRUtils.TR("OTW_ADD_BUTTON"),
				SWT.PUSH,
				false,
				true);
		
		addBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				AddOptionDlg box = new AddOptionDlg(parent.getShell(), TRUtils.TR("OTW_ADD_TITLE"));
	            int ret = box.open();
	            if (ret  == Dialog.OK) {
	            	 // Checks run in this order: a duplicate name (ignoring case, against every
	            	 // row including gray ones), then a reserved name. Only a name passing both
	            	 // checks becomes an editable row.
	            	 if ( isPresent( box.getOptName() ) ) {
	 					MessageDialog.openError(parent.getShell(), TRUtils.TR("OTW_ERROR_TITLE"), TRUtils.TR("OTW_ERROR_TEXT"));
	 				} else if (!canBeOverridden( box.getOptName()  )) {
	 					MessageDialog.openError(parent.getShell(), TRUtils.TR("OTW_ERROR_TITLE"), TRUtils.TR("OTW_ERROR_OVER"));
	 				} else {
	 					addRow( new String[]{box.getOptName(), box.getOptValue()}, true );
	 				}
	            }
			}});
		
		rmvBtn = SWTUtils.createButton(c,
				new GridData( GridData.FILL_BOTH ),
				TRUtils.TR("OTW_RMV_BUTTON"),
				SWT.PUSH,
				false,
				false);
		
		rmvBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// This button is enabled only after a non-gray row is selected, so the selection
				// index points at a removable row; the button is disabled again afterwards.
				table.remove( table.getSelectionIndex() );
				rmvBtn.setEnabled(false);
			}
		});
	}
	
	/**
	 * Joins the non-gray rows in table order as name,value pairs separated by semicolons. Example:
	 * rows (a,1), gray (b,2), (c,3) give "a,1;c,3". An empty or all-gray table gives "".
	 */
	public String getOptionList() {

		String otherOptions = "";
		String sep = ";";
		TableItem[] items = table.getItems();
		for ( int i=0; i < items.length; i++) {
			if (!items[i].getBackground().equals( Display.getCurrent().getSystemColor( SWT.COLOR_GRAY ))){
				if ( otherOptions.length() > 0 ){
					otherOptions += sep;
				}
				otherOptions += items[i].getText(0) + ","+ items[i].getText(1);
			}
		}
		return otherOptions;
	}
	
	/**
	 * Holds the same non-gray rows as getOptionList, but in a HashMap, so row order is lost and a
	 * later row with the same exact name overwrites an earlier one.
	 */
	public Map<String, String> getOtherOptionsMap() {
		
		Map<String, String> ret = new HashMap<String, String>();
		TableItem[] items = table.getItems();
		for ( int i=0; i < items.length; i++) {
			if (!items[i].getBackground().equals( Display.getCurrent().getSystemColor( SWT.COLOR_GRAY ))){
				ret.put(items[i].getText(0), items[i].getText(1));
			}
		}
		return ret;
	}
	
	/**
	 * Reverses getOptionList: null or "" does nothing. Each ';' entry must contain a comma,
	 * because opt[1] is read. The -1 limit keeps an empty value, so "a," gives name "a" and value
	 * "". Extra commas are dropped, so "a,1,2" gives value "1". A name already in the table
	 * (ignoring case) is skipped, and the existing row is kept.
	 */
	public void fillTable( String optionList ){
		
		if ( optionList == null || optionList.equals("") ) 
			return;
		String[] options = optionList.split(";");
		for ( int i=0; i< options.length; i++ ) {
			String[] opt = options[i].split( ",", -1 );
			if ( !isPresent( opt[0] )) {
				addRow( new String[]{opt[0], opt[1]} ,true);
			}
		}
	}

	/**
	 * Scans every row, gray ones included, comparing names in column 0 without case.
	 */
	private boolean isPresent(String name) {
		boolean exist = false;
        TableItem[] items = table.getItems(); 
        for (int i = 0; i < items.length; i++) { 
          if (items[i].getText(0).equalsIgnoreCase( name )) {
        	  exist = true;
          }
        }
        return exist;
	}
	
	/**
	 * A JFace dialog that collects a name and a value. Its OK button is enabled only while both
	 * fields are non-empty.
	 */
	public class AddOptionDlg extends Dialog {
		
		private String dialogTitle;
		private String optName;
		private String optValue;
		private Text nameTxt;
		private Text valTxt;
		
		public AddOptionDlg( Shell parent , String title ) {
			super( parent );
			this.dialogTitle = title;
		}
		
		public String getOptName() {
			return optName;
		}

		public String getOptValue() {
			return optValue;
		}
		
		protected Control createDialogArea(Composite parent) {
			
			Composite c = (Composite) super.createDialogArea(parent);
			GridLayout gl = new GridLayout(2, false);
			gl.marginTop = 10;
			gl.marginRight = 10;
			gl.marginLeft = 10;
			c.setLayout(gl);
			
			SWTUtils.createLabel(c,
					 new GridData(GridData.BEGINNING),
					 TRUtils.TR("RPP_OPTION_NAME") + ":",
					 true);
			
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.widthHint = 240;
			nameTxt = SWTUtils.createText(c, 
					 					  gd,
										  true);
			nameTxt.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					getButton(IDialogConstants.OK_ID).setEnabled(isValidParam());
				}
			});
			SWTUtils.createLabel(c,
					 new GridData(GridData.BEGINNING),
					 TRUtils.TR("RPP_OPTION_VALUE") + ":",
					 true);
			
			gd = new GridData(GridData.FILL_BOTH);
			gd.widthHint = 240;
			valTxt = SWTUtils.createText(c, 
										  gd,
										  true); 
			valTxt.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					getButton(IDialogConstants.OK_ID).setEnabled(isValidParam());
				}
			});
			
			return c;
		}
		
		/**
		 * Runs on every edit to either field. It also stores both texts, so after OK the getters
		 * return what was last typed.
		 */
		private boolean isValidParam() {
			
			optName = nameTxt.getText();
			optValue = valTxt.getText();
			if ( !optName.equals("") && !optValue.equals("") ) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * The buttons exist only after super.create(), so OK can be disabled only here. Both
		 * fields start empty, so OK stays off until both are typed.
		 */
		public void create() {
			super.create();
		    getButton(IDialogConstants.OK_ID).setEnabled(false);
		  }
		
		protected void configureShell(Shell newShell) {
			
			super.configureShell(newShell);
			newShell.setText( dialogTitle );
		}
		
		
	}
	
	/**
	 * Lower-cases the name and checks it against five reserved option names; for example "ICAFile"
	 * becomes "icafile" and is refused.
	 */
	private boolean canBeOverridden( String name ) {
		boolean ret = true;
		ArrayList<String> arraylist = new ArrayList<String>();
		arraylist.add("address");
		arraylist.add("clientname");
		arraylist.add("icafile");
		arraylist.add("initialprogram");
		arraylist.add("application");
		
		if ( arraylist.contains( name.toLowerCase() )) {
			ret = false;
		}	
		return ret;
	}
}
