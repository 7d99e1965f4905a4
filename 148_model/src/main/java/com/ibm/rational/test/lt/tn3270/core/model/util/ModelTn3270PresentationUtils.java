package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.tn3270.core.Activator;
import com.ibm.rational.test.lt.tn3270.core.LogConstants;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270CloseImpl;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270ConnectImpl;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270CustomVPImpl;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270ScreenImpl;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270UserActionImpl;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Field;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Presentation helpers for the TN3270 model. They cover display names and conversions between
 * device addresses and UI offsets, where UI offsets count a '\n' after every line. They also
 * replay recorded data on a scratch TN3270Device to find fields and edit user actions.
 */
public final class ModelTn3270PresentationUtils {

    /**
     * Both maps are filled together by loadTranslations on first use. Keys are runtime class
     * names, optionally followed by one of the suffixes below.
     */
    private static Map<String, String> modelObjectTranslations;
    private static Map<String, String> modelObjectShortTranslations;
    private static final String NO_DESCRIPTION_SUFFIX = ".noDescription"; //$NON-NLS-1$
    private static final String NOT_DISPLAYABLE_SUFFIX = ".notDisplayable"; //$NON-NLS-1$
    private static Tn3270ModelObjectNameProvider modelObjectNameProvider = new Tn3270ModelObjectNameProvider();

    static {
        // Registers the provider with ModelPresentationUtils when this class is first loaded.
        // Generic name lookups reach TN3270 objects only after that.
        ModelPresentationUtils.addModelObjectNameProvider(modelObjectNameProvider);
    }

    /**
     * Return the model object name of the object.
     *
     * @param element
     *            the object to retrieve the name of
     * @return the model object name
     */
    public static String getModelObjectName(EObject element) {
        // Objects the TN3270 provider supports get its name. Everything else goes to the generic
        // lookup.
        if (modelObjectNameProvider.isModelObjectSupported(element)) {
            return modelObjectNameProvider.getModelObjectName(element);
        }
        return ModelPresentationUtils.getModelObjectName(element);
    }

    /**
     * Return the short model object name of the object.
     *
     * @param element
     *            the object to retrieve the name of
     * @return the short model object name
     */
    public static String getShortModelObjectName(EObject element) {
        if (modelObjectNameProvider.isModelObjectSupported(element)) {
            return modelObjectNameProvider.getShortModelObjectName(element);
        }
        // Unsupported objects fall back to the generic getModelObjectName, the same call used for
        // the full name.
        return ModelPresentationUtils.getModelObjectName(element);
    }

    /**
     * Model lines and columns are zero-based and shown one-based. Argument order must match the
     * placeholders of the operator's message. Returns null for an operator not listed here and for
     * any other VP type.
     */
    static Object[] getVPParams(Tn3270AbstractVP element) {
        Object[] args = null;
        if (element instanceof Tn3270ContentVP) {
            Tn3270ContentVP contentVP = (Tn3270ContentVP)element;

            switch (contentVP.getOperator()) {
                case EQUALS_SAME_ADDRESS :
                case DIFFERS_SAME_ADDRESS :
                    args = new Object[] { contentVP.getOperand(), contentVP.getLine() + 1, contentVP.getColumn() + 1 };
                    break;
                case LINE_CONTAINS :
                case LINE_DOES_NOT_CONTAIN :
                    args = new Object[] { contentVP.getOperand(), contentVP.getLine() + 1 };
                    break;
                case LINE_RANGE_CONTAINS :
                case LINE_RANGE_DOES_NOT_CONTAIN :
                    args = new Object[] { contentVP.getOperand(),
                            contentVP.getFirstLine() + 1, contentVP.getLastLine() + 1 };
                    break;
                case MATCHES_SAME_ADDRESS :
                case DOES_NOT_MATCH_SAME_ADDRESS :
                    args = new Object[] { contentVP.getRegExpr(),
                            contentVP.getLine() + 1, contentVP.getColumn() + 1 };
                    break;
                default :
                    break;
            }
        } else if (element instanceof Tn3270CustomVP) {
            Tn3270CustomVP customVP = (Tn3270CustomVP)element;
            args = new Object[] { customVP.getCustomClassName() };
        }
        return args;
    }

    /**
     * Lookup uses the exact runtime class name, so only the Impl classes registered in
     * loadTranslations find a text. Any other class gets null.
     */
    private static String getTranslationFor(EObject element, Map<String, String> translations) {
        String msg = null;

        if (element instanceof Tn3270Screen) {
            if (((Tn3270Screen)element).isDisplayable()) {
                String description = ((Tn3270Screen)element).getDescription();
                // A description that is null or only whitespace selects the no-description
                // variant.
                if ((description != null) && !description.trim().isEmpty()) {
                    msg = translations.get(element.getClass().getName());
                } else {
                    msg = translations.get(element.getClass().getName() + NO_DESCRIPTION_SUFFIX);
                }
            } else {
                msg = translations.get(element.getClass().getName() + NOT_DISPLAYABLE_SUFFIX);
            }
        } else if (element instanceof Tn3270UserAction) {
            Tn3270Screen screen = ((Tn3270UserAction)element).getScreen();
            // A user action without a screen is treated like one whose screen is not displayable.
            if ((screen != null) && screen.isDisplayable()) {
                msg = translations.get(element.getClass().getName());
            } else {
                msg = translations.get(element.getClass().getName() + NOT_DISPLAYABLE_SUFFIX);
            }
        } else if (element instanceof Tn3270ContentVP) {
            // Content VPs take their text from the operator alone, so the long and short names are
            // the same.
            msg = getTranslationForOperator(((Tn3270ContentVP)element).getOperator());
        } else {
            msg = translations.get(element.getClass().getName());
        }
        return msg;
    }


    /**
     * The first call loads both maps, so the short lookup finds them ready too.
     */
    static String getTranslationFor(EObject element) {
        if (modelObjectTranslations == null) {
            loadTranslations();
        }
        return getTranslationFor(element, modelObjectTranslations);
    }

    static String getShortTranslationFor(EObject element) {
        if (modelObjectShortTranslations == null) {
            loadTranslations();
        }
        return getTranslationFor(element, modelObjectShortTranslations);
    }

    private static String getTranslationForOperator(Tn3270ContentVPOperator operator) {
        switch (operator) {
            case EQUALS_SAME_ADDRESS :
                return Messages.CONTENT_VP_EQUALS_SAME_ADDRESS_;
            case DIFFERS_SAME_ADDRESS :
                return Messages.CONTENT_VP_DIFFERS_SAME_ADDRESS_;
            case LINE_CONTAINS :
                return Messages.CONTENT_VP_LINE_CONTAINS_;
            case LINE_DOES_NOT_CONTAIN :
                return Messages.CONTENT_VP_LINE_DOES_NOT_CONTAIN_;
            case LINE_RANGE_CONTAINS :
                return Messages.CONTENT_VP_LINE_RANGE_CONTAINS_;
            case LINE_RANGE_DOES_NOT_CONTAIN :
                return Messages.CONTENT_VP_LINE_RANGE_DOES_NOT_CONTAIN_;
            case MATCHES_SAME_ADDRESS :
                return Messages.CONTENT_VP_MATCHES_SAME_ADDRESS_;
            case DOES_NOT_MATCH_SAME_ADDRESS :
                return Messages.CONTENT_VP_DOES_NOT_MATCH_SAME_ADDRESS_;
            default :
                return "L\ufffd mon gars, il te manque une translation...";
        }
    }

    /**
     * Trims before measuring and again after cutting, then appends "...", so with max 64 the
     * result is at most 67 characters. A null string throws.
     */
    private static String truncate(String string, int max) {
        string = string.trim();
        if (string.length() > max) {
            return new StringBuilder(string.substring(0, max).trim()).append("...").toString();
        }
        return string;
    }

    /**
     * Returns a model object name for an harvester.
     *
     * @param harvester
     *            The harvester
     * @param attributeLabel
     *            The attribute label
     * @param columns
     *            The columns
     * @return The model object name
     */
    public static String getDCModelObjectName(Tn3270CorrelationHarvester harvester, String attributeLabel, int columns) {
        // Line and column are shown one-based from a zero-based offset: offset 165 with 80 columns
        // gives line 3, column 6. The harvested string is trimmed and cut to 64 characters.
        return Messages.bind(Messages.HARVESTER_NAME, new Object[] {
                attributeLabel,
                truncate(harvester.getHarvestedString().trim(), 64),
                Integer.valueOf(harvester.getOffset() / columns + 1),
                Integer.valueOf(harvester.getOffset() % columns + 1) });
    }


    /**
     * Returns a model object name for a substituter.
     *
     * @param substituter
     *            The substituter
     * @param attributeLabel
     *            The attribute label
     * @param columns
     *            The columns
     * @return The model object name
     */
    public static String getDCModelObjectName(Tn3270Substituter substituter, String attributeLabel, int columns) {
        // Same layout as the harvester name, built from the substituted string and offset.
        return Messages.bind(Messages.SUBSTITUTER_NAME, new Object[] {
                attributeLabel,
                truncate(substituter.getSubstitutedString().trim(), 64),
                Integer.valueOf(substituter.getOffset() / columns + 1),
                Integer.valueOf(substituter.getOffset() % columns + 1) });
    }

    private static void loadTranslations() {
        modelObjectTranslations = new Hashtable<String, String>();
        modelObjectTranslations.put(Tn3270ConnectImpl.class.getName(), Messages.CONNECT_TO_);
        modelObjectTranslations.put(Tn3270ScreenImpl.class.getName(), Messages.SCREEN_FROM_);
        modelObjectTranslations.put(Tn3270ScreenImpl.class.getName() + NO_DESCRIPTION_SUFFIX,
                Messages.NO_DESCRIPTION_SCREEN_FROM_);
        modelObjectTranslations.put(Tn3270ScreenImpl.class.getName() + NOT_DISPLAYABLE_SUFFIX,
                Messages.NOT_DISPLAYABLE_SCREEN_FROM_);
        modelObjectTranslations.put(Tn3270CustomVPImpl.class.getName(), Messages.CUSTOM_VP_);
        modelObjectTranslations.put(Tn3270UserActionImpl.class.getName(), Messages.USER_ACTION);
        modelObjectTranslations.put(Tn3270UserActionImpl.class.getName() + NOT_DISPLAYABLE_SUFFIX,
                Messages.NOT_DISPLAYABLE_USER_ACTION);
        modelObjectTranslations.put(Tn3270CloseImpl.class.getName(), Messages.CLOSE_OF_);
        modelObjectShortTranslations = new Hashtable<String, String>();
        modelObjectShortTranslations.put(Tn3270ConnectImpl.class.getName(), Messages.SHORT_CONNECT);
        modelObjectShortTranslations.put(Tn3270ScreenImpl.class.getName(), Messages.SHORT_SCREEN);
        modelObjectShortTranslations.put(Tn3270ScreenImpl.class.getName() + NO_DESCRIPTION_SUFFIX,
                Messages.SHORT_NO_DESCRIPTION_SCREEN);
        modelObjectShortTranslations.put(Tn3270ScreenImpl.class.getName() + NOT_DISPLAYABLE_SUFFIX,
                Messages.SHORT_NOT_DISPLAYABLE_SCREEN);
        modelObjectShortTranslations.put(Tn3270CustomVPImpl.class.getName(), Messages.CUSTOM_VP_);
        modelObjectShortTranslations.put(Tn3270UserActionImpl.class.getName(), Messages.SHORT_USER_ACTION);
        modelObjectShortTranslations.put(Tn3270UserActionImpl.class.getName() + NOT_DISPLAYABLE_SUFFIX,
                Messages.NOT_DISPLAYABLE_USER_ACTION);
        modelObjectShortTranslations.put(Tn3270CloseImpl.class.getName(), Messages.SHORT_CLOSE);
    }

    /**
     * Returns a Java String from an array of bytes representing a data stream.
     *
     * @param data The array of bytes representing the data stream
     *
     * @return The corresponding Java String
     */
    public static String createJavaStringFromUserDataBytes(byte[] data) {
        // The string is built from the escaped, EOR-terminated form, not from the raw bytes.
        return ModelPresentationUtils.createJavaStringFromBytes(encodeBytes(data));
    }

    /**
     * Returns an array of encoded bytes from the array of bytes representing the input data.
     *
     * @param data The array of bytes representing the input data
     *
     * @return The array of encoded bytes.
     */
    public static byte[] encodeBytes(byte[] data) {
        // Example: {0x01, 0xFF} becomes {0x01, 0xFF, 0xFF, 0xFF, 0xEF}. Empty input gives only the
        // two closing bytes, and null input throws.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < data.length; i++) {
                // double every 0xFF (IAC) byte
                if (data[i] == -1) {
                    baos.write(-1);
                }
                baos.write(data[i]);
            }
            // terminate with IAC EOR
            baos.write(-1);
            baos.write(-17);
            return baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Handle the byte stream representing an outbound data stream.
     *
     * @param data The data representing the outbound data stream
     *
     * @param dataStream The TN3270 data stream object to use to handle the outbound data stream on the device
     *
     * @throws IOException If an I/O error occurs
     */
    public static void handleOutboundDataStream(byte[] data, TN3270DataStream dataStream) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        try {
            dataStream.readOutbound(inputStream, null);
        } finally {
            inputStream.close();
        }
    }


    /**
     * Handle the byte stream representing an inbound data stream.
     *
     * @param data The data representing the inbound data stream
     *
     * @param dataStream The TN3270 data stream object to use to extract inbound information from
     *
     * @return The inbound user action message represented by this data
     *
     * @throws IOException If an I/O error occurs
     */
    public static TN3270UserActionMessage handleInboundDataStream(byte[] data, TN3270DataStream dataStream) throws IOException {
        // Returns whatever readInbound yields, which callers check for null before processing.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        try {
            return dataStream.readInbound(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Handle the screen model object.
     *
     * @param screen The screen
     *
     * @param dataStream The TN3270 data stream object to use to handle the screen on the device
     *
     * @throws IOException If an I/O error occurs
     */
    public static void handleScreen(Tn3270Screen screen, TN3270DataStream dataStream) throws IOException {
        // Rebuilds the device state before this screen's own data is applied. A non-erasing screen
        // only paints over what earlier screens left, so that history is replayed first. An
        // erasing screen starts from its own data alone.
        if (!screen.isErasing()) {
            EList<Tn3270DataStreamContent> leadingDataStream = screen.getLeadingDataStream();
            // With no leading data stream, the history comes from the earlier screens of the test.
            // Otherwise only the leading contents are replayed, on a cleared device.
            if (leadingDataStream.isEmpty()) {
                List<Tn3270Screen> screens = ModelTn3270LookupUtils.getAllScreenBeforeScreen(screen);
                // look for the last erasing screen before this one
                int indexOfErasing = screens.size() - 1;
                // Scans backwards from the end of the list, so it stops at the erasing screen
                // nearest to this one. Replay starts at that screen, inclusive, because that
                // screen resets the display itself.
                while (indexOfErasing >= 0) {
                    if (screens.get(indexOfErasing).isErasing()) {
                        break;
                    } else {
                        indexOfErasing--;
                    }
                }
                // not found
                if (indexOfErasing < 0) {
                    indexOfErasing = 0;
                    dataStream.getDevice().eraseAll();
                }
                // Each earlier screen is replayed as its outbound data followed by its user action
                // read back as inbound. This puts the user's typed fields on the device before the
                // next screen arrives. Only the first data item of a user action is used, and an
                // action with no data throws.
                for (int i = indexOfErasing; i < screens.size(); i++) {
                    Tn3270Screen previousScreen = screens.get(i);
                    for (LTAnnotation data : previousScreen.getDatas()) {
                        // Out
                        handleOutboundDataStream(data.getBytes(), dataStream);
                    }
                    Tn3270UserAction pendingUserAction = previousScreen.getUserAction();
                    if (pendingUserAction != null) {
                        // In
                        TN3270UserActionMessage userActionMessage
                                = handleInboundDataStream(pendingUserAction.getDatas().get(0).getBytes(), dataStream);
                        if (userActionMessage != null) {
                            dataStream.processUserAction(userActionMessage);
                        }
                    }
                }
            } else {
                dataStream.getDevice().eraseAll();
                for (Tn3270DataStreamContent leadingContent : leadingDataStream) {
                    for (LTAnnotation data : leadingContent.getDatas()) {
                        // Out
                        handleOutboundDataStream(data.getBytes(), dataStream);
                    }
                    // Every leading content is cast to a screen, so the leading data stream must
                    // hold only screens.
                    Tn3270UserAction pendingUserAction = ((Tn3270Screen)leadingContent).getUserAction();
                    if (pendingUserAction != null) {
                        // In
                        TN3270UserActionMessage userActionMessage
                                = handleInboundDataStream(pendingUserAction.getDatas().get(0).getBytes(), dataStream);
                        if (userActionMessage != null) {
                            dataStream.processUserAction(userActionMessage);
                        }
                    }
                }
            }
        }
        // Runs for erasing and non-erasing screens alike, after any history, so this screen's data
        // is applied last.
        for (LTAnnotation data : screen.getDatas()) {
            // Out
            handleOutboundDataStream(data.getBytes(), dataStream);
        }
    }


    /**
     * Handle the user action model object.
     *
     * @param userAction The user action
     *
     * @param dataStream The TN3270 data stream object to use to handle the user action on the device
     *
     * @return The inbound user action message represented by this data
     *
     * @throws IOException If an I/O error occurs
     */
    public static TN3270UserActionMessage handleUserAction(Tn3270UserAction userAction, TN3270DataStream dataStream) throws IOException {
        // The screen must be replayed first, so that the action's inbound data is parsed against
        // the fields it was typed into.
        handleScreen(userAction.getScreen(), dataStream);
        TN3270UserActionMessage userActionMessage = handleInboundDataStream(userAction.getDatas().get(0).getBytes(), dataStream);
        // A null message is returned as is and is not applied to the device.
        if (userActionMessage != null) {
            dataStream.processUserAction(userActionMessage);
        }
        return userActionMessage;
    }


    /**
     * Returns the corresponding line number from a device address.
     *
     * @param address The device address
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding line number
     */
    public static int getLineFromDeviceAddress(int address, int columns) {
        // Zero-based: address 165 with 80 columns is line 2. A column count of 0 throws
        // ArithmeticException.
        return address / columns;
    }


    /**
     * Returns the corresponding line number from an UI offset.
     *
     * @param offset The UI offset
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding line number
     */
    public static int getLineFromUIOffset(int offset, int columns) {
        // Offset 167 with 80 columns is line 2.
        return offset / (columns + 1); // with the '\n' added at the end of each line !
    }


    /**
     * Returns the corresponding UI offset from a line beginning.
     *
     * @param line The line number
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding UI offset
     */
    public static int getUIOffsetFromLineStart(int line, int columns) {
        // Line 2 with 80 columns starts at UI offset 162.
        return line * (columns + 1); // with the '\n'
    }


    /**
     * Returns the corresponding device address from a line beginning.
     *
     * @param line The line number
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding device address
     */
    public static int getDeviceAddressFromLineStart(int line, int columns) {
        return line * columns;
    }


    /**
     * Returns the corresponding UI offset from the device address.
     *
     * @param address The device address
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding UI offset
     */
    public static int getUIOffset(int address, int columns) {
        // Each full line before the address adds one UI character for its '\n'. With 80 columns,
        // address 165 is on line 2 and maps to UI offset 167.
        return address + (address / columns);
    }


    /**
     * Returns the corresponding device address from the UI offset.
     *
     * @param offset The UI offset
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding device address
     */
    public static int getDeviceAddress(int offset, int columns) {
        // Inverse of getUIOffset: 167 with 80 columns gives 167 - 167 / 81 = 165. An offset
        // sitting on a line's '\n', such as 80, maps to the first address of the next line.
        return offset - (offset / (columns + 1));
    }


    /**
     * Returns the UI length from the device address and length, with any potential UI '\n' character.
     *
     * @param address The device address
     *
     * @param length The device length
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding UI length
     */
    public static int getUILength(int address, int length, int columns) {
        // Adds one UI character for each line boundary the device range crosses. Address 75,
        // length 10, 80 columns: the range ends on line 1, so the UI length is 11.
        return length + getLineFromDeviceAddress(address + length - 1, columns)
                      - getLineFromDeviceAddress(address, columns);
    }


    /**
     * Returns the device length from the UI offset and UI length, with any potential UI '\n' characters.
     *
     * @param offset The UI offset
     *
     * @param uiLength The UI length
     *
     * @param columns The number of columns on the screen
     *
     * @return The corresponding device length
     */
    public static int getDeviceLength(int offset, int uiLength, int columns) {
        // Uses the exclusive end offset + uiLength, so a trailing '\n' in the selection is
        // dropped. Offset 75, UI length 11, 80 columns: 11 - 86 / 81 + 75 / 81 = 10. Offset 0 with
        // UI length 81 covers one line plus its '\n' and gives 80.
        return uiLength - getLineFromUIOffset(offset + uiLength, columns)
                        + getLineFromUIOffset(offset, columns);
    }


    /**
     * Returns the buffer UI text from the screen model object.
     *
     * @param screen The screen
     *
     * @return The corresponding buffer UI Text
     */
    public static String getUIDeviceBufferText(Tn3270Screen screen) {
        // Replays the screen on a scratch device sized from the connection, and a null encoding
        // leaves the code page null. Returns an empty string when there is no connection or the
        // replay fails; a failure is logged.
        Tn3270Connect connection = (Tn3270Connect)screen.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                handleScreen(screen, dataStream);
                return device.getUIBufferText();
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return new String();
    }


    /**
     * Returns the corresponding UI text from the user action model object.
     *
     * @param userAction The user action
     *
     * @return The corresponding UI Text of the device
     */
    public static String getUIDeviceBufferText(Tn3270UserAction userAction) {
        // Same as the screen variant, but the device also holds the user action's input.
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                handleUserAction(userAction, dataStream);
                return device.getUIBufferText();
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return new String();
    }
    

    /**
     * Returns the field at the specified address in the device on which the user action is to be run.
     *
     * @param userAction The user action
     *
     * @param address The address
     *
     * @param length The length
     *
     * @return The corresponding TN3270Field object described by this address and length, within a field,
     * or <code>null</code> if the addressed length is part of more than one field
     */
    public static TN3270Field getField(Tn3270UserAction userAction, int address, int length) {
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                handleUserAction(userAction, dataStream);
                TN3270Field field = device.getField(address);
                // A range that starts and ends in different fields gives null. With length 0 the
                // end address is address - 1, so the preceding position is compared.
                if (field != device.getField(address + length - 1)) {
                    return null;
                }
                return field;
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return null;
    }


    /**
     * Returns all the unprotected fields in the device on which the user action is to be run.
     *
     * @param userAction The user action
     *
     * @return The list of TN3270Field objects on which the fields are unprotected
     */
    public static List<TN3270Field> getUnprotectedFields(Tn3270UserAction userAction) {
        // The list stays empty when there is no connection or the replay fails.
        List<TN3270Field> list = new ArrayList<TN3270Field>();
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                handleUserAction(userAction, dataStream);
                return device.getAllUnprotectedFields();
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return list;
    }


    /**
     * Returns the fields updated by the user action.
     *
     * @param userAction The user action
     *
     * @return The list of TN3270UpdatedField objects with the updated content
     */
    public static List<TN3270UpdatedField> getUpdatedFields(Tn3270UserAction userAction) {
        // Empty list when there is no connection or the replay fails. Otherwise it holds the
        // fields that the action's inbound data updates.
        List<TN3270UpdatedField> list = new ArrayList<TN3270UpdatedField>();
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                TN3270UserActionMessage userActionMessage = handleUserAction(userAction, dataStream);
                return dataStream.parseUserAction(userActionMessage);
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return list;
    }


    /**
     * Modify the user action with the specified replacement text starting after this offset for the specified length.
     *
     * @param userAction The user action
     *
     * @param offset The offset from the beginning of the documents [0..length()]
     *
     * @param uiLength The number of characters to replace or 0
     *
     * @param replText The new text
     *
     * @return <code>true</code> if the user action was modified, or <code>false</code> if not
     */
    public static boolean modifyUserAction(Tn3270UserAction userAction, int offset, int uiLength, String replText) {
        // Replays the user action on a fresh device, then delegates. Returns false without a
        // connection or on an I/O error.
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                handleUserAction(userAction, dataStream);
                return modifyUserAction(userAction, dataStream, offset, uiLength, replText);
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return false;
    }


    /**
     * Modify the user action with the specified replacement text starting after this offset for the specified length.
     *
     * @param userAction The user action
     *
     * @param dataStream The TN3270 data stream object to use to handle the user action on the device
     *
     * @param offset The offset from the beginning of the documents [0..length()]
     *
     * @param uiLength The number of characters to replace or 0
     *
     * @param replText The new text
     *
     * @return <code>true</code> if the user action was modified, or <code>false</code> if not
     */
    public static boolean modifyUserAction(Tn3270UserAction userAction, TN3270DataStream dataStream, int offset, int uiLength, String replText) {
        // The dataStream must already hold the replayed user action. UI offsets count a '\n' after
        // each line, and the field lookups need device addresses.
        int address = getDeviceAddress(offset, dataStream.getDevice().getColumns());
        int length = getDeviceLength(offset, uiLength, dataStream.getDevice().getColumns());
 
        TN3270Field field = dataStream.getDevice().getField(address);

        int offsetInField = address - field.getAddress();
        // offsetInField is measured in device positions from the field's start. An offset at or past
        // the field's length means the edit starts beyond this field.
        if (offsetInField >= field.getLength()) {
            return false;
        }

        // A zero length is a pure insertion, so only its start needs to lie in a field. Otherwise
        // both ends must fall in the same field.
        if ((length != 0) && (field != dataStream.getDevice().getField(address + length - 1))) {
            return false;
        }

        byte[] data = userAction.getDatas().get(0).getBytes();

        try {
            // A null result means the data stream refused the edit, and the user action is then
            // left unchanged.
            data = dataStream.modifyUserAction(data, field, offsetInField, length, replText);

            if (data == null) {
                return false;
            }

            // Only the first data item of the user action is rewritten.
            userAction.getDatas().get(0).setBytes(data);
            return true;
        } catch (IOException e) {
            Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
        }
        return false;
    }


    /**
     * Indicates if the user action text can be modified starting at an offset position and with the specified length.
     *
     * @param userAction The user action
     *
     * @param offset The offset from the beginning of the documents [0..length()]
     *
     * @param uiLength The number of characters to replace
     *
     * @return <code>true</code> if the user action can be modified as specified, or <code>false</code> if not
     */
    public static boolean canModify(Tn3270UserAction userAction, int offset, int uiLength) {
        Tn3270Connect connection = (Tn3270Connect)userAction.getConnection();
        if (connection != null) {
            String encoding = connection.getEncoding();
            String codePageNumber = (encoding != null ? TN3270Definitions.getEbcdicCodePageNumber(encoding) : null);
            TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), codePageNumber);
            TN3270DataStream dataStream = new TN3270DataStream(device);
            try {
                // Replays the action on a fresh device. The action's bytes are then read inbound
                // again to get the message that parseUserAction needs.
                handleUserAction(userAction, dataStream);
                byte[] data = userAction.getDatas().get(0).getBytes();
                TN3270UserActionMessage userActionMessage = handleInboundDataStream(data, dataStream);
                List<TN3270UpdatedField> updatedFields = dataStream.parseUserAction(userActionMessage);
                return canModify(userAction, dataStream, offset, uiLength, updatedFields);
            } catch (IOException e) {
                Log.log(Activator.getDefault(), LogConstants.RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING, e);
            }
        }
        return false;
    }


    /**
     * Indicates if the user action text can be modified starting at an offset position and with the specified length.
     *
     * @param userAction The user action
     *
     * @param dataStream The TN3270 data stream object to use to parse the user action
     *
     * @param offset The offset from the beginning of the documents [0..length()]
     *
     * @param uiLength The number of characters to replace
     *
     * @param updatedFields The list of updated fields corresponding to the user action
     *
     * @return <code>true</code> if the user action can be modified as specified, or <code>false</code> if not
     */
    public static boolean canModify(Tn3270UserAction userAction, TN3270DataStream dataStream, int offset, int uiLength, List<TN3270UpdatedField> updatedFields) {
        int address = ModelTn3270PresentationUtils.getDeviceAddress(offset, dataStream.getDevice().getColumns());
        int length = ModelTn3270PresentationUtils.getDeviceLength(offset, uiLength, dataStream.getDevice().getColumns());

        // Testing fields of the addressed zone
        TN3270Field field1 = dataStream.getDevice().getField(address);
        TN3270Field field2 = dataStream.getDevice().getField(address + length - 1);
        // With a zero length only the start field is checked. A range spanning two fields is
        // refused.
        if ((field1 == null) || ((length != 0) && (field1 != field2))) {
            return false;
        }

        // Only a field that the recorded action already updates can be edited. Any other field
        // returns false, even an unprotected one.
        for (TN3270UpdatedField updatedField : updatedFields) {
            // Is that updated field associated to the addressed field
            if (updatedField.isSameField(field1)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Pairs a key's display text with its AID byte.
     */
    private static class UserActionChoice {
        String text;
        byte aid;

        UserActionChoice(String _text, byte _aid) {
            this.text = _text;
            this.aid = _aid;
        }
    }

    private static final UserActionChoice[] userActionChoices;

    static {
        // Entry order is the index order returned by getUserActionChoiceIndex and must match
        // allChoosableUserActions. Adding or moving a key means changing all three together.
        userActionChoices = new UserActionChoice[] {
            // Enter key
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_ENTER, (byte)125),
            // Function keys
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F1, (byte)-15),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F2, (byte)-14),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F3, (byte)-13),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F4, (byte)-12),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F5, (byte)-11),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F6, (byte)-10),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F7, (byte)-9),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F8, (byte)-8),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F9, (byte)-7),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F10, (byte)122),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F11, (byte)123),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F12, (byte)124),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F13, (byte)-63),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F14, (byte)-62),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F15, (byte)-61),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F16, (byte)-60),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F17, (byte)-59),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F18, (byte)-58),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F19, (byte)-57),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F20, (byte)-56),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F21, (byte)-55),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F22, (byte)74),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F23, (byte)75),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_F24, (byte)76),
            // Special keys
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_CLEAR, (byte)109),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_PA1, (byte)108),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_PA2, (byte)110),
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_PA3, (byte)107),
            // SYSREQ
            new UserActionChoice(Messages.USER_ACTION_TEXT_AID_SYSREQ, (byte)-16),
        };
    }

    /**
     * Same order as userActionChoices. getUserActionKeyText indexes this array with an index
     * computed for that one.
     */
    private static final String[] allChoosableUserActions = new String[] {
            Messages.USER_ACTION_TEXT_AID_ENTER,
            Messages.USER_ACTION_TEXT_AID_F1,
            Messages.USER_ACTION_TEXT_AID_F2,
            Messages.USER_ACTION_TEXT_AID_F3,
            Messages.USER_ACTION_TEXT_AID_F4,
            Messages.USER_ACTION_TEXT_AID_F5,
            Messages.USER_ACTION_TEXT_AID_F6,
            Messages.USER_ACTION_TEXT_AID_F7,
            Messages.USER_ACTION_TEXT_AID_F8,
            Messages.USER_ACTION_TEXT_AID_F9,
            Messages.USER_ACTION_TEXT_AID_F10,
            Messages.USER_ACTION_TEXT_AID_F11,
            Messages.USER_ACTION_TEXT_AID_F12,
            Messages.USER_ACTION_TEXT_AID_F13,
            Messages.USER_ACTION_TEXT_AID_F14,
            Messages.USER_ACTION_TEXT_AID_F15,
            Messages.USER_ACTION_TEXT_AID_F16,
            Messages.USER_ACTION_TEXT_AID_F17,
            Messages.USER_ACTION_TEXT_AID_F18,
            Messages.USER_ACTION_TEXT_AID_F19,
            Messages.USER_ACTION_TEXT_AID_F20,
            Messages.USER_ACTION_TEXT_AID_F21,
            Messages.USER_ACTION_TEXT_AID_F22,
            Messages.USER_ACTION_TEXT_AID_F23,
            Messages.USER_ACTION_TEXT_AID_F24,
            Messages.USER_ACTION_TEXT_AID_CLEAR,
            Messages.USER_ACTION_TEXT_AID_PA1,
            Messages.USER_ACTION_TEXT_AID_PA2,
            Messages.USER_ACTION_TEXT_AID_PA3,
            Messages.USER_ACTION_TEXT_AID_SYSREQ };

    /**
     * Returns the corresponding user action index for the specified AID.
     *
     * @param aid The AID
     *
     * @return The index of the corresponding user action, or <code>-1</code> if the AID is unknown
     */
    public static int getUserActionChoiceIndex(byte aid) {
        // Maps each AID in userActionChoices to its position there. Unknown bytes give -1.
        switch (aid) {
            case 125 : return 0; // Enter
            case -15 : return 1; // F1
            case -14 : return 2; // F2
            case -13 : return 3; // F3
            case -12 : return 4; // F4
            case -11 : return 5; // F5
            case -10 : return 6; // F6
            case -9 : return 7; // F7
            case -8 : return 8; // F8
            case -7 : return 9; // F9
            case 122 : return 10; // F10
            case 123 : return 11; // F11
            case 124 : return 12; // F12
            case -63 : return 13; // F13
            case -62 : return 14; // F14
            case -61 : return 15; // F15
            case -60 : return 16; // F16
            case -59 : return 17; // F17
            case -58 : return 18; // F18
            case -57 : return 19; // F19
            case -56 : return 20; // F20
            case -55 : return 21; // F21
            case 74 : return 22; // F22
            case 75 : return 23; // F23
            case 76 : return 24; // F24
            case 109 : return 25; // Clear
            case 108 : return 26; // PA1
            case 110 : return 27; // PA2
            case 107 : return 28; // PA3
            case -16 : return 29; // SYSREQ
            default : return -1;
        }
    }


    /**
     * Returns all choosable user actions.
     *
     * @return Array of strings where each one can be used as a user action.
     */
    public static String[] getAllChoosableUserActions() {
        // Returns the shared array itself, so a caller that writes into it changes the list for
        // every caller.
        return allChoosableUserActions;
    }


    /**
     * Returns a user action text for the specified index.
     *
     * @return The user action text.
     */
    public static String getUserActionTextFromIndex(int index) {
        // The index must lie within userActionChoices. Passing the -1 that
        // getUserActionChoiceIndex returns for an unknown AID throws
        // ArrayIndexOutOfBoundsException.
        return userActionChoices[index].text;
    }


    /**
     * Returns a user action aid for the specified index.
     *
     * @return The user action aid byte.
     */
    public static byte getUserActionAidFromIndex(int index) {
        // Same index rule as getUserActionTextFromIndex.
        return userActionChoices[index].aid;
    }


    /**
     * Returns a user action text for the specified AID.
     *
     * @return The user action text
     */
    public static String getUserActionKeyText(byte aid) {
        int index = -1;
        // An AID not in the table falls back to the automatic user action text.
        if ((index = getUserActionChoiceIndex(aid)) != -1) {
            return getAllChoosableUserActions()[index];
        }
        return Messages.USER_ACTION_TEXT_AUTOMATIC;
    }


    /**
     * Builds a tooltip for the TN3270Field.
     *
     * @param field The field for which the tooltip has to be built
     *
     * @return A string representing the tooltip for that field
     */
    public static String getTooltipForTn3270Field(TN3270Field field) {
        Object[] bindings = new Object[3];
        // Field X and Y are zero-based and shown one-based.
        bindings[0] = field.getY() + 1;
        bindings[1] = field.getX() + 1;
        bindings[2] = field.getLength();
        if (field.isProtected()) {
            if (field.isNonDisplay()) {
                return Messages.bind(Messages.PROTECTED_NON_DISPLAY_FIELD, bindings);
            }
            return Messages.bind(Messages.PROTECTED_DISPLAY_FIELD, bindings);
        }
        if (field.isNonDisplay()) {
            return Messages.bind(Messages.UNPROTECTED_NON_DISPLAY_FIELD, bindings);
        }
        return Messages.bind(Messages.UNPROTECTED_DISPLAY_FIELD, bindings);
    }


    /**
     * Builds a tooltip for the TN3270UpdatedField.
     *
     * @param field The field for which the tooltip has to be built
     *
     * @param updatedFields The whole list of updated fields
     *
     * @return A string representing the tooltip for that updated field
     */
    public static String getTooltipForTn3270UpdatedField(TN3270Field field, List<TN3270UpdatedField> updatedFields) {
        Object[] bindings = null;

        for (TN3270UpdatedField updatedField : updatedFields) {
            // Is that updated field associated to that field
            if (updatedField.isSameField(field)) {
                // For a non-display field only the length of the typed content is shown, never the
                // content itself.
                if (field.isNonDisplay()) {
                    bindings = new Object[4];
                    bindings[0] = field.getY() + 1;
                    bindings[1] = field.getX() + 1;
                    bindings[2] = field.getLength();
                    bindings[3] = updatedField.getUpdatedContent().length();
                    return Messages.bind(Messages.UNPROTECTED_NON_DISPLAY_UPDATED_FIELD, bindings);
                }
                bindings = new Object[4];
                bindings[0] = field.getY() + 1;
                bindings[1] = field.getX() + 1;
                bindings[2] = field.getLength();
                bindings[3] = updatedField.getUpdatedContent();
                return Messages.bind(Messages.UNPROTECTED_DISPLAY_UPDATED_FIELD, bindings);
            }
        }
        // Null when the field is not among updatedFields.
        return null;
    }

    /**
     * Sets the description of the send to the telnet command name if its data is a telnet command.
     *
     * @param data The send whose data is suspected to be a telnet command
     */
    public static void setTelnetCommandName(SckSend data) {
        byte[] command = data.getData().getBytes();
        // The description changes only when isTelnetCommand accepts the bytes. The second byte is
        // passed to getCommandName.
        if (TelnetDefinitions.isTelnetCommand(command)) {
            data.setDescription(Messages.bind(Messages.TELNET_COMMAND, TelnetDefinitions.getCommandName(command[1])));
        }
    }

   
}
