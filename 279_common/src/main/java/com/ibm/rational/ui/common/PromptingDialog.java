package com.ibm.rational.ui.common;

import com.ibm.rational.ui.common.messages.CTELogger;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/*
 * Dialog that prompts the user to select one or more items from a checkable list.
 */
public class PromptingDialog extends TitleAreaDialog
{
	private final static int NUM_COLUMNS = 2;
	// Number of spaces to reserve for table
	private final static int NUM_VISIBLE_ROWS = 5;

	/* The title of the dialog - shown in the window's title bar */
	private String m_dialogTitle = "";

	/* The title shown in the title area */
	private String m_title = "";

	/* The prompt text to show on the dialog */
	private String m_message = "";

	/* The image to show in the title area */
	private Image m_image = null;

	/* The heading for the table of choices */
	private String m_heading = "";

	/* The items offered for selection */
	private List m_input = null;

	// ============================================================================
	// Buttons
	// ============================================================================
	private Button m_selectAll;
	private Button m_deselectAll;

	// ============================================================================
	// Strings
	// ============================================================================
	private static final ResourceManager rm = ResourceManager.getManager(PromptingDialog.class);
	private static final String SELECT_ALL = rm.getString("PromptingDialog.selectAll"); //$NON-NLS-1$
	private static final String DESELECT_ALL = rm.getString("PromptingDialog.deselectAll"); //$NON-NLS-1$
	private static final String OPERATOR_CANCELLED = rm.getString("PromptingDialog.operatorCancelled"); //$NON-NLS-1$

	/* The table where candidates are shown */
	protected CheckboxTableViewer m_tableViewer = null;

	/* The documents selected by the user */
	private Object[] m_checked;
	/**
	 * A field rather than a local, because the Runnable in promptForMultiple assigns it. It starts
	 * at CANCEL, so a dialog that never opens ends in InterruptedException.
	 */
	int ret = Window.CANCEL;

	/*****************************************************************************
	 * Constructor
	 * 
	 *****************************************************************************/
	public PromptingDialog(Shell parentShell, String dialogTitle, String title, String message, String imageLocation,
			String heading, List input)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);

		// imageLocation must not be null. An empty string means no image is loaded.
		if (!imageLocation.equals("")) //$NON-NLS-1$
		{
			try
			{
				m_image = WindowSystemResourcesFactory.getDefault().getImageFromFile(imageLocation);
			}
			catch (NullPointerException e)
			{
        // A failed image lookup is only traced; the dialog still opens without a title image.
        CTELogger.trace(this.getClass().getName(), "PromptingDialog", rm.getString("PromptingDialog.noImageFound", imageLocation)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		m_dialogTitle = dialogTitle;
		m_title = title;
		m_message = message;
		m_heading = heading;
		m_input = input;
	}

	/*****************************************************************************
	 * Constructor
	 * 
	 *****************************************************************************/
	public PromptingDialog(Shell parentShell, String dialogTitle, String title, String message, Image image,
			String heading, List input)
	{
		// Passing "" skips the file lookup; the given image is set right after.
		this(parentShell, dialogTitle, title, message, "", heading, input); //$NON-NLS-1$
		m_image = image;
	}

	/*****************************************************************************
	 * Popup the dialog window, and capture the user's selection
	 * 
	 *****************************************************************************/
	public Object[] promptForMultiple() throws InterruptedException
	{
		try
		{
			// syncExec runs open() on the UI thread and blocks until the dialog closes, so this
			// method can be called from a non-UI thread.
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					ret = open();
				}
			});
		}
		catch (Exception e)
		{
			// The exception is logged, not rethrown; the result still depends on ret below.
			CTELogger.logError( e );
		}
		// Both the Cancel button and closing the window give CANCEL. Only OK reaches the return.
		if (ret == Window.CANCEL)
			throw new InterruptedException(OPERATOR_CANCELLED);
		// The table is disposed by now, so the answer comes from m_checked, kept current by
		// updateChecked. It is an empty array if the user unchecked everything and pressed OK.
		return m_checked;
	}

	/*****************************************************************************
	 * Create the UI objects in the dialog box
	 * 
	 *****************************************************************************/
	protected Control createDialogArea(Composite parent)
	{
		Composite dialogComp = (Composite) super.createDialogArea(parent);
		createGroups(dialogComp);
		setTitle(m_title);
		setMessage(m_message);
		if (m_image != null)
		{
			setTitleImage(m_image);
		}
		applyDialogFont(dialogComp);
		return dialogComp;
	}

	/*****************************************************************************
	 * Create the UI objects within the page
	 * 
	 *****************************************************************************/
	private void createGroups(Composite parent)
	{
		int style = SWT.NONE;

		// Create the control widgets
		Composite group = new Composite(parent, style);

		// create a layout with spacing and margins appropriate
		// for the font size.
		GridLayout layout = new GridLayout(NUM_COLUMNS, false);
		group.setLayout(layout);

		GridData bargdata = new GridData(GridData.FILL, GridData.FILL, true, true);
		group.setLayoutData(bargdata);

		//
		// This hunk of code puts a blank at the top of the dialog,
		// so that the Column headers are not just under the title
		//

		Label padding = new Label(group, SWT.NONE);
		padding.setText(""); //$NON-NLS-1$
		GridData gdata = new GridData();
		// The padding label spans both columns, so the table and buttons start on the row below
		// it.
		gdata.horizontalSpan = 2;
		gdata.horizontalAlignment = GridData.BEGINNING;
		padding.setLayoutData(gdata);

		createLeft(group);
		createRight(group);
	}

	/*****************************************************************************
	 * Create the UI objects within the page
	 * 
	 *****************************************************************************/
	private void createLeft(Composite parent)
	{
		int style = SWT.CHECK | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION;

		Table table = new Table(parent, style);
		TableLayout tableLayout = new TableLayout();
		table.setLayout(tableLayout);
		table.setHeaderVisible(true);
		table.setLinesVisible(false);

		// A single column with weight 100 takes the whole table width.
		ColumnWeightData weightData = new ColumnWeightData(100, true);
		tableLayout.addColumnData(weightData);
		TableColumn nameColumn = new TableColumn(table, SWT.NONE, 0);
		nameColumn.setText(m_heading);
		nameColumn.setAlignment(SWT.LEFT);

		m_tableViewer = new CheckboxTableViewer(table);
		m_tableViewer.setContentProvider(new LocalListContentProvider());
		m_tableViewer.addCheckStateListener(new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				updateChecked();
			}
		});
		// The input must be set before setAllChecked; otherwise there are no items to check.
		m_tableViewer.setInput(m_input);
		// Every item starts checked.
		m_tableViewer.setAllChecked(true);
		// setAllChecked does not notify check-state listeners, so m_checked is refreshed here.
		// Without this, pressing OK at once would return nothing.
		updateChecked();

		GridData gdata = new GridData();
		gdata.grabExcessVerticalSpace = true;
		gdata.grabExcessHorizontalSpace = true;
		gdata.horizontalAlignment = GridData.FILL;
		gdata.verticalAlignment = GridData.BEGINNING;

		// Size the table to show a fixed number of rows
		int tableHeight = table.getItemHeight() * NUM_VISIBLE_ROWS;
		Rectangle trim = table.computeTrim(0, 0, 0, tableHeight);
		gdata.heightHint = trim.height;

		table.setLayoutData(gdata);
	}

	/*****************************************************************************
	 * Update the variable containing the objects the user has checked in the table
	 * 
	 *****************************************************************************/
	private void updateChecked()
	{
		// Called after every change, because the checked set cannot be read once the dialog is
		// closed.
		m_checked = m_tableViewer.getCheckedElements();
	}

	/*****************************************************************************
	 * Create the UI objects within the page
	 * 
	 *****************************************************************************/
	private void createRight(Composite parent)
	{
		// Create the buttons Select All, Deselect All
		Composite buttonBar = new Composite(parent, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.VERTICAL);

		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// pack false with fill true gives both buttons the same size, that of the larger one.
		layout.pack = false;
		layout.fill = true;
		buttonBar.setLayout(layout);

		m_selectAll = new Button(buttonBar, SWT.PUSH);
		m_selectAll.setText(SELECT_ALL);
		m_deselectAll = new Button(buttonBar, SWT.PUSH);
		m_deselectAll.setText(DESELECT_ALL);

		m_selectAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				selectAll();
			}
		}

		);

		m_deselectAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				deselectAll();
			}
		}

		);

		buttonBar.pack();
		GridData buttonsLayoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		buttonBar.setLayoutData(buttonsLayoutData);
	}

	/*****************************************************************************
	 * The select all button was pressed. Mark all objects within the table as checked.
	 * 
	 *****************************************************************************/
	private void selectAll()
	{
		m_tableViewer.setAllChecked(true);
		updateChecked();
	}

	/*****************************************************************************
	 * The deselect all button was pressed. Mark all objects within the table as not checked.
	 * 
	 *****************************************************************************/
	private void deselectAll()
	{
		// As in selectAll, setAllChecked fires no listener, so updateChecked must follow.
		m_tableViewer.setAllChecked(false);
		updateChecked();
	}

	// ============================================================================
	// Inner Classes
	// ============================================================================

	private class LocalListContentProvider implements IStructuredContentProvider
	{
		List m_List;

		public Object[] getElements(Object inputElement)
		{
			Object[] rArray = new Object[0];
			// Elements are returned only for the same List instance passed to inputChanged; any
			// other input gives an empty table.
			if ((m_List != null) && (m_List == inputElement))
			{
				rArray = m_List.toArray();
			}
			return rArray;
		}

		public void dispose()
		{
			// Nothing to dispose in here . . .
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			// Input that is not a List, including null, leaves the table empty.
			if (newInput instanceof List)
			{
				m_List = (List) newInput;
			}
			else
			{
				m_List = null;
			}
		}
	}

	// ============================================================================
	// Button section callbacks
	// ============================================================================
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is the default button, so Enter accepts the current checks.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(m_dialogTitle);
	}

}
