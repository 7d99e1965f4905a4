package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.StyledText;

/**
 * Makes a regular expression of the text selected in a styled text and hands it to the handler of
 * the regular expression field.
 */
public class SetAsRegExpAction extends Action {

	/** The text whose selection becomes the regular expression. */
	protected final StyledText text;

	/** The field that takes the regular expression. */
	protected final IChangeValueHandler editor;

	public SetAsRegExpAction(StyledText text, IChangeValueHandler editor) {
		super(MSG.SET_AS_REGEX);
		this.text = text;
		this.editor = editor;
	}

	/** The selection, taken literally, becomes the regular expression. */
	@Override
	public void run() {
		String selection = text.getSelectionText();
		if (selection.length() > 0)
			editor.doChangeValue(Pattern.quote(selection));
	}
}
