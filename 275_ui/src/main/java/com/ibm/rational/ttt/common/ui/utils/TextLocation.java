/*
 * Validates a go-to entry typed as "line" or "line:column", both 1-based, against a StyledText,
 * and GotoLocation moves the caret there. isValid keeps the parsed numbers in line and col as it
 * checks them, and GotoLocation reads them after the dialog closes with OK.
 */
package com.ibm.rational.ttt.common.ui.utils;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.StyledText;

public class
TextLocation
  implements IInputValidator
  {
    private int line;
    private int col;


    private StyledText	styled_text;


    public
    TextLocation(
      StyledText st
    ) {
      this.styled_text	= st;
    }


    /**
     * @return the line
     */
    public int
    getLine() {
      return this.line;
    }


    /**
     * @return the col
     */
    public int
    getColumn() {
      return this.col;
    }


    @Override
    public String
    isValid(
      String text
    ) {
      // Resetting first means a failed check never leaves numbers from earlier input behind; col
      // stays -1 when no column is given.
      this.line	= -1;
      this.col	= -1;

      if (text == null || text.length() == 0) {
	// Any non-null result marks the input invalid, so empty input disables OK without showing a
	// message.
	return("");
      }

      String	sline;
      String	scol;
      int	sc = text.indexOf(':');

      if (sc >= 0) {
	sline	= text.substring(0, sc);
	scol	= text.substring(sc + 1);
      }
      else {
	sline	= text;
	scol	= null;
      }

      if (sline.length() == 0) {
	return(UTILMSG.TL_MISSING_LINE);
      }

      try {
	this.line = Integer.parseInt(sline);

	if (this.line < 1 || this.line > this.styled_text.getLineCount()) {
	  return(UTILMSG.TL_LINE_OUT_OF_RANGE);
	}
      }
      catch (NumberFormatException e0) {
	return(UTILMSG.TL_LINE_NOT_A_NUMBER);
      }

      if (scol != null) {
	if (scol.length() == 0) {
	  return(UTILMSG.TL_MISSING_COLUMN);
	}

	try {
	  this.col = Integer.parseInt(scol);

	  int	ol;
	  int	om;

	  ol = this.styled_text.getOffsetAtLine(this.line - 1);
	  // The limit includes the line delimiter on inner lines and one position past the end on the
	  // last line: "abc\n" at offset 0, followed by a line at offset 4, allows columns 1 to 4.
	  om = (this.line == this.styled_text.getLineCount()) ? (this.styled_text.getCharCount() + 1) : this.styled_text.getOffsetAtLine(this.line);

	  int	col_max = om - ol;

	  if (this.col < 1 || this.col > col_max) {
	    return(NLS.bind(UTILMSG.TL_COLUMN_OUT_OF_RANGE, col_max));
	  }
	}
	catch (NumberFormatException e0) {
	  return(UTILMSG.TL_COLUMN_NOT_A_NUMBER);
	}
      }

      return(null);
    }


    public static boolean
    GotoLocation(
      StyledText	st
    ) {
      int max_line	= st.getLineCount();
      String msg	= NLS.bind(UTILMSG.TL_DIALOG_MESSAGE, max_line);

      TextLocation validator = new TextLocation(st);
      InputDialog dlg = new InputDialog(st.getShell(), UTILMSG.TL_DIALOG_TITLE, msg, null, validator);

      if (dlg.open() == Window.OK) {
	// When no column was given, col is -1 and the caret goes to the start of the line.
	int offset = st.getOffsetAtLine(validator.line - 1);

	if (validator.col > 0) {
	  offset += validator.col - 1;
	}

	st.setCaretOffset(offset);
	st.showSelection();

	return(true);
      }

      return(false);
    }
  }
