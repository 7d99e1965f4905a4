/*
 * Builds and fills the form details page for an execution event selected in a test log: a
 * properties section with a link to the related model element, the event time and its message; one
 * section per contributed defect-record provider; and an extended section with a name/value
 * property table and an attachment table with Open and Save As buttons. createContents must run
 * first, because setInput, reached through selectionChanged, writes into the widgets it creates.
 * setInput stores the event in executionEvent, fills every widget, hands the event to each
 * provider and then re-lays out and expands or collapses the sections. Providers report record
 * choices back through recordAdded and recordRemoved, which edit the event's model, queue the
 * change on the TestLogViewer editor and mark the part dirty. disposeContent tears the widgets
 * down, disposes the attachment icon images and clears the shown event.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.interactions.BVRInteractionFragment;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.forms.extensions.IPropertyLabelProvider;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.IRecordRepositoryProvider;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.IRepositoryRecordListener;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.hyades.test.ui.internal.editor.form.util.TestLogExtensionsManager;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

/**
 * A base class for the details part of an execution history node.  Subclasses are expected to implement <code>createDetailsContents(Composite)</code>.   The default implementation contains a table for the basic element properties (time and a message text) as well as a hyperlink to the model element for the execution history node.
 */
public abstract class ExecutionEventDetailsPart extends AbstractFormPart implements
												IDetailsPage, IHyperlinkListener, SelectionListener, IRepositoryRecordListener
{
	/**
	 * Host page: its editor supplies the log input in createContents, its editor site supplies the
	 * status line and the workbench page for opening elements, and its editor receives queued
	 * defect-record changes.
	 */
	private FormPage editorPage;

	/**
	 * Composite passed to the last createContents call; a repeat call with the same composite
	 * returns at once, and null means the part has not yet been registered with the managed form.
	 */
	private Composite parent;
	protected Section commonPropSection;
	protected Section extendedPropSection;
	/**
	 * Providers built for the current test type; null until createContents finds a
	 * TPFExecutionResult input, and every setInput call passes its event to each of them.
	 */
	private IRecordRepositoryProvider[] defectProviders;

	private Text timeText;
	private Hyperlink modelElementLink;
	/**
	 * Holds a Browser for HTML messages or a read-only Text for plain ones; setMessageText
	 * replaces it when the kind of message changes.
	 */
	protected Control messageText;
	private Table propertiesTable;
	private Table attachmentsTable = null;
    private Button attachmentsOpenButton = null;
    private Button attachmentsSaveButton= null;
    /**
     * Images made from operating-system program icons for attachment rows; this part owns them and
     * disposes them when the table is refilled or the content is disposed, while the shared
     * generic file image is not added here.
     */
    private List<Image> attachmentImages = new ArrayList<Image>();

	private static final String HTML_TAG_START = "<html>"; //$NON-NLS-1$
	private static final String HTML_TAG_END = "</html>"; //$NON-NLS-1$
	/**
	 * The " href" and " target" strings start with a space, so they only match a separate
	 * attribute; both target values end in a space so the text put in stays apart from the next
	 * attribute.
	 */
	private static final String HTML_TAG_ANCHOR_START = "<a "; //$NON-NLS-1$
	private static final String HTML_ATTR_HREF = " href"; //$NON-NLS-1$
	private static final String HTML_ATTR_TARGET = " target"; //$NON-NLS-1$
	private static final String HTML_ATTR_TARGET_BLANK = "target=\"_blank\" "; //$NON-NLS-1$
	private static final String HTML_ATTR_TARGET_SELF = "target=\"_self\" "; //$NON-NLS-1$

	/**
	 * Event shown at present; recordAdded and recordRemoved do nothing while it is null.
	 */
	private TPFExecutionEvent executionEvent;

	 /**
	  * True when the system property rptDebugTLAttachment is defined at all, even as an empty
	  * string; setAttachmentsInput then appends an extra row whose data is a plain path rather
	  * than an annotation.
	  */
	 private static final boolean bDebugAttachments = System.getProperty("rptDebugTLAttachment") != null; //$NON-NLS-1$
	    /**
	     * Path for that extra row: the property value when it is non-empty, otherwise a fixed
	     * default; both constants are read once, when the class loads.
	     */
	    private static final String strDebugAttachmentFile = ((System.getProperty("rptDebugTLAttachment") != null) && (System.getProperty("rptDebugTLAttachment").length() != 0)) ? //$NON-NLS-1$ //$NON-NLS-2$
	            System.getProperty("rptDebugTLAttachment") : "c:\\temp\\test.png"; //$NON-NLS-1$ //$NON-NLS-2$

	/*
	 * Constructor for the part
	 */
	public ExecutionEventDetailsPart() {
	}

	/**
	 * Creates the details part for the given host page.
	 *
	 * @param page
	 *            the host page
	 */
	public ExecutionEventDetailsPart(FormPage page) {
		// The page must be set before createContents, which asks it for its editor.
		editorPage = page;
	}

	@Override
	public void initialize(IManagedForm mForm) {
		super.initialize(mForm);
	}

	/**
	 * Sets the page that provides this details page.
	 *
	 * @param page
	 */
	public void setFormPage(FormPage page) {
		// Used with the no-argument constructor, and then needed before createContents.
		editorPage = page;
	}

	/**
	 * Returns the page that provides this details page.
	 *
	 * @return the page
	 */
	public FormPage getFormPage() {
		return editorPage;
	}

	/**
	 * Builds the common section, any defect provider sections and the extended section in that
	 * order, so they appear top to bottom in the same order.
	 */
	public void createContents(Composite parent) {
		// if the same parent just return as the contents are already created
		if(parent == this.parent)
			return;

		// Only the first call adds the part to the managed form; a later call with a new parent
		// keeps that registration.
		if (this.parent == null)
			getManagedForm().addPart(this);

		this.parent = parent;
		// Frees the widgets built for an earlier parent before new ones are made, which also
		// clears the shown event so setInput has to run again.
		disposeContent();

		commonPropSection = FormsUtil.createSection(getManagedForm(), parent, RPTLogViewerPlugin.getResourceString("TTL_PROPERTIES"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite commonSectionClient = (Composite)commonPropSection.getClient();
		createCommonContents(commonSectionClient);
		getManagedForm().getToolkit().paintBordersFor(commonSectionClient);

		// Provider sections are only built when the editor is a TestLogViewer whose input is a
		// TPFExecutionResult, and since they are created here they sit between the two property
		// sections.
		if(editorPage.getEditor() instanceof TestLogViewer){
			EObject input = ((TestLogViewer)editorPage.getEditor()).getEditorObject();

			if(input instanceof TPFExecutionResult){
				String type = ((TPFExecutionResult)input).getType();
				try {
					// The result's type decides which providers are left out.
					defectProviders = createDefectSectionFromExtension(type, parent);
				}
				catch(Throwable t) {
					// A failure in any contributed provider is logged and the extended section is
					// still built; defectProviders then keeps whatever it held before.
					PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10001E_EXCEPTION_CREATING_LOGVIEWER", 49, t); //$NON-NLS-1$
				}
			}
		}


		extendedPropSection = FormsUtil.createSection(getManagedForm(), parent, RPTLogViewerPlugin.getResourceString("TTL_EXT_PROPERTIES"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		Composite extendedSectionClient = (Composite)extendedPropSection.getClient();
		createExtendedContents(extendedSectionClient);
		getManagedForm().getToolkit().paintBordersFor(extendedSectionClient);
	}

	/*
	 * Create the section contnets with summary information about the execution event
	 * @param parent
	 */
	protected void createCommonContents(Composite parent) {
		// Children are laid out in creation order: link, subclass details, time, then the Text
		// label; setMessageText appends the message widget to this client later, under that label.
		FormToolkit toolkit= getManagedForm().getToolkit();
		createModelElementHyperlink(parent, toolkit);
		createDetailsContents(parent);
		createTimeText(parent, toolkit);

		// Create the TEXT portion of the Properties view
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_TEXT")); //$NON-NLS-1$
		toolkit.paintBordersFor(parent);
    }

	/**
	 * Create the defect provider sections from contributed extensions
	 * @param testType the test type whose disabled providers are skipped
	 * @param parent
	 */
	protected IRecordRepositoryProvider[] createDefectSectionFromExtension(String testType, Composite parent){
		// An empty array rather than null is returned when nothing is contributed, so callers can
		// loop without a null check.
		IRecordRepositoryProvider[] provider = new IRecordRepositoryProvider[0];
		TestLogExtensionsManager.DefectProviderExtension[] extensions = TestLogExtensionsManager.getInstance().getDefectProviderExtensions();

		if(extensions == null || extensions.length == 0)
			return provider;

		List<IRecordRepositoryProvider> providerList = new ArrayList<IRecordRepositoryProvider>();
		String[] disabledProvider = new String[0]; // default to empty list

		// With no test type, no provider is disabled.
		if (testType != null)
			disabledProvider = TestLogExtensionsManager.getInstance().getDisabledProviders(testType);

		for(int i=0; i<extensions.length; i++){
			// An extension whose type is in the disabled list gets no section; for example, with
			// the list ["x"], an extension of type "x" is skipped.
			if(!Arrays.asList(disabledProvider).contains(extensions[i].getType())){
				// Each kept provider draws its section into parent at once and reports record
				// selections back to this part through recordAdded and recordRemoved.
				IRecordRepositoryProvider newProvider = extensions[i].getProvider(true);
				newProvider.createContent(getManagedForm(), parent);
				newProvider.addRecordListener(this);
				providerList.add(newProvider);
			}
		}

		provider = providerList.toArray(new IRecordRepositoryProvider[providerList.size()]);
		return provider;
	}

	/**
	 * Create the THIS OBJECT INVOLVED IN section
	 * @param parent
	 * @param toolkit
	 */
	private void createModelElementHyperlink(Composite parent, FormToolkit toolkit){
		// Create the model element hyperlink
		modelElementLink = toolkit.createHyperlink(parent, "", SWT.WRAP); //$NON-NLS-1$
		// Clicks and hovering on the link reach linkActivated, linkEntered and linkExited below.
		modelElementLink.addHyperlinkListener(this);
		modelElementLink.setLayoutData(new GridData());
		// Placeholder text stays until setInput finds an interaction fragment or test to link to.
		modelElementLink.setText(RPTLogViewerPlugin.getResourceString("NO_INTF_TO_INV")); //$NON-NLS-1$
		modelElementLink.setToolTipText(RPTLogViewerPlugin.getResourceString("NO_INTF_TO_INV")); //$NON-NLS-1$
	}

	/**
	 * Create the TIME section
	 * @param parent
	 * @param toolkit
	 */
	private void createTimeText(Composite parent, FormToolkit toolkit) {
		// create the TIME label
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_TIME")); //$NON-NLS-1$

		// create the TIME text field
		timeText = toolkit.createText(parent, "", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		timeText.setLayoutData(data);
		// Read-only; setInput writes the event time with milliseconds into it.
		timeText.setEditable(false);
	}

	/**
	 * This method is used to create details contents specific to an execution event.    The default implementation is a blank implementation.
	 */
	protected void createDetailsContents(Composite parent) {
	}

	/**
	 * Property table goes above the attachment table; subclasses may override to change the
	 * extended section.
	 */
	protected void createExtendedContents(Composite parent) {
		createPropertiesTable(parent, getManagedForm().getToolkit());
		createAttachmentTable(parent, getManagedForm().getToolkit());
	}

	/**
	 * Sets the message text into the common Details part of the Execution History tab.
	 * HTML content is shown in a browser, any other text in a read-only text field.
	 */
	protected void setMessageText(String text) {
		// A null message becomes empty, which is too short to count as HTML and so ends up in the
		// plain Text widget.
		text = (text == null ? "" : text); //$NON-NLS-1$
		FormToolkit toolkit = getManagedForm().getToolkit();
		Composite messageTextParent = (Composite)commonPropSection.getClient();
		// An existing undisposed widget of the right kind is reused; switching between an HTML and
		// a plain message disposes the old widget and creates the other kind at the end of the
		// section client.
		if(isHTMLString(text)){
		    String html = parseHTMLString(text); // returns HTML anchors with target="_blank" attributes
			if(messageText == null || messageText.isDisposed() || (!(messageText instanceof Browser))){
				if(messageText != null) {
					messageText.dispose();
					messageText = null;
				}
				messageText = new Browser(messageTextParent, SWT.NONE);
				((Browser)messageText).setJavascriptEnabled(false);
				messageText.setEnabled(true);
				GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				// Fills both ways with a fixed height hint of 104 pixels.
				gd.heightHint = 104;
				messageText.setLayoutData(gd);
				// Makes the toolkit's paintBordersFor draw a text-style border round the browser.
				messageText.setData("FormWidgetFactory.drawBorder", "textBorder"); //$NON-NLS-1$ //$NON-NLS-2$
				toolkit.adapt((Browser)messageText);
				toolkit.paintBordersFor(messageTextParent);
			}
            ((Browser) messageText).setText(html);
		}
		else{
			// Carriage returns become line feeds, so "a\rb" shows on two lines; a CR LF pair turns
			// into two line feeds.
			text = text.replace('\r', '\n');

			// Prepare the text for bidirectional display
			text = TextProcessor.process(text);
	        if(messageText == null || messageText.isDisposed() || (!(messageText instanceof Text))){
				if(messageText != null) {
					messageText.dispose();
					messageText = null;
				}
				messageText = toolkit.createText(messageTextParent, text, SWT.WRAP | SWT.V_SCROLL);
				messageText.setEnabled(true);
				((Text)messageText).setEditable(false);
				GridData gd = new GridData(GridData.FILL_HORIZONTAL);
				// Height hint is eight text lines; with a 15-pixel line height that is 120 pixels.
				gd.heightHint = ((Text)messageText).getLineHeight() * 8;

				messageText.setLayoutData(gd);
				toolkit.paintBordersFor(messageTextParent);
			}
			((Text)messageText).setText(text);
		}
	}

	/*
	 * Create the Extended Sections
	 */
	protected void createPropertiesTable(Composite parent, FormToolkit toolkit) {
		// One-column holder for the label and table with 1-pixel margins.
		Composite propParent = toolkit.createComposite(parent);
		GridData tdata = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		propParent.setLayoutData(tdata);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		propParent.setLayout(layout);

		getManagedForm().getToolkit().createLabel(propParent, RPTLogViewerPlugin.getResourceString("TTL_PROPERTIES")); //$NON-NLS-1$
		// Name and value columns, 100 pixels each, are filled by setPropertiesInput.
		propertiesTable = toolkit.createTable(propParent, SWT.SINGLE);
		propertiesTable.setLinesVisible(true);
		propertiesTable.setHeaderVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		propertiesTable.setLayoutData(data);

		TableColumn col1 = new TableColumn(propertiesTable, SWT.NONE);
		col1.setText(UiPluginResourceBundle.Word_Name);
		col1.setMoveable(true);
		col1.setResizable(true);
		col1.setWidth(100);

		TableColumn col2 = new TableColumn(propertiesTable, SWT.NONE);
		col2.setText(UiPluginResourceBundle.Word_Value);
		col2.setMoveable(true);
		col2.setResizable(true);
		col2.setWidth(100);
		toolkit.paintBordersFor(propParent);
	}

	protected void createAttachmentTable(Composite parent, FormToolkit toolkit){
        // Label, then a two-column composite with the table on the left and a column of buttons on
        // the right.
        toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS")); //$NON-NLS-1$

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 1;
        gridLayout.marginWidth = 1;
        gridLayout.numColumns = 2;

        Composite attachmentsComposite = toolkit.createComposite(parent);
        attachmentsComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        attachmentsComposite.setLayout(gridLayout);

        attachmentsTable = toolkit.createTable(attachmentsComposite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
        attachmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        attachmentsTable.setHeaderVisible(true);
        attachmentsTable.setLinesVisible(true);

        TableColumn attachmentsNameTableColumn = new TableColumn(attachmentsTable, SWT.LEFT);
        attachmentsNameTableColumn.setMoveable(true);
        attachmentsNameTableColumn.setResizable(true);
        attachmentsNameTableColumn.setText(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_NAME")); //$NON-NLS-1$
        attachmentsNameTableColumn.setWidth(150);

        TableColumn attachmentsTypeTableColumn = new TableColumn(attachmentsTable, SWT.LEFT);
        attachmentsTypeTableColumn.setMoveable(true);
        attachmentsTypeTableColumn.setResizable(true);
        attachmentsTypeTableColumn.setText(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_TYPE")); //$NON-NLS-1$
        attachmentsTypeTableColumn.setWidth(100);

        gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.numColumns = 1;

        Composite attachmentsButtonComposite = toolkit.createComposite(attachmentsComposite);
        attachmentsButtonComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
        attachmentsButtonComposite.setLayout(gridLayout);

        // Button state is then driven by the table's selection listener, and setAttachmentsInput
        // disables both.
        attachmentsOpenButton = toolkit.createButton(attachmentsButtonComposite, RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_OPEN"), SWT.PUSH); //$NON-NLS-1$
        attachmentsOpenButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));

        attachmentsSaveButton = toolkit.createButton(attachmentsButtonComposite, RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_SAVE_AS"), SWT.PUSH); //$NON-NLS-1$
        attachmentsSaveButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));

        // Opens every selected attachment in an editor chosen by the IDE for its file.
        attachmentsOpenButton.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                if(attachmentsTable.getSelectionCount() > 0){
                    TableItem[] attachmnets = attachmentsTable.getSelection();

                    for(int counter = 0; counter < attachmnets.length; counter ++){
                        try{
                            IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                            File annotationFile = null;
                            // If Running in DEBUG mode, can't always be sure of data type!
                            if(bDebugAttachments && !(attachmnets[counter].getData("ANNOTATION") instanceof CMNAnnotation)) { //$NON-NLS-1$
                                // The debug row stores a plain path string, which is used directly
                                // as the file.
                                annotationFile = new File(attachmnets[counter].getData("ANNOTATION").toString()); //$NON-NLS-1$
                            } else {
                                CMNAnnotation annotation = (CMNAnnotation)attachmnets[counter].getData("ANNOTATION"); //$NON-NLS-1$
                                // Regular rows carry the CMNAnnotation stored by
                                // setAttachmentsInput; its file annotation URI gives the local
                                // file.
                                annotationFile = new File(annotation.getFileAnnotation().toFileString());
                            }

                            // The file is opened through the local file system store, so it needs
                            // no workspace resource.
                            IFileStore fileStore = EFS.getLocalFileSystem().getStore(annotationFile.toURI());
                            IDE.openEditorOnFileStore(activePage, fileStore);
                        }
                        catch(IOException ioe){
                            // An error on one attachment is shown in a dialog and the loop goes on
                            // with the next selected row.
                            showAttachmentOpenError(ioe);
                        }
                        catch(PartInitException e){
                            showAttachmentOpenError(e);
                        }
                    }

                    // Selection is cleared and both buttons are disabled explicitly, because
                    // clearing it from code sends no selection event to the listener below.
                    attachmentsTable.deselect(attachmentsTable.getSelectionIndices());
                }

                attachmentsOpenButton.setEnabled(false);
                attachmentsSaveButton.setEnabled(false);
            }
        });

        // Copies each selected attachment to a new file the user picks.
        attachmentsSaveButton.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                if(attachmentsTable.getSelectionCount() > 0){
                    TableItem[] attachmnets = attachmentsTable.getSelection();

                    for(int counter = 0; counter < attachmnets.length; counter ++){
                        // One dialog per selected row, with the Name column text offered as the
                        // file name.
                        FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.APPLICATION_MODAL | SWT.SINGLE | SWT.SAVE);
                        fileDialog.setFileName(attachmnets[counter].getText(0));
                        File newFile = null;

                        // The dialog reopens for as long as the chosen file already exists;
                        // cancelling ends the loop with newFile null if the last pick was an
                        // existing file.
                        while(fileDialog.open() != null){
                            newFile = new File(fileDialog.getFilterPath(), fileDialog.getFileName());

                            if(!newFile.exists()){
                                break;
                            } else {
                                MessageBox messageBox = new MessageBox(parent.getShell(), SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_ERROR);
                                messageBox.setText(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_SAVE_ERR")); //$NON-NLS-1$
                                messageBox.setMessage(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_SAVE_NEW_ERR_MSG", //$NON-NLS-1$
                                        new String[]{newFile.getName(), newFile.getParentFile().getAbsolutePath()}));
                                messageBox.open();
                                // an existing file is never written, even if the dialog is cancelled next
                                newFile = null;
                            }
                       }

                        if(newFile != null){
                            FileInputStream fileInputStream = null;
                            FileOutputStream fileOutputStream = null;

                            try{
                                // An empty target file is created first and then filled in
                                // 1024-byte chunks until read returns -1.
                                newFile.createNewFile();
                                // Reads the source through the row's CMNAnnotation file
                                // annotation.
                                fileInputStream = new FileInputStream(new File(((CMNAnnotation)attachmnets[counter].getData("ANNOTATION")).getFileAnnotation().toFileString())); //$NON-NLS-1$
                                fileOutputStream = new FileOutputStream(newFile);

                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                // A 2500-byte attachment, for example, is written as 1024, 1024
                                // and 452 bytes.
                                while((bufferLength = fileInputStream.read(buffer)) != -1){
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                }
                            } catch(Throwable t){
                                // Any failure, including one from reading the row data, is
                                // reported with the file name, folder and the error's message.
                                MessageBox messageBox = new MessageBox(parent.getShell(), SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_ERROR);
                                messageBox.setText(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_SAVE_ERR")); //$NON-NLS-1$
                                messageBox.setMessage(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_SAVE_WRITE_ERR_MSG", //$NON-NLS-1$
                                    new String[]{newFile.getName(), newFile.getParentFile().getAbsolutePath(), t.getLocalizedMessage()}));
                                messageBox.open();
                            } finally{
                                // Each stream is closed on its own with close errors ignored, so a
                                // failure on the first does not stop the second from closing.
                                if(fileInputStream != null){
                                    try{
                                        fileInputStream.close();
                                    }catch(IOException ioe){
                                    }
                                }

                                if(fileOutputStream != null){
                                    try{
                                        fileOutputStream.close();
                                    }catch(IOException ioe){
                                    }
                                }
                            }
                        }
                    }

                    attachmentsTable.deselect(attachmentsTable.getSelectionIndices());
                }

                attachmentsOpenButton.setEnabled(false);
                attachmentsSaveButton.setEnabled(false);
            }
        });

        // Both buttons are enabled only while at least one row is selected.
        attachmentsTable.addListener(SWT.Selection, new Listener(){
           public void handleEvent(Event event){
                attachmentsOpenButton.setEnabled(attachmentsTable.getSelectionCount() > 0);
                attachmentsSaveButton.setEnabled(attachmentsTable.getSelectionCount() > 0);
            }
        });

        toolkit.paintBordersFor(attachmentsButtonComposite);
        toolkit.paintBordersFor(attachmentsComposite);
    }

	/**
	 * The inherited commit, which clears the dirty flag, runs only on save, so a form commit
	 * outside a save leaves the part dirty.
	 */
	@Override
	public void commit(boolean onSave) {
		if (onSave)
			super.commit(onSave);
	}

	/**
	 * Update the common section when the content changes
	 */
	protected void updateCommonSectionState(Section commonSection) {
		// Lays out two levels above the client so a resized or swapped message widget moves the
		// sections around it.
		Composite commonSectionClient = (Composite)commonSection.getClient();
		commonSectionClient.getParent().layout(true);
		commonSectionClient.getParent().getParent().layout(true);
	}

	/**
	 * Update the extended section when the content changes
	 */
	protected void updateExtendedSectionState(Section extendedSection) {
		// Expanded when either table has a row, collapsed otherwise; with bDebugAttachments set,
		// the attachment table has a row after every setAttachmentsInput.
		if((propertiesTable.getItemCount() != 0) || (attachmentsTable.getItemCount() != 0)) {
			extendedSection.setExpanded(true);
		}
		else {
			extendedSection.setExpanded(false);
		}
	}

	/**
	 * Dispose of the part, including content
	 */
	@Override
	public void dispose() {
		// Leaves the managed form first, then frees the widgets and images.
		getManagedForm().removePart(this);
		super.dispose();
		disposeContent();
	}

	/**
	 * Safe to call repeatedly: each section is only handled while it exists and is undisposed.
	 */
	protected void disposeContent() {
		if(commonPropSection != null && !commonPropSection.isDisposed()) {
			Composite client = (Composite)commonPropSection.getClient();
			// Disposing the client disposes the widgets inside it; the fields are nulled so
			// setMessageText and the table fillers see no stale widgets.
			client.dispose();

			timeText = null;
			messageText = null;
			modelElementLink = null;
			commonPropSection.dispose();
			commonPropSection = null;
		}

		if(extendedPropSection != null && !extendedPropSection.isDisposed()) {
			Composite client = (Composite)extendedPropSection.getClient();
			client.dispose();
			propertiesTable = null;
			attachmentsTable = null;
			// The icon images are not children of any widget, so they have to be disposed here.
			for (Image image : attachmentImages)
				image.dispose();
			attachmentImages.clear();
			extendedPropSection.dispose();
			extendedPropSection = null;
		}

		executionEvent = null;
	}

	/**
	 * Return the execution Event model element
	 * @return TPFExecutionEvent
	 */
	protected TPFExecutionEvent getExecutionEvent() {
		return executionEvent;
	}

	/**
	 * Content of this page is set through selection changes, so this is a no op.
	 */
	public boolean setFormInput(Object input) {
		// Returns false: input arrives through selectionChanged, not through the managed form's
		// input.
		return false;
	}

	/**
	 * Set the input into UI.  The input is either an execution event or a structured selection holding a single execution event.
	 *
	 * @param object
	 */
	protected void setInput(Object object) {
		// Cleared first so that a non-event input leaves it null, and that null is what the
		// providers receive.
		executionEvent = null;

		if (object instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) object;
			// Only a one-element selection is unwrapped; a larger one stays a selection and goes
			// to the else branch.
			if (structuredSelection.size() == 1)
				object = structuredSelection.getFirstElement();
		}

		if (object instanceof TPFExecutionEvent) {
			executionEvent = (TPFExecutionEvent) object;
			// The plugin helper formats the event date with milliseconds added.
			String withMillis = RPTLogViewerPlugin.addMillisToDate(getExecutionEvent(), true);
			timeText.setText(withMillis);
			String messageString = getExecutionEvent().getText();
			setMessageText(messageString);

			TPFExecutionEvent ee = executionEvent;
			// Climbs the parent events to the first one that holds an execution history; the
			// nested conditional then yields null when that history has no result.
			while (ee.getExecutionHistory() == null) {
				ee = ee.getParent();
			}
			TPFTest test = ee.getExecutionHistory() != null ? ee.getExecutionHistory().getExecutionResult() != null ? ee
			        .getExecutionHistory().getExecutionResult().getTest()
			        : null
			        : null;

			// The link prefers the event's interaction fragment, then the test, and only targets
			// elements that are loaded in a resource; otherwise it is hidden.
			BVRInteractionFragment bvrIF = executionEvent.getInteractionFragment();
			if (bvrIF != null && bvrIF.eResource() != null) {
				modelElementLink.setVisible(true);
				if (bvrIF.getName() != null)
					modelElementLink.setText(bvrIF.getName());
				else
					modelElementLink.setText(RPTLogViewerPlugin.getResourceString("W_ELEMENT")); //$NON-NLS-1$
				// Stores the event itself; linkActivated turns it back into its interaction
				// fragment.
				modelElementLink.setData(executionEvent);
			} else if (test != null && test.eResource() != null) {
				modelElementLink.setVisible(true);
				if (test.getName() != null)
					modelElementLink.setText(test.getName());
				else
					modelElementLink.setText(RPTLogViewerPlugin.getResourceString("W_TEST")); //$NON-NLS-1$
				// Stores the execution result; linkActivated turns it into its test.
				modelElementLink.setData(ee.getExecutionHistory().getExecutionResult());
			} else
				hideLinkControl();

			setPropertiesInput(executionEvent);
			setAttachmentsInput(executionEvent);
		} else {
			hideLinkControl();
		}

		// Every provider gets the event, or null when the input was not an event.
		if(defectProviders != null){
			for(int i=0; i<defectProviders.length; i++){
				defectProviders[i].setInput(executionEvent);
			}
		}
		updateCommonSectionState(commonPropSection);
		updateExtendedSectionState(extendedPropSection);

	}

	/**
	 * Hiding keeps the link's earlier text and data.
	 */
	private void hideLinkControl() {
		modelElementLink.setVisible(false);
	}

	/**
	 * Shows the localized message, or the exception's toString when there is none.
	 */
	private void showAttachmentOpenError(Exception e) {
		MessageBox messageBox = new MessageBox(attachmentsTable.getShell(), SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_ERROR);
		messageBox.setText(RPTLogViewerPlugin.getResourceString("LBL_ATTACHMENTS_OPEN")); //$NON-NLS-1$
		String msg = e.getLocalizedMessage();
		messageBox.setMessage(msg != null ? msg : e.toString());
		messageBox.open();
	}

	private void setPropertiesInput(TPFExecutionEvent event) {
		// Nothing to fill when the extended section was not built or has been disposed.
		if (propertiesTable == null || propertiesTable.isDisposed())
			return;

		propertiesTable.removeAll();

		List<CMNDefaultProperty> properties = event.getProperties();

		if ((properties != null) && !properties.isEmpty()) {
			String eventType = event.getEventType();
			Iterator<CMNDefaultProperty> it = properties.iterator();
			while (it.hasNext()) {
				CMNDefaultProperty obj = it.next();
				// Only extended properties get rows; other default properties are skipped.
				if (obj instanceof CMNExtendedProperty) {
					String name = ((CMNExtendedProperty)obj).getName();
					String value = ((CMNExtendedProperty)obj).getValue();
					value = value == null ? "" : value; //$NON-NLS-1$
					if (eventType != null && name != null){
						// Extension metadata is looked up by event type and property name; when
						// either is null the raw name and value are shown.
						ExecutionHistoryExtensionsManager.Property prop = ExecutionHistoryExtensionsManager.getInstance().getEventProperty(eventType, name);

						if(prop != null)
						{
							// A property is hidden when it is marked invisible or its value equals
							// visibleUnless; for example visibleUnless "0" hides a row whose value
							// is "0", and a null value is compared as "".
							if (!prop.isVisible() ||  value.equals(prop.getVisibleUnless()))
								continue;
							IPropertyLabelProvider provider = prop.getProvider();
							if(provider != null){
							    // A label provider's name or value replaces the raw one only when
							    // it is non-null.
							    name = provider.getName((CMNExtendedProperty) obj) == null ? name : provider.getName((CMNExtendedProperty) obj);
								value = provider.getValue((CMNExtendedProperty) obj) == null ? value : provider.getValue((CMNExtendedProperty) obj);
							}
							if(prop.getUnit() != null){
								// The unit follows the value after a space: "250" with unit "ms"
								// becomes "250 ms".
								value = value.concat(" ").concat(prop.getUnit()); //$NON-NLS-1$
							}
						}
					}
					TableItem item = new TableItem(propertiesTable, SWT.NONE);
					item.setText(new String[] {name, value});
				}
			}
			propertiesTable.update();
			getManagedForm().getToolkit().paintBordersFor(propertiesTable.getParent());
		}
	}

	protected void setAttachmentsInput(TPFExecutionEvent event){
        // Refilling disposes the icon images of the earlier rows before new ones are made.
        attachmentsTable.removeAll();
        for (Image image : attachmentImages)
            image.dispose();
        attachmentImages.clear();
        // Buttons start disabled since the new rows have no selection.
        attachmentsOpenButton.setEnabled(false);
        attachmentsSaveButton.setEnabled(false);

        // Each annotation is handled in its own try block, so one that cannot be listed is dropped
        // without stopping the others.
        Iterator<CMNAnnotation> annotationsIterator = event.getAnnotations().iterator();
        CMNAnnotation annotation = null;
        int lastDotIndex = -1;
        String fileExtension = null;
        Program program = null;
        ImageData icon = null;
        String programName = null;
        TableItem fileTableItem = null;

        while(annotationsIterator.hasNext()){
            annotation = annotationsIterator.next();

            try{
                // The extension is the text after the last dot in the whole URI, so ".../shot.png"
                // gives "png" and a URI without a dot gives "".
                lastDotIndex = annotation.getURI().lastIndexOf('.');

                if(lastDotIndex != -1){
                    fileExtension = annotation.getURI().substring(lastDotIndex + 1);
                }
                else{
                    fileExtension = ""; //$NON-NLS-1$
                }

                // Looks up the operating system's program for that extension; its icon and name
                // feed the row.
                program = Program.findProgram(fileExtension);

                if(program != null){
                    icon = program.getImageData();
                    programName = program.getName();
                } else {
                    icon = null;
                    programName = null;
                }

                fileTableItem = new TableItem(attachmentsTable, SWT.NONE);
                // The "ANNOTATION" key is what the Open and Save As handlers read back.
                fileTableItem.setData("ANNOTATION", annotation); //$NON-NLS-1$

                if(icon != null) {
                    // The image is kept in attachmentImages so it can be disposed later.
                    Image image = new Image(Display.getCurrent(), program.getImageData());
                    attachmentImages.add(image);
                    fileTableItem.setImage(image);
                }else {
                    // try for a "generic file image"
                    fileTableItem.setImage(TestUIImages.INSTANCE.getImage("file_obj.gif")); //$NON-NLS-1$
                }

                // Name column comes from queryURItoAnnotationID; the type column shows the program
                // name, or, when there is no icon or the name is blank, the FileType resource with
                // the extension in upper case, such as "PNG".
                fileTableItem.setText(new String[]{
                    queryURItoAnnotationID(annotation.getURI()),
                    ((icon == null) || (programName.trim().length() <= 0)) ?
                        RPTLogViewerPlugin.getResourceString("ExecutionEventDetailsPart.FileType", new Object[] {fileExtension.toUpperCase()}): programName}); //$NON-NLS-1$
                }
            catch (Exception e){
                // attachments that cannot be listed are skipped
            }
        }

        // The extra row uses the same extension rule as real attachments.
        if (bDebugAttachments) {
            // add a sample item for testing
            lastDotIndex = strDebugAttachmentFile.lastIndexOf('.');
            if (lastDotIndex != -1)
                fileExtension = strDebugAttachmentFile.substring(lastDotIndex + 1);
            else
                fileExtension = ""; //$NON-NLS-1$
            TableItem fake = new TableItem(attachmentsTable, SWT.NONE);
            // Plain path string as data, which the Open handler checks for.
            fake.setData("ANNOTATION", strDebugAttachmentFile); //$NON-NLS-1$
            fake.setText(new String[] { "(debug)"+strDebugAttachmentFile, RPTLogViewerPlugin.getResourceString("ExecutionEventDetailsPart.FileType", new Object[] { fileExtension.toUpperCase() }) }); //$NON-NLS-1$
        }
    }

	private String queryURItoAnnotationID(String uriString){
	    // Empty when the URI has no query.
	    String annotationID = ""; //$NON-NLS-1$

	    URI uri = URI.createURI(uriString);
	    if(uri.hasQuery()){
	        final String query = uri.query();
	        // Strips the prefix, then keeps the text after the last slash: the query
	        // "annotationID=/dir/sub/shot.png" gives "dir/sub/shot.png" and then "shot.png".
	        annotationID = query.replaceFirst("annotationID=/", ""); //$NON-NLS-1$ //$NON-NLS-2$
	    }

	    if (annotationID.indexOf('/') != -1)
	    	annotationID = annotationID.substring(annotationID.lastIndexOf('/') + 1);

	    return annotationID;
	}

	/**
	 * Return true if the given string has the tags:
	 *    '&lt;HTML&gt;' and '&lt;/HTML&gt;'
	 *
	 * @param text - the text that contains html markup
	 * @return
	 */
	protected boolean isHTMLString(String text) {
		// Null and short strings are not HTML.
		if(text == null)
			return false;
		// The length must exceed 6 + 7 = 13: "<html></html>" is exactly 13 and fails, while
		// "<HTML>x</HTML>" passes since the tags are compared ignoring case.
		int len = text.length();
		// if the string is too short, we can not parse it
		if(len <= (HTML_TAG_START.length()+HTML_TAG_END.length()))
			return false;
		// must have the start <HTML>
		if(HTML_TAG_START.compareToIgnoreCase(text.substring(0, HTML_TAG_START.length())) == 0){
		    // and must have the end </HTML>
			if(HTML_TAG_END.compareToIgnoreCase(text.substring(len-HTML_TAG_END.length(), len)) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Scans the html string for <A HREF="...">, and adds " target='_blank'" if the target was not given,
	 * or replaces a " target='_self'" with it.
	 * This makes sure the hyperlinks don't open within the browser in the common section.
	 *
	 * @param html - html string to parse
	 * @return String - new html string with the added anchor attributes
	 */
	protected String parseHTMLString(String html) {
	    // Non-HTML text comes back unchanged.
	    if(!isHTMLString(html))
	        return html;
        // could be a href, or an anchor (named location)
        // so must search for all anchor start markers
        // and filter
        int estart = -1, ai = html.indexOf(HTML_TAG_ANCHOR_START);
        // Each pass handles one "<a " tag; estart is the position of the next '>' after it.
        while(ai > -1) {
            estart = html.indexOf('>', ai);
            int hi = html.indexOf(HTML_ATTR_HREF, ai);
            // do NOT process anchors that are not hyperlinks
            if(hi > -1) {
                // The tag text up to but not including '>'; anchors are only rewritten when "
                // href" is found from this anchor's start onward.
                String a = html.substring(ai, estart);
                int ati = a.indexOf(HTML_ATTR_TARGET);
                if (ati == -1) {
                    // With no target, one is put right after "<a ", so <a href="x"> becomes <a
                    // target="_blank" href="x">; an existing target="_self" followed by a space is
                    // swapped for the _blank form instead.
                    int oi = ai+HTML_TAG_ANCHOR_START.length();
                    html = html.substring(0, oi)+HTML_ATTR_TARGET_BLANK+html.substring(oi, html.length());
                } else if(a.indexOf(HTML_ATTR_TARGET_SELF) > -1)
                    html = html.substring(0, ai)+a.replaceAll(HTML_ATTR_TARGET_SELF, HTML_ATTR_TARGET_BLANK)+html.substring(estart, html.length());
            }
            // The search resumes from estart for the next anchor.
            ai = html.indexOf(HTML_TAG_ANCHOR_START, estart);
        }
	    return html;
	}
	public void setFocus() {
	}

	/**
	 * Empty selections and other selection kinds are ignored; for a multi-selection only the first
	 * element is shown.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (!sel.isEmpty())
				setInput(sel.getFirstElement());
		}
	}

	/**
	 * Opens the linked test element in the page of the editor site, or puts an error on the status
	 * line when the link has no stored data.
	 */
	public void linkActivated(HyperlinkEvent e) {
		// Only open an link if there's information saved in the hyperlink
		// (such as with a tree view page).  Otherwise, display an error message
		// in the FormEditor status bar.
		if ((e.widget == modelElementLink) && (modelElementLink.getData() != null)) {
			Object data = modelElementLink.getData();
			if (data instanceof TPFExecutionEvent)
				data = ((TPFExecutionEvent) data).getInteractionFragment();
			else if (data instanceof TPFExecutionResult)
				data = ((TPFExecutionResult) data).getTest();
			EObject eObject = (EObject) data;
			// The data holds the interaction fragment or test here, as stored by setInput.
			TestLogUtil.openTestElement(eObject, editorPage.getEditorSite().getPage());
			return;
		}
		IActionBars actionBars = editorPage.getEditorSite().getActionBars();
		IStatusLineManager manager = actionBars.getStatusLineManager();
		if (manager != null)
			manager.setErrorMessage(RPTLogViewerPlugin.getResourceString("_ERROR_MSG_UN_OPEN_OBJ")); //$NON-NLS-1$
	}

	/**
	 * Shows the link text on the status line while hovering.
	 */
	public void linkEntered(HyperlinkEvent e) {
		IActionBars actionBars = editorPage.getEditorSite().getActionBars();
		IStatusLineManager manager = actionBars.getStatusLineManager();
		if (manager != null)
			manager.setMessage(modelElementLink.getText());
	}

	/**
	 * Clears both the message and any error left by linkActivated.
	 */
	public void linkExited(HyperlinkEvent e) {
		IActionBars actionBars = editorPage.getEditorSite().getActionBars();
		IStatusLineManager manager = actionBars.getStatusLineManager();
		if (manager != null) {
			manager.setMessage(""); //$NON-NLS-1$
			manager.setErrorMessage(""); //$NON-NLS-1$
		}
	}

	/**
	 * Routes default selection to widgetSelected, so a subclass overriding that gets both events.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
	}

	/**
	 * Add the record that was selected into the model element
	 * @param record
	 */
	public void recordAdded(TPFRepositoryRecord record) {
		// Adds a record once: a record already on the event is ignored, so nothing is queued or
		// marked dirty twice.
		if(executionEvent != null){
			if(!executionEvent.getDefectRecords().contains(record)){

				executionEvent.getDefectRecords().add(record);

				// register with the root execution result, so that the storage model writer will write the record
				TPFExecutionResult result = getRootExecutionResult(executionEvent);
				// Also listed on the root result so it is saved with the log, without adding a
				// duplicate.
				if(result != null && !result.getRecords().contains(record))
					result.getRecords().add(record);

				// The editor gets the addition queued, and marking dirty enables saving.
				queueNewAdd(executionEvent, record);
				markDirty();
			}
		}
	}

    /**
     * remove the record that was de-selected from the model element
     * @param record
     */
    public void recordRemoved(TPFRepositoryRecord record) {
        // Mirror of recordAdded: only a record that is on the event is removed, from the event and
        // the root result, then queued and marked dirty.
        if(executionEvent != null){
            if(executionEvent.getDefectRecords().contains(record)){

                executionEvent.getDefectRecords().remove(record);

                TPFExecutionResult result = getRootExecutionResult(executionEvent);
                if(result != null && result.getRecords().contains(record))
                    result.getRecords().remove(record);
                queueNewRemove(executionEvent, record);
                markDirty();
            }
        }
    }

    /**
     * Find the execution results container that this execution event is contained within
     * @param event
     * @return TPFExecutionResult or null if not found
     */
    private TPFExecutionResult getRootExecutionResult(TPFExecutionEvent event) {
        // Climbs eContainer to the topmost container; an event with no container yields null.
        EObject container = event.eContainer();
        if(container != null){
            while(container.eContainer() != null){
                container = container.eContainer();
            }
        }

        if(container instanceof TPFExecutionResult)
            return (TPFExecutionResult)container;

        return null;
    }


    /**
     * Changes are queued only when the editor is a TestLogViewer; otherwise the model edit and
     * dirty mark are all that happen.
     */
    private void queueNewAdd(TPFExecutionEvent event, TPFRepositoryRecord record) {
        FormEditor feditor = getFormPage().getEditor();
        if (feditor instanceof TestLogViewer)
            ((TestLogViewer)feditor).queueAdd(event, record);
    }

    private void queueNewRemove(TPFExecutionEvent event, TPFRepositoryRecord record) {
        FormEditor feditor = getFormPage().getEditor();
        if (feditor instanceof TestLogViewer)
            ((TestLogViewer)feditor).queueRemove(event, record);
    }

}
