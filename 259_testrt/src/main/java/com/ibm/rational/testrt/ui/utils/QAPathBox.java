package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class QAPathBox extends QAListBox{
	/**
	 * Shares the bit with ADD_BUTTON, so the inherited add button becomes the "add file" button
	 * and calls the add() override below.
	 */
	public static final int ADD_FILE_BUTTON = ADD_BUTTON;
	/**
	 * 0x8 lies inside QAListBox.ALL_BUTTON, so the two-argument constructor also creates the
	 * directory button.
	 */
	public static final int ADD_DIR_BUTTON = 0x8;
	private Button _addDir;
	private String[] _filters;
	private String _filename;
	/**
	 * Stays 0 until setMode is called, and is passed as-is to QAFileDialog in add().
	 */
	private int _mode;

    /**
     * Create an QAPathBox
     * 
     * @param parent
     *            the SWT parent
     * @param style
     *            SWT style
     */
    public QAPathBox(Composite parent, int style) {
        super(parent,style);
    }

    /**
     * Create an QAPathBox
     * 
     * @param label  the label (can be null or empty)
     * @param selectorMode must be SELECT_CHECK_BOX or SELECT_NORMAL
     * @param buttons is a bitmask like ADD_FILE_BUTTON,ADD_DIR_BUTTON,ADD_BUTTON,SELECT_BUTTON,MOVE_BUTTON
     * @param parent
     *            the SWT parent
     * @param style
     *            SWT style
     */
    public QAPathBox(String label, int selectorMode,int buttons,Composite parent, int style) {
        super(label,selectorMode,buttons,parent,style);
	}

    /**
     * Set filter for file selection
     */
	public void setFilterExtensions(String[] filters){
		_filters = filters;
	}
	/**
	 * Set the initial path 
	 */
    public void setFileName(String path){
        _filename = path;
    }
    
	/**
	 * Add a directory
	 */
	protected void addDir() {
		int mode = 4;
		// Starts from mode 4 and copies only the 0x10 bit of getMode(); the other bits of the mode
		// are ignored for directories.
		if ((getMode()&0x10)==16) mode|=0x10;
        
		QAFileDialog d = new QAFileDialog(getShell());
		d.setMode(mode);
		// Filters and base path are cleared for directory picking, unlike add(), which uses
		// _filters and _filename.
		d.setFilters(null);
		d.setBasePath(null);
		// Any non-zero result from open() is treated as "nothing chosen".
		if (d.open() != 0)
			return;
		String file = d.getSelection();
		if (file == null)
			return;
		addValue(file);
        getList().deselectAll();
        getList().select(getList().getItemCount()-1);
	}
	
	/**
	 * add a files
	 */
	@Override
	protected void add() {
		QAFileDialog d = new QAFileDialog(getShell());
		d.setMode(getMode());
		d.setFilters(_filters);
		d.setBasePath(_filename);
		d.setTitle(QAFileDialog.getDefaultTitle(getMode()));
		if (d.open() != 0)
			return;
		String file = d.getSelection();
		if (file == null)
			return;
		addValue(file);
	}
		
	@Override
	protected void createButtons(int buttons, Composite lbut) {
		// Runs inside the QAListBox constructor, before this class's own constructor body. The
		// directory button is placed first, ahead of the inherited buttons.
		if ((buttons&ADD_DIR_BUTTON)!= 0){
			_addDir = new Button(lbut, SWT.NONE);
			_addDir.setText(MSGtools.BUTTON_AddDir);
			_addDir.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addDir();
		            updateButtonState();
				}
			});
        }
        super.createButtons(buttons, lbut);
        // getAdd() is null when ADD_FILE_BUTTON is not in the mask.
        if (getAdd()!=null){
            getAdd().setText(MSGtools.BUTTON_AddFile);
        }
	}

    public int getMode() {
        return _mode;
    }

    public void setMode(int _mode) {
        this._mode = _mode;
    }
}
