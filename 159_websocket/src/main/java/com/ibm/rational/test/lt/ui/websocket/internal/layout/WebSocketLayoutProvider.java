/*
 * Builds and maintains the details and advanced tabs that edit one WebSocket request or response
 * element in the test editor. layoutControls creates the fixed widgets once, plus two empty holder
 * composites, and then hands off to refreshControls. refreshControls copies the current element
 * into those widgets and rebuilds the data editor and the think-time or timeout controls inside
 * the holders. Widget listeners write user edits back to the element and report them through
 * objectChanged, so the element field and the connectionRecord field are the state that every
 * listener shares. The connection hyperlink shows one of several connection states, and a nested
 * painter overlays data-correlation highlights on its host and port text.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsStack;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.SelectNewConnectionRecordDlg;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.websocket.internal.errorchecker.WebSocketPositionChecker;
import com.ibm.rational.test.lt.ui.websocket.internal.label.WebSocketLabelProvider;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Layout provider for WebSocket elements; layoutControls must run before refreshControls, because
 * refreshControls assumes that every widget field and the factory field are already set.
 */
public class WebSocketLayoutProvider extends ExtLayoutProvider {
    /**
     * Charset name passed to String(byte[], String) and String.getBytes(String), which declare the
     * checked UnsupportedEncodingException; that is why both conversions in the text format
     * listener sit in try blocks.
     */
    private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$

    /**
     * Assigned at the start of layoutControls and reused later by refreshControls and
     * separatorLine to create widgets, so neither can run before layoutControls.
     */
    protected LoadTestWidgetFactory factory;

    private Text nameText = null;
    private Label connectionErrorIcon = null;
    private Hyperlink connectionLink = null;
    private Button changeConnectionButton = null;
    private Button rsv1Button = null;
    private Button rsv2Button = null;
    private Button rsv3Button = null;
    private Button isFinalMessageButton = null;
    private Button isContinueMessageButton = null;
    private Composite dataComposite = null;
    private Button textFormatButton = null;
    private Label dataLabel = null;
    private WebSocketExceptionsUI websocketExceptionsUI = null;
    private Composite thinkTimeAndTimeoutComposite = null;

    /**
     * Element currently shown, or null until refreshControls first receives a WebSocketElement;
     * every listener checks it for null before writing to the model.
     */
    private WebSocketElement websocketElement = null;
    /**
     * Looked up again on each refresh and shared by the hyperlink handler and the painter, both of
     * which skip their work when it is null.
     */
    private ConnectionRecord connectionRecord = null;

    /**
     * Create the details and advanced tabs of the WebSocket editor.
     */
    @Override
    public boolean layoutControls(CBActionElement element) {

        // Get the editor factory
        factory = super.getFactory();

        // Create the label for the WebSocket name
        factory.createHeadingLabel(getDetails(), WebSockeyLayoutMessages.WEBSOCKET_NAME_LABEL);

        // Create the text field for the WebSocket name
        nameText = factory.createText(getDetails(), "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        // Lets the name field stretch across the width of the details tab.
        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Handle document changes in the WebSocket name field
        nameText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // refreshControls calls setText, which fires this listener; comparing with the
                // stored name first means that filling the field with an unchanged name does not
                // call objectChanged.
                if (websocketElement != null && !nameText.getText().equals(websocketElement.getName())) {
                    websocketElement.setName(nameText.getText());
                    objectChanged(websocketElement);
                }
            }
        });

        // Create the label for the WebSocket connection
        factory.createHeadingLabel(getDetails(), WebSockeyLayoutMessages.WEBSOCKET_CONNECTION_LABEL);

        // Create a composite to group the WebSocket connection fields
        Composite connectionComposite = factory.createComposite(getDetails());
        // Three columns hold, in creation order, the state icon, the connection hyperlink and the
        // change button.
        connectionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        connectionComposite.setLayout(new GridLayout(3, false));

        // Create an icon to mirror the current state of the WebSocket connection
        connectionErrorIcon = factory.createLabel(connectionComposite, new String());

        // Create a hyperlink and add the connection link renderer
        connectionLink = factory.createHyperlink(connectionComposite, WebSockeyLayoutMessages.WEBSOCKET_NO_CONNECTION, true, new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent e) {
                // The link only opens the connection's configuration when a record was found and
                // it has a config connection, so a missing or dummy connection does nothing when
                // clicked.
                if (WebSocketLayoutProvider.this.connectionRecord != null && WebSocketLayoutProvider.this.connectionRecord.getConfigConnection() != null)
                    getTestEditor().displayObject(new ObjectTargetDescriptor(WebSocketLayoutProvider.this.connectionRecord.getConfigConnection(), WebSocketLayoutProvider.this.connectionRecord));
            }
        });
        // One renderer instance is registered both as mouse-track and paint listener, so its hover
        // flag controls how the next paint draws the highlights.
        ConnectionLinkRender connectionLinkRender = new ConnectionLinkRender();
        connectionLink.addMouseTrackListener(connectionLinkRender);
        connectionLink.addPaintListener(connectionLinkRender);

        // Create a button to open the connection selection dialog
        changeConnectionButton = factory.createButton(connectionComposite, WebSockeyLayoutMessages.WEBSOCKET_CHANGE_CONNECTION_BUTTON_LABEL, SWT.PUSH);
        // Opens the selection dialog and stores the chosen record's id as the element's connection
        // info; cancelling (null) or picking the current connection changes nothing.
        changeConnectionButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (websocketElement != null) {
                    ConnectionRecord newConnectionRecord = selectConnectionRecord(websocketElement, getTestEditor());
                    if (newConnectionRecord != null && !newConnectionRecord.getId().equals(websocketElement.getConnectionInfo())) {
                        websocketElement.setConnectionInfo(newConnectionRecord.getId());
                        objectChanged(websocketElement);
                        // Refreshing after the change re-resolves connectionRecord and redraws the
                        // link state for the new connection.
                        refreshControls(websocketElement);
                    }
                }
            }
        });
        changeConnectionButton.setToolTipText(WebSockeyLayoutMessages.WEBSOCKET_CHANGE_CONNECTION_TOOLTIP_TEXT);
        changeConnectionButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

        // Create a separator line
        separatorLine(getDetails());

        // Create the checkbox for the final message flag
        isFinalMessageButton = factory.createButton(getAdvancedTabbed(),
                WebSockeyLayoutMessages.WEBSOCKET_IS_FINAL_MESSAGE_LABEL, SWT.CHECK);
        // The final and continue flags are display only; refreshControls mirrors them from the
        // element and no listener writes them back.
        isFinalMessageButton.setEnabled(false); // Read-only

        // Create the checkbox for the continue message flag
        isContinueMessageButton = factory.createButton(getAdvancedTabbed(),
                WebSockeyLayoutMessages.WEBSOCKET_IS_CONTINUE_MESSAGE_LABEL, SWT.CHECK);
        isContinueMessageButton.setEnabled(false); // Read-only

        // Create the label for the header codes
        factory.createHeadingLabel(getAdvancedTabbed(), WebSockeyLayoutMessages.WEBSOCKET_HEADER_CODES_LABEL);

        // Create the checkbox for the rsv1 code
        rsv1Button = factory.createButton(getAdvancedTabbed(), WebSockeyLayoutMessages.WEBSOCKET_RSV1_LABEL, SWT.CHECK);
        // Each rsv checkbox writes its selection straight to the matching element flag;
        // refreshControls enables them only for WebSocketRequest elements, so for responses they
        // just display the stored flags.
        rsv1Button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (websocketElement != null) {
                    websocketElement.setRsv1(rsv1Button.getSelection());
                    objectChanged(websocketElement);
                }
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) { }
        });

        // Create the checkbox for the rsv2 code
        rsv2Button = factory.createButton(getAdvancedTabbed(), WebSockeyLayoutMessages.WEBSOCKET_RSV2_LABEL, SWT.CHECK);
        rsv2Button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (websocketElement != null) {
                    websocketElement.setRsv2(rsv2Button.getSelection());
                    objectChanged(websocketElement);
                }
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) { }
        });

        // Create the checkbox for the rsv3 code
        rsv3Button = factory.createButton(getAdvancedTabbed(), WebSockeyLayoutMessages.WEBSOCKET_RSV3_LABEL, SWT.CHECK);
        rsv3Button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (websocketElement != null) {
                    websocketElement.setRsv3(rsv3Button.getSelection());
                    objectChanged(websocketElement);
                }
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) { }
        });

        // Create the label for the exceptions
        factory.createHeadingLabel(getAdvancedTabbed(), TestEditorPlugin.getString("Exceptions.Header.Label")); //$NON-NLS-1$

        // Create the exceptions
        websocketExceptionsUI = new WebSocketExceptionsUI(this);
        // The exceptions UI is created with this provider and gets its input, an ExceptionsStack
        // for the current element, again on every refresh.
        Control errorHandlingControl = websocketExceptionsUI.createContent(getAdvancedTabbed(), factory);
        errorHandlingControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Create the checkbox for the text format
        textFormatButton = factory.createButton(getDetails(), WebSockeyLayoutMessages.WEBSOCKET_TEXT_FORMAT_LABEL, SWT.CHECK);
        // Switching format moves the payload between the element's text and binary attributes, so
        // that exactly one of the two holds the data after the toggle.
        textFormatButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Checked means binary to text: the Base64 binary data is decoded and read as
                // UTF-8, then the binary data is cleared to the encoding of zero bytes. Unchecked
                // means the reverse, for example text "hi" becomes bytes 0x68 0x69 and is stored
                // as "aGk=", then the text data is cleared.
                if (websocketElement != null) {

                    // Update text or binary data
                    if (textFormatButton.getSelection()) {

                        // Get text from binary data
                        String text = "";
                        try {
                            // A null binary value is treated as zero bytes; if decoding or
                            // conversion throws, the trace is printed and the text stays empty,
                            // yet the element is still switched to text format.
                            byte[] data = websocketElement.getBinaryData() == null ?
                                    new byte[0] :
                                        Base64.getDecoder().decode(websocketElement.getBinaryData());
                                    text = new String(data, UTF_8);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // Update text data
                        websocketElement.setTextData(text);

                        // Clear the binary data
                        websocketElement.setBinaryData(Base64.getEncoder().encodeToString(new byte[0]));

                    } else {

                        // Get binary data from text
                        byte[] data = new byte[0];
                        try {
                            // A null text value is treated as empty, so the stored binary data is
                            // then the encoding of zero bytes.
                            String text = websocketElement.getTextData() == null ?
                                    "" : websocketElement.getTextData();
                                    data = text.getBytes(UTF_8);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // Update binary data from the previous text content
                        websocketElement.setBinaryData(Base64.getEncoder().encodeToString(data));

                        // Update text data
                        websocketElement.setTextData("");
                    }

                    // Update the data text format
                    websocketElement.setTextFormat(textFormatButton.getSelection());

                    // Rebuild the data composite with regards to the new text format
                    refreshControls(websocketElement);

                    // Notify a change in the websocket element
                    objectChanged(websocketElement);
                }
            }

            // Default selection, such as pressing Enter on a checkbox, is ignored; only ordinary
            // selection changes the model.
            @Override
            public void widgetDefaultSelected(SelectionEvent e) { }
        });

        // Create the label for the data (text data or binary data)
        dataLabel = factory.createHeadingLabel(getDetails(), WebSockeyLayoutMessages.WEBSOCKET_DATA_LABEL);

        // Create a composite to display the data (text data or binary data)
        dataComposite = factory.createComposite(getDetails());
        // Holds no children until refreshControls adds either the text field or the binary editor
        // according to the element's text format.
        dataComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        dataComposite.setLayout(new GridLayout(1, false));

        // Create a composite with a thinktime or a timeout
        thinkTimeAndTimeoutComposite = factory.createComposite(getAdvancedTabbed());
        // Filled by refreshControls with think-time controls for requests or timeout controls for
        // responses.
        thinkTimeAndTimeoutComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        thinkTimeAndTimeoutComposite.setLayout(new GridLayout(1, false));

        // Declare a unique help context ID to the Advanced Tabbed
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getAdvancedTabbed(), "com.ibm.rational.test.lt.ui.websocket.websocket0010"); //$NON-NLS-1$

        // Declare a unique help context ID to the Details Tabbed
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getDetails(), "com.ibm.rational.test.lt.ui.websocket.websocket0010"); //$NON-NLS-1$

        // Refresh the controls
        return refreshControls(element);
    }

    /**
     * Set at the start of each refresh to whether the element passed in is the one already shown.
     * The data listeners read it when they fire: after a refresh that switched to a different
     * element, edits are still copied into the model but objectChanged is not called.
     */
    private boolean isSameElement = false;

    /**
     * Update the details tab with values from the CBActionElement
     */
    @Override
    public boolean refreshControls(CBActionElement element) {

        // Check if controls are refreshed with the current element
        isSameElement = element == websocketElement;

        // Any element that is not a WebSocketElement leaves every widget and field untouched and
        // makes the method return false.
        if (element instanceof WebSocketElement) {

            // Set the current WebSocket
            websocketElement = (WebSocketElement)element;

            // Update the details tab
            nameText.setText(websocketElement.getName() == null ? new String() : websocketElement.getName());

            // Get the current connection record
            connectionRecord = WebSocketUtil.getConnectionRecord(websocketElement);

            // Render the current connection
            // -> Dummy connection --> No connection selected.
            // -> No connection record --> Missing connection
            // -> Valid WebSocket connection
            // -> Invalid WebSocket connection
            if (websocketElement.isDummy()) { // -> Dummy connection.
                this.connectionLink.setForeground(this.connectionLink.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                this.connectionErrorIcon.setImage(WebSocketLabelProvider.getNoConnectionImage());
                this.connectionLink.setText(WebSockeyLayoutMessages.WEBSOCKET_NO_CONNECTION);
            }
            else if (connectionRecord == null) { // -> Missing connection.
                this.connectionLink.setForeground(this.connectionLink.getDisplay().getSystemColor(SWT.COLOR_RED));
                this.connectionErrorIcon.setImage(WebSocketLabelProvider.getConnectionErrorImage());
                this.connectionLink.setText(WebSockeyLayoutMessages.WEBSOCKET_MISSING_CONNECTION);

            } else {
                // Verify if the connection is a valid WebSocket connection
                if (WebSocketUtil.isValidWebSocketConnectionRecord(connectionRecord)) {

                    // Verify if the current position is valid
                    WebSocketPositionChecker positionChecker = new WebSocketPositionChecker((WebSocketElement)element);
                    // The position checker decides between the normal connection label and an
                    // error; in the error case its own message replaces the connection label as
                    // the link text.
                    if (positionChecker.positionIsValid()) { // -> Valid WebSocket connection.
                        this.connectionLink.setForeground(this.connectionLink.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
                        this.connectionErrorIcon.setImage(WebSocketLabelProvider.getConnectionImage());
                        this.connectionLink.setText(WebSockeyLayoutMessages.getLabel(connectionRecord));
                    }
                    else { // -> Invalid position.
                        this.connectionLink.setForeground(this.connectionLink.getDisplay().getSystemColor(SWT.COLOR_RED));
                        this.connectionErrorIcon.setImage(WebSocketLabelProvider.getConnectionErrorImage());
                        this.connectionLink.setText(positionChecker.getErrorMessage());
                    }
                }
                else { // -> Invalid connection.
                    // The record exists but fails the WebSocket validity check, so the link shows
                    // the invalid-connection message bound to the record's label.
                    this.connectionLink.setForeground(this.connectionLink.getDisplay().getSystemColor(SWT.COLOR_RED));
                    this.connectionErrorIcon.setImage(WebSocketLabelProvider.getConnectionErrorImage());
                    this.connectionLink.setText(NLS.bind(WebSockeyLayoutMessages.WEBSOCKET_INVALID_CONNECTION, WebSockeyLayoutMessages.getLabel(connectionRecord)));
                }
            }

            // Enable / Disable the change connection button
            changeConnectionButton.setEnabled(!websocketElement.isDummy());

            // Check / Uncheck the rsv1 checkbox
            rsv1Button.setSelection(websocketElement.isRsv1());
            // When the element carries a non-empty extensions value, the rsv1 label is bound to
            // that value; otherwise the plain rsv1 label is used.
            rsv1Button.setText(websocketElement.getWebSocketExtensions() != null &&
                    websocketElement.getWebSocketExtensions().isEmpty() == false ?
                            NLS.bind(WebSockeyLayoutMessages.WEBSOCKET_RSV1_EXTENSIONS_LABEL,
                                    websocketElement.getWebSocketExtensions()) :
                                        WebSockeyLayoutMessages.WEBSOCKET_RSV1_LABEL);
            // Only requests can edit the header codes; the same rule applies to rsv2 and rsv3
            // below.
            rsv1Button.setEnabled(websocketElement instanceof WebSocketRequest);

            // Check / Uncheck the rsv2 checkbox
            rsv2Button.setSelection(websocketElement.isRsv2());
            rsv2Button.setEnabled(websocketElement instanceof WebSocketRequest);

            // Check / Uncheck the rsv3 checkbox
            rsv3Button.setSelection(websocketElement.isRsv3());
            rsv3Button.setEnabled(websocketElement instanceof WebSocketRequest);

            // Update isFinalMessage flag and isContinueMessage flag
            isFinalMessageButton.setSelection(websocketElement.isFinalMessage());
            // These two checkboxes stay disabled, so setting their selection here is the only way
            // they change.
            isContinueMessageButton.setSelection(websocketElement.isContinue());

            // Refresh the exceptions
            websocketExceptionsUI.setInput(new ExceptionsStack(websocketElement, getTestEditor(), websocketExceptionsUI.getDefaultErrors()));

            // Dispose the children of the data composite so that it can be recreated
            for (Control control : dataComposite.getChildren())
                control.dispose();

            // Text format raw button
            textFormatButton.setSelection(websocketElement.isTextFormat());

            // The data editor is recreated on each refresh because the old children were just
            // disposed; the format flag picks a styled text field for text or a hex-style binary
            // editor for binary data.
            if (websocketElement.isTextFormat()) { // -> Text format

                // Set the data label
                dataLabel.setText(WebSockeyLayoutMessages.WEBSOCKET_TEXT_TAB_LABEL);

                // Text data field
                final WebSocketCorrelatingTextAttrField textField = new WebSocketCorrelatingTextAttrField(this, element);

                // Create the text data control
                textField.createControl(dataComposite, SWT.BORDER | SWT.MULTI, 1);
                // Fills the width of the data composite and wraps long text, since the field is
                // multi-line.
                textField.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                textField.getStyledText().setWordWrap(true);
                // Lets the field navigate to the related data-correlation item; the correlation
                // behaviour itself belongs to WebSocketCorrelatingTextAttrField.
                textField.setJumpToEnabled(true);

                // Handle modification to the text data field
                textField.getStyledText().addModifyListener(new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        if (websocketElement != null) {
                            String text = textField.getStyledText().getText();
                            if (text.equals(websocketElement.getTextData()) == false) {

                                // Update the text data from the styled text field
                                websocketElement.setTextData(text);

                                // Notify a change in the websocket element
                                if (isSameElement)
                                    objectChanged(websocketElement);
                            }
                        }
                    }
                });

                // Initialize the text field
                textField.setHostElement(websocketElement);
                // The modify listener is added before the field receives its host element and
                // loads the model value, so it is already active while the field is being filled.
                textField.modelElementChanged(false);
                // Requests send data, so substitution is enabled and harvesting disabled;
                // responses receive data, so harvesting is enabled and substitution disabled.
                if (element instanceof WebSocketRequest) {
                    textField.setHarvestEnabled(false, false);
                    textField.setSubstitutionEnabled(true);
                }
                else {
                    textField.setHarvestEnabled(true, true);
                    textField.setSubstitutionEnabled(false);
                }
            }
            else { // -> Binary format

                // Declared final so the anonymous modify listener below can read the editor's
                // bytes.
                final BinaryEditor binaryEditor;

                // Set the data label
                dataLabel.setText(WebSockeyLayoutMessages.WEBSOCKET_BINARY_TAB_LABEL);

                // Create a bordered composite for the binary editor
                Composite composite = factory.createComposite(dataComposite, SWT.BORDER);
                composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                // All margins are zero so the binary editor sits directly against the composite's
                // border.
                GridLayout gridLayout = new GridLayout(1, false);
                gridLayout.marginHeight = 0;
                gridLayout.marginBottom = 0;
                gridLayout.marginWidth = 0;
                gridLayout.marginTop = 0;
                composite.setLayout(gridLayout);

                // Binary data field
                binaryEditor = new BinaryEditor(composite, SWT.NONE);
                binaryEditor.setForeground(getDetails().getForeground());
                binaryEditor.setBackground(getDetails().getBackground());
                binaryEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

                // Handle modification to the binary data field
                binaryEditor.addModifyListener(new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        if (websocketElement != null) {
                            // The editor's bytes are re-encoded on each modification and compared
                            // with the stored Base64 string, so events that leave the bytes
                            // unchanged do not write to the model.
                            String text = Base64.getEncoder().encodeToString(binaryEditor.getBytes());
                            if (text.equals(websocketElement.getBinaryData()) == false) {

                                // Update the binary data from the binary editor
                                websocketElement.setBinaryData(text);

                                // Notify a change in the websocket element
                                if (isSameElement)
                                    objectChanged(websocketElement);
                            }
                        }
                    }
                });

                // Initialize the binary editor
                binaryEditor.setBytes(websocketElement.getBinaryData() == null ?
                        new byte[0] :
                            Base64.getDecoder().decode(websocketElement.getBinaryData()));

                // The binary editor is added after the earlier layout of dataComposite, so the
                // composite is redrawn and the editor laid out for the new child.
                dataComposite.redraw();
                binaryEditor.layout();
            }

            // Dispose the children of the thinktime and timeout composite so that it can be recreated
            for (Control control : thinkTimeAndTimeoutComposite.getChildren())
                control.dispose();

            // Only requests get think-time controls; a new checkbox and text field are built on
            // each refresh after the old children were disposed.
            if (websocketElement instanceof WebSocketRequest) { // -> WebSocket request

                // Create the label for the thinkTime
                factory.createHeadingLabel(thinkTimeAndTimeoutComposite, WebSockeyLayoutMessages.WEBSOCKET_THINKTIME_LABEL);

                // Create the thinktime activated checkbox
                final Button thinkTimeButton = factory.createButton(thinkTimeAndTimeoutComposite, WebSockeyLayoutMessages.WEBSOCKET_THINKTIME_ACTIVATED_LABEL, SWT.CHECK);

                // Create the thinktime text
                final Text thinkTimeText = factory.createText(thinkTimeAndTimeoutComposite, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
                // Lets the duration field stretch across the advanced tab.
                thinkTimeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

                // Handle document changes in the thinkTime field
                thinkTimeText.addModifyListener(new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        if (websocketElement != null) {
                            try {
                                // Only a positive number that differs from the stored duration is
                                // saved: "1500" is stored, while "0", "-5", an empty field or
                                // letters throw or fail the check and leave the model unchanged.
                                long value = Long.parseLong(thinkTimeText.getText());
                                if (value > 0 && value != websocketElement.getThinkTimeDuration()) {
                                    websocketElement.setThinkTimeDuration(value);
                                    objectChanged(websocketElement);
                                }
                            } catch (Exception exp) {
                            }
                        }
                    }
                });

                // Handle selection events for the activate think time checkbox
                thinkTimeButton.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetDefaultSelected(SelectionEvent e) { }
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        if (websocketElement != null) {
                            // The checkbox writes the activated flag and enables the duration
                            // field only while think time is active.
                            websocketElement.setThinkTimeActivated(((Button)e.getSource()).getSelection());
                            thinkTimeText.setEnabled(websocketElement.isThinkTimeActivated());
                            objectChanged(websocketElement);
                        }
                    }
                });
                // Setting the text fires the modify listener, but the value equals the stored
                // duration (or is not positive), so no change is reported.
                thinkTimeText.setText(String.valueOf(websocketElement.getThinkTimeDuration()));
                thinkTimeText.setEnabled(websocketElement.isThinkTimeActivated());
                thinkTimeButton.setSelection(websocketElement.isThinkTimeActivated());
            }

            // Only responses get timeout controls; they follow the same rules as the think-time
            // controls above.
            if (websocketElement instanceof WebSocketResponse) { // -> WebSocket response

                // Create the label for the timeout
                factory.createHeadingLabel(thinkTimeAndTimeoutComposite, WebSockeyLayoutMessages.WEBSOCKET_TIMEOUT_LABEL);

                // Create the timeout activated checkbox
                final Button timeoutButton = factory.createButton(thinkTimeAndTimeoutComposite, WebSockeyLayoutMessages.WEBSOCKET_TIMEOUT_ACTIVATED_LABEL, SWT.CHECK);

                // Create the timeout text
                final Text timeoutText = factory.createText(thinkTimeAndTimeoutComposite, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
                // Lets the timeout field stretch across the advanced tab.
                timeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

                // Handle document changes in the timeout field
                timeoutText.addModifyListener(new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        if (websocketElement != null) {
                            try {
                                // Same parse rule as think time: non-numeric or non-positive text,
                                // or an unchanged value, leaves the timeout duration as it is.
                                long value = Long.parseLong(timeoutText.getText());
                                if (value > 0 && value != websocketElement.getTimeoutDuration()) {
                                    websocketElement.setTimeoutDuration(value);
                                    objectChanged(websocketElement);
                                }
                            } catch (Exception exp) {
                            }
                        }
                    }
                });

                // Handle selection events for the activate timeout checkbox
                timeoutButton.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetDefaultSelected(SelectionEvent e) { }
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        if (websocketElement != null) {
                            // Writes the activated flag and enables the timeout field only while
                            // the timeout is active.
                            websocketElement.setTimeoutActivated(((Button)e.getSource()).getSelection());
                            timeoutText.setEnabled(websocketElement.isTimeoutActivated());
                            objectChanged(websocketElement);
                        }
                    }
                });
                // The listener fired by this setText sees the stored value and reports nothing.
                timeoutText.setText(String.valueOf(websocketElement.getTimeoutDuration()));
                timeoutText.setEnabled(websocketElement.isTimeoutActivated());
                timeoutButton.setSelection(websocketElement.isTimeoutActivated());
            }

            // Layout the composites
            dataComposite.layout();
            // New children were added to both holder composites, so they and both tabs are laid
            // out again for the new controls to get their sizes.
            thinkTimeAndTimeoutComposite.layout();
            getDetails().layout();
            getAdvancedTabbed().layout();

            // True tells the caller that the element was shown.
            return true;
        }

        // Non-WebSocket elements are rejected without changing any widget.
        return false;
    }

    //
    // PRIVATE METHODS
    //

    /**
     * Creates a separator line.
     */
    private void separatorLine(Composite parent)
    {
        // Horizontal etched line across the details tab, with a fixed height hint of 12 pixels to
        // leave space above and below it.
        Label separator = factory.createLabel(parent, null, SWT.CENTER | SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_IN);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.horizontalSpan = 1;
        data.heightHint = 12;
        separator.setLayoutData(data);
    }

    /**
     * This class renders static styled ranges.
     */
    private class ConnectionLinkRender implements PaintListener, MouseTrackListener {

        /**
         * True while the pointer is over the link; set by mouseEnter and cleared by mouseExit.
         */
        private boolean m_mouseIn;

        @Override
        public void paintControl(PaintEvent event) {

            // Nothing is drawn without a resolved connection record.
            if (connectionRecord == null)
                return;

            // Get the connection
            ConfigConnection ccon = connectionRecord.getConfigConnection();

            // Ignore if the connection is proxied and not a secure one
            if (ccon.getProxy() != null && ccon.getSsl() == null)
                return;

            int theIndex = 0;
            String text = connectionLink.getText();
            if (text.length() == 0)
                return;

            // If the link text takes more than two lines of the current font, the single-line
            // offsets below would not match, so no highlights are drawn.
            Rectangle carea = connectionLink.getClientArea();
            if (carea.height > event.gc.getFontMetrics().getHeight() * 2)
                return;

            // Substituters bound to the connection's host and port attributes; if neither list has
            // any entries, the link is left as plain text.
            List<Substituter> list_h = DataCorrelationUtil.getSubstitutersFor(ccon, "sc_host", new NullProgressMonitor()); //$NON-NLS-1$
            List<Substituter> list_p = DataCorrelationUtil.getSubstitutersFor(ccon, "sc_port", new NullProgressMonitor()); //$NON-NLS-1$

            if (list_h.isEmpty() && list_p.isEmpty())
                return;

            event.gc.getFontMetrics().getDescent();
            String host = connectionRecord.getHost();
            // The highlight positions are relative to where the record's host appears in the link
            // text; -1 means it does not appear.
            int hostIndex = text.indexOf(host);

            DataBoundStyleRange ssr;

            // Paint the host substitutions
            for (Substituter su : list_h) {
                // Colours are taken from each substituter's style range before drawing; when the
                // host is not in the text, the loop stops and no host highlight is drawn.
                ssr = DataCorrelationLabelProvider.createSubstituterSyleRange(su);
                event.gc.setBackground(ssr.background);
                event.gc.setForeground(ssr.foreground);
                if (hostIndex == -1)
                    break;
                // Example: for link text "a.example:8080" with host "a.example" at index 0 and a
                // substituter offset of 2, theIndex is 2, and the highlight starts at the pixel
                // width of "a.".
                theIndex = hostIndex + su.getOffset();
                Point theExtent = event.gc.textExtent(su.getSubstitutedString());
                int theStart = event.gc.textExtent(text.substring(0, theIndex)).x;
                // When the pointer is outside the link, the substituted string is drawn over a
                // filled box; when it is inside, only the focus outline is drawn, so the link's
                // own text shows.
                if (!m_mouseIn) {
                    event.gc.fillRectangle(theStart, 0, theExtent.x + 2, carea.height);
                    event.gc.drawText(su.getSubstitutedString(), theStart + 1, 2, false);
                }
                event.gc.drawFocus(theStart, 0, theExtent.x + 2, carea.height);
            }

            // The search for ":" plus the port starts from the last host substitution index (0 if
            // none), so the port after the host is found rather than an earlier match.
            String port = "" + connectionRecord.getPort();
            theIndex = text.indexOf(":" + port, theIndex);
            if (theIndex == -1)
                return;

            if (list_p.isEmpty())
                return;

            // Skips the colon, so that in the example ":8080" found at index 9 gives theIndex 10,
            // the first digit of the port.
            theIndex++;
            // Paint port
            Point theExtent = event.gc.textExtent(port);

            int theStart = event.gc.textExtent(text.substring(0, theIndex)).x;
            // Only the first port substituter is highlighted, even if more are bound to the port.
            Substituter su = list_p.get(0);
            ssr = DataCorrelationLabelProvider.createSubstituterSyleRange(su);
            event.gc.setBackground(ssr.background);
            event.gc.setForeground(ssr.foreground);

            if (!m_mouseIn) {
                // The port box starts one pixel left of the digits and is one pixel wider than the
                // host boxes.
                event.gc.fillRectangle(theStart - 1, 0, theExtent.x + 3, carea.height);
                event.gc.drawText(port, theStart + 1, 2, false);
            }
            event.gc.drawFocus(theStart, 0, theExtent.x + 3, carea.height);
        }

        @Override
        public void mouseEnter(MouseEvent e) {
            m_mouseIn = true;
            // Redrawing when the pointer enters switches the link to the outline-only view.
            connectionLink.redraw();
        }

        @Override
        public void mouseExit(MouseEvent e) {
            m_mouseIn = false;
        }

        @Override
        public void mouseHover(MouseEvent e) { }
    }

    /**
     * Shows the connection selection dialog on the active shell, with the element's invalid
     * connection records excluded as targets; the editor must be a LoadTestEditor because of the
     * cast. Returns the chosen record when the dialog returns 0 (OK), otherwise null.
     */
    public static ConnectionRecord selectConnectionRecord(Object currentElement, TestEditor testEditor) {
        SelectNewConnectionRecordDlg selectNewConnectionRecordDlg =
                new SelectNewConnectionRecordDlg(Display.getCurrent().getActiveShell(), (LoadTestEditor)testEditor);
        // An empty list means no elements are being moved; the dialog is used only to pick a
        // record.
        selectNewConnectionRecordDlg.setMovingElements(new ArrayList<>());
        selectNewConnectionRecordDlg.setInvalidTargets(WebSocketUtil.getInvalidConnectionRecord(currentElement));
        // 0 is the OK return code of the dialog
        if (selectNewConnectionRecordDlg.open() == 0) {
            return selectNewConnectionRecordDlg.getConnectionRecord();
        }
        return null;
    }

}
