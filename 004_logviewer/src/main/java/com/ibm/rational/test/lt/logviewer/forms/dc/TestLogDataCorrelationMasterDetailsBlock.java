/*
 * Builds the data correlation form as an Eclipse Forms master-details block: createMasterPart puts
 * a DataCorrelationMasterPart on the master side, and registerPages gives the details side an
 * EventDetailsPageProvider, both built on one EventDataCorrelationContext. The block also serves
 * as selection provider, navigation service and correlation selection service. It forwards
 * selection and goto calls to the master part, and sends reference and substitution selection
 * requests to whichever details page is showing. masterPart is set only when the master part is
 * created, so the forwarded calls need the block content to be built first.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc;

import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.dc.page.EventDetailsPageProvider;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IDataCorrelationSelectionService;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class TestLogDataCorrelationMasterDetailsBlock extends MasterDetailsBlock implements ISelectionProvider, ITestLogNavigationService, IDataCorrelationSelectionService {

    private final EventDataCorrelationContext context;

    private DataCorrelationMasterPart masterPart;

    public TestLogDataCorrelationMasterDetailsBlock(TestLogViewer editor) {
        // The block is passed for two of the context's arguments, so parts built from the context
        // can call back into this block's services.
        this.context = new EventDataCorrelationContext(editor, this, this);
    }

    /**
     * Create the master part and the composite structure
     */
    @Override
    protected void createMasterPart(IManagedForm managedForm, Composite parent) {
        // The section gets a title bar and is registered with the managed form, so the form
        // initializes and refreshes it along with its other parts.
        masterPart = new DataCorrelationMasterPart(context, parent, managedForm.getToolkit(), ExpandableComposite.TITLE_BAR);
        managedForm.addPart(masterPart);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        masterPart.getSection().setLayoutData(gridData);
    }

    /**
     * Left empty so no actions are added to the form toolbar.
     */
    @Override
    protected void createToolBarActions(IManagedForm managedForm) {
        // we have no toolbar
    }

    @Override
    protected void applyLayout(Composite parent) {
        // No side margins, 3 pixels above and 7 below, and 26 pixels between columns.
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.horizontalSpacing = 26;
        gl.marginHeight = 0;
        gl.marginTop = 3;
        gl.marginBottom = 7;
        parent.setLayout(gl);
    }

    @Override
    protected void applyLayoutData(SashForm sashForm) {
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        // Gives the sash form a preferred width of 400 pixels; FILL and grab still let it grow
        // beyond that.
        gd.widthHint = 400;
        sashForm.setLayoutData(gd);
    }

    @Override
    protected void registerPages(DetailsPart detailsPart) {
        // The provider supplies a details page for each master selection and shares the same
        // context.
        detailsPart.setPageProvider(new EventDetailsPageProvider(context));
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        masterPart.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        masterPart.removeSelectionChangedListener(listener);
    }

    public ISelection getSelection() {
        return masterPart.getSelection();
    }

    public void setSelection(ISelection selection) {
        masterPart.setSelection(selection);
    }

    @Override
    public void selectReference(String id) {
        // The request is forwarded only when the page on show implements the selection service;
        // otherwise it has no effect.
        IDetailsPage currentPage = detailsPart.getCurrentPage();
        if (currentPage instanceof IDataCorrelationSelectionService) {
            ((IDataCorrelationSelectionService) currentPage).selectReference(id);
        }
    }

    public void selectSubstitutionByReferenceId(String referenceId, boolean selectLast) {
        // Same forwarding rule as selectReference; selectLast is passed on unchanged.
        IDetailsPage currentPage = detailsPart.getCurrentPage();
        if (currentPage instanceof IDataCorrelationSelectionService) {
            ((IDataCorrelationSelectionService) currentPage).selectSubstitutionByReferenceId(referenceId, selectLast);
        }
    }

    @Override
    public boolean gotoReference(String referenceId) {
        // The goto methods return whatever the master part reports for the navigation request.
        return masterPart.gotoReference(referenceId);
    }

    @Override
    public boolean gotoNextSubstitution(TPFExecutionEvent currentEvent, String referenceId) {
        return masterPart.gotoNextSubstitution(currentEvent, referenceId);
    }

    @Override
    public boolean gotoPreviousSubstitution(TPFExecutionEvent currentEvent, String referenceId) {
        return masterPart.gotoPreviousSubstitution(currentEvent, referenceId);
    }

    @Override
    public void displayNavigationMessage(String message) {
        masterPart.displayNavigationMessage(message);
    }
}
