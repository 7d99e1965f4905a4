/*
 * Displays a recorded TN3270 screen as read-only styled text in the test editor and lets the user
 * select screen text, correlate data from it and run screen actions from the context menu or
 * toolbar. getTextValue rebuilds a terminal device and data stream through setHelpers whenever the
 * screen's connection or its encoding changes, then replays the screen into that device and
 * returns the device's UI buffer text. The styling, tooltip, double-click, selection and harvester
 * methods all use the device's column count to convert between widget offsets and device
 * addresses. The constructor registers the field as a preference listener and unloading removes
 * it. geometryJustChanged, set by setHelpers, makes the next paint lay out the parent.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Field;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.action.Tn3270ActionAddContentVP;
import com.ibm.rational.test.lt.tn3270.ui.action.Tn3270ActionModifyDescription;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutScreen;
import com.ibm.rational.test.lt.tn3270.ui.prefs.Tn3270EditorPrefs;
import com.ibm.rational.test.lt.tn3270.ui.utils.FieldUtils;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;

public class ScreenDataCorrelatingTextAttrField extends DataCorrelatingTextAttrField implements ITextFontUser, IPropertyChangeListener, SelectionListener
{
    // Menu group definitions
    private static final String TN3270_MENU_ADDITIONS_START = "additions-tn3270.start"; //$NON-NLS-1$
    private static final String TN3270_MENU_ADDITIONS_END = "additions-tn3270.end"; //$NON-NLS-1$

    /**
     * Connection that the current device was built for; getTextValue compares it by identity to
     * decide whether to rebuild the helpers.
     */
    protected Tn3270Connect currentConnection;
    /**
     * Starts as the encoding EncodingUtils gives for no connection and is replaced by the
     * connection's encoding in setHelpers; a change is detected by string comparison.
     */
    protected String currentEncoding;
    /**
     * Stays null until getTextValue first sees a connection; lineGetStyle, setTooltipText,
     * mouseDoubleClick and the setSelection variants do nothing device-related while it is null.
     */
    protected TN3270Device device;
    protected TN3270DataStream dataStream;
    /**
     * Set when the device geometry is rebuilt and cleared by the next paintControl, which then
     * lays out the parent.
     */
    protected boolean geometryJustChanged;
    /**
     * Ids of extra actions; both lists are keys into m_actions, and fillMenu shows the
     * notEmptySelection ones only while text is selected.
     */
    protected List<String> anySelectionActionIds = new ArrayList<String>();
    protected List<String> notEmptySelectionActionIds = new ArrayList<String>();

    /**
     * Mirrors the display-colours and invert preferences; propertyChange keeps both up to date.
     */
    protected boolean displayColors;
    protected boolean invertForegroundBackground;

    /**
     * Created only by initScreenOnlyActions and run by widgetSelected when the matching toolbar
     * item is pressed.
     */
    private Tn3270ActionModifyDescription modifyDescriptionAction;
    private Tn3270ActionAddContentVP addVPAction;

    /**
     * The listener registered here stays attached to the plugin preference store until unloading
     * removes it.
     */
    public ScreenDataCorrelatingTextAttrField(ExtLayoutProvider hostLayoutProvider)
    {
        super(hostLayoutProvider);
        currentEncoding = EncodingUtils.getEncoding(null);
        Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        Tn3270EditorPrefs prefs = Tn3270EditorPrefs.getEditorPrefs();
        displayColors = prefs.isDisplayColors();
        invertForegroundBackground = prefs.isInvertForegroundBackground();
    }

    // This method should only be called for the Tn3270LayoutScreen editor
    public void initScreenOnlyActions(String[] menuTexts, String[] imagePaths)
    {
        // modify description
        modifyDescriptionAction = new Tn3270ActionModifyDescription(menuTexts[0],
                imagePaths[0], (Tn3270LayoutScreen)getLayoutProvider());
        // menuTexts and imagePaths need at least two entries each: index 0 for the description
        // action, index 1 for the verification point action. Both actions are registered as
        // any-selection actions, so they appear whether or not text is selected.
        addAction(modifyDescriptionAction, false);
        // add content verification point
        addVPAction = new Tn3270ActionAddContentVP(menuTexts[1],
                imagePaths[1], (Tn3270LayoutScreen)getLayoutProvider());
        addAction(addVPAction, false);
    }

    /**
     * Removes the preference listener added by the constructor before the base class unloads.
     */
    public void unloading(TestEditor editor)
    {
        Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
        super.unloading(editor);
    }

    /**
     * The action id is the key in m_actions, so a second action with the same id replaces the
     * first in the map while the id is listed again.
     */
    public void addAction(Action action, boolean notEmptySelection)
    {
        final String id = action.getId();
        if (notEmptySelection)
        {
            notEmptySelectionActionIds.add(id);
        }
        else
        {
            anySelectionActionIds.add(id);
        }
        m_actions.put(id, action);
    }

    /**
     * Adds the group markers only when at least one extra action is registered. Actions that need
     * selected text are appended first, then those shown for any selection, so that is the order
     * they take in the group.
     */
    protected void fillMenu(IMenuManager menu)
    {
        super.fillMenu(menu);

        if(anySelectionActionIds.size() > 0 || notEmptySelectionActionIds.size() > 0)
        {
            menu.add(new GroupMarker(TN3270_MENU_ADDITIONS_START));
            menu.add(new GroupMarker(TN3270_MENU_ADDITIONS_END));

            if (getStyledText().getSelectionCount() > 0)
            {
                for (final String actionId : notEmptySelectionActionIds)
                {
                    final Action action = m_actions.get(actionId);
                    menu.appendToGroup(TN3270_MENU_ADDITIONS_START, action);
                }
            }
            for (final String actionId : anySelectionActionIds)
            {
                final Action action = m_actions.get(actionId);
                menu.appendToGroup(TN3270_MENU_ADDITIONS_START, action);
            }
        }
    }

    /**
     * The related element for this field is the host element itself.
     */
    protected CBActionElement getRelatedHostElement()
    {
        return getHostElement();
    }

    /**
     * The flag is cleared before layout() runs, so a paint caused by that layout does not lay out
     * the parent again.
     */
    public void paintControl(PaintEvent e)
    {
        if (geometryJustChanged)
        {
            geometryJustChanged = false;
            getControl().getParent().layout();
        }
        super.paintControl(e);
    }

    /**
     * Does nothing for a screen that is not displayable. Otherwise hiding and showing the details
     * area, then laying out all its descendants and redrawing, makes the form take the size of the
     * text in the new font.
     */
    public void fontChanged(Font newFont)
    {
        if (isDisplayable())
        {
            getStyledText().setFont(newFont);
            getLayoutProvider().getDetails().setVisible(false);
            getLayoutProvider().getDetails().setVisible(true);
            getLayoutProvider().getDetails().layout(true, true);
            getLayoutProvider().getDetails().redraw();
        }
    }

    /**
     * Only the two colour preferences are handled, and their new values must be Booleans for the
     * casts to work. Refreshing the controls re-runs lineGetStyle with the new flag.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getProperty().equals(Tn3270EditorPrefs.DISPLAY_COLORS))
        {
            displayColors = (Boolean)event.getNewValue();
            getLayoutProvider().refreshControls(getHostElement());
        }
        else if(event.getProperty().equals(Tn3270EditorPrefs.INVERT_FOREGROUND_BACKGROUND))
        {
            invertForegroundBackground = (Boolean)event.getNewValue();
            getLayoutProvider().refreshControls(getHostElement());
        }
    }

    /**
     * An internal change normally does not reload the text. When the screen's connection now has a
     * different encoding from the one the device was built with, the change is passed on as
     * external so the text and styles are rebuilt.
     */
    public void modelElementChanged(boolean internalChange)
    {
        if (internalChange && getHostElement() instanceof Tn3270Screen)
        {
            final Tn3270Screen screen = (Tn3270Screen)getHostElement();
            final Tn3270Connect connection = (Tn3270Connect)screen.getConnection();

            if (connection != null && !currentEncoding.equals(connection.getEncoding()))
            {
                // on connection encoding change, refresh text and styles
                internalChange = false;
            }
        }

        super.modelElementChanged(internalChange);
    }

    protected void clearFieldHarvester(boolean removeFormCache)
    {
        super.clearFieldHarvester(removeFormCache);

        // Runs after the base class has reset the widget. With the invert preference on, it swaps
        // the widget's current foreground and background colours.
        if (getStyledText() != null && invertForegroundBackground)
        {
            IStyledText styledText = getStyledText();

            Color foreground = styledText.getForeground();
            Color background = styledText.getBackground();

            styledText.setForeground(background);
            styledText.setBackground(foreground);
        }
    }

    protected boolean isDisplayable()
    {
        // The host element must be a Tn3270Screen for this cast to succeed.
        Tn3270Screen screen = (Tn3270Screen)getHostElement();
        return screen.isDisplayable();
    }

    /**
     * Returns null when the screen has no connection, or when replaying the screen throws
     * anything; in that case the Throwable is logged.
     */
    public String getTextValue()
    {
        Tn3270Screen screen = (Tn3270Screen)getHostElement();
        Tn3270Connect connection = (Tn3270Connect) screen.getConnection();
        if(connection != null)
        {
            if(currentConnection != connection || !currentEncoding.equals(connection.getEncoding()))
            {
                // connection variable or encoding has changed
                setHelpers(connection);
            }
            try
            {
                // Replaying the screen through the data stream updates the device buffer, and the
                // displayed text is read back from that buffer.
                ModelTn3270PresentationUtils.handleScreen(screen, dataStream);
                return device.getUIBufferText();
            }
            catch(Throwable t)
            {
                Log.log(Activator.getDefault(), LogConstants.RP3H0100E_EXCEPTION_DISPLAYING_SCREEN, t);
            }
        }
        return null;
    }

    /**
     * Nothing is styled for a non-displayable screen. Otherwise the base ranges come from the
     * superclass, the colour ranges come from the device for this line, and each base range is
     * laid over the colour ranges so the base styling wins where they overlap.
     */
    public void lineGetStyle(LineStyleEvent event)
    {
        if (isDisplayable())
        {
            super.lineGetStyle(event);

            if(device != null)
            {
                final IStyledText styledText = getStyledText();
                List<StyleRange> rangesForLine = null;

                rangesForLine = getStyleRangeForLine(event, styledText);

                for(StyleRange sr : event.styles)
                {
                    rangesForLine = overlapStyle(sr, rangesForLine);
                }

                // Without an insert cursor, both the line and the address fall back to 0, so the
                // cell at device address 0 on the first line is inverted.
                int cursorLine = device.hasInsertCursor() ? device.getCursorLine() : 0;

                if(cursorLine == ModelTn3270PresentationUtils.getLineFromUIOffset(event.lineOffset, device.getColumns()))
                {
                    int cursor = device.hasInsertCursor() ? device.getCursor() : 0;
                    int cursorUIOffset = ModelTn3270PresentationUtils.getUIOffset(cursor, device.getColumns());
                    // The range swaps the widget's foreground and background colours, so the
                    // cursor cell is shown inverted.
                    StyleRange srCursor = new StyleRange(cursorUIOffset, 1, styledText.getBackground(), styledText.getForeground());
                    rangesForLine = overlapStyle(srCursor, rangesForLine);
                }

                // Replaces the styles the superclass put on the event with the merged list.
                event.styles = rangesForLine.toArray(new StyleRange[rangesForLine.size()]);
            }
        }
    }

    /**
     * With colours turned off this returns an empty list, so only the base ranges and the cursor
     * cell are styled.
     */
    protected List<StyleRange> getStyleRangeForLine(LineStyleEvent event, final IStyledText styledText)
    {
        if(displayColors)
        {
            return FieldUtils.getStyleRangeForLine(
                    ModelTn3270PresentationUtils.getDeviceAddress(event.lineOffset, device.getColumns()),
                    device, styledText, true, null);
        }
        else
        {
            return new ArrayList<StyleRange>();
        }
    }

    /**
     * Lays sr over the given style ranges, cropping or splitting the ranges it overlaps.
     */
    protected List<StyleRange> overlapStyle(StyleRange sr, List<StyleRange> input)
    {
        List<StyleRange> output = new ArrayList<StyleRange>();
        // srAdded makes sure sr is inserted only once: once it is true, the && skips the add. The
        // output keeps ascending order only if the input is sorted by start and its ranges do not
        // overlap.
        boolean srAdded = false;
        for(StyleRange esr : input)
        {
            // sr may overlap with esr in several ways
            final int d1 = sr.start - esr.start;
            // d1 compares the two starts and d2 the two ends; d3 is sr's end minus esr's start and
            // d4 is sr's start minus esr's end. Example: esr start 10 length 10, sr start 12
            // length 3 gives d1=2, d2=-5, d3=5, d4=-8, so esr is split into (10,2) and (15,5) with
            // sr between them.
            final int d2 = sr.start + sr.length - esr.start - esr.length;
            final int d3 = sr.start + sr.length - esr.start;
            final int d4 = sr.start - esr.start - esr.length;
            if (d3 <= 0)
            {
                // sr before esr
                srAdded |= !srAdded && output.add(sr);
                output.add(esr);
            }
            else if (d4 >= 0)
            {
                // sr after esr
                output.add(esr);
            }
            else if (d1 <= 0 && d2 >= 0)
            {
                // sr overrides entirely esr ==> esr is removed from output
                srAdded |= !srAdded && output.add(sr);
            }
            else if (d1 > 0)
            {
                if(d2 < 0)
                {
                    // sr lies inside esr ==> esr is split around sr
                    StyleRange esrStart = copyFrom(esr, esr.start, d1);
                    // -d2 is the part of esr left after sr's end; in the example above, -(-5)
                    // gives the tail length 5.
                    StyleRange esrEnd = copyFrom(esr, sr.start + sr.length, -d2);
                    output.add(esrStart);
                    srAdded |= !srAdded && output.add(sr);
                    output.add(esrEnd);
                }
                else
                {
                    // esr is cropped by the start of sr
                    StyleRange esrStart = copyFrom(esr, esr.start, d1);
                    output.add(esrStart);
                    srAdded |= !srAdded && output.add(sr);
                }
            }
            else
            {
                // esr is cropped by the end of sr
                StyleRange esrEnd = copyFrom(esr, sr.start + sr.length, -d2);
                // This branch covers sr starting at or before esr and ending inside it, so only
                // esr's tail survives and it goes after sr.
                srAdded |= !srAdded && output.add(sr);
                output.add(esrEnd);
            }

        }
        if(!srAdded)
        {
            // input was empty or sr lies after all of its ranges
            output.add(sr);
        }
        return output;
    }

    private StyleRange copyFrom(StyleRange sr, int start, int length)
    {
        // The copy keeps every style attribute of the original range; only its position and length
        // change.
        StyleRange copy = new StyleRange(sr);
        copy.start = start;
        copy.length = length;
        return copy;
    }


    /**
     * A range found under the mouse point takes priority and gets its own tooltip. Otherwise the
     * tooltip describes the TN3270 field at that spot, or is cleared when there is no field there.
     */
    protected void setTooltipText(int x, int y)
    {
        final Point mousePoint = new Point(x, y);

        final StyleRange sr = this.isMouseInRange(mousePoint);
        final IStyledText styledText = this.getStyledText();
        if (sr != null)
        {
            String s = getToolTipFor(sr);
            if(styledText.getToolTipText() != s)
                styledText.setToolTipText(s);
        }
        else if(device != null)
        {
            try
            {
                // An IllegalArgumentException from this lookup leaves the current tooltip
                // unchanged.
                int offset = styledText.getOffsetAtLocation(mousePoint);
                int address = ModelTn3270PresentationUtils.getDeviceAddress(offset, device.getColumns());
                final TN3270Field field = device.getField(address);
                styledText.setToolTipText(field != null? getTooltipForField(field) : null);
            }
            catch(IllegalArgumentException e)
            {
                // Occasional invalid range exception getting offset at location
            }
        }
    }

    /**
     * @param field TN3270 field
     * @return Tooltip text for the TN3270 field
     */
    protected String getTooltipForField(final TN3270Field field)
    {
        return ModelTn3270PresentationUtils.getTooltipForTn3270Field(field);
    }

    /**
     * The encoding must be set before the device is built, because the device's code page number
     * comes from it. The data stream wraps the new device, and the old device and its geometry are
     * dropped.
     */
    protected void setHelpers(Tn3270Connect connection)
    {
        // link the model elements the java objects
        currentConnection = connection;
        currentEncoding = EncodingUtils.getEncoding(connection);
        device = new TN3270Device(connection.getRows(), connection.getColumns(), TN3270Definitions.getEbcdicCodePageNumber(currentEncoding));
        dataStream = new TN3270DataStream(device);
        geometryJustChanged = true;     // arrange for next paint to call layout()
    }

    public void verifyText(VerifyEvent event)
    {
        // Rejects every edit, so the screen text can only be read and selected.
        event.doit = false;
    }

    /**
     * Selects the whole TN3270 field under the double-click. The base behaviour runs instead when
     * there is no device, no field at that spot, or when the offset lookup throws.
     */
    public void mouseDoubleClick(MouseEvent e)
    {
        // Selects all text in the TN3270 Field that is double clicked
        if(device != null)
        {
            try
            {
                int offset = getStyledText().getOffsetAtLocation(new Point(e.x, e.y));
                int address = ModelTn3270PresentationUtils.getDeviceAddress(offset, device.getColumns());
                final TN3270Field field = device.getField(address);
                if(field != null)
                {
                    // The selection starts at the field's own start address, not at the address
                    // that was clicked.
                    address = field.getAddress();
                    int length = field.getLength();
                    offset = ModelTn3270PresentationUtils.getUIOffset(address, device.getColumns());
                    int uiLength = ModelTn3270PresentationUtils.getUILength(address, length, device.getColumns());
                    getStyledText().setSelection(offset, offset + uiLength);
                    return;
                }
            }
            catch(IllegalArgumentException ex)
            {
                // Ignore
            }
        }
        super.mouseDoubleClick(e);
    }

    public void keyReleased(KeyEvent e)
    {
        // Tab is not passed to the base class; it moves focus out of the screen to the next
        // control in the form's tab order.
        if (e.keyCode == SWT.TAB)
        {
            // traverse from screen to taborder of the rest of the form
            getControl().traverse(16);
        }
        else
        {
            super.keyReleased(e);
        }
    }


    /**
     * Has no effect, the screen text is read-only.
     */
    public void setTextValue(String string)
    {
    }

    /**
     * Returns <code>true</code> in case at least one text
     * is currently selected in this control; <code>false</code>
     * otherwise.
     */
    public boolean hasSelectedText()
    {
        // check if there is a current selection
        IStyledText styledText = getStyledText();
        // A null or disposed widget counts as having no selection.
        if(styledText != null && !styledText.isDisposed())
        {
            if(styledText.getSelectionCount() > 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the address of current selection, only valid if
     * hasSelectedText() returns true
     */
    public int getSelectionAddress()
    {
        // The selection start is a widget offset and is converted to a device address with the
        // device's column count.
        final int offset = getStyledText().getSelectionRange().x;
        return ModelTn3270PresentationUtils.getDeviceAddress(offset, device.getColumns());
    }

    /**
     * Returns the text of the current selection, only valid if
     * hasSelectedText() returns true
     */
    public String getSelectionContent()
    {
        // range.x is the widget start offset and range.y the widget length; both are converted to
        // a device address and length before the device buffer is read.
        Point range = getStyledText().getSelectionRange();
        int address = ModelTn3270PresentationUtils.getDeviceAddress(range.x, device.getColumns());
        int length = ModelTn3270PresentationUtils.getDeviceLength(range.x, range.y, device.getColumns());
        return device.getBufferText(address, length);
    }

    /**
     * sets a selection at address for the given length
     */
    public boolean setSelection(int column, int line, int length)
    {
        if(device != null)
        {
            int address = column + line * device.getColumns();
            int offset = ModelTn3270PresentationUtils.getUIOffset(address, device.getColumns());
            int uiLength = ModelTn3270PresentationUtils.getUILength(address, length, device.getColumns());
            getStyledText().setSelection(offset, offset + uiLength);
            return true;
        }

        return false;
    }

    /**
     * Sets a selection at address for the length of the regular expression
     */
    public boolean setSelection(int column, int line, Pattern pattern)
    {
        if(device != null)
        {
            int address = device.getAddress(column, line);
            String text = device.getBufferText(address);
            Matcher matcher = pattern.matcher(text);
            int offset = ModelTn3270PresentationUtils.getUIOffset(address, device.getColumns());
            final IStyledText styledText = getStyledText();
            if (matcher.find() && matcher.start() == 0)
            {
                int uiLength = ModelTn3270PresentationUtils.getUILength(address, matcher.end(), device.getColumns());
                styledText.setSelection(offset, offset + uiLength);
                return true;
            }
            else
            {
                // Simply move the cursor
                styledText.setCaretOffset(offset);
                styledText.setFocus();
            }
        }

        return false;
    }

    /**
     * Set a selection for an entire line (0 based - including empty lines).
     */
    public boolean setLineSelection(int line)
    {
        if(device != null)
        {
            // Selects exactly one row's worth of widget characters starting at the line's first
            // offset.
            int offset= ModelTn3270PresentationUtils.getUIOffsetFromLineStart(line, device.getColumns());
            getStyledText().setSelection(offset, offset + device.getColumns());
            return true;
        }

        return false;
    }

    /**
     * Set a selection for a range of entire lines.
     */
    public boolean setLineSelection(int firstLine, int lastLine)
    {
        if(device != null)
        {
            // The selection runs from the start of firstLine to one full row past the start of
            // lastLine, so lastLine is included.
            int startOffset= ModelTn3270PresentationUtils.getUIOffsetFromLineStart(firstLine, device.getColumns());
            int endOffset= ModelTn3270PresentationUtils.getUIOffsetFromLineStart(lastLine, device.getColumns());
            getStyledText().setSelection(startOffset, endOffset + device.getColumns());
            return true;
        }

        return false;
    }

    /**
     * Turns the current selection into a correlation harvester. The widget selection is converted
     * to a device address and length, the harvested string is read from the device buffer, the
     * harvester is added to the screen's data sources, the editor is marked dirty, and the new
     * range is styled, refreshed and indexed. Finally the properties are shown and the selection
     * is cleared.
     */
    protected CoreHarvester createNewHarvester(boolean fieldRef)
    {
        IDCStringLocator stringLocator = getStringLocatorFromSelection(getStyledText().getSelectionRange(), true);

        Tn3270CorrelationHarvester harvester = ModelTn3270CreationUtils.createDefaultTn3270CorrelationHarvester();
        harvester.setHarvestedAttribute(stringLocator.getPropertyType());
        int offset = stringLocator.getBeginOffset();
        int address = ModelTn3270PresentationUtils.getDeviceAddress(offset, device.getColumns());
        harvester.setOffset(address);
        int length = ModelTn3270PresentationUtils.getDeviceLength(offset, stringLocator.getLength(), device.getColumns());
        harvester.setLength(length);
        // The harvested string comes from the device buffer at the device address, not from the
        // widget text.
        harvester.setHarvestedString(device.getBufferText(address, length));
        harvester.setName(ModelTn3270PresentationUtils.getDCModelObjectName(harvester, DataCorrelationUtil.getLabelForAttribute(getFieldName()), device.getColumns()));

        Tn3270Screen screen = (Tn3270Screen) getHostElement();
        // The harvester belongs to the screen's data sources, which is what saves it with the
        // model.
        screen.getDataSources().add(harvester);

        TestEditor testEditor = getLayoutProvider().getTestEditor();
        testEditor.markDirty();
        ModelStateManager.setStatusModified(screen, null, testEditor);

        // addHarvester returns the styled range, and its position is what refreshRegion updates.
        DataBoundStyleRange sr =  addHarvester(harvester, true);
        refreshRegion(toPoint(sr), "Msg.DC.Created", true); //$NON-NLS-1$

        // We add the new region to the search index
        m_textSearcher.addExistingRegion(harvester);

        new ShowReferencePropertiesAction(harvester, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Created")).run(); //$NON-NLS-1$

        // unselect the text
        getStyledText().setSelection(getStyledText().getCaretOffset());

        return harvester;
    }

    public String getFieldName()
    {
        // This name is used through DataCorrelationUtil.getLabelForAttribute when new harvesters
        // are named.
        return "received screen"; //$NON-NLS-1$
    }



    /*
     *  SelectionListener implementation
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // Not used
    }

    /*
     *  SelectionListener implementation
     */
    public void widgetSelected(SelectionEvent e)
    {
        // Toolbar items carry their action key under the data key "Tn3270ToolItem". Only the two
        // keys below are handled, and their actions exist only after initScreenOnlyActions has
        // run.
        String action = (String)e.widget.getData("Tn3270ToolItem"); //$NON-NLS-1$
        if(action != null)
        {
            if(action.equals(Tn3270ToolItemsDefinitions.TOOL_ITEM_MODIFY_DESCRIPTION))
            {
                modifyDescriptionAction.run();
            }
            else if(action.equals(Tn3270ToolItemsDefinitions.TOOL_ITEM_ADD_CONTENT_VP))
            {
                addVPAction.run();
            }
        }
    }
}
