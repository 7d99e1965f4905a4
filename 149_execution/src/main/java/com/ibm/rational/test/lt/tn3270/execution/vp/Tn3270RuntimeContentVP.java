/*
 * Verifies text on a 3270 screen buffer after a receive action: test runs any registered data
 * substitutions, which may replace the expected operand, then hands the device's cell buffer and
 * width to doTest. doTest dispatches on the operator to an exact comparison at one address, a
 * search over one line or a line range, or a regex anchored at one address, and stores a message
 * in text for getText. The scan helpers pass results back through fields (index, longestMatch,
 * longestMatchIndex, content), so doTest reads them right after the helper call.
 */
package com.ibm.rational.test.lt.tn3270.execution.vp;

import com.ibm.rational.test.lt.datacorrelation.execution.sub.IDataSub;
import com.ibm.rational.test.lt.execution.socket.action.ISckDataContainer;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.execution.socket.vp.SckAbstractBuiltinVP;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270AbstractScreenAction;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tn3270RuntimeContentVP extends SckAbstractBuiltinVP implements ISckDataContainer {


    private Tn3270RuntimeContentVPOperator operator;
    private String operand;
    /**
     * Operand as one int per Unicode code point, the form compared against buffer cells.
     */
    private int[] operandCodePoints;
    private String regExpr;
    private int line;
    private int column;
    private int firstLine;
    private int lastLine;

    /**
     * Screen cells in row-major order, one code point each; cell (line, column) sits at line *
     * columns + column, both zero-based.
     */
    private int[] deviceBuffer;
    private int columns;
    private String text;
    /**
     * Scan position left by the last helper; doTest turns it into a one-based line and column for
     * messages.
     */
    private int index;

    private int longestMatch;
    private String content;
    private int longestMatchIndex;
    
    private List<IDataSub> dataSubs;

    public enum Tn3270RuntimeContentVPOperator {
        EQUALS_SAME_ADDRESS,
        DIFFERS_SAME_ADDRESS,
        LINE_CONTAINS,
        LINE_DOES_NOT_CONTAIN,
        LINE_RANGE_CONTAINS,
        LINE_RANGE_DOES_NOT_CONTAIN,
        MATCHES_SAME_ADDRESS,
        DOES_NOT_MATCH_SAME_ADDRESS
    }

    /**
     * A null operand leaves operandCodePoints unset; the two regex operators use only regExpr, the
     * others use the operand.
     */
    public Tn3270RuntimeContentVP(Tn3270RuntimeContentVPOperator _operator,
            String _operand,
            String _regExpr,
            int _line,
            int _column,
            int _firstLine,
            int _lastLine) {
        
        operator = _operator;
        if (_operand != null) {
            setOperand(_operand);
        }
        regExpr = _regExpr;
        line = _line;
        column = _column;
        firstLine = _firstLine;
        lastLine = _lastLine;
    }

    private void setOperand(String value) {
        operand = value;
        
        // Sized by code points, so a surrogate pair fills one slot: "a" followed by one pair is
        // three chars but two entries.
        operandCodePoints = new int[Character.codePointCount(operand, 0, operand.length())];
        char c;
        int j = 0;
        for (int i = 0; i < operand.length(); i++) {
            c = operand.charAt(i);
            operandCodePoints[j++] = (int)c;
            // A high surrogate as the last char has no partner and is stored as is.
            if (Character.isHighSurrogate(c) && i < operand.length()-1) {
                // replace the high surrogate just stored with the full code point
                operandCodePoints[j - 1] = Character.toCodePoint(c, operand.charAt(++i));
            }
        }
    }
    
    /**
     * Once any substitution is added, getText also reports the substituted operand.
     */
    public void addDataSub(IDataSub ds) {
        if (dataSubs == null) {
            dataSubs = new ArrayList<IDataSub>();
        }
        dataSubs.add(ds);
    }
    
    private void performSubstitutions(Tn3270AbstractScreenAction screenAction) {
        if (dataSubs == null) {
            return;
        }
        
        HashMap<String, String> subMap = new HashMap<String, String>();

        String key;
        String value;
        
        // All substitutions write into one map, so a later one overrides an earlier one for the
        // same key; a throwing substitution is logged and the rest still run.
        for (IDataSub ds : dataSubs) {
            try {
                ds.substituteData(screenAction, this, subMap);
            }
            catch (Throwable t) {
                ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE,
                        "RP3D0011E_SUBSTITUTION_EXCEPTION", t);
            }
        }
        
        // Only the operand property has an effect; setPropString ignores other keys.
        for (Object oKey : subMap.keySet()) {
            key = (String)oKey;
            value = subMap.get(key);
            setPropString(key, value);
        }
    }
    
    private void setPropString(String propName, String value) {
        if (propName.equals("content vp operand")) {
            setOperand(value);
        }
    }
    
    public String getPropString(String propName) {
        if (propName.equals("content vp operand")) {
            return operand;
        }
        
        return null;
    }

    public int test(ITestExecutionServices tes, ISckReceiveAction receiveAction) {

        Tn3270AbstractScreenAction screenAction = (Tn3270AbstractScreenAction)receiveAction;
        
        // Substitutions run before the buffer is read so the comparison uses the substituted
        // operand.
        performSubstitutions(screenAction);
        
        TN3270Device device = screenAction.getDevice();
        return doTest(device.getBuffer(), device.getColumns());
    }

    /**
     * Returns 1 when the operator's condition holds, 2 when it does not, and 0 for an operator
     * with no case; text is set in every case except 0.
     */
    public int doTest(int[] _deviceBuffer, int _columns) {

        deviceBuffer = _deviceBuffer;
        columns = _columns;
        
        switch (operator) {
        case EQUALS_SAME_ADDRESS:
            if (equalsSameAddress()) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_EQUALS_SAME_ADDRESS");
                return 1;
            }
            else {
                if (index == deviceBuffer.length) {
                    text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_BOUNDS_REACHED");
                } else {
                    text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_DIFFERS_SAME_ADDRESS",
                            index/columns + 1, index%columns + 1);
                }
                return 2;
            }
        case DIFFERS_SAME_ADDRESS:
            if (!equalsSameAddress()) {
                // Running off the buffer end is reported with the bounds message and returns 2,
                // not as a difference.
                if (index == deviceBuffer.length) {
                    text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_BOUNDS_REACHED");
                    return 2;
                } else {
                    text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_DIFFERS_SAME_ADDRESS",
                            index/columns + 1, index%columns + 1);
                }
                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_EQUALS_SAME_ADDRESS");
                return 2;
            }
        case LINE_CONTAINS:
            if (lineContains(line, line)) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_CONTAINS", 
                        longestMatchIndex/columns + 1);
                return 1;
            }
            else {
                // longestMatch is the length of the best partial match and longestMatchIndex its
                // starting cell, reported as a one-based line.
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_DOES_NOT_CONTAIN", longestMatch,
                        longestMatchIndex/columns + 1);

                return 2;
            }
        case LINE_DOES_NOT_CONTAIN:
            if (!lineContains(line, line)) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_DOES_NOT_CONTAIN", longestMatch, 
                        longestMatchIndex/columns + 1);

                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_CONTAINS", 
                        longestMatchIndex/columns + 1);
                return 2;
            }
        case LINE_RANGE_CONTAINS:
            if (lineContains(firstLine, lastLine)) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_CONTAINS", 
                        longestMatchIndex/columns + 1);
                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_DOES_NOT_CONTAIN", longestMatch,
                        longestMatchIndex/columns + 1);

                return 2;
            }
        case LINE_RANGE_DOES_NOT_CONTAIN:
            if (!lineContains(firstLine, lastLine)) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_DOES_NOT_CONTAIN", longestMatch, 
                        longestMatchIndex/columns + 1);

                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_LINE_CONTAINS", 
                        longestMatchIndex/columns + 1);

                return 2;
            }
        case MATCHES_SAME_ADDRESS:
            // content holds the matched text on success, or the possibly shortened screen text on
            // failure.
            if (matchesSameAddress()) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_MATCH_SAME_ADDRESS",
                    content);
                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_DOES_NOT_MATCH_SAME_ADDRESS", 
                        content);
                return 2;
            }
        case DOES_NOT_MATCH_SAME_ADDRESS:
            if (!matchesSameAddress()) {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_DOES_NOT_MATCH_SAME_ADDRESS",
                    content);
                return 1;
            }
            else {
                text = Tn3270ExecutionMessages.getMessage("CONTENT_VP_MESSAGE_MATCH_SAME_ADDRESS", 
                        content);
                return 2;
            }
        default:
            return 0;
        }
    }

    /**
     * Compares the operand cell by cell from the configured address; a ZWNJ cell is skipped
     * without consuming an operand code point, so cells A, ZWNJ, B equal the operand "AB". True
     * only when the whole operand is consumed, so an empty operand is true at once.
     */
    private boolean equalsSameAddress() {
        int operandIndex = 0;

        index = column + line * columns;
        while (operandIndex < operandCodePoints.length && index < deviceBuffer.length) {
            if (deviceBuffer[index] != operandCodePoints[operandIndex]) {
                if (deviceBuffer[index] == 0x200c) {
                    // if we match a ZWNJ, reset operandIndex to 
                    // repeat the test with the next index value.
                    operandIndex--;
                }
                else {
                    return false;
                }
            }
            index++;
            operandIndex++;
        }
        // Operand left over here means the buffer ended first, and index equals
        // deviceBuffer.length.
        if (operandIndex == operandCodePoints.length) {
            return true;
        }

        return false;
    }

    private boolean lineContains(int startLine, int endLine) {
        longestMatch = 0;
        int operandIndex = 0;
        int matchStart = 0;
        index = startLine*columns;
        while (operandIndex < operandCodePoints.length && index < (endLine + 1) * columns) {
            if (operandIndex == operandCodePoints.length)
                return true;

            if (deviceBuffer[index] != operandCodePoints[operandIndex]) {
                if (deviceBuffer[index] == 0x200c) {
                    // if we match a ZWNJ, reset operandIndex to 
                    // repeat the test with the next index value.
                    operandIndex--;
                }
                else {
                    // Together with the increments below, this makes the cell after the partial
                    // match's start the new first cell compared against the operand's start.
                    if (operandIndex > 0) {
                        index = matchStart;
                    }
                    // Set to -1 so the increment at the bottom brings it back to 0.
                    operandIndex = -1;
                }
            }
            else {
                // Remember where the current partial match began, used for restarts and for
                // longestMatchIndex.
                if (operandIndex == 0) {
                    matchStart = index;
                }
                // For example, matching operandIndex 2 at index 12 gives longestMatch 3 and
                // longestMatchIndex 10. Only the line (index / columns) is reported.
                if (operandIndex >= longestMatch) {
                    longestMatch = operandIndex+1;
                    longestMatchIndex = matchStart;
                }
            }
            index++;
            operandIndex++;
        }

        if (operandIndex == operandCodePoints.length) {
            return true;
        }

        return false;

    }

    /**
     * Takes the screen text from the configured address to the end of the buffer, drops ZWNJ
     * characters, and returns true only when the regex matches starting at the first character.
     * The pattern is compiled on each call.
     */
    private boolean matchesSameAddress() {
        Pattern pattern = Pattern.compile(regExpr);
        int address = column + line*columns;
        content = new String(deviceBuffer, address, deviceBuffer.length - address);
        // strip ZWNJ characters before matching
        int zeroWidth = content.indexOf(0x200c);
        while (zeroWidth >= 0) {
            content = content.substring(0, zeroWidth) + content.substring(zeroWidth + 1);
            // Searching again from zeroWidth works because removing one char shifted the rest left
            // onto that position.
            zeroWidth = content.indexOf(0x200c, zeroWidth);
        }        

        Matcher matcher = pattern.matcher(content);

        // find returns the leftmost match, so a match starting later means none begins at the
        // address.
        if (matcher.find()) {
            if (matcher.start() == 0) {
                // On success content is cut to the matched text for the message.
                content = content.substring(0, matcher.end());
                return true;
            }
        }
        
        // On failure the message shows at most 80 chars: 200 chars of screen text become the first
        // 80 followed by "...".
        if (content.length() > 80) {
            content = content.substring(0, 80);
            content += "...";
        }

        return false;
    }

    /**
     * Without substitutions only the result message is returned; with them a separator line and
     * the expected text after substitution are appended.
     */
    public String getText() {
        if (dataSubs == null) {
            return text;
        }
        
        StringBuilder sb = new StringBuilder(text);
        sb.append("\n");
        sb.append("==================================================\n");
        sb.append(Tn3270ExecutionMessages.getMessage("CONTENT_VP_SUBSTITUTED_EXPECTED_TEXT", 
                operand));
        
        return sb.toString();
    }
}
