/*
 * Shows the details of a selected test execution result in a forms-based log viewer: its verdict,
 * start and stop times, the test with its type and file, and links to the deployment and location
 * used. initialize must run before createContents, because the widgets are built with the managed
 * form and toolkit it stores, and createContents then adds this part to that form. setFormInput,
 * reached from selectionChanged and refresh, fills the widgets from a TPFExecutionResult or resets
 * them for any other input. Each hyperlink keeps the object it opens as widget data; linkActivated
 * opens that object, and hovering shows the link text on the status line.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.common.CMNNodeType;
import org.eclipse.hyades.models.common.configuration.CFGLocation;
import org.eclipse.hyades.models.common.configuration.util.ConfigurationUtil;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestCase;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.TestUIExtension;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.hyades.ui.extension.IAssociationDescriptor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ExecutionResultDetailsPart implements  IDetailsPage,  IHyperlinkListener {
	
	/**
	 * Used for the page id check, the managed form input in refresh, and the editor site for the
	 * status line and for opening elements; the no-argument constructor leaves it null, so
	 * setFormPage must be called before createContents.
	 */
	protected FormPage formPage;
	protected IManagedForm mForm;
	protected FormToolkit toolkit;
	
	/**
	 * Holds the test rows; createDeploymentLinks later appends the deployment and location rows to
	 * the end of this composite.
	 */
	private Composite testComposite;
	private ImageHyperlink testLink;
	/**
	 * Image created from a descriptor in setFormInput and owned by this part: it is disposed when
	 * replaced or in dispose, unlike the shared TestUIImages images.
	 */
	private Image testImage;
	private FormText testType;
	private FormText testFile;
	private FormText hostname;
	
	private ImageHyperlink deploymentLink;
	private ImageHyperlink locationLink;
 
	private Text verdictText;
	private Text startText;
	private Text stopText;
	
	public ExecutionResultDetailsPart()
	{
		
	}
	
	public ExecutionResultDetailsPart(FormPage page){
		
		this.formPage = page;
	}

	/*
	 * Initialize must be called otherwise the managed form will be null
	 */
	
	public void initialize(IManagedForm form) {
		// Every create method reads mForm and toolkit, so calling createContents before this fails
		// with a NullPointerException.
		mForm = form;
		toolkit = form.getToolkit();
	}

	public void setFormPage(FormPage page){
		this.formPage = page;
	}
	
	public FormPage getFormPage(){
		return formPage;
	}
	
	public void createContents(Composite parent) {
		createCommonPropSection(parent);
		// Adding this part to the managed form brings it into the form's part lifecycle, such as
		// refresh.
		mForm.addPart(this);
	}
	
	protected void createCommonPropSection(Composite parent) {
		
		// The section's client is cast to a Composite; everything below is built inside it.
		Section detailsSection = FormsUtil.createSection(mForm,parent,
				RPTLogViewerPlugin.getResourceString("TTL_CMN_PROPS"),"");
		Composite client = (Composite)detailsSection.getClient();
		
        Composite verdictComposite = toolkit.createComposite(client);
		verdictComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two columns with no margins; every label and text below spans both columns, so the rows
		// stack vertically.
		GridLayout layout = new GridLayout(2,false);
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		verdictComposite.setLayout(layout);

        Label label = toolkit.createLabel(verdictComposite,
        		RPTLogViewerPlugin.getResourceString("LBL_VERD"));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        verdictText = toolkit.createText(verdictComposite,"",
        		SWT.SINGLE|SWT.FULL_SELECTION);
        // Without a span of 2, the verdict text fills only the first of the two grid columns.
        gd = new GridData(GridData.FILL_HORIZONTAL);
        // The verdict text spans both columns except on the overview page
        if (!"org.eclipse.tptp.test.ui.logviewer.overview".equals(formPage.getId())) {
        	gd.horizontalSpan = 2;
        }
        verdictText.setLayoutData(gd);
        verdictText.setEditable(false);

        label = toolkit.createLabel(verdictComposite,
				RPTLogViewerPlugin.getResourceString("LBL_START"));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        startText = toolkit.createText(verdictComposite,"",
				SWT.SINGLE|SWT.FULL_SELECTION);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        startText.setLayoutData(gd);
        startText.setEditable(false);

        label = toolkit.createLabel(verdictComposite,
				RPTLogViewerPlugin.getResourceString("LBL_STOP"));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        stopText = toolkit.createText(verdictComposite,"",
				SWT.SINGLE|SWT.FULL_SELECTION);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        stopText.setLayoutData(gd);
        stopText.setEditable(false);
        // Forms toolkit text widgets are flat; this draws their borders within the composite.
        toolkit.paintBordersFor(verdictComposite);
        
		createTestDetails(client);
		toolkit.paintBordersFor(client);
	}
	
	/**
	 * Only the first element of a non-empty structured selection is shown; an empty or other
	 * selection leaves the widgets as they were.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		//show the corresponding properties
		if (selection instanceof IStructuredSelection){
			IStructuredSelection sel = (IStructuredSelection)selection;
			if (!sel.isEmpty()){
				setFormInput(sel.getFirstElement());
			}
		}
	}
	
	/**
	 * The page is read-only: nothing to commit, and it is never dirty or stale.
	 */
	public void commit(boolean onSave) {
		//nothing is being done
	}

	/**
	 * Only the three hyperlinks and the test link image are disposed here.
	 */
	public void dispose() {
		//dispose the hyperlinks
		if (testLink != null)
			testLink.dispose();
		if (deploymentLink != null)
			deploymentLink.dispose();
		if (locationLink != null)
			locationLink.dispose();
		if (testImage != null)
			testImage.dispose();
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isStale() {
		return false;
	}
	
	/**
	 * Rereads the whole managed form input, not the last selection; formPage must already have a
	 * managed form.
	 */
	public void refresh() {
		setFormInput(formPage.getManagedForm().getInput());
	}

	public void setFocus() {
	}
	
	/**
	 * A two-column table wrap layout: labels keep their natural width while values grab the rest,
	 * and the test link spans both columns.
	 */
	protected void createTestDetails(Composite parent){		
		testComposite = toolkit.createComposite(parent);
		testComposite.setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		layout.topMargin = 10;
		testComposite.setLayout(layout);		
		
		// Starts with the error image until setFormInput receives an execution result.
		testLink = toolkit.createImageHyperlink(testComposite,SWT.WRAP);
		testLink.setImage(TestUIImages.INSTANCE.getImage("error_obj.gif"));
		testLink.addHyperlinkListener(this);
		TableWrapData twd = new TableWrapData();
		twd.colspan = 2;
		testLink.setLayoutData(twd);
		
		FormText typeLabel = toolkit.createFormText(testComposite,false);
		typeLabel.setText(RPTLogViewerPlugin.getResourceString("L_TYPE"),false,false);
		typeLabel.setLayoutData(new TableWrapData());
		testType = toolkit.createFormText(testComposite,false);
		testType.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		
		FormText fileLabel = toolkit.createFormText(testComposite,false);
		fileLabel.setText(RPTLogViewerPlugin.getResourceString("L_FILE"),false,false);
		fileLabel.setLayoutData(new TableWrapData());
		testFile = toolkit.createFormText(testComposite,false);
		testFile.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		
		FormText hostnameLabel = toolkit.createFormText(testComposite,false);
		hostnameLabel.setText(RPTLogViewerPlugin.getResourceString("HOST_NME_COLON"),false,false);
		hostnameLabel.setLayoutData(new TableWrapData());	
		hostname = toolkit.createFormText(testComposite,false);
		// Stays "localhost" until a CMNNodeType location is found; later inputs never reset it.
		hostname.setText("localhost",false,false); //$NON-NLS-1$
		hostname.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		toolkit.paintBordersFor(testComposite);
	}
	
	/**
	 * Does nothing unless both arguments are non-null; appends the deployment row and, when a
	 * location is found, the location row to parent.
	 */
	protected void createDeploymentLinks(Composite parent, TPFDeployment deployment, TPFTestSuite test){
		if(deployment == null || test == null)
			return;
		// The label, image and listener are set only when the link is created or after it
		// was disposed. Later calls only replace the text and the object that a click opens.
		if(deploymentLink == null || deploymentLink.isDisposed()){
			toolkit.createLabel(parent,RPTLogViewerPlugin.getResourceString("L_DEPLOYMENT"));
			deploymentLink = toolkit.createImageHyperlink(parent,SWT.WRAP);
			deploymentLink.setImage(TestUIImages.INSTANCE.getImage("deployment_obj.gif"));
			deploymentLink.setToolTipText(RPTLogViewerPlugin.getResourceString("TIP_DEPLOYMENT_USED"));
			deploymentLink.addHyperlinkListener(this);
		}
		deploymentLink.setText(deployment.getName());
		deploymentLink.setData(deployment);
        CFGLocation location = null;
        // A default location is taken as is; otherwise the deployment is searched for the location
        // that holds the test asset.
        if (ConfigurationUtil.isDefaultLocation(deployment)) {
        	location = ConfigurationUtil.getDefaultLocation(deployment);
        } else {
        	location = ConfigurationUtil.searchLocationWithTestAsset(test, deployment);
        }
		if(location != null) {
			if(locationLink == null || locationLink.isDisposed()){
			toolkit.createLabel(parent,RPTLogViewerPlugin.getResourceString("L_LOCATION"));
			locationLink = toolkit.createImageHyperlink(parent,SWT.WRAP);
			locationLink.setImage(TestUIImages.INSTANCE.getImage("location_obj.gif"));
			locationLink.setToolTipText(RPTLogViewerPlugin.getResourceString("TIP_LOCATION_USED"));
			locationLink.addHyperlinkListener(this);
			}
			locationLink.setText(location.getName());
			locationLink.setData(location);
			// Only node-type locations carry a host name; for other locations the host name keeps
			// its earlier value.
			if(location instanceof CMNNodeType)
				hostname.setText(((CMNNodeType)location).getHostname(),false,false);
		}
	}
	
	/**
	 * A selection with exactly one element is unwrapped; a larger selection stays a selection and
	 * falls into the reset branch below.
	 */
	public boolean setFormInput(Object input) {
		if (input instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) input;
			if (structuredSelection.size() == 1) {
				input = structuredSelection.getFirstElement();
			}
		}
		//reset the size
		boolean doPack = false;
		// Records whether the test link was filled; when it stays false, the link and test rows
		// are set to the "no test" state.
		boolean testIsSet = false;
		if ( input instanceof TPFExecutionResult ){
			//setting the test
			TPFExecutionResult executionResult = (TPFExecutionResult) input;
			TPFTest test = executionResult.getTest();
			doPack = true;
			testIsSet = true;
			ImageDescriptor imageDescriptor = null;
			// The image comes from the test's workbench adapter when it has one, else from the
			// generic unchecked image.
			if ((test != null) && (test instanceof IAdaptable)) {
				IWorkbenchAdapter workbenchAdapter = ((IAdaptable) test)
						.getAdapter(IWorkbenchAdapter.class);
				if (workbenchAdapter != null) {
					imageDescriptor = workbenchAdapter.getImageDescriptor(test);
				}
			}
			if (imageDescriptor == null) {
				imageDescriptor = TestUIImages.INSTANCE
						.getImageDescriptor("unchecked_obj.gif");
			}
			// The new image is set before the old one is disposed, so the link never displays a
			// disposed image.
			Image oldImage = testImage;
			testImage = imageDescriptor.createImage();
			testLink.setImage(testImage);
			if (oldImage != null)
				oldImage.dispose();
			if ((test == null) || (test.getName() == null))
				testLink.setText(RPTLogViewerPlugin.getResourceString("W_TEST"));
			else
				testLink.setText(test.getName());
			testLink.setData(executionResult);
			
			TPFTestSuite testSuite = null;
			// A suite is used directly; any other non-null test is treated as a TPFTestCase, and
			// its owning suite supplies the type and file.
			if (test != null && test instanceof TPFTestSuite) 
				testSuite = (TPFTestSuite) test;
			else if (test != null) 
				testSuite = ((TPFTestCase) test).getTestSuite();
			if (testSuite != null){
				// The raw suite type is replaced by the name of its "typeDescriptions" descriptor
				// when one exists; with no suite, type and file keep their previous text.
				String value = testSuite.getType();
				if (value != null) {
					IAssociationDescriptor descriptor = TestUIExtension.
					getTestSuiteMappingRegistry().getAssociationMapping("typeDescriptions").getDefaultAssociationDescriptor(value);
					if(descriptor != null && descriptor.getName() != null)
						value = descriptor.getName();
					testType.setText(value,false,false);
				}
				testFile.setText(EMFUtil.getFilePath(testSuite),false,false);
			}
			
			// Shows the no-verdict message when the verdict or its label is missing.
			boolean noVerdict = (executionResult == null) ||
			(executionResult.getVerdict() == null) ||
			(executionResult.getVerdict().getLabel() == null);
			if (noVerdict)
				verdictText.setText(RPTLogViewerPlugin.getResourceString("LogOverview_NoVerdict")); 
			else
				verdictText.setText(executionResult.getVerdict().getLabel());
			
			TPFExecutionHistory history = executionResult.getExecutionHistory();
			if(history != null){
				EList<TPFExecutionEvent> events = history.getExecutionEvents();
				if(!events.isEmpty()){
					// Start always comes from the first top-level event; for example, [root] with
					// children [a, b, c] gives stop from c, [e1, e2, e3] gives stop from e3, and a
					// childless root gives both from root.
					TPFExecutionEvent event1 = events.get(0);
					TPFExecutionEvent event2;
					
					//a single root event: the stop time comes from its last child
					if(events.size() == 1)
						events = event1.getChildren();
					if(events.size() > 0)
						event2 = events.get(events.size()-1);
					else
						event2 = event1;
					// With no history or no events, the start and stop texts keep their previous
					// values.
					startText.setText(RPTLogViewerPlugin.addMillisToDate(event1, true));
					stopText.setText(RPTLogViewerPlugin.addMillisToDate(event2, true));
				}
			}
		
			//setting the links
			TPFDeployment deployment = executionResult.getDeployment();
			// Deployment links are added only for suites, so a test case result shows no
			// deployment or location row.
			if(deployment != null && (test instanceof TPFTestSuite)){
				createDeploymentLinks(testComposite, deployment, (TPFTestSuite)test);
			}
		}else{

			// Input that is not an execution result clears the verdict and times; the host name
			// and the deployment and location links are left unchanged.
			verdictText.setText(RPTLogViewerPlugin.getResourceString("LogOverview_NoVerdict")); 
			startText.setText(""); 
			stopText.setText(""); 
		}
		
		if(!testIsSet){
			doPack = true;			
			testLink.setImage(TestUIImages.INSTANCE.getImage("error_obj.gif"));
			testLink.setText(RPTLogViewerPlugin.getResourceString("NO_TST_TO_INV")); 
			testLink.setData(null);
			testFile.setText("",false,false); 
			testType.setText("",false,false); 
		}
		if(doPack){
			// Packs the link so it resizes to fit the new text and image.
			testLink.pack(true);
			testLink.redraw();
		}
		
		// Always returns true, whatever the input.
		return true;
	}
	
	protected ImageHyperlink getTestLink(){
		return testLink;
	}

	/**
	 * A test link click opens the test of its stored result; the other links open their stored
	 * object directly; null data shows an invalid-link error.
	 */
	public void linkActivated(HyperlinkEvent e) {
		if (e.widget == testLink) {
			if (testLink.getData() != null) {
				openHyperlinkEditor(((TPFExecutionResult) testLink.getData())
						.getTest());
			} else {
				RPTLogViewerPlugin.displayError(RPTLogViewerPlugin
						.getResourceString("TestLogViewer.InvalidLink")); 
			}
		} else if (e.widget == deploymentLink) {
			if (deploymentLink.getData() != null) {
				openHyperlinkEditor(deploymentLink.getData());
			} else {
				RPTLogViewerPlugin.displayError(RPTLogViewerPlugin
						.getResourceString("TestLogViewer.InvalidLink")); 
			}
		} else if (e.widget == locationLink) {
			if (locationLink.getData() != null) {
				openHyperlinkEditor(locationLink.getData());
			} else {
				RPTLogViewerPlugin.displayError(RPTLogViewerPlugin
						.getResourceString("TestLogViewer.InvalidLink")); 
			}
		}
	}
	
	/**
	 * Only EObjects can be opened in the workbench page; anything else sets an error on the status
	 * line.
	 */
	private void openHyperlinkEditor(Object data) {
		if (data instanceof EObject) {
			TestLogUtil.openTestElement((EObject) data, formPage
					.getEditorSite().getPage());
		} else {
			IActionBars actionBars = formPage.getEditorSite().getActionBars();
			IStatusLineManager manager = actionBars.getStatusLineManager();
			if (manager != null) {
				manager
						.setErrorMessage(RPTLogViewerPlugin
								.getResourceString("_ERROR_MSG_UN_OPEN_OBJ")); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Shows the hovered link's text on the status line, if the editor site has one.
	 */
	public void linkEntered(HyperlinkEvent e) {
		IActionBars actionBars = formPage.getEditorSite().getActionBars();
		IStatusLineManager manager = actionBars.getStatusLineManager();
		if (manager != null) {
			if (e.widget == testLink) {
				manager.setMessage(testLink.getText());
			} else if (e.widget == deploymentLink) {
				manager.setMessage(deploymentLink.getText());
			} else if (e.widget == locationLink) {
				manager.setMessage(locationLink.getText());
			}
		}
	}

	/**
	 * Clears both the message and the error message, so an error from openHyperlinkEditor
	 * disappears when the pointer leaves the link.
	 */
	public void linkExited(HyperlinkEvent e) {
		IActionBars actionBars = formPage.getEditorSite().getActionBars();
		IStatusLineManager manager = actionBars.getStatusLineManager();
		if (manager != null) {
			manager.setMessage(""); //$NON-NLS-1$
			manager.setErrorMessage(""); //$NON-NLS-1$
		}
	}
}
