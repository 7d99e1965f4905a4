/*
 * Lets the user pick schema URLs either from a table of the known schemas supplied by SchemasURLs
 * or by typing one custom URL, and returns them through getSchemaURLs after OK. Two radio buttons
 * switch modes by enabling the table and its info line or the custom text field; the mode last
 * accepted is saved under "use" in a dialog-settings section of the CUIActivator plug-in and
 * restored when the dialog area is built. Listeners on the table selection and on the custom text
 * enable or disable OK, and okPressed turns the chosen entries into URL objects before closing.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SchemasURLs;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.prefs.IPRFMSG;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RemoteSchemaSelectionDialog extends TitleAreaDialog
{
	/**
	 * Prefilled custom URL text; the mode listener selects all custom text only when it differs
	 * from this prefix, so the bare prefix keeps the caret at its end.
	 */
	private static final String INITIAL_CUSTOM_URL = "http://"; //$NON-NLS-1$
	private static final String DIALOG_SETTINGS = "RemoteSchemaSelectionDialog"; //$NON-NLS-1$
	/**
	 * Settings key whose value is true when the custom URL mode was last accepted.
	 */
	private static final String USE = "use"; //$NON-NLS-1$

	private TableViewer viewer;
	private Text customUrl;
	private Button useStandard;
	private Text urlInfo;
	/**
	 * Stays null until okPressed succeeds; then holds the selected schema URLs or the single
	 * custom URL.
	 */
	private URL[] urls;

	
	public RemoteSchemaSelectionDialog(Shell shell)
	{
		super(shell);
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(DLGMSG.RSSD_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
	    Composite base = (Composite)super.createDialogArea(parent);
	    
		Composite composite = new Composite(base, SWT.NONE);
		{
			GridLayout layout = new GridLayout(1, false);
			{
				layout.marginHeight = 10;
				layout.marginWidth  = 12;
			}
			composite.setLayout(layout);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}

		useStandard = new Button(composite, SWT.RADIO);
		useStandard.setText(DLGMSG.RSSD_USE_STANDARD);
		useStandard.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		useStandard.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// SWT also notifies a radio button when it is deselected, so choosing the custom
				// button runs this listener with selected false and swaps the enabled controls.
				boolean selected = ((Button)e.widget).getSelection();
				viewer.getControl().setEnabled(selected);
				urlInfo.setEnabled(selected);
				customUrl.setEnabled(!selected);
				
				if(!selected)
				{
					// Existing user text is selected so typing replaces it, while the untouched
					// prefix is left for appending.
					if(!INITIAL_CUSTOM_URL.equals(customUrl.getText()))
					{
						customUrl.selectAll();
					}
					customUrl.setFocus();
				}
			}
		});

		Control table = createSchemasTable(composite);
		{
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.widthHint = 550;
			// The indent lines the table up under the radio button's label, like the info line and
			// custom field below.
			gd.horizontalIndent = 20;
			table.setLayoutData(gd);
		}

		urlInfo = new Text(composite, SWT.READ_ONLY);
		{
			GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			gd.horizontalIndent = 20;
			urlInfo.setLayoutData(gd);
		}
		urlInfo.setEnabled(false);
		
		Button useCustom = new Button(composite, SWT.RADIO);
		useCustom.setText(DLGMSG.RSSD_USE_CUSTOM);
		{
			GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			gd.verticalIndent = 12;
			useCustom.setLayoutData(gd);
		}

		customUrl = new Text(composite, SWT.BORDER | SWT.SINGLE);
		customUrl.setText(INITIAL_CUSTOM_URL);
		customUrl.setSelection(INITIAL_CUSTOM_URL.length());
		{
			GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			gd.horizontalIndent = 20;
			customUrl.setLayoutData(gd);
		}
		// The listener is added after the initial setText, so it does not fire while the dialog
		// area is built, before JFace creates the OK button.
		customUrl.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent event)
			{
				Button button = getButton(OK);
				try
				{
					// Only URL syntax is checked: for example "abc" throws MalformedURLException
					// (no protocol), which disables OK and shows the exception message, while any
					// parseable text enables OK and clears the error.
					new URL(customUrl.getText());
					boolean isHttp = true;
					button.setEnabled(isHttp);

					setErrorMessage(isHttp ? null : DLGMSG.RSSD_ONLY_HTTP);
				}
				catch (MalformedURLException e)
				{
					button.setEnabled(false);
					setErrorMessage(e.getMessage());
				}

			}
		});

		// An absent key reads as false, so the first use starts in standard mode.
		boolean useCust = getDialogSettings().getBoolean(USE);
		useStandard.setSelection(!useCust);
		useCustom.setSelection(useCust);
		viewer.getControl().setEnabled(!useCust);
		customUrl.setEnabled(useCust);

		setTitle(DLGMSG.RSSD_TITLE);
		setMessage(DLGMSG.RSSD_MESSAGE);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "selectremoteschema_wiz.gif")); //$NON-NLS-1$
		
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.ttt.common.ui.gxsc0030"); //$NON-NLS-1$
		}
		return base;
	}
	
	/**
	 * Returns this dialog's section of the plug-in settings, creating it on first access so
	 * callers never receive null.
	 */
	protected IDialogSettings getDialogSettings()
	{
		IDialogSettings ds = CUIActivator.getDefault().getDialogSettings().getSection(DIALOG_SETTINGS);
		if(ds==null)
		{
			ds= CUIActivator.getDefault().getDialogSettings().addNewSection(DIALOG_SETTINGS);
		}
		return ds;
	}

	/**
	 * Builds the multi-select table and assigns the viewer field, which the mode listener and
	 * okPressed use, so it must run before those.
	 */
	protected Control createSchemasTable(Composite parent)
	{
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

		SchemasProvider provider = new SchemasProvider();
		viewer.setLabelProvider(provider);
		viewer.setContentProvider(provider);
		// A plain ViewerSorter orders rows by the label provider's getText, that is by schema
		// description.
		viewer.setSorter(new ViewerSorter());

		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);

		TableLayout layout = new TableLayout();
		viewer.getTable().setLayout(layout);

		TableColumn col0 = new TableColumn(viewer.getTable(), SWT.LEFT);
		col0.setText(DLGMSG.RSSD_COL_NORM);
		// Column weights 2 and 3 give the description column two fifths of the table width.
		layout.addColumnData(new ColumnWeightData(2));

		TableColumn col1 = new TableColumn(viewer.getTable(), SWT.LEFT);
		col1.setText(IPRFMSG.XSDCP_TARGET_NAMESPACE);
		layout.addColumnData(new ColumnWeightData(3));

		viewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent e)
			{
				Button button = getButton(OK);
				ISelection selection = e.getSelection();
				// OK follows the selection: any selected row enables it, an empty selection
				// disables it.
				button.setEnabled(!selection.isEmpty());
				if(selection instanceof IStructuredSelection)
				{
					IStructuredSelection sel = (IStructuredSelection) selection;
					// The URL line is shown only for exactly one row; selecting two or more rows
					// clears and disables it.
					if(sel.size() == 1)
					{
						// Table elements are the Map.Entry objects from the known-URLs map, keyed
						// by namespace.
						Map.Entry<String, SchemasURLs.SchemaDescriptor> entry = (Map.Entry<String, SchemasURLs.SchemaDescriptor>) sel.getFirstElement();
						urlInfo.setText(DLGMSG.RSSD_URL_INFO + entry.getValue().url);
						urlInfo.setEnabled(true);
					}
					else
					{
						urlInfo.setText(""); //$NON-NLS-1$
						urlInfo.setEnabled(false);
					}
				}
			}
		});
		
		viewer.addDoubleClickListener(new IDoubleClickListener()
		{
			
			public void doubleClick(DoubleClickEvent event)
			{
				// A double click accepts the current selection as if OK were pressed.
				okPressed();
			}
		});

		// The provider ignores this input and reads SchemasURLs.getKnownUrls itself in
		// getElements.
		viewer.setInput(SchemasURLs.getKnownUrls());

		return viewer.getControl();
	}
	
	public URL[] getSchemaURLs() {
		return urls;
	}
	
	@Override
	protected void okPressed()
	{
		// In standard mode each selected entry is converted; an entry with a malformed URL is
		// logged and skipped, so urls can be shorter than the selection or empty.
		if(useStandard.getSelection())
		{
			ISelection selection = viewer.getSelection();
			if(selection instanceof IStructuredSelection)
			{
				IStructuredSelection sel = (IStructuredSelection) selection;

				ArrayList<URL> ret = new ArrayList<URL>();
				for(Iterator< ? > it = sel.iterator(); it.hasNext();)
				{
					Map.Entry<String, SchemasURLs.SchemaDescriptor> entry = (Map.Entry<String, SchemasURLs.SchemaDescriptor>) it.next();
					try
					{
						ret.add(new URL(entry.getValue().url));
					}
					catch (MalformedURLException e)
					{					    
					    LoggingUtil.INSTANCE.error(getClass(), e);
					}
				}
				urls = ret.toArray(new URL[ret.size()]);
			}
		}
		else
		{
			// In custom mode a malformed URL is logged and reported in the title area, and the
			// method returns without closing, leaving urls unchanged.
			try
			{
				urls = new URL[] {new URL(customUrl.getText())};
			}
			catch (MalformedURLException e)
			{
                LoggingUtil.INSTANCE.error(getClass(), e);
				setErrorMessage(e.getMessage());
				return;
			}
		}
		
		// The mode is saved only when the dialog actually closes with OK; true means custom.
		getDialogSettings().put(USE, !useStandard.getSelection());
		super.okPressed();
	}
	
	/**
	 * Serves as both content and label provider: rows are the known-URL map entries, column 0
	 * shows the descriptor's description, column 1 the map key, and any other column index yields
	 * null.
	 */
	private static class SchemasProvider extends LabelProvider implements ITableLabelProvider, IStructuredContentProvider
	{
	    public Object[] getElements(Object o)
		{
			return SchemasURLs.getKnownUrls().entrySet().toArray();
		}
		
		public void inputChanged(Viewer aviewer, Object oldInput, Object newInput)
		{
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex)
		{
			switch (columnIndex)
			{
			case 0:
				return ((SchemasURLs.SchemaDescriptor) ((Map.Entry)element).getValue()).description;
			case 1:
				return (String) ((Map.Entry)element).getKey();
			}
			return null;
		}

		@Override
		public String getText(Object element)
		{
			return ((SchemasURLs.SchemaDescriptor) ((Map.Entry)element).getValue()).description;
		}

		@Override
		public void dispose()
		{
			super.dispose();
		}

	}
}
