package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.util.EMFUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The Class InitAndStubEBlock.
 */
public class InitAndStubEBlock extends AbstractEditorBlock implements DisposeListener {
	
	/** The control. */
	private Control     control;
	
	/** The folder. */
	private CTabFolder  folder;

	/** The ti_init. */
	private CTabItem    ti_init,
	
	/** The ti_stubs. */
	ti_stubs,
	
	/** The ti_header. */
	ti_header;
	
	/** The bk_init. */
	private InitialisationEBlock   bk_init;
	
	/** The bk_stubs. */
	private StubBehaviorEBlock     bk_stubs;
	
	/** The bk_header. */
	private HeaderCodeEBlock       bk_header;
	
	/** The model. */
	private InitBlock   model;
	
	/** The Constant PP_SELECTION. */
	private static final String PP_SELECTION = "selectedItem@UI.testrt.ibm.com";
	
	/** The Constant S_INIT. */
	private static final String S_INIT = "INIT";
	
	/** The Constant S_STUBS. */
	private static final String S_STUBS = "STUB";
	
	/** The Constant S_HEADER. */
	private static final String S_HEADER = "HEADER";

	/**
	 * Instantiates a new inits the and stub e block.
	 *
	 * @param _parent the _parent
	 */
	public InitAndStubEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	/*
	 * Control [0]
	 *   CTFolder : accorded to the 3 children (initialization, stub behavior, header code)
	 */
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#createControl(org.eclipse.swt.widgets.Composite, java.lang.Object[])
	 */
	public Control createControl(Composite parent, Object... args) {
		// --- 1. create folder
		folder = new CTabFolder(parent, SWT.BORDER | SWT.FLAT);
		
		// Make it appear like other tabs.
		folder.setSimple(false);
		
		// A good grid data for this one
		folder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// control and folder are the same widget, so getControl returns the tab folder itself.
		control = folder;
		// On dispose, the selected tab is stored as a persistent property so restoreSelection can
		// reopen it next time.
		folder.addDisposeListener(this);
		
		// selection background: gradient from widget background to list background.
		Color colors[] = new Color[]{
				folder.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND),
				folder.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND)
		};
	    // With two colors, one percent of 100 makes the gradient run from the first color to the
	    // second across the full height.
	    int[] percents = new int[] {100};
	    folder.setSelectionBackground(colors, percents, true);
	    
	    // --- 2. create tab itemm
		ti_init = new CTabItem(folder, SWT.NONE);
		ti_init.setText(TCMSG.IASE_InitAndParametersTabItemLabel);
		
		ti_stubs = new CTabItem(folder, SWT.NONE);
		ti_stubs.setText(TCMSG.IASE_StubBehaviorTabItemLabel);
		
		ti_header = new CTabItem(folder, SWT.NONE);
		ti_header.setText(TCMSG.IASE_HeaderCodeTabItemLabel);
		
		// --- 3. create sub block
		bk_init = new InitialisationEBlock(this);
		Control c = bk_init.createControl(folder);
		ti_init.setControl(c);
		
		bk_stubs = new StubBehaviorEBlock(this);
		c = bk_stubs.createControl(folder);
		ti_stubs.setControl(c);

		bk_header = new HeaderCodeEBlock(this);
		c = bk_header.createControl(folder);
		ti_header.setControl(c);
		
		// The init tab is selected by default; restoreSelection may replace it once a model is
		// set.
		folder.setSelection(0);
		return control;
	}
	
	/**
	 * Gets the tab item.
	 *
	 * @param eblock the eblock
	 * @return the tab item
	 */
	public CTabItem getTabItem(IEditorBlock eblock) {
		if(eblock==bk_init)   return ti_init;
		if(eblock==bk_stubs)  return ti_stubs;
		if(eblock==bk_header) return ti_header;
		// Only the three child blocks are accepted; any other block is a programming error, not a
		// null result.
		throw new Error("unknown editor block: "+eblock);
	}
	
	/**
	 * Sets the image of the tab item according to the severity.
	 *
	 * @param eblock the eblock
	 * @param severity the severity
	 */
	
	private void __setTabItemSeverity(IEditorBlock eblock, int severity) {
		CTabItem item = getTabItem(eblock);
		// Severity updates can arrive after the folder has been torn down, so a disposed item is
		// left alone.
		if(item.isDisposed()) return;
		switch(severity) {
		// 0 clears the image, 1 shows a warning and 2 an error; any other value leaves the current
		// image unchanged.
		case 0: item.setImage(null);break;
		case 1: item.setImage(IMG.GetSharedImage("IMG_OBJS_WARN_TSK")); break;
		case 2: item.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); break;
		}
	}
	
	/**
	 * Sets the tab item severity.
	 *
	 * @param eblock the eblock
	 * @param s the s
	 */
	public void setTabItemSeverity(IEditorBlock eblock, int s) {
		__setTabItemSeverity(eblock, s);
		// The model gets the highest of s and the init and stubs severities; the header block
		// never counts. Example: s=0, init 2, stubs 1 gives 2.
		int _s = s;
		_s = Math.max(_s, bk_init.getMaxSeverity());
		_s = Math.max(_s, bk_stubs.getMaxSeverity());
		if(model != null) {
			model.setMaxSeverity(_s);
		}
	}
	
	/**
	 * The tab blocks are found by their class.
	 */
	public Object getAdapter(Class<?> adapter) {
		for (IEditorBlock b : new IEditorBlock[] { bk_init, bk_stubs, bk_header })
			if (b != null && adapter == b.getClass())
				return b;
		return super.getAdapter(adapter);
	}

	/**
	 * Reveal editor.
	 */
	public void revealEditor() {
		// Assumes an AbstractDiagramEBlock adapter is always reachable; the cast fails otherwise.
		AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(model);
	}
	
	/**
	 * Reveal tab.
	 *
	 * @param eblock the eblock
	 */
	public void revealTab(IEditorBlock eblock) {
		CTabItem item = getTabItem(eblock);
		folder.setSelection(item);
	}
	
	/**
	 * Reveal editor and tab.
	 *
	 * @param tab_eblock the tab_eblock
	 */
	public void revealEditorAndTab(IEditorBlock tab_eblock) {
		// The diagram selection is moved to this block first, then the wanted tab is shown inside
		// it.
		revealEditor();
		revealTab(tab_eblock);
	}
	
	/**
	 * Checks if is selected.
	 *
	 * @param eblock the eblock
	 * @return true, if is selected
	 */
	public boolean isSelected(IEditorBlock eblock) {
		CTabItem item = getTabItem(eblock);
		if(folder.getSelection()== item) return true;
		return false;
	}

	/**
	 * Gets the control.
	 *
	 * @return the control
	 */
	public Control getControl() {
		return control;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getModel()
	 */
	public InitBlock getModel() {
		return model;
	}

	/**
	 * Sets the model.
	 *
	 * @param _model the new model
	 */
	public void setModel(Object _model) {
		model = (InitBlock )_model;
		// Stubs and header blocks edit the enclosing TestCase, while the init block edits the
		// InitBlock itself.
		TestCase tc = EMFUtil.getParent(model, TestCase.class);
		bk_init.setModel(model);
		bk_stubs.setModel(tc);
		bk_header.setModel(tc);
		// The saved tab is restored only once, on the first non-null model, so later model changes
		// keep the user's current tab.
		if(!selection_restored && model != null) {
			restoreSelection();
		}
	}
	
	// ***********************************************************************
	// Events
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.AbstractEditorBlock#processMarker(int, org.eclipse.core.resources.IMarker)
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		// Blocks are asked in the order init, stubs, header; the first one that handles the marker
		// gets its tab selected.
		if(bk_init.processMarker(event_id, marker)) {
			folder.setSelection(ti_init);
			return true;
		}
		if(bk_stubs.processMarker(event_id, marker)) {
			folder.setSelection(ti_stubs);
			return true;
		}
		if(bk_header.processMarker(event_id, marker)) {
			folder.setSelection(ti_header);
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	// Dispose
	public void widgetDisposed(DisposeEvent e) {
		// With no tab selected, getSelection returns null, which also falls through to the Error
		// below.
		CTabItem ti = folder.getSelection();
		String sel;
		if     (ti==ti_init)   sel = S_INIT;
		else if(ti==ti_stubs)  sel = S_STUBS;
		else if(ti==ti_header) sel = S_HEADER;
		else throw new Error("unhandled tab item: " + ti); 
		setPersistentProperty(PP_SELECTION, sel);
	}

	// ***********************************************************************
	// Selection restore

	/** The selection_restored. */
private	boolean selection_restored = false;

	/**
	 * Restore selection.
	 */
	private void restoreSelection() {
		if(model == null) return;
		String id = getPersistentProperty(PP_SELECTION);
		if(id!= null && id.length() > 0) {
			// An unknown stored id falls back to the init tab; a missing or empty id leaves the
			// current selection untouched.
			CTabItem item = ti_init;
			if(S_INIT.equals(id))	item = ti_init;
			else if(S_STUBS.equals(id)) item = ti_stubs;
			else if(S_HEADER.equals(id)) item = ti_header;
			folder.setSelection(item);
		}
		// Set even when nothing was stored, so restoring is never attempted again.
		selection_restored = true;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#updateMaxSeverity()
	 */
	public void updateMaxSeverity() {
		// Header code severity is not part of the model's maximum, matching setTabItemSeverity.
		int	s = 0;
		int sev_init  = bk_init.getMaxSeverity();
		__setTabItemSeverity(bk_init, sev_init);
		s = sev_init;
		int sev_stubs = bk_stubs.getMaxSeverity();
		__setTabItemSeverity(bk_stubs, sev_stubs);
		s = Math.max(s, sev_stubs);
		if(model != null)	model.setMaxSeverity(s);
	}

	/**
	 * Test case result changed.
	 *
	 * @param index the index
	 * @param run the run
	 */
	void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
		if (bk_stubs != null) {
			bk_stubs.testCaseResultChanged(index, run);
		}
		CTabItem ti = getTabItem(bk_stubs);
		if (ti == null) {
			return;
		}
		// A KO stub status shows the failed icon; no run or any other status clears the image.
		// Either way this replaces any severity image on the stubs tab.
		if (run != null) {
			if (run.getStubStatus() == CheckStatus.KO) {
				ti.setImage(IMG.Get("obj16/failed_tiny.gif"));
				return;
			}
		}
		ti.setImage(null);
	}

}
