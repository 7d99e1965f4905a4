/*
 * Validates a TN3270 content verification point against the screen size of its connection.
 * checkContentVP reads the parent screen's connection and chooses checks by operator: line, line
 * range or line-and-column location, then the operand or regular expression. The checks are
 * chained with ||, so only the first failure in a chain gets an error marker and makes the result
 * true. A regular expression is also tried against the replayed recorded screen, and a mismatch
 * adds only a warning.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckBaseErrorChecker;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IMarker;

public class Tn3270ContentVPErrorChecker extends SckBaseErrorChecker {
	
	@Override
	public boolean hasErrors(CBActionElement element) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)element;
		
		boolean hasError = checkContentVP(contentVP);
		
		return hasError;
	}
	
	private boolean checkContentVP(Tn3270ContentVP contentVP) {
		Tn3270Screen screen = (Tn3270Screen) contentVP.getParentElement();
		Tn3270Connect connection = (Tn3270Connect) screen.getConnection();
		// Without a connection the row and column counts are unknown, so nothing is checked and
		// the result is false.
		if (connection == null)
			return false;
		// Operators not listed here reach default and are not validated.
		switch (contentVP.getOperator()) {
		case LINE_CONTAINS:
		case LINE_DOES_NOT_CONTAIN:
			if ( checkLine(contentVP, connection) || checkOperand(contentVP))
				return true;
			break;
		case LINE_RANGE_CONTAINS:
		case LINE_RANGE_DOES_NOT_CONTAIN:
			if ( checkFirstLine(contentVP, connection) || checkLastLine(contentVP, connection) || checkOperand(contentVP))
				return true;
			break;
		case MATCHES_SAME_ADDRESS:
		case DOES_NOT_MATCH_SAME_ADDRESS:
			if (checkLocation(contentVP, connection) || checkRegExpr(contentVP))
				return true;
			break;
		case EQUALS_SAME_ADDRESS:
		case DIFFERS_SAME_ADDRESS:
			if ( checkLocation(contentVP, connection) || checkOperand(contentVP))
				return true;
			break;
		default:
			return false;
		}
		return false;
	}
	
	/**
	 * The line is checked first and the column only when the line is valid, so at most one
	 * location marker is added.
	 */
	private boolean checkLocation(Tn3270ContentVP contentVP, Tn3270Connect connection) {
		boolean hasErrors = false;
		if ( checkLine(contentVP, connection) ) {
			hasErrors = true;
		}

		else {
			// Columns are zero-based here but shown one-based. With 80 columns, values 0 to 79
			// pass and the message is bound with the range 1 to 80.
			if ( (contentVP.getColumn()<0) || (contentVP.getColumn()>=connection.getColumns()) ) {
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.bind(Messages.BAD_CONTENT_VP_COLUMN, new Object[] {1,connection.getColumns()}), "TN3270_FIELD_CONTENT_VP_COLUMN", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
				ModelStateManager.setError(contentVP, getTestEditor(), marker);
				hasErrors = true;
			}
		}
		
		return hasErrors;
	}
	
	private boolean checkLine(Tn3270ContentVP contentVP, Tn3270Connect connection) {
		if ( (contentVP.getLine()<0) || (contentVP.getLine()>=connection.getRows()) ) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.bind(Messages.BAD_CONTENT_VP_LINE, new Object[] {1,connection.getRows()}), "TN3270_FIELD_CONTENT_VP_LINE", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		}
		
		return false;
	}

	private boolean checkFirstLine(Tn3270ContentVP contentVP, Tn3270Connect connection) {
		// The first line must leave room for a later last line, so the top index is rows-2. With
		// 24 rows, 0 to 22 pass and the message shows 1 to 23.
		if ( (contentVP.getFirstLine()<0) || (contentVP.getFirstLine()>=connection.getRows()-1) ) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.bind(Messages.BAD_CONTENT_VP_FIRST_LINE, new Object[] {1,connection.getRows()-1}), "TN3270_FIELD_CONTENT_VP_FIRST_LINE", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		}
	
		return false;
	}

	private boolean checkLastLine(Tn3270ContentVP contentVP, Tn3270Connect connection) {
		if ( (contentVP.getLastLine()<=contentVP.getFirstLine()) || (contentVP.getLastLine()>=connection.getRows()) ) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.bind(Messages.BAD_CONTENT_VP_LAST_LINE, new Object[] {contentVP.getFirstLine()+2,connection.getRows()}), "TN3270_FIELD_CONTENT_VP_LAST_LINE", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		}
	
		return false;
	}

	private boolean checkOperand(Tn3270ContentVP contentVP) {
		// Only the empty string is rejected; an operand made of spaces passes.
		if (contentVP.getOperand().isEmpty()) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.EMPTY_CONTENT_VP_OPERAND, "content vp operand", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		}
		
		return false;
	}

	private boolean checkRegExpr(Tn3270ContentVP contentVP) {
		String regExpr = contentVP.getRegExpr();
		if (regExpr.isEmpty()) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), contentVP, Messages.EMPTY_CONTENT_VP_REG_EXPR, "TN3270_FIELD_CONTENT_VP_REG_EXPR", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		}
		
		try {
			// Compiling first sends a syntax error to the catch block's error marker before any
			// replay work.
			Pattern pattern = Pattern.compile(regExpr);
			Tn3270Screen screen = (Tn3270Screen) contentVP.getParentElement();
			if (screen != null) {
				Tn3270Connect connection = (Tn3270Connect) screen.getConnection();
				if (connection != null) {
					// replay the screen on a device to check the expression against the recorded content
					TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), TN3270Definitions.getEbcdicCodePageNumber(connection.getEncoding()));
					TN3270DataStream dataStream = new TN3270DataStream(device);
					ModelTn3270PresentationUtils.handleScreen(screen, dataStream);
					// getAddress takes the column before the line. The buffer text read from that
					// address is what the expression is matched against.
					int address = device.getAddress(contentVP.getColumn(), contentVP.getLine());
					Matcher matcher = pattern.matcher(device.getBufferText(address));
					// The match must begin exactly at the address, so a match found further along
					// the buffer still triggers the marker. This marker has warning severity, and
					// the method still returns false.
					if (!matcher.find() || matcher.start() != 0) {
						IMarker marker = MarkerUtil.createErrorMarker(
								getTestEditor(),
								contentVP,
								Messages.CONTENT_VP_REG_EXPR_DOES_NOT_MATCH,
								"TN3270_FIELD_CONTENT_VP_REG_EXPR", //$NON-NLS-1$
								0,
								-1,
								-1,
								IMarker.SEVERITY_WARNING);
						ModelStateManager.setError(contentVP, getTestEditor(), marker);
						
					}
				}
			}
		} catch (PatternSyntaxException e) {
			IMarker marker = MarkerUtil.createErrorMarker(
					getTestEditor(),
					contentVP,
					Messages.bind(Messages.BAD_CONTENT_VP_REG_EXPR, regExpr),
					"TN3270_FIELD_CONTENT_VP_REG_EXPR", //$NON-NLS-1$
					0,
					-1,
					-1,
					IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(contentVP, getTestEditor(), marker);
			return true;
		} catch (IOException e) {
		}
		// Reached when the checks pass, when there is no screen or connection, or when the replay
		// throws an IOException, which is ignored.
		return false;
	}

}
