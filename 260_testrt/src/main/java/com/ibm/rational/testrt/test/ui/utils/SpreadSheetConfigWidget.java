/*
 * Lets the user pick a CSV file, set how it is parsed, and see a live preview of the parsed rows
 * in a table. Two background threads gather the available charsets and locales, then hand them to
 * the UI thread, which fills the combos, enables them and builds the first preview. Changes to the
 * file field, option buttons and separator text come back to this object as one selection or
 * modify listener, which rebuilds the preview through updatePreview. updateState enables the
 * option widgets only while a file name is present and applies the defaults while it is empty.
 * Callers read the final settings through the getters.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.ui.dialogs.MSG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.CSVReader;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class SpreadSheetConfigWidget extends Composite
							implements SelectionListener,ModifyListener
{

	/**
	 * Available locales, keyed by their code and by their display name.
	 */
	Map<String,Locale> locales = new ConcurrentHashMap<String,Locale>();
	/**
	 * Filled by the locale thread while the UI thread reads it, hence the concurrent maps; a
	 * locale whose display name repeats overwrites the earlier entry here.
	 */
	Map<String,Locale> localesByName = new ConcurrentHashMap<String,Locale>();
	
	
	Text w_file = null;
	Button w_choose = null;
	
	
	Button w_firstrow = null;

	
	Combo w_characterSet = null;
	Combo w_language = null;
	
	Spinner w_fromRow = null;
	Spinner w_toRow = null;
	
	Button w_tab = null;
	Button w_comma = null;
	Button w_space = null;
	Button w_semicolumn = null;
	Button w_other = null;
	
	/**
	 * When checked, the last-row spinner and its label are shown and the spinner value is passed
	 * to the reader as the last row; unchecked, the reader gets 0 for it.
	 */
	Button b_allrow=null; 
	
	/**
	 * If w_other button is pushed, w_s_other text is used as substring 
	 * separator
	 */
	Text w_s_other = null;
	
	/**
	 * Text delimiter
	 */
	Combo w_text_delimiter=null;
	
	/**
	 * Preview viewer.
	 */
	TableViewer w_preview = null;
	

	/**
	 * Its hyperlink text opens the named file through OpenSourceFileAction in widgetSelected.
	 */
	Link link ;
	
	Label w_toRow_label;
	
	/**
	 * Rows of the current preview, rebuilt from scratch on every updatePreview and used as the
	 * viewer input.
	 */
	private List<Object[]> items;
	/**
	 * Widest row length seen in the last preview, which sets how many table columns are created.
	 */
	private int nb_columns=0;
	
	/**
	 * Builds three areas in order: the file row, the import and separator options on the left, and
	 * the preview on the right. The combo contents come later from background threads.
	 */
	public SpreadSheetConfigWidget(Composite parent, int style) {
		super(parent, style);
		
		
		setBackground(parent.getBackground());
		setLayout(new GridLayout());
		
		//
		// File name
		//
		Composite c_file = new Composite(this,SWT.NONE);
		GridLayout gl = new GridLayout(3,false);
		c_file.setBackground(parent.getBackground());
		c_file.setLayout(gl);
		c_file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		link = new Link(c_file,SWT.NONE);
		// Wrapping the label in an anchor makes the Link render it as a clickable hyperlink.
		link.setText("<a>"+MSG.CSVConfigurationDialog_label_file+"</a>");
		link.addSelectionListener(this);
		
		w_file = new Text(c_file,SWT.BORDER);
		w_file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A change here rebuilds the preview and re-runs updateState through modifyText.
		w_file.addModifyListener(this); // To enable/disable others
		
		w_choose = new Button(c_file,SWT.NONE);
		w_choose.setText(MSG.CSVConfigurationDialog_choose);
		w_choose.addSelectionListener(this);
		

		//
		// Configuration
		//
		Composite c_csv = new Composite(this,SWT.NONE);
		c_csv.setLayout(new GridLayout(2,true));
		c_csv.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		//
		// Left: general options
		//
		Composite c_left = new Composite(c_csv,SWT.NONE);
		c_left.setLayout(new GridLayout(1,true));
		c_left.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group g_import = new Group(c_left,SWT.NONE);
		g_import.setLayout(new GridLayout(2,false));
		g_import.setText(MSG.CSVConfigurationDialog_group_import);
		g_import.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label l;
		l= new Label(g_import,SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_characterset);
		w_characterSet = new Combo(g_import,SWT.NONE);
		w_characterSet.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_characterSet.addSelectionListener(this);
		
		l= new Label(g_import,SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_language);
		w_language = new Combo(g_import,SWT.NONE);
		w_language.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_language.addSelectionListener(this);
		// Both combos stay disabled until the locale thread has filled the language list;
		// updateState at the end of the constructor can toggle them sooner.
		w_language.setEnabled(false);
		w_characterSet.setEnabled(false);
		
		w_firstrow = new Button(g_import,SWT.CHECK);
		w_firstrow.setText(MSG.CSVConfigurationDialog_firstrow);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = 2;
		w_firstrow.setLayoutData(d);
		w_firstrow.addSelectionListener(this);
		
		Composite row_select = new Composite(g_import,SWT.NONE);
		row_select.setLayout(new GridLayout(3,false));
		d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = 2;
		row_select.setLayoutData(d);
		 
	
		l= new Label(row_select,SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_rowfirst);
		w_fromRow = new Spinner(row_select,SWT.BORDER);
        w_fromRow.addSelectionListener(this);
        
        
        b_allrow = new Button(row_select,SWT.CHECK);
        b_allrow.setText(MSG.CSVConfigurationDialog_label_allrow);
        b_allrow.addSelectionListener(this);
        
    
        w_toRow_label = new Label(row_select,SWT.NONE);
        w_toRow_label.setText(MSG.CSVConfigurationDialog_label_rowlast);
        w_toRow = new Spinner(row_select,SWT.BORDER);
        // The first-row spinner keeps the Spinner default minimum, while the last row cannot go
        // below 1.
        w_toRow.setMinimum(1);
        w_toRow.addSelectionListener(this);
		
		Group g_options = new Group(c_left,SWT.NONE);
		g_options.setLayout(new GridLayout(4,false));
		g_options.setText(MSG.CSVConfigurationDialog_group_sepoptions);
		g_options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		w_tab= new Button(g_options,SWT.CHECK);
		w_tab.setText(MSG.CSVConfigurationDialog_tab_sep);
		w_tab.addSelectionListener(this);		
		w_comma= new Button(g_options,SWT.CHECK);
		w_comma.setText(MSG.CSVConfigurationDialog_comma_sep);
		w_comma.addSelectionListener(this);
		w_other= new Button(g_options,SWT.CHECK);
		w_other.setText(MSG.CSVConfigurationDialog_other_sep);
		w_other.addSelectionListener(this);
		w_s_other=new Text(g_options, SWT.BORDER);
		w_s_other.addModifyListener(this);		
		w_semicolumn= new Button(g_options,SWT.CHECK);
		w_semicolumn.setText(MSG.CSVConfigurationDialog_semicolumn_sep);
		w_semicolumn.addSelectionListener(this);
		w_space= new Button(g_options,SWT.CHECK);
		w_space.setText(MSG.CSVConfigurationDialog_space_sep);
		w_space.addSelectionListener(this);
		
		//
		// text delimiter
		//
		l= new Label(g_import,SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_textdelimiter);

		w_text_delimiter=new Combo(g_import, SWT.NONE);
		w_text_delimiter.addSelectionListener(this);
		
		//
		//preview
		//		
		Group g_preview = new Group(c_csv,SWT.NONE);
		g_preview.setLayout(new GridLayout(1,false));
		g_preview.setText(MSG.CSVConfigurationDialog_group_preview);
		g_preview.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		w_preview = new TableViewer(g_preview);
			
		w_preview.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
	
		
		// Each element of the input list becomes one table row; the tree methods only answer for
		// String arrays and report no parents.
		w_preview.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

			public void dispose() {}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof List) {
					List<?> its = (List<?>)inputElement;
					return its.toArray(new Object [its.size()]);
				}
				return null;
			}

			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof String[])
					return (String[]) parentElement;
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof String []) {
					if (((String []) element).length > 0)
						return true;
					return false;
				}
				return false;
			}
						
		});
		
		w_preview.setLabelProvider(new ITableLabelProvider() {

			public void removeListener(ILabelProviderListener listener) {}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {}

			public void addListener(ILabelProviderListener listener) {}
			
			// Returns the whole row's text for any non-null element; the per-column
			// CellLabelProvider set in updatePreview is what fills each cell.
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof Object){
				return element.toString();
				}else return null;
			}
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
		});
		
		
		
		// Listing charsets can be slow, so it runs off the UI thread and only the combo updates
		// are posted back with asyncExec.
		Thread t= new Thread(){
			public void run(){
				Set<String> charsets=java.nio.charset.Charset.availableCharsets().keySet();
					
				Display.getDefault().asyncExec(new Runnable(){

					public void run() {
					for (String name : charsets)
						if (Charset.isSupported(name) && w_characterSet != null && !w_characterSet.isDisposed()){
						w_characterSet.add(name);
						}
				}});
			}
		};
		t.start();
		
		// Fills both locale maps and a de-duplicated, sorted list of display names, then on the UI
		// thread adds them to the language combo and starts the first preview.
		Thread t2= new Thread(){
			public void run(){
				Set<String> language_s = new HashSet<String> ();
				for (Locale loc : java.util.Locale.getAvailableLocales()) {
					language_s.add(loc.getDisplayName());
					locales.put(loc.toString(),loc);
					localesByName.put(loc.getDisplayName(),loc);
				}
				
				
				final List<String> tmp= new LinkedList<String>();
				tmp.addAll(language_s);
				
				//sort the collection
				Collections.sort(tmp,new java.util.Comparator<String>(){
					public int compare(String a, String b){
						return a.compareTo(b);
					}
				});
				
				
				Display.getDefault().asyncExec(new Runnable(){

					public void run() {
						for (String s : tmp)
						if (w_language != null && !w_language.isDisposed())	
						w_language.add(s);
						
						// Stops here when the whole widget has been disposed, because the calls
						// that follow touch child widgets.
						if (SpreadSheetConfigWidget.this.isDisposed()) return;
						w_language.setEnabled(true);
						w_characterSet.setEnabled(true);
						updatePreview();
						
				}});
			}
		};
		t2.start();
	
		updateState();		
	}

	
	public Text getFile(){
		return w_file; 
	}

	public Button getAllRow(){
		return b_allrow; 
	}
	
	public Button getFirstRow(){
		return w_firstrow;
	}
	
	public Spinner getFromRow(){
		return w_fromRow;
	}
	
	
	public Spinner getToRow(){
		return w_toRow;
	}
	
	public Combo getLanguage(){
		return w_language;
	}
	
	/**
	 * The combo text must be a display name gathered by the locale thread. For "English (United
	 * States)" this returns "en_US"; for any other text the lookup gives null and the call throws
	 * a NullPointerException.
	 */
	public String getLanguageCode(){
		return localesByName.get(w_language.getText()).toString();
	}
	
	public Combo getCharsetSet(){
		return w_characterSet;
	}
	
	public Button getComma(){
		return w_comma;
	}
	
	public Button getSemiColumn(){
		return w_semicolumn;
	}
	
	public Button getTab(){
		return w_tab;
	}
	
	public Button getSpace(){
		return w_space; 
	}
	
	public Button getOther(){
		return w_other;
	}
	
	public Text getOtherText(){
		return w_s_other;
	}
	
	public Combo getTextDelimiter(){
		return w_text_delimiter;
	}
	public void updatePreview()
	{
		// Reset before the early returns, so an empty path or an unready language leaves an empty
		// row list.
		items=new LinkedList<Object[]>();
		String fpath = "";
		
		fpath = QAFileUtil.expandMacros(w_file.getText()).toOSString();
		
		
		// The path is expanded from its workspace macro first, so an empty field yields an empty
		// OS path and nothing is rebuilt.
		if(fpath.length()==0)
			return;
		
		// Columns are disposed from the last index down so that the remaining indexes stay valid
		// while removing.
		for(int i=w_preview.getTable().getColumnCount()-1;i>=0;i--) {
			w_preview.getTable().getColumn(i).dispose();
		}
		

		CSVReader reader = null;
		FileInputStream in = null;
		try {
			nb_columns=0;
			// Returns null until the locale thread has filled localesByName with a matching
			// display name, so early calls make no preview.
			Locale lang = localesByName.get(w_language.getText());
			if (lang == null) return; // Not ready yet
			in = new FileInputStream(fpath);
			// The last-row argument is the spinner value only when b_allrow is checked and 0
			// otherwise. The four fixed separators and the custom text are passed as independent
			// flags, so several can be active at once.
			reader = new CSVReader(
					in,
										w_characterSet.getText(),
										lang,  
										this.w_firstrow.getSelection(), 
										w_fromRow.getSelection(), 
										(b_allrow.getSelection()) ? w_toRow.getSelection() : 0,
										w_text_delimiter.getText(),
										
										w_tab.getSelection(),
										w_comma.getSelection(),
										w_space.getSelection(),
										w_semicolumn.getSelection(),
										
										w_other.getSelection(),
										w_s_other.getText()
										
				
										);
	    Object[] line;
	    
	    int nb_line=0;
	    int idx=0;
	    while((line = reader.getNextValues()) != null)
	    {	  
	    	items.add(line);
	    	// Rows may differ in length; with rows of 2, 3 and 1 values the preview gets 3
	    	// columns.
	    	nb_columns= Math.max(nb_columns, items.get(idx).length);
	    	idx++;
	    	nb_line++;
	    }
		
	    reader.close();
	    
	    
	    String [] header=new String[nb_columns];
	     
	    // Headers come from the reader's column names when it returns any. Otherwise they are
	    // numbered from 1, giving "#1", "#2", "#3" for three columns.
	    if (reader.getColumnNames()!=null)
	    for(int i=0; i<nb_columns; i++)
	    	header[i]=reader.getColumnNames()[i];
	    else {
	    	for(int i=0; i<nb_columns; i++){
	    		header[i]="#"+(i+1);
	    	}
	    }
		
	    // With no rows, or an empty first row, the old columns are already gone and no new ones
	    // are made.
	    if (items.size() == 0 || items.get(0).length == 0) return;
	    
	    for(int i=0;i<nb_columns; i++){
	    	TableViewerColumn col = new TableViewerColumn(w_preview,SWT.NONE);
	    	// Each column reads its own index from the row array.
	    	col.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof Object []) {
						Object [] it = (Object[]) cell.getElement();
						// Rows shorter than the column count, or null values, leave their cells
						// blank instead of failing on the index.
						if (it.length > cell.getColumnIndex() && it[cell.getColumnIndex()] != null)
						cell.setText(it[cell.getColumnIndex()].toString());
					}
				}});
	    }
	    
	    
	    
	    w_preview.getTable().setHeaderVisible(true);
	    w_preview.setInput(items);

	    
	    // Columns are packed to their content first, and only then given their header text.
	    for(int i=0;i<nb_columns;i++){
	    	w_preview.getTable().getColumn(i).pack();
	    	w_preview.getTable().getColumn(i).setText(header[i]);
	    }

	    
	} catch (IOException e) {
		// Any read error closes the reader and the stream, discards the error and leaves the
		// partial preview unshown.
		if (reader != null) try { reader.close(); } catch (Exception e2) {}
		if (in != null) try { in.close(); } catch (IOException e2) {}
		return;
	}
	}


	public void widgetDefaultSelected(SelectionEvent e) {}


	public void widgetSelected(SelectionEvent e) {
		
		// The link opens the expanded file path; an empty field does nothing.
		if (e.widget == link) {
			if (w_file.getText() != null && w_file.getText().length() >0) {
				IPath path = QAFileUtil.expandMacros(
						w_file.getText());
			
				OpenSourceFileAction act= new OpenSourceFileAction();
				act.setFile(path.toPortableString());
				act.run(null);
			}
		}
		else if (e.widget == w_choose){
			FileDialog fDialog = new FileDialog(getShell(), SWT.OPEN);
			fDialog.setFilterExtensions(new String[] { "*.csv" });
			fDialog.setText(WIZARDMSG.DATAPOOL_SOURCE_PAGE_DESC);
			// The dialog starts in the workspace root folder and lists only .csv files.
			fDialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
			String selectedFile = fDialog.open();
			if (selectedFile != null) {
				IFile conf_file= 
						ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(selectedFile));
							// A file inside the workspace is stored as a macro-based workspace
							// path; an outside file keeps its absolute path. Setting the text
							// fires modifyText, which refreshes the preview and state.
							String val = selectedFile;
							// Files outside the workspace have no IFile
							if (conf_file != null && conf_file.exists())
								val = QAFileUtil.addWorkspaceMacro(conf_file.getFullPath().toPortableString());
							w_file.setText(val);
			}
		}
	
		else if (e.widget == w_other && w_s_other.getText().length()>0){
				updatePreview();
		}else if(e.widget==w_firstrow){
			updatePreview();
		}else if(e.widget==b_allrow){
			// Shows or hides the last-row spinner and its label to follow the checkbox before
			// rebuilding.
			w_toRow.setVisible(((Button)e.widget).getSelection());
			w_toRow_label.setVisible(((Button)e.widget).getSelection());
			updatePreview();
		}
		else {
			updatePreview();
		}
	}

	/**
	 * The option widgets are enabled only while the file field is non-empty. Last-row visibility
	 * follows b_allrow whether or not a file is set.
	 */
	public void updateState(){
		boolean activated=false;
		if (this.w_file.getText()!=null && this.w_file.getText().length()>0 ){
			activated=true;
		} 
		
		w_characterSet.setEnabled(activated);
		w_language.setEnabled(activated);
		w_firstrow.setEnabled(activated);
		
		
		// Visibility is set apart from enablement, so the last-row widgets can show while
		// disabled.
		w_toRow.setVisible(b_allrow.getSelection());
		w_toRow_label.setVisible(b_allrow.getSelection());
		w_fromRow.setEnabled(activated);
		w_text_delimiter.setEnabled(activated);
		
		w_comma.setEnabled(activated);
		w_tab.setEnabled(activated);
		w_other.setEnabled(activated);
		w_space.setEnabled(activated);
		
		w_s_other.setEnabled(activated);
		w_semicolumn.setEnabled(activated);
		w_preview.getTable().setEnabled(activated);
		
		// Defaults are applied only while the file field is empty, which includes the call at the
		// end of the constructor. Both delimiter choices are added to the combo only once.
		if (this.w_file.getText()== null || this.w_file.getText().length()==0){
	
			if (w_text_delimiter.getItemCount() == 0) {
				w_text_delimiter.add("\"");
				w_text_delimiter.add("'");
			}
			w_text_delimiter.setText("\"");
			w_semicolumn.setSelection(true);// default the semicolumn option 
			
			w_characterSet.setText(java.nio.charset.Charset.defaultCharset().name());
			w_language.setText(Locale.getDefault().getDisplayLanguage());
		
			w_preview.getTable().clearAll();
			for(int i=w_preview.getTable().getColumnCount()-1;i>=0;i--){
				w_preview.getTable().getColumn(i).dispose();
			}
			w_preview.getTable().setHeaderVisible(false);
		}
			
	}
	
	/**
	 * A file change rebuilds the preview before updateState, so defaults set for an empty field do
	 * not feed that rebuild. Typing a custom separator refreshes only while w_other is checked.
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget == w_file){
			updatePreview();
			updateState();
		}
			else if (e.widget == w_s_other && w_other.getSelection()){
			updatePreview();
		}
	}


	
	
}
