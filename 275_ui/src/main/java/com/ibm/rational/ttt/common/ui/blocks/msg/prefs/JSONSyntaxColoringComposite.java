package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.coloring.JSONSyntaxColoring;

import java.util.ArrayList;

/**
 * The styles of the JSON syntax colouring (the preferences read by JSONSyntaxColoring), with a
 * sample that shows each of them.
 */
public class JSONSyntaxColoringComposite extends AbstractSyntaxColoringComposite {

	protected void createStyles() {
		addStyle(MsgPrefs.JSON.S_DEFAULT, PRFMSG.JSON_DEFAULT_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_OBJECT_NAME, PRFMSG.JSON_OBJECT_NAME_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_STRING, PRFMSG.JSON_STRING_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_KEYWORD, PRFMSG.JSON_KEYWORD_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_NUMBER, PRFMSG.JSON_NUMBER_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_PUNCTUATION, PRFMSG.JSON_PUNCTUATION_STYLE_NAME);
		addStyle(MsgPrefs.JSON.S_ERROR, PRFMSG.JSON_ERROR_STYLE_NAME);
	}

	/** Text outside the object, then an object with a string, numbers, keywords and a malformed string. */
	protected String getSampleText() {
		return PRFMSG.JSON_SAMPLE_OUTSIDE_OBJECT_TEXT + "\n{\n" //$NON-NLS-1$
				+ "  \"" + PRFMSG.JSON_SAMPLE_NAME_TEXT + "\": \"" + PRFMSG.JSON_SAMPLE_STRING_TEXT + "\",\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "  \"" + PRFMSG.JSON_SAMPLE_NUMBER_TEXT + "\": [ 12, -3.5e2 ],\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "  \"" + PRFMSG.JSON_SAMPLE_KEYWORD_TEXT + "\": [ true, false, null ],\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "  \"" + PRFMSG.JSON_SAMPLE_ERROR_TEXT + "\": \"\\q\"\n}"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected AbstractSyntaxColoring getSourceColorizer(ArrayList<TextStyle> styles) {
		return new JSONSyntaxColoring(styles, 200);
	}
}
