/*
 * Edits the XSD schema catalog as an Eclipse preference page. The catalog is loaded through the
 * injected loader when the page contents are built, and the buttons change its reference list
 * directly. The table is redrawn by an EMF adapter on the catalog rather than by the button
 * handlers. After every change that can add, remove or reorder entries, the page runs a duplicate
 * target-namespace check and shows a warning. Only OK (performOk) writes the catalog back through
 * the loader, so setCatalogLoader must be called before the page is shown.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.IXSDCatalogLoader;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SchemaCatalogPage extends PreferencePage implements IWorkbenchPreferencePage
{
	//constants
	
	private static final int COLUMN_TARGET_NS = 0;
	private static final int COLUMN_LOCATION = 1;
	
	//attributes
	
	private IXSDCatalogLoader catalogLoader;
	/**
	 * Null when the loader could not read the catalog; in that case no table or buttons are
	 * created.
	 */
	private XSDCatalog catalog;
	
	private TableViewer viewer;
	private Button bRemove, bUp, bDown;
	
	public SchemaCatalogPage() 
	{
		// Hides Restore Defaults and Apply, so OK is the only way this page saves.
		noDefaultAndApplyButton();
	}
	
	public final void setCatalogLoader(IXSDCatalogLoader catalogLoader)
	{
		this.catalogLoader = catalogLoader;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() 
	{
		// The buttons have already applied their edits to the catalog object; this hands that
		// object to the loader to persist.
		catalogLoader.saveCatalog(catalog);
		return true;
	}

	protected Control createContents(Composite parent) 
	{
		// Loads the catalog each time the page contents are built, passing true to the loader.
		catalog = catalogLoader.loadCatalog(true);
		
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		control.setLayout(layout);
		
		// An unreadable catalog gets a message label instead of the editor, so viewer and buttons
		// stay null.
		if(catalog != null)
		{
			Control area = createEditArea(control);
			area.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		}
		else
		{
			Label label = new Label(control, SWT.WRAP);
			label.setText(IPRFMSG.XSDCP_UNREADABLE_CATALOG);
			label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		}
			
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.ttt.common.ui.gxsc0010"); //$NON-NLS-1$
					
		return control;
	}
	
	protected Control createEditArea(Composite parent) 
	{
		Composite control = new Composite(parent, SWT.NONE);
		
		// Two columns: the caption spans both, then the table sits on the left and the button
		// column on the right.
		GridLayout layout = new GridLayout(2, false);
		control.setLayout(layout);
		
		Label label = new Label(control, SWT.WRAP);
		label.setText(IPRFMSG.XSDCP_CATALOG_LIST);
		label.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false, 2, 1));
		
		// The table must be built before the buttons, but its selection listener uses bRemove, bUp
		// and bDown. This is safe only because selection events come after createButtonArea has
		// run.
		Control table = createSchemasTable(control);
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		Control area = createButtonArea(control);
		GridData gd = new GridData(GridData.FILL, GridData.BEGINNING, false, false);
		area.setLayoutData(gd);
		
		return control;
	}

	/**
	 * create the table for the schemas catalog
	 * @param parent
	 * @return
	 */
	protected Control createSchemasTable(Composite parent) 
	{
		// MULTI allows several rows to be selected for Remove; Up and Down still act on one row
		// only.
		viewer = new TableViewer(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		XSDContainerProvider provider = new XSDContainerProvider();
		viewer.setLabelProvider(provider);
		viewer.setContentProvider(provider);
		viewer.getTable().setHeaderVisible(true);
		
		TableLayout layout = new TableLayout();
		viewer.getTable().setLayout(layout);
		
		TableColumn col1 = new TableColumn(viewer.getTable(), SWT.LEFT);
		col1.setText(IPRFMSG.XSDCP_TARGET_NAMESPACE);
		// Both columns get weight 1, so each takes half the table width.
		layout.addColumnData(new ColumnWeightData(1));
		
		TableColumn col2 = new TableColumn(viewer.getTable(), SWT.LEFT);
		col2.setText(IPRFMSG.XSDCP_LOCATION);
		layout.addColumnData(new ColumnWeightData(1));
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent e) {
				bRemove.setEnabled(!viewer.getSelection().isEmpty());
				checkTargetNamespace();
				updateUpDownButtons();
			}
		});
		
		// Setting the input calls inputChanged, which attaches the refresh adapter to the catalog.
		viewer.setInput(catalog);
		
		// Warns at once if the loaded catalog already holds duplicate namespaces.
		checkTargetNamespace();
		
		return viewer.getControl();
	}
	
	protected void updateUpDownButtons() 
	{
		// Both buttons start disabled and are re-enabled only for a single selection that has a
		// neighbour. With three references, index 0 enables only Down, index 2 enables only Up,
		// and index 1 enables both.
		bUp.setEnabled(false);
		bDown.setEnabled(false);
		
		ISelection selection = viewer.getSelection();
		if(selection instanceof IStructuredSelection)
		{
			IStructuredSelection ssel = (IStructuredSelection) selection;
			if(ssel.size() == 1)
			{
				XSDReference ref = (XSDReference) ssel.getFirstElement();
				int idx = catalog.getReferences().indexOf(ref);
				if(idx > 0)
					bUp.setEnabled(true);
				if(idx < catalog.getReferences().size() -1)
					bDown.setEnabled(true);
			}
		}
	}

	/**
	 * Create the buttons for the area
	 * @param parent
	 * @return
	 */
	protected Control createButtonArea(Composite parent) 
	{
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		control.setLayout(layout);
		
		Button b = new Button(control, SWT.PUSH);
		// The add actions receive the catalog itself and run against it; the namespace check
		// afterwards covers any reference they added.
		IAction action = new CatalogAddLocalSchemaAction(getShell(), catalog);
		b.setText(action.getText());
		b.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		b.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
				checkTargetNamespace();
			}
		});
		
		b = new Button(control, SWT.PUSH);
		final IAction actionRemote = new CatalogAddRemoteSchemaAction(getShell(), catalog);
		b.setText(actionRemote.getText());
		b.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		b.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				actionRemote.run();
				checkTargetNamespace();
			}
		});
		
		bRemove = new Button(control, SWT.PUSH);
		bRemove.setText(IPRFMSG.XSDCP_REMOVE);
		bRemove.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		bRemove.setEnabled(false);
		bRemove.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				ISelection selection = viewer.getSelection();
				if(selection instanceof StructuredSelection)
				{
					StructuredSelection ssel = (StructuredSelection) selection;
					// Removes every selected reference, not just the first one; the viewer
					// refreshes through the catalog adapter.
					for(Iterator<?> it = ssel.iterator(); it.hasNext();)
					{
						XSDReference ref = (XSDReference) it.next();
						catalog.getReferences().remove(ref);
					}
					checkTargetNamespace();
				}
			}
		});
		
		bUp = new Button(control, SWT.PUSH);
		bUp.setText(IPRFMSG.XSDCP_UP);
		bUp.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		bUp.setEnabled(false);
		bUp.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = viewer.getSelection();
				// -1 moves the selected reference one place toward the top of the list.
				shiftRef(selection, -1);
			}
		});
		
		bDown = new Button(control, SWT.PUSH);
		bDown.setText(IPRFMSG.XSDCP_DOWN);
		bDown.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		bDown.setEnabled(false);
		bDown.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = viewer.getSelection();
				shiftRef(selection, 1);
			}
		});
		
		return control;
	}

	public void init(IWorkbench workbench) 
	{
		//no preference store default
	}
	
	private void checkTargetNamespace()
	{
		// Compares every pair i<j. Two references clash when both namespaces are null or both are
		// equal. For namespaces [a, b, a] the pair (0,2) matches and the warning names "a". When
		// several pairs clash, the last pair found supplies the message, and no clash clears any
		// warning.
		boolean error = false;
		if(catalog != null)
		{
			List<XSDReference> refList = catalog.getReferences();
			if (refList != null)
			{
				XSDReference[] refs = refList.toArray(new XSDReference[refList.size()]);
				for(int i = 0; i < refs.length; i++)
				for(int j = i+1; j < refs.length; j++)
					if((refs[i].getTargetNamespace() == null  && refs[j].getTargetNamespace() == null ) 
					|| (refs[i].getTargetNamespace() != null && refs[i].getTargetNamespace().equals(refs[j].getTargetNamespace())))
					{
						error = true;
						setMessage(null, WARNING);
						setMessage(NLS.bind(IPRFMSG.XSDCP_TARGET_NAMESPACE_ALREADY_EXISTS_MSG, refs[j].getTargetNamespace()), WARNING);
					}
			}
		}
		
		if(!error)
			setMessage(null, WARNING);
	}

	protected void shiftRef(ISelection selection, int shift) 
	{
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection ssel = (StructuredSelection) selection;
			// Only the first selected element is moved. Because the neighbour is adjacent, the
			// move swaps the reference at idx with the one at idx + shift.
			XSDReference ref = (XSDReference) ssel.getFirstElement();
			int idx = catalog.getReferences().indexOf(ref);
			catalog.getReferences().move(idx, idx + shift);
			 // Re-evaluates Up and Down because the selected reference now sits at a new index.
			 updateUpDownButtons();
		}
	}

	/**
	 * Acts as both the label provider and the content provider. It attaches an adapter to the
	 * input catalog so that changes to the reference list redraw the table.
	 */
	private class XSDContainerProvider extends LabelProvider implements ITableLabelProvider, IStructuredContentProvider
	{
		private Adapter adapter = new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				// feature 2 of the catalog is its list of references
				if(msg.getFeatureID(XSDCatalog.class) == 2)
					viewer.refresh();
			}
		};
				
		public Object[] getElements(Object inputElement) 
		{
			if(inputElement instanceof XSDCatalog)
			{
				XSDCatalog container = (XSDCatalog) inputElement;
				// Returns a snapshot array of the references, so the viewer reads the list again
				// on each refresh.
				return container.getReferences().toArray();
			}
			return new Object[0];
		}

		public void inputChanged(Viewer inputViewer, Object oldInput, Object newInput) 
		{
			// Detaches from the old catalog before attaching to the new one, so a catalog that is
			// replaced no longer triggers refreshes.
			if(oldInput instanceof XSDCatalog)	
			{
				XSDCatalog container = ((XSDCatalog) oldInput);
				container.eAdapters().remove(adapter);
			}
			
			if(newInput instanceof XSDCatalog)	
			{
				XSDCatalog container = ((XSDCatalog) newInput);
				container.eAdapters().add(adapter);
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) 
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) 
		{
			switch(columnIndex)
			{
				case COLUMN_TARGET_NS:
					String ns = ((XSDReference) element).getTargetNamespace();
					// References without a target namespace are shown with the anonymous-namespace
					// label instead of an empty cell.
					if(ns == null)
						ns = IPRFMSG.XSDCP_ANONYMOUS_NS;
					return ns;
				
				case COLUMN_LOCATION:
					return ((XSDReference) element).getPath();
			}
			return null;
		}
		
		@Override
		public void dispose() {
			super.dispose();
		}
		
	}
	
}
