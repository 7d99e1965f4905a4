/*
 * Presents the raw bytes of a socket data host as editable text and writes edited text back as
 * bytes. getTextValue and setTextValue both rebuild a cached list of line-separator runs, which
 * setTooltipText reads to show the separator that ends the line under the mouse. setTextValue also
 * notifies listeners, renames the model object, refreshes the companion size field and rechecks
 * errors, in that order. getPositions and setPositions convert the caret and selection between
 * text offsets and byte offsets for BinaryEditorAttrField.BinaryEditorPositions. On the way back,
 * setPositions widens ranges so they do not split a run of consecutive '\r'/'\n' bytes.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

public class MessageDataCorrelatingTextAttrField extends DataCorrelatingTextAttrField implements IFieldPosition {

    /**
     * Field that shows the data size; setTextValue refreshes it from the model unless it is an
     * editable DataCorrelatingTextAttrField.
     */
    private final AbstractAttributeField sizeField;

    /** a list to save the line separators of a data host */
    private List<LineDelimitersRange> lineDelimiters;

    /** a structure to save the position of line delimiters */
    public static class LineDelimitersRange {
        /**
         * start is the index of the first separator character in the run and length is the run
         * size; nextLine is the count of '\n' characters from the start of the text through the
         * end of this run, i.e. the index of the first line after it.
         */
        int start;
        int length;
        int nextLine;

        public LineDelimitersRange(int _start, int _length, int _nextLine) {
            start = _start;
            length = _length;
            nextLine = _nextLine;
        }
    }

    public MessageDataCorrelatingTextAttrField(ExtLayoutProvider provider, AbstractAttributeField _sizeField) {
        super(provider);
        sizeField = _sizeField;
    }

    private AbstractSckLayoutProvider getProvider() {
        return (AbstractSckLayoutProvider) getLayoutProvider();
    }

    @Override
    protected String doDecode(String selection) {
        // do not decode message data
        return selection;
    }

    @Override
    public CBActionElement getHostElement() {
        return getProvider().getModelObject();
    }

    @Override
    protected CBActionElement getRelatedHostElement() {
        return getHostElement();
    }

    @Override
    protected boolean checkFilterCondition() {
        return super.checkFilterCondition();
    }

    @Override
    protected String getFilterMessage() {
        return super.getFilterMessage();
    }

    @Override
    public String getTextValue() {

        // The false flag gives the field's display form; the tooltip path renders with true
        // instead. The cache is rebuilt from the same rendered string, so its offsets match the
        // displayed text.
        String textValue = ModelPresentationUtils.createStringFromBytes(((SckDataHost) getHostElement()).getData().getBytes(), false);
        // fill the list
        lineDelimiters = buildLineDelimiterRanges(textValue);
        return textValue;
    }

    @Override
    protected void setTooltipText(int x, int y) {
        // Check hyperlinks in ordinary receive message
        Point mousePoint = new Point(x, y);
        // A non-null range means the mouse is over a styled range, which gets its own tooltip;
        // null means plain text.
        StyleRange styleRange = isMouseInRange(mousePoint);
        if (styleRange == null) {
            IStyledText styledText = getStyledText();
            // Show the line separator of the line under the mouse, if any
            try {
                // Use the start of the line so the offset stays on the same line
                mousePoint.x = 0;
                int lineAtOffset = styledText.getLineAtOffset(styledText.getOffsetAtLocation(mousePoint));
                // The tooltip can be requested before the text was ever read, so the cache is
                // built on demand.
                if (lineDelimiters == null) {
                    this.getTextValue();
                }

                for (LineDelimitersRange delimiter : lineDelimiters) {
                    if (lineAtOffset < delimiter.nextLine) {

                        // we have the line separator which corresponds to the tooltip
                        String text = getUiText().substring(delimiter.start, delimiter.start + delimiter.length);
                        // The separator text is turned back into bytes and rendered with the true
                        // flag, so the tooltip shows a different form of those bytes than the
                        // field text does.
                        byte[] bytes = ModelPresentationUtils.createBytesFromString(text);
                        styledText.setToolTipText(ModelPresentationUtils.createStringFromBytes(bytes, true));
                        return;
                    }
                }
            }
            catch (IllegalArgumentException e) {
                // no text at the mouse position
            }
            // reset the tooltip
            getStyledText().setToolTipText(null);
            return;
        }
        String tooltip = getToolTipFor(styleRange);
        if (getStyledText().getToolTipText() != tooltip) {
            // Only set the tooltip if it changes
            getStyledText().setToolTipText(tooltip);
        }
    }

    @Override
    public void setTextValue(String textValue) {
        SckDataHost dataHost = (SckDataHost) getHostElement();
        byte[] bytes = ModelPresentationUtils.createBytesFromString(textValue);
        dataHost.getData().setBytes(bytes);
        // Fire TCP data modified
        Activator.getDefault().fireDataHostDataModified(dataHost, bytes);
        ((AbstractSckLayoutProvider) getLayoutProvider()).updateModelObjectName((CBNamedElement) dataHost);
        this.getLayoutProvider().objectChanged(this);
        // The size field is reset when it is not a data-correlating field, or when its StyledText
        // control is read-only.
        if (!(sizeField instanceof DataCorrelatingTextAttrField) || !((StyledText) sizeField.getControl()).getEditable()) {
            // if the data size field is not a dynamic data field, we have to
            // reset its value
            sizeField.modelElementChanged(false);
        }
        // The cache is rebuilt from the new text so that later tooltips use the edited offsets.
        lineDelimiters = buildLineDelimiterRanges(textValue);
        getProvider().checkErrors();
    }

    @Override
    public void modifyText(ExtendedModifyEvent event) {
        super.modifyText(event);
    }

    @Override
    public void verifyText(VerifyEvent event) {

        // Converts the string to display into positive 7 bits values
        event.text = ModelPresentationUtils.revealNonAscii7Bits(event.text);
        super.verifyText(event);
    }

    @Override
    public void verifyKey(VerifyEvent event) {
        super.verifyKey(event);
    }

    @Override
    public String getFieldName() {
        return ModelLookupUtils.getFieldNameForDataHost((SckDataHost) getHostElement());
    }

    @Override
    public boolean navigateTo(ITargetDescriptor target) {
        boolean navigateTo;
        // Only field targets are retried. If the first attempt throws IllegalArgumentException,
        // the length is set to 0 and control falls through to the second call below. Other targets
        // go straight to that call, and a second failure propagates.
        if (target instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor fieldTarget = (FieldTargetDescriptor) target;
            try {
                navigateTo = super.navigateTo(target);
                return navigateTo;
            }
            catch (IllegalArgumentException e) {
                // on failure, reset len to 0 and navigate again
                fieldTarget.setLen(0);
            }
        }
        return super.navigateTo(target);
    }

    /**
     * save the line separators of a data host into the list
     * 
     * @param textValue
     * @return the list filled with the line separators
     */

    public static List<LineDelimitersRange> buildLineDelimiterRanges(String textValue) {

        // Single pass that merges each run of consecutive '\r'/'\n' characters into one range.
        // Example: "a\r\n\nb" yields one range (start 1, length 3, nextLine 2). Empty text yields
        // an empty list.
        List<LineDelimitersRange> lineDelimiters = new ArrayList<LineDelimitersRange>();
        boolean inLineSeparatorSequence = false;
        int start = 0, length = 0;
        int nextLine = 0;

        for (int index = 0; index < textValue.length(); ++index) {
            char c = textValue.charAt(index);
            if (c == '\r' || c == '\n') {
                if (c == '\n')
                    nextLine++;
                if (inLineSeparatorSequence)
                    ++length;
                else {
                    inLineSeparatorSequence = true;
                    start = index;
                    length = 1;
                }
            }
            else if (inLineSeparatorSequence) {
                inLineSeparatorSequence = false;
                lineDelimiters.add(new LineDelimitersRange(start, length, nextLine));
            }
        }
        // A run that reaches the end of the text is never closed inside the loop, so it is added
        // here.
        if (inLineSeparatorSequence)
            lineDelimiters.add(new LineDelimitersRange(start, length, nextLine));
        return lineDelimiters;
    }

    @Override
    public BinaryEditorAttrField.BinaryEditorPositions getPositions() {
        IStyledText styledText = getStyledText();
        // Slots are caret, selection start and selection end. A missing selection becomes -1 in
        // both selection slots and is converted along with the caret, using direction -1 (text to
        // bytes).
        int[] offsets = new int[3];
        offsets[0] = styledText.getCaretOffset();
        Point selection = styledText.getSelection();
        if (selection == null)
            selection = new Point(-1, -1);
        offsets[1] = selection.x;
        offsets[2] = selection.y;
        byte[] bytes = ((SckDataHost) getHostElement()).getData().getBytes();
        if (bytes == null)
            bytes = new byte[0];
        int[] ret = ModelPresentationUtils.adjustOffsetsBetweenStringAndBytes(bytes, offsets, -1, false);
        // The byte selection end is exclusive, so it is made inclusive. A negative start or an
        // empty range gives no selection. Example: bytes 3..7 become Point(3, 6).
        return new BinaryEditorAttrField.BinaryEditorPositions(ret[0], ret[1] >= 0 && ret[2] > ret[1] ? new Point(ret[1], ret[2] - 1) : null);
    }

    @Override
    public void setPositions(BinaryEditorAttrField.BinaryEditorPositions positions) {
        byte bytes[] = ((SckDataHost) getHostElement()).getData().getBytes();
        if (bytes == null)
            bytes = new byte[0];
        IStyledText styledText = getStyledText();
        int[] offsets = new int[3];
        // Reverses getPositions: the inclusive end gets +1 back, the start and caret move to the
        // first byte of a separator run, and the end moves past it. Conversion then uses direction
        // 1 (bytes to text).
        offsets[0] = jumpBeforeMultiLineSeparator(bytes, positions.getCaretOffset());
        Point selection = positions.getSelection();
        if (selection == null)
            selection = new Point(-1, -1);
        offsets[1] = jumpBeforeMultiLineSeparator(bytes, selection.x);
        offsets[2] = jumpAfterMultiLineSeparator(bytes, selection.y + 1);
        int[] ret = ModelPresentationUtils.adjustOffsetsBetweenStringAndBytes(bytes, offsets, 1, false);
        try {
            // When the caret coincides with the selection start, the range is passed end first
            // instead of calling setCaretOffset.
            if (ret[0] == ret[1]) {
                styledText.setSelection(ret[2], ret[1]);
            }
            else {
                
                styledText.setCaretOffset(ret[0]);
                if (ret[1] >= 0) {
                    styledText.setSelection(ret[1], ret[2]);
                }
                else {
                    // A negative selection start means no selection, so the selection collapses
                    // onto the caret.
                    styledText.setSelection(ret[0], ret[0]);
                }
            }
        }
        catch (IllegalArgumentException e) {
            // ignore : be robust
            Log.log(Activator.getDefault(), LogConstants.RPKH0071W_EXCEPTION_SETTING_POSITIONS, e);
        }
    }

    /** Search a multiline separator at offset and return position as start of line */
    private int jumpBeforeMultiLineSeparator(byte[] bytes, int offset) {
        // Offsets at or past the end clamp to the byte length. Otherwise the loop steps left while
        // both the previous byte and the current byte are separators. Example: for "ab\r\ncd",
        // offset 3 moves to 2, and offset 2 stays because 'b' precedes it. Negative and zero
        // offsets are returned unchanged.
        if (offset >= bytes.length) {
            return bytes.length;
        }

        for (; offset > 0; --offset) {
            if ((bytes[offset - 1] == '\r' || bytes[offset - 1] == '\n') && (bytes[offset] == '\r' || bytes[offset] == '\n')) {
                continue;
            }
            break;
        }
        return offset;
    }

    /** Search a multiline separator at offset and return position at end of line */
    private int jumpAfterMultiLineSeparator(byte[] bytes, int offset) {
        // Zero is returned at once because the loop reads bytes[offset - 1]; this is also the
        // value produced for a missing selection (-1 + 1). Otherwise the loop steps right while
        // the previous and current bytes are both separators. Example: "ab\r\ncd" with offset 3
        // ends at 4. Offsets past the end are returned unchanged.
        if (offset == 0) {
            return 0;
        }
        for (; offset < bytes.length; ++offset) {
            if ((bytes[offset - 1] == '\r' || bytes[offset - 1] == '\n') && (bytes[offset] == '\r' || bytes[offset] == '\n')) {
                continue;
            }
            break;
        }
        return offset;
    }

}
