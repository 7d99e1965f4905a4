/*
 * Editor block that shows the spreadsheet (CSV) source settings of a Datapool in a configuration
 * widget and keeps the two in sync. setModel fills the widget from the model's SpreadSheet while
 * block_update is raised, so the listener callbacks this triggers are ignored. After that, each
 * edit in a listened widget goes through modifyText or widgetSelected, which copy all widget
 * values back into the SpreadSheet and fire a model change. A workbench part listener, removed
 * when the section is disposed, offers to rebuild the preview when the editor comes to top and the
 * CSV file is newer than the last preview.
 */
package com.ibm.rational.testrt.ui.editors.datapool;

import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.ui.utils.SpreadSheetConfigWidget;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.stub.MSG;
import com.ibm.rational.testrt.ui.editors.testcase.TCMSG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.io.File;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

public class SpreadSheetEBlock extends AbstractEditorBlock implements ModifyListener, SelectionListener {
	private Control control;
	private SpreadSheetConfigWidget w_spreadsheet;
	/**
	 * Last-modified time of the CSV file when the preview was last built; partBroughtToTop
	 * compares it with the file on disk to decide whether to offer a reload.
	 */
	private long preview_date;
	private Datapool model;
	/**
	 * True while setModel fills the widget, so change events from those programmatic updates do
	 * not write half-filled values back into the model.
	 */
	private boolean block_update = false;

	public SpreadSheetEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	@Override
	public Control createControl(Composite parent, Object... args) {
		Section s = Toolkit.createSection(parent, SWT.NONE);
		s.setLayout(new GridLayout());
		s.setText(TCMSG.SPREAD_PAGE_DESCRIPTION);
		s.setLayoutData(new GridData(GridData.FILL_BOTH));
		control = s;
		
		w_spreadsheet = new SpreadSheetConfigWidget(s, SWT.NONE);
		w_spreadsheet.setBackground(parent.getBackground());
		w_spreadsheet.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The block listens to itself on every field, and each callback rewrites the whole
		// SpreadSheet, not just the field that changed.
		w_spreadsheet.getFile().addModifyListener(this);
		w_spreadsheet.getCharsetSet().addSelectionListener(this);
		w_spreadsheet.getLanguage().addSelectionListener(this);
		w_spreadsheet.getTextDelimiter().addSelectionListener(this);
		w_spreadsheet.getFirstRow().addSelectionListener(this);
		w_spreadsheet.getFromRow().addSelectionListener(this);
		w_spreadsheet.getToRow().addSelectionListener(this);
		w_spreadsheet.getSemiColumn().addSelectionListener(this);
		w_spreadsheet.getTab().addSelectionListener(this);
		w_spreadsheet.getSpace().addSelectionListener(this);
		w_spreadsheet.getComma().addSelectionListener(this);
		w_spreadsheet.getOther().addSelectionListener(this);
		w_spreadsheet.getAllRow().addSelectionListener(this);
		w_spreadsheet.getOtherText().addModifyListener(this);
		s.setClient(w_spreadsheet);
		
		// Offer to reload the preview when the editor comes to top and the CSV file changed on disk
		final DatapoolEditor ed = (DatapoolEditor)getAdapter(DatapoolEditor.class);
		final IPartService ps = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService();
		final IPartListener pl = new IPartListener() {
			public void partOpened(IWorkbenchPart part) {
			}
			
			public void partDeactivated(IWorkbenchPart part) {
			}
			
			public void partClosed(IWorkbenchPart part) {
			}
			
			public void partBroughtToTop(IWorkbenchPart part) {
				if (model.getSource() instanceof SpreadSheet) {
					SpreadSheet spreadsheet = (SpreadSheet)model.getSource();
					File f = DatapoolAccess.getCsvFile(spreadsheet);
					if (f == null || !f.exists())
						return;
					// The file check runs for any part, but the dialog only appears for this
					// editor; if the user declines, preview_date stays unchanged, so the offer
					// comes again the next time the editor is brought to top.
					if (part == ed && preview_date < f.lastModified())
						if (MessageDialog.openConfirm(ed.getSite().getShell(), MSG.CSV_RELOAD_DLG_TITLE, NLS.bind(MSG.CSV_RELOAD_FILE_DLG_MSG, w_spreadsheet.getFile().getText()))) {
							w_spreadsheet.updatePreview();
							preview_date = f.lastModified();
						}
				}
			}
			
			public void partActivated(IWorkbenchPart part) {
			}
		};
		ps.addPartListener(pl);
		// Removing the listener on dispose stops the workbench window from calling into this block
		// after its widgets are gone.
		s.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				ps.removePartListener(pl);
			}
		});
		
		return control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public Datapool getModel() {
		return model;
	}

	@Override
	public void setModel(Object _model) {
		// Setting the same instance again skips the refresh, so the widget and preview are not
		// rebuilt.
		if (model == _model)
			return;
		model = (Datapool) _model;
		block_update = true;
		updateSpreadSheetWidget();
		block_update = false;
	}

	public void revealEditor() {
	}

	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		return false;
	}

	private void updateModelFromWidget() {
		// Only a SpreadSheet source is handled; for any other source the model is left as is,
		// though the callers still fire a model change.
		if (model.getSource() instanceof SpreadSheet) {
			SpreadSheet spreadsheet = (SpreadSheet)model.getSource();
			spreadsheet.setCsvFileURI(w_spreadsheet.getFile().getText());
			spreadsheet.setCharacterSet(w_spreadsheet.getCharsetSet().getText());
			spreadsheet.setLanguage(w_spreadsheet.getLanguageCode());
			spreadsheet.setFirstRowAsColumnName(w_spreadsheet.getFirstRow().getSelection());
			spreadsheet.setFirstRow(w_spreadsheet.getFromRow().getSelection());
			// The last row comes from the to-row control only when the getAllRow button is
			// selected; otherwise 0 is stored, which updateSpreadSheetWidget reads back as that
			// button unselected (lastRow > 0).
			spreadsheet.setLastRow(w_spreadsheet.getAllRow().getSelection() ? w_spreadsheet.getToRow().getSelection() : 0);
			spreadsheet.setComma(w_spreadsheet.getComma().getSelection());
			spreadsheet.setTab(w_spreadsheet.getTab().getSelection());
			spreadsheet.setSemicolumn(w_spreadsheet.getSemiColumn().getSelection());
			spreadsheet.setOther(w_spreadsheet.getOther().getSelection());
			spreadsheet.setSpace(w_spreadsheet.getSpace().getSelection());
			spreadsheet.setOtherText(w_spreadsheet.getOtherText().getText());
			spreadsheet.setTextDelimiter(w_spreadsheet.getTextDelimiter().getText());
		}
	}

	private void updateSpreadSheetWidget() {
		if (model.getSource() instanceof SpreadSheet) {
			SpreadSheet spreadsheet = (SpreadSheet)model.getSource();
			// A null URI leaves the file field as it was rather than passing null to setText.
			if (spreadsheet.getCsvFileURI() != null)
				w_spreadsheet.getFile().setText(spreadsheet.getCsvFileURI());
			w_spreadsheet.getCharsetSet().setText(spreadsheet.getCharacterSet());
			w_spreadsheet.getLanguage().setText(DatapoolAccess.getLocale(spreadsheet.getLanguage()).getDisplayName());
			w_spreadsheet.getAllRow().setSelection(spreadsheet.getLastRow() > 0);
			w_spreadsheet.getFirstRow().setSelection(spreadsheet.getFirstRowAsColumnName());
			w_spreadsheet.getTextDelimiter().setText(spreadsheet.getTextDelimiter());
			// Both row controls get the range 1..1000 with step 1, and the stored first and last
			// rows become their selections.
			w_spreadsheet.getFromRow().setValues(spreadsheet.getFirstRow(), 1, 1000, 0, 1, 1);
			w_spreadsheet.getToRow().setValues(spreadsheet.getLastRow(), 1, 1000, 0, 1, 1);
			w_spreadsheet.getComma().setSelection(spreadsheet.getComma());
			w_spreadsheet.getTab().setSelection(spreadsheet.getTab());
			w_spreadsheet.getSemiColumn().setSelection(spreadsheet.getSemicolumn());
			w_spreadsheet.getSpace().setSelection(spreadsheet.getSpace());
			w_spreadsheet.getOther().setSelection(spreadsheet.getOther());
			w_spreadsheet.getOtherText().setText(spreadsheet.getOtherText());
			w_spreadsheet.getTextDelimiter().setText(spreadsheet.getTextDelimiter());
			// The preview is rebuilt here, so preview_date is refreshed just below; without that
			// the part listener would offer to reload a file already shown.
			w_spreadsheet.updatePreview();
			w_spreadsheet.updateState();
			File f = DatapoolAccess.getCsvFile(spreadsheet);
			if (f != null && f.exists())
				preview_date = f.lastModified();
		}
	}

	public void modifyText(ModifyEvent e) {
		if (block_update)
			return;
		// Edits that leave the file text equal to the stored URI are dropped, so re-entering the
		// same path does not mark the model changed.
		if (e.widget == w_spreadsheet.getFile()) {
			String nf = w_spreadsheet.getFile().getText();
			if (model.getSource() instanceof SpreadSheet) {
				if (nf.equals(((SpreadSheet)model.getSource()).getCsvFileURI()))
					return;
			}
		}
		updateModelFromWidget();
		fireModelChanged(model);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		if (block_update)
			return;
		updateModelFromWidget();
		fireModelChanged(model);
	}
}
