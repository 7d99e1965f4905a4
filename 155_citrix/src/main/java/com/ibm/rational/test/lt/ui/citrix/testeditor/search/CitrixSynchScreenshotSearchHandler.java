/*
 * Builds the options panel for screenshot searches and keeps its check buttons consistent with the
 * comparator's parameters. drawOptions creates two mode buttons for bitmap and OCR screenshots,
 * then the CRC, OCR and response-time field buttons, each created with a parameter key that
 * CitrixSynchScreenshotSearchComparator reads. setOptsEnabled grays out the field buttons whose
 * mode is off, and canSearch refuses to search unless a mode is selected.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CitrixSynchScreenshotSearchHandler extends BasicCitrixSearchHandler {
    
    /**
     * Mode buttons for the CRC and OCR keys; their selections decide which field buttons are
     * enabled.
     */
    private Button bmpBtn;
	private Button ocrBtn;
    /**
     * Field buttons, which stay null until drawOptions creates them, so setOptsEnabled must only
     * run after that.
     */
    private Button byCRC;
    private Button byOCR;
    private Button byRT;

	/**
	 * The constructor
	 */
	public CitrixSynchScreenshotSearchHandler() {
		super(new CitrixSynchScreenshotSearchComparator());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.citrix.testeditor.search.BasicCitrixSearchHandler#drawOptions(org.eclipse.swt.widgets.Composite, org.eclipse.core.runtime.IConfigurationElement, com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout)
	 */
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		SWTUtils.createLabel(parent,
                new GridData(GridData.FILL_HORIZONTAL),
                UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchHandler.HEADER"),
                true);
        
        Composite composite = SWTUtils.createComposite(parent, 2, true);
        
        ButtonSelectionListener buttonSelectionListener = new ButtonSelectionListener();
		
        bmpBtn = createOptionButton(composite, UiCitrixPlugin.getResourceString("COW_BMP_BUTTON"), "_F_CITRIX_SYNCHSCR_CRC_MODE"); //$NON-NLS-1$
        bmpBtn.addSelectionListener(buttonSelectionListener);
        
        ocrBtn = createOptionButton(composite, UiCitrixPlugin.getResourceString("COW_OCR_BUTTON"), "_F_CITRIX_SYNCHSCR_OCR_MODE"); //$NON-NLS-1$
        ocrBtn.addSelectionListener(buttonSelectionListener);

        // A second listener on both mode buttons refreshes the field enablement on every click,
        // alongside the shared ButtonSelectionListener added before it.
        SelectionAdapter sl = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                setOptsEnabled();
            }
        };
        bmpBtn.addSelectionListener(sl);
        ocrBtn.addSelectionListener(sl);
        
        // gd spans both columns of the two-column mode composite.
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        SWTUtils.createSeparator(composite, gd, SWT.CENTER | SWT.HORIZONTAL);
        
        SWTUtils.createLabel(parent,
                new GridData(GridData.FILL_HORIZONTAL),
                UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchHandler.LABEL") + ":",
                true);

        Composite optionsComp = SWTUtils.createComposite(parent, 1, true);
         
        byCRC = createOptionButton(optionsComp, UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchHandler.BY_CRC"), "_F_CITRIX_SYNCHSCR_CRC");	//$NON-NLS-1$ //$NON-NLS-2$

        byOCR = createOptionButton(optionsComp, UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchHandler.BY_OCR"), "_F_CITRIX_SYNCHSCR_OCR");	//$NON-NLS-1$ //$NON-NLS-2$
       
        SWTUtils.createSeparator(optionsComp, gd, SWT.CENTER | SWT.HORIZONTAL);
        
        byRT = createOptionButton(parent, UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchHandler.BY_RT"), "_F_CITRIX_SYNCHSCR_CHRONOMETER");  //$NON-NLS-1$//$NON-NLS-2$
        // Sets the initial enabled state from the mode buttons as they are first drawn.
        setOptsEnabled();
	}

	public boolean canSearch(SearchPage page) {
        SearchParameters sp = getComparator().getParameters();
        // With both modes off every screenshot would fail the comparator's kind check, so
        // searching is refused.
        if((!sp.getBoolean("_F_CITRIX_SYNCHSCR_CRC_MODE")) && (!sp.getBoolean("_F_CITRIX_SYNCHSCR_OCR_MODE"))){ //$NON-NLS-1$
        	return false;
        }
		return true;
	}
	
	private void setOptsEnabled() {
        byCRC.setEnabled(bmpBtn.getSelection());
        byOCR.setEnabled(ocrBtn.getSelection());
       // The response-time field applies to either kind, so it stays enabled while at least one
       // mode is selected.
       byRT.setEnabled(bmpBtn.getSelection() || ocrBtn.getSelection());
    }

}
