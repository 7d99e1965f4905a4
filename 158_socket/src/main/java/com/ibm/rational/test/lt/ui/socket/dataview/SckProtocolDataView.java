package com.ibm.rational.test.lt.ui.socket.dataview;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.ISckDataHostListener;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.SckElementImage;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditorPreferenceComposite;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View that shows the raw bytes of a socket data host or a test log send, receive or content VP in
 * a read-only binary editor, alongside tabs contributed by memo details pane extensions.
 */
public class SckProtocolDataView extends ViewPart implements
		ISelectionListener, IPartListener2, IPropertyChangeListener,
		ISckDataHostListener, AccessibleListener {
	
	/**
	 * ID of the Socket Protocol Data view.
	 */
	public static final String SOCKET_PROTOCOL_DATA_PART_ID = "com.ibm.rational.test.lt.ui.socket.protocol.data.view"; //$NON-NLS-1$
	
	/**
	 * ID of the test editor.
	 */
	public static final String TEST_EDITOR_PART_ID = "com.ibm.rational.test.lt.testeditor"; //$NON-NLS-1$
	
	/**
	 * ID of the log viewer.
	 */
	public static final String LOG_VIEWER_PART_ID = "com.ibm.rational.test.lt.LogViewer"; //$NON-NLS-1$

	private TabFolder tabFolder;
	private TabItem binaryTabItem;
	private CLabel binaryLabel;
	private BinaryEditor binaryViewer;
	private String defaultEncoding;
	private String currentEncoding;
	private SckDataHost currentlyListenedDataHost;
	private ISocketDetailsPane currentBinaryDataProvider;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
	 */
	@Override
    public void init(IViewSite site) throws PartInitException {
		// super.init must run first, because getViewSite() below depends on the site it stores.
		super.init(site);
		
		// Add listeners
		getViewSite().getPage().addPartListener(this);
		// These listeners and the pane init below are undone in partClosed.
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		Activator.getDefault().addDataHostListener(this);
		
		// Initialize the detail panes contributed by extensions
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		for (int i=0; i<memoextpt.getPanesCount(); i++) {
			ISocketDetailsPane dp = memoextpt.getPane(i);
			dp.init();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
    public void createPartControl(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.TOP);

		// [1] Add a tab item for binary view
		binaryTabItem = new TabItem(tabFolder, SWT.NONE);
		binaryTabItem.setText(Messages.DATA_VIEW_BINARY_TAB_TITLE);

		Composite tabItemContainer = new Composite(tabFolder, SWT.NONE);
		binaryTabItem.setControl(tabItemContainer);
		tabItemContainer.setLayout(new GridLayout(1, false));

		binaryLabel = new CLabel(tabItemContainer, SWT.NONE);
		binaryLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		binaryViewer = new BinaryEditor(tabItemContainer, SWT.BORDER | SWT.READ_ONLY);
		binaryViewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The same decoding is run again in propertyChange when the binary editor preferences
		// change.
		String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
		BinaryEditorPreferenceComposite.decodeToEditor(prefs, binaryViewer);
		
		// initialize default encoding
		defaultEncoding = SckEditorPrefs.getEditorPrefs().getBinaryEditorEncoding();
		
		// [2] Provide an accessible name for the binary viewer
		binaryViewer.getAccessible().addAccessibleListener(this);

		// [3] Create other tab items from extensions
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		// Extension tabs follow the binary tab in extension-point order, which
		// selectTabForExtensionId relies on.
		for (int i=0; i<memoextpt.getPanesCount(); i++) {
			memoextpt.getPane(i).createTabItem(tabFolder, memoextpt.getPaneTitle(i));
		}
		
		// [4] Set help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.socket.kusd0010"); //$NON-NLS-1$
	}
	
	/**
	 * Register or unregister this view as a selection listener (depending on the
	 * boolean enable argument).
	 * 
	 * When listening is enabled, the view is immediately updated with the
	 * current selection.
	 * 
	 * @param enable boolean to enable/disable selection listening, true to enable it.
	 */
	private void listenToSelection(boolean enable) {
		// Without an active window, only a warning is logged and no listener is added or removed.
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (activeWorkbenchWindow == null) {
			Log.log(Activator.getDefault(), 
					LogConstants.RPKH0080W_NO_ACTIVE_WORKBENCH_WINDOW);
			return;
		}
		
		ISelectionService selectionService = activeWorkbenchWindow
				.getSelectionService();

		if (enable) {
			selectionService.addSelectionListener(this);
			
			// Make sure we are up-to-date with the current selection
			IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
			IWorkbenchPart activePart = activePage != null ? activePage
					.getActivePart() : null;
			// activePart may be null here, in which case selectionChanged skips its source filter.
			selectionChanged(activePart, selectionService
					.getSelection());
			
		} else {
			selectionService.removeSelectionListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// Give the focus to the control of the current tab item
		TabItem[] tabItems = tabFolder.getSelection();
		if (tabItems != null && tabItems.length > 0) {
			tabItems[0].getControl().setFocus();
		}
	}

	/**
	 * Returns a representation of the connection associated with the given
	 * <code>connectedAction</code>.
	 * 
	 * @param connectedAction the model connected action from which
	 *        one is interested to retrieve information about the socket
	 *        connection.
	 * 
	 * @return a representation of the connection associated with the given
	 *         <code>connectedAction</code>.
	 */
	private String getConnectionName(SckConnectedAction connectedAction) {
		return ModelPresentationUtils.getConnectionFromConnectedAction(connectedAction);
	}

	/**
	 * Returns <code>true</code> if the given <code>executionEvent</code> is a
	 * send, <code>false</code> otherwise.
	 * 
	 * @param executionEvent
	 *            an execution event which is retrieved from TPTP test execution
	 *            logs and can be either a send, a receive or a content
	 *            verification points.
	 * 
	 * @return <code>true</code> if the given <code>executionEvent</code> is a
	 *         send, <code>false</code> otherwise.
	 */
	private boolean isSend(TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		// Both the plain class name and the ".failure" variant count as a send. isSuccess accepts
		// only the plain names, which is how the two cases are told apart when no data is
		// attached.
		if (eventType != null
				&& (eventType.equals(SckSend.class.getName()) ||
					eventType.equals(SckSend.class.getName()+".failure"))) { //$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * Returns <code>true</code> if the given <code>executionEvent</code> is a
	 * receive, <code>false</code> otherwise.
	 * 
	 * @param executionEvent
	 *            an execution event which is retrieved from TPTP test execution
	 *            logs and can be either a send, a receive or a content
	 *            verification points.
	 * 
	 * @return <code>true</code> if the given <code>executionEvent</code> is a
	 *         receive, <code>false</code> otherwise.
	 */
	private boolean isReceive(TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals(SckReceive.class.getName()) ||
					eventType.equals(SckReceive.class.getName()+".failure"))) { //$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * Returns <code>true</code> if the given <code>executionEvent</code> is a
	 * content verification point, <code>false</code> otherwise.
	 * 
	 * @param executionEvent
	 *            an execution event which is retrieved from TPTP test execution
	 *            logs and can be either a send, a receive or a content
	 *            verification points.
	 * 
	 * @return <code>true</code> if the given <code>executionEvent</code> is a
	 *         content verification point, <code>false</code> otherwise.
	 */
	private boolean isContentVerificationPoint(TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		// Only the plain class name is matched; there is no ".failure" variant for content VPs.
		if (eventType != null
				&& eventType.equals(SckContentVP.class.getName())) {
			return true;
		}

		return false;
	}

    /**
     * Returns <code>true</code> if the given <code>executionEvent</code> is
     * not a content verification point, but a send OR a receive of a socket event,
     * a successful socket event. <code>false</code> otherwise.
     * 
     * @param executionEvent
     *            an execution event which is retrieved from TPTP test execution
     *            logs and can be either a send or a receive or a content
     *            verification point.
     * 
     * @return <code>true</code> if the given <code>executionEvent</code> is either
     * a send or a receive (and not a content verification point), <code>false</code>
     * otherwise.
     */
	private boolean isSuccess(TPFExecutionEvent executionEvent) 
	{
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals(SckSend.class.getName())
				|| eventType.equals(SckReceive.class.getName()))) {
			return true;
		}

		return false;
	}

	/**
	 * Returns <code>true</code> if the given <code>annotation</code> is a
	 * send annotation, <code>false</code> otherwise.
	 * 
	 * @param annotation
	 *            an annotation attached to a TPTP test execution event.
	 * 
	 * @return <code>true</code> if the given <code>annotation</code> is a
	 *         send annotation, <code>false</code> otherwise.
	 */
	public static boolean isSend(CMNAnnotation annotation) {
		// Comparing from the literal makes a null annotation type give false.
		return "sentData".equals(annotation.getType()); //$NON-NLS-1$
	}

	/**
	 * Returns <code>true</code> if the given <code>annotation</code> is a
	 * receive annotation, <code>false</code> otherwise.
	 * 
	 * @param annotation
	 *            an annotation attached to a TPTP test execution event.
	 * 
	 * @return <code>true</code> if the given <code>annotation</code> is a
	 *         receive annotation, <code>false</code> otherwise.
	 */
	public static boolean isReceive(CMNAnnotation annotation) {
		return "receivedData".equals(annotation.getType()); //$NON-NLS-1$
	}

	/**
	 * Returns <code>true</code> if the given <code>annotation</code> is a
	 * contentVP annotation, <code>false</code> otherwise.
	 * 
	 * @param annotation
	 *            an annotation attached to a TPTP test execution event.
	 * 
	 * @return <code>true</code> if the given <code>annotation</code> is a
	 *         contentVP annotation, <code>false</code> otherwise.
	 */
	public static boolean isContentVerificationPoint(CMNAnnotation annotation) {
		return "contentVPData".equals(annotation.getType()); //$NON-NLS-1$
	}

	/**
	 * Returns the connection identification of the given
	 * <code>executionEvent</code> or an empty string if no connection id was
	 * associated with the given <code>executionEvent</code>.
	 * 
	 * @param executionEvent
	 *            a TPTP test execution event.
	 * 
	 * @return the connection identification of the given
	 *         <code>executionEvent</code> or an empty string if no connection
	 *         id was associated with the given <code>executionEvent</code>.
	 */
	public static String getConnectionName(TPFExecutionEvent executionEvent) {
		// Returns the first "connection" property. If there is none, the result is an empty string
		// rather than null, so it can be bound straight into label messages.
		for (Iterator it = executionEvent.getProperties().iterator(); it
				.hasNext();) {
			CMNExtendedProperty property = (CMNExtendedProperty) it.next();
			if ("connection".equals(property.getName())) { //$NON-NLS-1$
				return property.getValue();
			}
		}

		return new String();
	}

	/**
	 * Returns the first "reason" property, or null when the event has none.
	 */
	public static String getReason(TPFExecutionEvent executionEvent) 
	{
		for (Iterator it = executionEvent.getProperties().iterator(); it
				.hasNext();) {
			CMNExtendedProperty property = (CMNExtendedProperty) it.next();
			if ("reason".equals(property.getName())) { //$NON-NLS-1$
				return property.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Extract the encoding property from an execution event
	 * @param executionEvent the execution event
	 * @return the encoding 
	 */
	public static String getEncoding(TPFExecutionEvent executionEvent) 
	{
		// A null result makes callers fall back to the binary editor encoding preference.
		for (Iterator it = executionEvent.getProperties().iterator(); it.hasNext();) 
		{
			CMNExtendedProperty property = (CMNExtendedProperty) it.next();
			if ("encoding".equals(property.getName())) //$NON-NLS-1$
			{
				return property.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Returns annotation associated to the given executionEvent if it
	 * had one.
	 * 
	 * @param executionEvent
	 *            an execution event which is retrieved from TPTP test execution
	 *            logs and can be either a send, a receive or a content
	 *            verification points.
	 * 
	 * @return annotation associated to the given executionEvent if it
	 * had one or null otherwise.
	 */
	private CMNAnnotation getAnnotationFromExecutionEvent(
			TPFExecutionEvent executionEvent) {
		// The flags are mutually exclusive, and send is tested first. On a send event only a
		// "sentData" annotation is accepted, and on a receive event only "receivedData". The first
		// match in the annotation list is returned.
		boolean isSend = isSend(executionEvent);
		boolean isReceive = !isSend && isReceive(executionEvent);
		boolean isContentVP = !isSend && !isReceive
				&& isContentVerificationPoint(executionEvent);
		if (isSend || isReceive) {
			for (Iterator it = executionEvent.getAnnotations().iterator(); it.hasNext();) {
				CMNAnnotation annotation = (CMNAnnotation) it.next();
				if (isSend && isSend(annotation) || 
					isReceive && isReceive(annotation)) {
					return annotation;
				}
			}
		} else if (isContentVP) {
			for (Iterator it = executionEvent.getAnnotations().iterator(); it.hasNext();) 
			{
				CMNAnnotation annotation = (CMNAnnotation) it.next();
				if (isContentVerificationPoint(annotation)) {
					return annotation;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the bytes stored in the file designated by the given annotation.
	 * 
	 * @param annotation
	 *            an execution log annotation designing a file containing some
	 *            data (send, receive or user point).
	 * 
	 * @return the bytes got by reading the file designated by the given
	 *         annotation, or null if they could not be read.
	 */
	public static byte[] getBytesFromAnnotation(CMNAnnotation annotation) {
		// Reads the whole annotation file into memory in 1024-byte chunks; for example, a
		// 2500-byte file is read as 1024, 1024 and 452. Any read failure is logged and null is
		// returned.
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;

		try {
			URI uri = annotation.getFileAnnotation();
			String filepath = uri.toFileString();
			
			fis = new FileInputStream(filepath);
			baos = new ByteArrayOutputStream();
			
			byte[] tmp = new byte[1024];
			int count = -1;
			while ((count = fis.read(tmp)) != -1) {
				baos.write(tmp, 0, count);
			}
			fis.close();
			baos.close();
			
			return baos.toByteArray();
		} catch (UnsupportedOperationException e) {
			Log.log(Activator.getDefault(), LogConstants.RPKH0081E_CANNOT_READ_DATA_FROM_TEST_LOG_ANNOTATION, e);
		} catch (IOException e) {
			Log.log(Activator.getDefault(), LogConstants.RPKH0081E_CANNOT_READ_DATA_FROM_TEST_LOG_ANNOTATION, e);
		} finally {
			// Closes again so the file is released on the error paths. After a successful read the
			// streams are already closed, and closing them a second time has no effect.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0082W_CANNOT_CLOSE_AFTER_TEST_LOG_ANNOTATION_READ, e);
			}
			
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0083W_CANNOT_CLOSE_BAOS_AFTER_TEST_LOG_ANNOTATION_READ, e);
			}
		}
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Only the first element of a structured selection is shown. Any other selection is tested
		// as is and ends in the "no selected data" branch unless it is itself a data host.
		Object selectionOfInterest = null;
		if (selection instanceof IStructuredSelection) {
			selectionOfInterest = ((IStructuredSelection) selection).getFirstElement();
		} else {
			selectionOfInterest = selection;
		}
		
		// With no part the source is unknown and the selection is accepted. Otherwise only the
		// test editor and the log viewer are handled. The early return also skips notifying the
		// extension panes.
		if (part != null) {
			// We have the possibility to know the source of the provided selection
			String id = part.getSite().getId();
			if (!(id.equals(TEST_EDITOR_PART_ID) || id.equals(LOG_VIEWER_PART_ID))) {
				// The selection was not submitted by the test editor or the
				// log viewer, just ignore it as we know we won't be able to
				// deal with it.
				return;
			}
		}
		
		// Identity check: selecting the host already shown does nothing. The view is then not
		// rebuilt, and currentlyListenedDataHost stays set so dataModified and encodingModified
		// keep updating it.
		if (selectionOfInterest instanceof SckDataHost) {
			// Avoid treating a data host selection if it was the same that the
			// one currently treated.
			if (selectionOfInterest != currentlyListenedDataHost) {
				SckDataHost dataHost = (SckDataHost) selectionOfInterest;

				boolean isPacket = dataHost instanceof SckPacket;
				boolean isSend = dataHost instanceof SckSend;

				// A missing data object or a missing byte array becomes an empty array. The label
				// then shows length 0 and the viewer stays enabled.
				byte[] bytes = dataHost.getData() != null && 
							   dataHost.getData().getBytes() != null ? 
								   dataHost.getData().getBytes() : new byte[0];
				
				// Deduce binary label properties
				binaryLabel.setImage(
						SckElementImage.getImageForElement(isPacket ? 
								(isSend ? 
										SckSend.class.getName() 
								 :
										SckReceive.class.getName()) 
						 :
							SckContentVP.class.getName())
				);
				if (isPacket) {
					binaryLabel.setText(Messages.bind(isSend ? Messages.SENT_TO : Messages.RECEIVED_FROM,
							new Object[] {
								bytes.length,
								getConnectionName((SckPacket) dataHost) }));
				} else {
					binaryLabel.setText(Messages.bind(Messages.CONTENT_VP_DATA,
							new Object[] {
									bytes.length
								}));
				}
				
				binaryViewer.setBytes(bytes);
				currentEncoding = ModelLookupUtils.getEncoding(dataHost);
				EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, 
						 currentEncoding != null ? currentEncoding : defaultEncoding);
				binaryViewer.setEnabled(true);
				
				currentlyListenedDataHost = dataHost;
			}
			
		} else if (selectionOfInterest instanceof TPFExecutionEvent &&
				(isSend((TPFExecutionEvent) selectionOfInterest) ||
				 isReceive((TPFExecutionEvent) selectionOfInterest) ||
				 isContentVerificationPoint((TPFExecutionEvent) selectionOfInterest))) {
			
			TPFExecutionEvent executionEvent = (TPFExecutionEvent) selectionOfInterest;
			
			CMNAnnotation annotation = getAnnotationFromExecutionEvent(executionEvent);
			
			if (annotation != null) {
				// The result is null when the annotation file cannot be read. The label then shows
				// length 0 and the viewer is given null.
				byte[] bytes = getBytesFromAnnotation(annotation);
				
				binaryLabel.setImage(getImageFromExecutionEvent(executionEvent));
				binaryLabel.setText(getTextFromExecutionEvent(executionEvent, bytes != null ? bytes.length : 0));
				
				binaryViewer.setBytes(bytes);
				currentEncoding = getEncoding(executionEvent);
				EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, 
						 currentEncoding != null ? currentEncoding : defaultEncoding);
				binaryViewer.setEnabled(true);
			} else {
				// No matching annotation was found. A content VP reports that no data is selected,
				// a successful send or receive reports that binary data is not available, and a
				// failed one shows its own image and text, including any reason, with length 0.
				if (isContentVerificationPoint(executionEvent)) {
					binaryLabel.setImage(PlatformUI.getWorkbench()
							.getSharedImages().getImage(
									ISharedImages.IMG_OBJS_INFO_TSK));
					binaryLabel.setText(Messages.NO_SELECTED_DATA);
				} else if (isSuccess(executionEvent)) {
					binaryLabel.setImage(PlatformUI.getWorkbench()
							.getSharedImages().getImage(
									ISharedImages.IMG_OBJS_INFO_TSK));
					binaryLabel.setText(Messages.BINARY_DATA_NOT_AVAILABLE);
				} else {
					binaryLabel.setImage(getImageFromExecutionEvent(executionEvent));
					binaryLabel.setText(getTextFromExecutionEvent(executionEvent,0));
				}
				
				binaryViewer.setBytes(null);
				currentEncoding = null;
				EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, defaultEncoding);
				binaryViewer.setEnabled(false);
			}
		
			// Execution events are not data hosts. Clearing the field stops dataModified and
			// encodingModified from writing a previously shown host's data over the log content.
			currentlyListenedDataHost = null;
		} else {
			CMNAnnotation annotation =null;
			// The assignment inside the condition matters: getAnnotationFromExtension also stores
			// the pane that supplied the annotation in currentBinaryDataProvider, and the two
			// lines after it read that field, so the call must stay before them.
			if (selectionOfInterest instanceof TPFExecutionEvent && (annotation=getAnnotationFromExtension((TPFExecutionEvent)selectionOfInterest))!=null)
			{
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) selectionOfInterest;

				binaryLabel.setImage(currentBinaryDataProvider.getImage(executionEvent));
				binaryLabel.setText(currentBinaryDataProvider.getText(executionEvent));

				byte[] bytes = getBytesFromAnnotation(annotation);				
				binaryViewer.setBytes(bytes);
				currentEncoding = getEncoding(executionEvent);
				EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, 
						 currentEncoding != null ? currentEncoding : defaultEncoding);
				binaryViewer.setEnabled(true);

				currentlyListenedDataHost = null;
			} else 
			{
				binaryLabel.setImage(PlatformUI.getWorkbench()
						.getSharedImages().getImage(
								ISharedImages.IMG_OBJS_INFO_TSK));
				binaryLabel.setText(Messages.NO_SELECTED_DATA);
	
				binaryViewer.setBytes(null);
				currentEncoding = null;
				EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, defaultEncoding);
				binaryViewer.setEnabled(false);
	
				currentlyListenedDataHost = null;
			}
		}
		
		// Extension panes get the full original selection and part after the binary tab is
		// updated, whatever branch ran above.
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		for (int i=0; i<memoextpt.getPanesCount(); i++) {
			memoextpt.getPane(i).selectionChanged(part,selection);
		}
	}
	
	/**
	 * Asks the extension panes in extension-point order and takes the first non-null annotation.
	 * As a side effect it records that pane as currentBinaryDataProvider, which selectionChanged
	 * then uses for the label image and text.
	 */
	private CMNAnnotation getAnnotationFromExtension(TPFExecutionEvent executionEvent)
	{
		CMNAnnotation annotation;
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		for (int i=0; i<memoextpt.getPanesCount(); i++) 
		{
			if ((annotation = memoextpt.getPane(i).getBinaryAnnotation(executionEvent)) != null)
			{
				currentBinaryDataProvider=memoextpt.getPane(i);
				return annotation;
			}
		}
		return null;
	}

	@Override
	public void dataModified(SckDataHost dataHost, byte[] data) {
		// Reacts only to the host now on display; changes to any other host are ignored. Null data
		// is shown as an empty buffer rather than passed on.
		if (currentlyListenedDataHost == dataHost) {
			if (data == null) {
				data = new byte[0];
			}
			
			// Update the binary viewer, keeping the scroll position
			int oldScrollBarPosition =  binaryViewer.getVerticalBar().getSelection();
			binaryViewer.setBytes(data);
			binaryViewer.getVerticalBar().setSelection(oldScrollBarPosition);
			
		}
	}
	
	@Override
	public void encodingModified(SckEncodingProvider encodingProvider,
			String newEncoding) {
		// Compares the provider to the shown host by identity, so only an encoding change on that
		// host is applied. A null new encoding falls back to the preference default.
		if (currentlyListenedDataHost == encodingProvider) {
			currentEncoding = newEncoding;
			EncodingUtils.setExplicitlyCharacterEncoding(binaryViewer, 
					 currentEncoding != null ? currentEncoding : defaultEncoding);
		}
	}

	private String getTextFromExecutionEvent(TPFExecutionEvent executionEvent, int length) {
		StringBuilder sb = new StringBuilder();
		
		if (!isContentVerificationPoint(executionEvent)) 
		{
			// Any event that is not a send, including a receive failure, gets the "received from"
			// text.
			String key = isSend(executionEvent) ? Messages.SENT_TO : Messages.RECEIVED_FROM;
			sb.append(Messages.bind(key, new Object[] {
					length,
					getConnectionName(executionEvent) }));
		} else 
		{
			sb.append(Messages.bind(Messages.CONTENT_VP_WITH, new Object[] {
					length,
					getConnectionName(executionEvent) }));
		}
		
		String reason = getReason(executionEvent);
		// A reason property is appended in brackets, for example " [timeout]". Without one,
		// nothing is added.
		if (reason != null) {
			sb.append(" [").append(reason).append ("]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return sb.toString();
	}

	private Image getImageFromExecutionEvent(TPFExecutionEvent executionEvent) {
		if (isContentVerificationPoint(executionEvent)) 
		{
			// Content VP events are cast to TPFVerdictEvent so their verdict can decorate the
			// image. Any other event type uses the plain image for its type.
			TPFVerdictEvent verdictEvent = (TPFVerdictEvent) executionEvent;
			return SckElementImage.getDecoratedImageForElement(
					executionEvent.getEventType(),
					verdictEvent.getVerdict().getLiteral(), 
					132096);
		} else {
			return SckElementImage.getImageForElement(executionEvent.getEventType());
		}
	}
	
	/**
	 * Selects the tab of the first extension pane whose feature is in the
	 * given list. Tab 0 is the binary tab, so extension tabs start at 1.
	 */
	public void selectTabForExtensionId(List<String> features) {
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		for (int i=0; i<memoextpt.getPanesCount(); i++) {
			if (features.contains(memoextpt.getFeature(i))) {
				// The binary tab is created first and is always index 0, so extension pane i sits
				// at tab i+1. Only the first matching feature is selected, and if nothing matches
				// the current tab stays as it is.
				tabFolder.setSelection(i+1);
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partOpened(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partOpened(IWorkbenchPartReference partRef) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partClosed(IWorkbenchPartReference partRef) {
		// getPart(false) does not restore the part. Teardown runs only when this view itself
		// closes, undoing what init registered.
		if (equals(partRef.getPart(false))) {
			// Remove listeners
			Activator.getDefault().removeDataHostListener(this);
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
			getViewSite().getPage().removePartListener(this);
			
			// Dispose the detail panes contributed by extensions
			SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
			for (int i=0; i<memoextpt.getPanesCount(); i++) {
				ISocketDetailsPane dp = memoextpt.getPane(i);
				dp.dispose();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partActivated(IWorkbenchPartReference partRef) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partDeactivated(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partVisible(IWorkbenchPartReference partRef) {
		// Selection listening follows visibility. A hidden view does no work, and becoming visible
		// refreshes it from the current selection.
		if (equals(partRef.getPart(false))) {
			listenToSelection(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partHidden(IWorkbenchPartReference partRef) {
		if (equals(partRef.getPart(false))) {
			listenToSelection(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference)
	 */
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) 
	{
		// A new default encoding is applied right away only when the shown data has no encoding of
		// its own (currentEncoding is null). Otherwise it is used for the next selection.
		if (event.getProperty().equals(SckEditorPrefs.BINARY_EDITOR_ENCODING)) 
		{
			defaultEncoding = SckEditorPrefs.getEditorPrefs().getBinaryEditorEncoding();
			if (currentEncoding == null) 
			{
				EncodingUtils.setExplicitlyCharacterEncoding(
						binaryViewer, defaultEncoding);
			}
		} else if (event.getProperty().equals(SckEditorPrefs.BINARY_EDITOR_PREFS)) 
		{
			String prefs = SckEditorPrefs.getEditorPrefs().getBinaryEditorPrefs();
			BinaryEditorPreferenceComposite.decodeToEditor(prefs, binaryViewer);
			// Redraws so the new display preferences show without waiting for new data.
			binaryViewer.redraw();
		}
		
		SckMemoDetailsPaneExtensionPoint memoextpt = SckMemoDetailsPaneExtensionPoint.instance();
		for (int i=0; i<memoextpt.getPanesCount(); i++) {
			memoextpt.getPane(i).propertyChange(event);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.accessibility.AccessibleListener#getDescription(org.eclipse.swt.accessibility.AccessibleEvent)
	 */
	public void getDescription(AccessibleEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.accessibility.AccessibleListener#getHelp(org.eclipse.swt.accessibility.AccessibleEvent)
	 */
	public void getHelp(AccessibleEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.accessibility.AccessibleListener#getKeyboardShortcut(org.eclipse.swt.accessibility.AccessibleEvent)
	 */
	public void getKeyboardShortcut(AccessibleEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.accessibility.AccessibleListener#getName(org.eclipse.swt.accessibility.AccessibleEvent)
	 */
	public void getName(AccessibleEvent e) {
		// Only the binary viewer is given a name; other sources leave the result untouched.
		if (((Accessible) e.getSource()).getControl() == binaryViewer) {
			e.result = Messages.DATA_VIEW_BINARY_TAB_TITLE;
		}
	}

}
