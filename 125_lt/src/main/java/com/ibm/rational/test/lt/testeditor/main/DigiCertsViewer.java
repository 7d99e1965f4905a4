/*
 * Shows the test's digital certificates in a two-column table (store path and name) above an edit
 * area with a type label, a value field, a passphrase field and an error area. The table's input
 * is the certificate list held in the test resources. updateEditorPart reloads the edit area for
 * the selected certificate, which getCurrentCertificate reads on the UI thread. onAdd and onRemove
 * change the model, then mark the test modified, reset the table input and refresh the editor. The
 * listener list is static, so it is shared by every instance. It is notified of each removed
 * certificate and handed to the add action.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.AddDigitalCertificateAction;
import com.ibm.rational.test.lt.testeditor.common.AbstractTableDataViewerDc;
import com.ibm.rational.test.lt.testeditor.common.AbstractTableDcCue;
import com.ibm.rational.test.lt.testeditor.common.DigiCertPassphraseField;
import com.ibm.rational.test.lt.testeditor.common.DigiCertValueField;
import com.ibm.rational.test.lt.testeditor.main.exceptions.AuthenticationExceptionCreator;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.providers.label.DigiLabelProvider;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Cette classe implemente l'editeur des certificats digitaux du test
 */
public class DigiCertsViewer extends AbstractTableDataViewerDc {

	/**
	 * Classe permettant d'etre notifie lors d'ajout de certificats digitaux.
	 */
	public interface IDigiCertSelectionDialogListener {
		/**
		 * Notifie de l'ajout d'un nouveau certificat recu en parametre.
		 * 
		 * @param dc
		 */
		void digitalCertificateAdded(DigitalCertificate dc);

		/**
		 * Notifie de la suppression d'un certificat recu en parametre.
		 * 
		 * @param dc
		 */
		void digitalCertificateRemoved(DigitalCertificate dc);

		/**
		 * Notifie de la modification d'un certificat recu en parametre.
		 * 
		 * @param dc
		 */
		void digitalCertificateModified(DigitalCertificate dc);

	}

	/**
	 * COL0_TYPE and COL1_STORE share index 0. The first column therefore shows the store path as
	 * text, and getColumnImage gives it the datapool icon when the certificate has substituters.
	 */
	final static int		COL0_TYPE		= 0;
	final static int		COL1_STORE		= 0;
	final static int		COL2_NAME		= 1;
	/**
	 * Static, so a listener registered through addAddListener hears about certificates removed in
	 * any viewer until removeAddListener is called.
	 */
	private static ListenerList 	ms_listeners 	= new ListenerList();

	private CLabel              		m_lblType;
	DigiCertErrorHandling 				m_errorHandling;

	private DigiCertValueField			m_fldValue;
	private DigiCertPassphraseField 	m_fldPassPhrase;
	

	/**
	 * @param layoutProvider
	 *            le layout provider
	 */
	public DigiCertsViewer(final ExtLayoutProvider layoutProvider) {
		super(layoutProvider);
	}

	
	@Override
	protected AbstractTableDcCue getTableCue(TableViewer tv) {
		// Supplies the cue below, which sizes a certificate by its name and reads data sources and
		// substituters straight from their hosts.
		return new DigiCertsCue(tv);
	}

	class DigiCertsCue extends AbstractTableDcCue {
		public DigiCertsCue(TableViewer tableViewer) {
			super(tableViewer);
		}

		protected int getDataSize(CBActionElement element) {
			if (element instanceof DigitalCertificate) {
				final DigitalCertificate dc = (DigitalCertificate) element;
				// The data size of a certificate is the length of its name. Any other element
				// counts as 0.
				return dc.getName().length();
			}
			return 0;
		}

		public List getHarvestersForElement(DataSourceHost dsh) {
			return dsh.getDataSources();	
		}

		public List getSubstitutersForElement(SubstituterHost sh) {
			return sh.getSubstituters();	
		}
	}

	class DigiCertErrorHandling extends TestExceptionProducerUI {
		public DigiCertErrorHandling(TestEditor editor) {
			// Error handling for this viewer is built around an AuthenticationExceptionCreator.
			super(editor, new AuthenticationExceptionCreator());
		}

		public void refresh(CBErrorHost host) {
			// sans hote, vide et masque la zone d'erreur
			if (host == null) {
				setHost(host);
				getLblActionText().setText("");
				getLblMsgText().setText("");
				getLnkDefinedBy().setText("");
				getLblActionText().getParent().getParent().setVisible(false);
				return;
			}
			// Made visible again before the base refresh, so an area hidden by an earlier null
			// refresh shows the new host's errors.
			getLblActionText().getParent().getParent().setVisible(true);
			super.refresh(host);
		}
	}

	protected void createEditControls(Composite parent) {
		// The edit area is one grid column laid out top to bottom: the bold type label, a
		// single-line value field, a multi-line scrolling passphrase field, the error area, then
		// an empty label.
		parent.setLayout(new GridLayout());

		m_lblType = new CLabel(parent, SWT.LEFT);
		m_lblType.setLayoutData(GridDataUtil.createHorizontalFill());
		m_lblType.setFont(JFaceResources.getFontRegistry().getBold(
				JFaceResources.DEFAULT_FONT));
		m_lblType.setBackground(parent.getBackground());
		// Sets the border-painting key to false on this label, so paintBordersFor below leaves it
		// without a border.
		m_lblType.setData("FormWidgetFactory.drawBorder", new Boolean(
				false));
		m_fldValue = new DigiCertValueField(this);
		StyledText ste = (StyledText) m_fldValue.createControl(parent, SWT.FLAT | SWT.SINGLE | SWT.WRAP, 1);

		m_fldPassPhrase = new DigiCertPassphraseField(this);
		StyledText stp = (StyledText) m_fldPassPhrase.createControl(parent, SWT.FLAT | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP, 1);

		m_errorHandling = new DigiCertErrorHandling(getLayoutProvider().getTestEditor());
		// The error area is built for whatever certificate is selected at creation time, which may
		// be null. updateEditorPart refreshes it later.
		m_errorHandling.createErrorProducerContents(parent, getCurrentCertificate(), getLayoutProvider().getFactory());
		getLayoutProvider().getFactory().paintBordersFor(parent);
		
		new Label(parent, SWT.NONE);
	}

	@Override
	public void createContents(Composite parent, boolean showTablePartFirst) {
		super.createContents(parent, showTablePartFirst);
		// The form fills the width, sits at the top and takes no extra vertical space.
		getForm().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}
	
	@Override
	protected void initTableViewer() {
		super.initTableViewer();
		// Runs after the selection settles. The first selected certificate's label provider, which
		// must be a DigiLabelProvider, supplies the status text. The image comes from column 0:
		// the datapool icon when the certificate has substituters, otherwise the base class image.
		getTableViewer().addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection().isEmpty())
					return;
		
				final DigitalCertificate dcert = (DigitalCertificate) ((IStructuredSelection) event.getSelection()).getFirstElement();
				DigiLabelProvider prov = (DigiLabelProvider) getLayoutProvider().getTestEditor()
						.getProviders(dcert).getLabelProvider();
				String text = prov.getStatusLine(dcert);
				getLayoutProvider().getTestEditor()
						.setStatusLineMessage(text, false, getColumnImage(dcert, 0));
			}
		});
	}

	public void updateEditorPart() {
		super.updateEditorPart();
		DigitalCertificate dc = getCurrentCertificate();
		// With nothing selected, the fields, type label and error area keep their previous
		// content.
		if (dc == null)
			return;
		// Both fields reload from the newly selected certificate before the label and error area
		// are updated.
		m_fldValue.modelElementChanged(false);
		m_fldPassPhrase.modelElementChanged(false);
		
		Image img = getLayoutProvider().getTestEditor()
		.getProviders(dc).getLabelProvider().getImage(dc);
		m_lblType.setImage(img);
		m_lblType.setText(
				LoadTestEditorPlugin.getResourceString(dc.getCertificateType().getName()));
		
		m_errorHandling.refresh(getCurrentCertificate());

	}
	
	protected Table createTable(Composite tableParent) {

		// The prompt label spans two grid columns above the table.
		Label l = getLayoutProvider().getFactory().createLabel(tableParent,
				LoadTestEditorPlugin.getResourceString("CDC.Prompt"));
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);
		
		final Table table = m_layoutProvider.getFactory().createTable(tableParent,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		gd = GridDataUtil.createFill();
		gd.verticalAlignment = SWT.BEGINNING;

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		gd.widthHint = 50;
		// The table is sized to the header plus six rows. For example, with a 20-pixel header, a
		// 1-pixel grid line and 18-pixel rows, 20 + 1 + 6 × 18 = 129 pixels. The minimum height is
		// the same, so the layout never shrinks it below six rows.
		gd.heightHint = table.getHeaderHeight() + table.getGridLineWidth() + (table.getItemHeight() * 6);
        gd.minimumHeight=table.getHeaderHeight() + table.getGridLineWidth() + (table.getItemHeight() * 6);
		table.setLayoutData(gd);

		TableLayout tableLayout = new TableLayout();
		// The graphics context measures the header texts for the columns' minimum widths. It is
		// disposed once both columns are added, to release the native resource.
		GC gc = new GC(table.getShell());
		TableColumn tcol;
		String s;

		tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, COL1_STORE);
		s = LoadTestEditorPlugin.getResourceString("DigiCert.Store");
		tcol.setText(s);
		tcol.setToolTipText(s);
		// Both columns get weight 50, so they split the width evenly and can each be resized.
		// Neither becomes narrower than its header text.
		tableLayout.addColumnData(new ColumnWeightData(50, computeMinimumColumnWidth(gc, s), true));
	
		tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, COL2_NAME);
		s = LoadTestEditorPlugin.getResourceString("DigiCert.Name");
		tcol.setText(s);
		tcol.setToolTipText(s);
		tableLayout.addColumnData(new ColumnWeightData(50, computeMinimumColumnWidth(gc, s), true));

		table.setLayout(tableLayout);
		gc.dispose();
		TableHelper.setTableColumnAutoResizeWeights(table,
				new int[] { 50, 50 });
		// The parent gets a copy of the table's GridData, because that object is already attached
		// to the table.
		tableParent.setLayoutData(GridDataFactory.copyData(gd));
		return table;
	}

	protected void createTablePart(Composite tableParent) {
		super.createTablePart(tableParent);
	}

	protected String getTableName() {
		return null;
	}

	protected boolean isVerticalLayout() {
		return true;
	}

	protected boolean onRemove(StructuredSelection ec) {
		// If the base class declines the removal, the model is left untouched.
		if (!super.onRemove(ec))
			return false;

		LTTest test = (LTTest) getLayoutProvider().getTestEditor().getTest();
		List attFiles = test.getResources().getAttachedFiles();
		List certs  = test.getResources().getCertificates();
		
		Object[] o = ec.toArray();
		for (int idx = 0; idx < o.length; idx++) {
			DigitalCertificate dataFile = (DigitalCertificate) o[idx];
			// notifie les listeners de la suppression
			Object[] listeners = ms_listeners.getListeners();
			for (int i = 0; i < listeners.length; i++) {
				IDigiCertSelectionDialogListener lst = (IDigiCertSelectionDialogListener) listeners[i];
				lst.digitalCertificateRemoved(dataFile);
			}			
			// Each certificate's attached file is removed along with it, so the test keeps no file
			// for a removed certificate.
			attFiles.remove(dataFile.getAttachedFile());
			certs.remove(dataFile);
			List substs = dataFile.getSubstituters();
			Iterator iter = substs.iterator();
			// Each substituter is also removed from its data source's consumers, so the data
			// sources no longer point at the removed certificate.
			while (iter.hasNext()) {
				Substituter su = (Substituter) iter.next();
				DataSource ds = su.getDataSource();
				ds.getConsumers().remove(su);
			}

		}
		// Once all certificates are gone, the test is marked modified, the table input is reset
		// and the editor is refreshed a single time.
		ModelStateManager.setStatusModified(test, null,
				getLayoutProvider().getTestEditor());
		getLayoutProvider().objectChanged(null);
		setInput();
		getLayoutProvider().getTestEditor().refresh();
		return true;
	}
	
	protected void onAdd() {

		LoadTestEditor editor = (LoadTestEditor) getLayoutProvider().getTestEditor();
		// The add action receives the shared listener list. A null permitted-types value is passed
		// before the action runs.
		AddDigitalCertificateAction action = new AddDigitalCertificateAction(
				editor, ms_listeners, true);
		action.setPermittedTypes(null);
		action.run();
		Object[] certs = action.getResult();
		// A cancelled or empty result leaves the table and the model state unchanged.
		if (certs == null || certs.length == 0)
			return;
		getLayoutProvider().objectChanged(null);
		setInput();
		// Only the first added certificate is selected.
		getTableViewer().setSelection(new StructuredSelection(certs[0]));
		ModelStateManager.setStatusModified(editor.getLtTest(),
				null, getLayoutProvider().getTestEditor());

		if (action.isDatapool()) {
			// Called here so both fields hold the newly selected certificate before datapoolAll
			// runs on them. Each field is focused before its own call. The editor is refreshed
			// only if either call returns true.
			updateEditorPart();
			m_fldValue.setFocus();
			boolean value = m_fldValue.datapoolAll();
			m_fldPassPhrase.setFocus();
			boolean passphrase = m_fldPassPhrase.datapoolAll();

			if (value || passphrase) {
				getLayoutProvider().getTestEditor().refresh();
			}
		}
	}

	public void setInput() {
		LTTest test = (LTTest) getLayoutProvider().getTestEditor().getTest();
		// The viewer's input is the live certificate list of the test, which getElements turns
		// into an array.
		getTableViewer().setInput(test.getResources().getCertificates());
	}

	
	public String getColumnText(Object element, int columnIndex) {
		DigitalCertificate dc = (DigitalCertificate) element;
		switch (columnIndex) {
		case COL1_STORE:
			// Column 0 shows the attached file's path, column 1 the certificate name, and any
			// other index an empty string.
			return dc.getAttachedFile().getPath();
		case COL2_NAME:
			return dc.getName();
		default:
			return "";
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// The name column shows the image from the certificate's label provider.
		if (columnIndex == COL2_NAME) {
			DigitalCertificate dc = (DigitalCertificate) element;
			return getLayoutProvider().getTestEditor()
				.getProviders(dc).getLabelProvider().getImage(dc);
		}
		if (columnIndex == COL0_TYPE) {
			DigitalCertificate dc = (DigitalCertificate) element;
			if (!dc.getSubstituters().isEmpty())
				return LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_variable.gif");
		}
		return super.getColumnImage(element, columnIndex);
	}
	
	public Object[] getElements(Object inputElement) {
		if ( inputElement instanceof List )
			return ((List) inputElement).toArray();
		// Any input that is not a List yields no rows.
		return Collections.EMPTY_LIST.toArray();
	}

	public DigitalCertificate getCurrentCertificate() {

		Display display = getTableViewer().getControl().getDisplay();
		// On the UI thread, this returns the first selected certificate, or null when the
		// selection is empty.
		if (Thread.currentThread().equals(display.getThread())) {
			IStructuredSelection sel = (IStructuredSelection) getTableViewer()
					.getSelection();
			DigitalCertificate dc = (DigitalCertificate) sel.getFirstElement();
			return dc;
		} else {
			class GetDigiCert implements Runnable {
				DigitalCertificate DigiCert;
				public GetDigiCert(Display d) {
					// From another thread, the local class's constructor blocks in syncExec.
					// Meanwhile run calls this method again on the UI thread and stores the
					// result, so the field is set by the time the constructor returns.
					d.syncExec(this);
				}
				public void run() {
					DigiCert = getCurrentCertificate();
				}
			}

			GetDigiCert t = new GetDigiCert(display);
			return t.DigiCert;
		}
	}



	public void navigateTo(Object markedElement, ITargetDescriptor targetDsc) {
		// The base class always navigates with a null descriptor. The target descriptor is then
		// handled here.
		super.navigateTo(markedElement,null);		
		if ( targetDsc == null) {
			return;
		} else if (!(targetDsc instanceof InlineTextTarget)){
			onGoBack();
		} else {
			onEdit();
			InlineTextTarget tt = (InlineTextTarget)targetDsc;
			String fname = tt.getFieldName();
			if (fname.equals(m_fldValue.getAttributeName())) 
				m_fldValue.navigateTo(targetDsc);
			if (fname.equals(m_fldPassPhrase.getAttributeName())) 
				m_fldPassPhrase.navigateTo(targetDsc);
		} 

	}

	/**
	 * Ajouter un writer qui implemente l'interface IDigiCertSelectionDialogListener
	 *
	 * @param listener
	 */
	public static void addAddListener(IDigiCertSelectionDialogListener listener) {
		// ListenerList ignores a second add of the same listener.
		ms_listeners.add(listener);
	}

	/**
	 * Supprimer un writer
	 *
	 * @param listener
	 */
	public static void removeAddListener(IDigiCertSelectionDialogListener listener) {
		ms_listeners.remove(listener);
	}


}
