/*
 * Builds a checkbox table that lists the HTTP method and URL of each request it is given, with an
 * icon column that depends on the method. The class is its own content provider, label provider
 * and cell modifier, and it keeps the rows as ODataCall objects in the types list. That list is
 * also the viewer input, so check events hand back those same objects. createControl must run
 * before setInput, since setInput uses the table and the viewer it creates. Each check change
 * updates the row's selected flag and then notifies the ModifyListener given at construction.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl.ODataUtil;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ODATARecapComposite implements SelectionListener, ITableLabelProvider, IStructuredContentProvider, ICellModifier
{
	private Table table;
	/**
	 * Rows for the current input; setInput clears and refills this same list and passes it to the
	 * viewer as its input.
	 */
	private List<ODataCall> types = new ArrayList<ODataCall>();
	private CheckboxTableViewer tableViewer;

	// columns
	private static final int icColumnIndex  = 0;
	private static final int methodColumnIndex    = 1;
	private static final int urlColumnIndex = 2;
	
	// columns ids
	private static final String icColumnProperty  = String.valueOf( icColumnIndex );
	private static final String methodColumnProperty    = String.valueOf( methodColumnIndex );
	private static final String urlColumnProperty = String.valueOf( urlColumnIndex );
	
	/**
	 * The property strings are the column indexes as text ("0", "1", "2"), so the cell modifier
	 * maps a property back to its column by string comparison.
	 */
	private static final String[] tableViewerColumnProperties = new String[]{ icColumnProperty, 
																		methodColumnProperty, 
																		urlColumnProperty};
																		
	/**
	 * Called with a null event after each check change, so it must be non-null and must accept
	 * null.
	 */
	private ModifyListener mListener;
	
	/**
	 * One table row: the HTTP method and URL read from a request, and whether its checkbox is
	 * checked.
	 */
	public static class ODataCall{
		private String methodName;
		private String URL;
		private boolean selected = true;
		
		public ODataCall(String methodName, String URL, boolean selected)
		{
			this.methodName = methodName;
			this.URL = URL;
			this.selected = selected;
		}
		
		public String getMethod()
		{
			return methodName;
		}
		
		public String getURL()
		{
			return URL;
		}
		
		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}
		
		public boolean isSelected()
		{
			return selected;
		}
	}

	/**
	 * Sets both the initial selected flag of every new row and the initial checked state in the
	 * viewer.
	 */
	private boolean selectAll = true;
	
	public ODATARecapComposite(ModifyListener modifyListener, boolean selectAllAtStartup)
	{
		mListener = modifyListener;
		selectAll = selectAllAtStartup;
	}
	
	/**
	 * Lays out a two-column grid, with the table filling the first cell and a one-column composite
	 * with no vertical margin placed at the top of the second.
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(2, false));

		createTable(container);
		
		Composite buttons = new Composite(container, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		GridLayout buttonsLayout = new GridLayout(1, false);
		buttonsLayout.marginHeight = 0;
		buttons.setLayout(buttonsLayout);
		
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createTable(Composite parent)
	{
		final ScrolledComposite tableComposite = new ScrolledComposite(parent, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableComposite.setLayout(new FillLayout());
		tableComposite.setExpandHorizontal(true);
		tableComposite.setExpandVertical(true);

		// SWT.CHECK gives each row a checkbox, which the CheckboxTableViewer created below reads
		// and sets.
		table = new Table(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.CHECK);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn typeIc = new TableColumn(table,  SWT.NONE, 0);
		typeIc.setText(ODMSG.IC_LABEL);
		typeIc.setResizable(true);

		TableColumn typeCol = new TableColumn(table,  SWT.NONE, 1);
		typeCol.setText(ODMSG.TYPE_LABEL);
		typeCol.setResizable(true);

		TableColumn valueCol = new TableColumn(table,  SWT.NONE, 2);
		valueCol.setText(ODMSG.URL_LABEL);
		valueCol.setResizable(true);
		
		// Packing the empty columns sizes them to their headers; setInput packs them again once
		// rows exist.
		for (int i = 0; i < table.getColumnCount(); i++) 
			table.getColumn(i).pack();
		
		tableComposite.addControlListener(new ControlAdapter() 
		{
			public void controlResized(ControlEvent e) 
			{
				Rectangle area = tableComposite.getClientArea();
				Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				ScrollBar vBar = table.getVerticalBar();

				int width = area.width;
				int trimWidth = table.computeTrim(0, 0, 0, 0).width;
				int vBarWidth = vBar.getSize().x;
				if (size.y > area.height + table.getHeaderHeight()) 
				{
					Point vBarSize = vBar.getSize();
				}
				Point oldSize = table.getSize();
				
				// On each resize the table is set to the full client area of the scrolled
				// composite.
				table.setSize(area.width, area.height);
			}
		});

		table.addSelectionListener(this);
		
		tableViewer = new CheckboxTableViewer(table);
		tableViewer.setCellModifier(this);
		CellEditor textCellEditor = new TextCellEditor(table);
		// Only the URL column has a cell editor; columns 0 and 1 stay null and cannot be edited.
		CellEditor[] tableViewerCellEditors = new CellEditor[3];
		tableViewerCellEditors[2] = textCellEditor;
		tableViewer.setCellEditors(tableViewerCellEditors);
		tableViewer.setColumnProperties(tableViewerColumnProperties);
		tableViewer.setContentProvider(this);		
		tableViewer.setLabelProvider(this);
		
		tableViewer.addCheckStateListener(new ICheckStateListener() 
		{
				@Override
				public void checkStateChanged(CheckStateChangedEvent event) 
				{
					ODataCall call = (ODataCall) event.getElement();
					call.setSelected(event.getChecked());
					// The checkbox state is copied into the ODataCall first, so hasChecked and
					// isChecked already show the change when the listener runs.
					mListener.modifyText(null);
				}
		});
		
	}
	
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside the current rows.
	 */
	public boolean isChecked(int index)
	{
		return types.get(index).isSelected();
	}

	/**
	 * Returns false for an empty table, and true as soon as one row is selected.
	 */
	public boolean hasChecked()
	{
		for (ODataCall c : types)
			if (c.isSelected())
				return true;
		
		return false;
	}
	
	/**
	 * The list must be non-null; an empty list gives an empty table.
	 */
	public void setInput(List<Request> reqs)
	{
		types.clear();
		
		for (Request r : reqs)
		{
			// The loop stops at the first request that is not HTTP, so no request after it gets a
			// row, even an HTTP one.
			if ( ! ( r.getSelectedProtocol() instanceof HttpProtocol ))
				break;
			
			HttpProtocol httpP = (HttpProtocol)r.getSelectedProtocol();
			
			HttpCallConfigurationAlias httpLocalCallAliasInformation = (HttpCallConfigurationAlias)
																			httpP.getProtocolConfigurationAlias();
			
			// A request that is neither a text-related nor an XML-related message also ends the
			// loop at that point.
			if ( (! MessageUtil.isA_TEXT_RELATEDMESSAGE(r)) && (! MessageUtil.isAN_XML_RELATEDMESSAGE(r)))
				break;
			
			String method = httpLocalCallAliasInformation.getHttpMethod();
			String url = httpLocalCallAliasInformation.getURL();
			
			types.add(new ODataCall(method, url, selectAll));
		}
	
		// The viewer's checked state is set to match the selected flag given to every row, all
		// rows or none.
		tableViewer.setInput(types);
		if (selectAll)
			tableViewer.setCheckedElements(types.toArray(new ODataCall[0]));
		else
			tableViewer.setCheckedElements(new ODataCall[0]);

		for (int i = 0; i < table.getColumnCount(); i++) 
			table.getColumn(i).pack();
		
		// Refresh redraws the rows so the labels and icons show the new input.
		tableViewer.refresh();
	}

	// ----------------------- Table event management -------------------------------------
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
	}
	
	// ----------------------- Table cell modifier  -------------------------------------

	@Override
	public void modify(Object item, String property, Object value) 
	{
	}

	/**
	 * Only the URL column, property "2", reports that it can be edited.
	 */
	@Override
	public boolean canModify(Object element, String property) 
	{
		if ( urlColumnProperty.equals(property))
				return true;
		return false;
	}

	/**
	 * The icon column gives an empty string, and any unknown property also gives an empty string.
	 */
	@Override
	public Object getValue(Object element, String property) 
	{
		ODataCall call = (ODataCall) element;
		
		if ( icColumnProperty.equals(property))
			return "";
		
		if ( methodColumnProperty.equals(property))
				return call.getMethod();
			
		if ( urlColumnProperty.equals(property))
			return call.getURL();
		
		return "";
	}

	// ----------------------- Table content provider -------------------------------------
	
	@Override
	public Object[] getElements(Object inputElement) 
	{
		// The input is always the types list that setInput passed in, so this cast holds.
		return ((List<ODataCall>)inputElement).toArray();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
	}

	@Override
	public void dispose() 
	{
	}


	// ----------------------- Table label provider -------------------------------------
	@Override
	public String getColumnText(Object element, int columnIndex) 
	{
		ODataCall call = (ODataCall) element;
		
		// The icon column has no text; getColumnImage supplies its content instead.
		if (columnIndex == icColumnIndex)
			return "";
		
		if (columnIndex == methodColumnIndex)
			return call.getMethod();
			
		if (columnIndex == urlColumnIndex)
			return call.getURL();
		
		return "";
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) 
	{
		// Only column 0 gets an image; the other columns show text alone.
		return (columnIndex == icColumnIndex) ? getImage( ((ODataCall)element).getMethod()) : null;
	}
	
	private Image getImage(String method)
	{
		Image ret;
		
		// Methods that ODataUtil.queryMethod accepts get the call icon; any other method gets the
		// modified icon.
		if (ODataUtil.queryMethod(method))
			ret = CIMG.Get(POOL.OBJ16, "call_obj.gif");
		else
			ret = CIMG.Get(POOL.OBJ16, "modified_obj.gif");
	
		return  ret;
	}

	
	@Override
	public boolean isLabelProperty(Object element, String property) 
	{
		// Returning true for every property makes the viewer update the labels whenever any
		// property of an element changes.
		return true;
	}

	@Override
	public void addListener(ILabelProviderListener labelProviderListener) 
	{
	}

	@Override
	public void removeListener(ILabelProviderListener labelProviderListener) 
	{
	}
	

}
