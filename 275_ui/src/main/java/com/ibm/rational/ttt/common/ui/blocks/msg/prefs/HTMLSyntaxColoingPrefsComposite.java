/*
 * Adds, to the colouring styles that its base class manages, a group of four read-only combos that
 * set how each HTML problem is reported. Each combo's selection index is the ordinal of a
 * ProblemLevel. The chosen levels are kept in a map that is handed to the HTMLSyntaxColoring
 * colorizer, so the sample is recoloured as soon as a combo changes. Defaults reset the combos
 * from the preferences' default strings; OK stores the base styles first, then each level.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.coloring.HTMLSyntaxColoring;
import com.ibm.rational.ttt.common.ui.utils.ProblemLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The styles of the HTML syntax colouring (the preferences read by HTMLSyntaxColoring) and the
 * level of its problems (ignored, a warning or an error), with a sample that shows them.
 */
public class HTMLSyntaxColoingPrefsComposite extends AbstractSyntaxColoringComposite {

	/**
	 * Turns a combo's selection index back into a level; its order must match the combo items,
	 * which selectLevel picks by ordinal.
	 */
	private static final ProblemLevel[] LEVELS = { ProblemLevel.IGNORE, ProblemLevel.WARNING, ProblemLevel.ERROR };

	/** The problems' levels that the sample shows, by their preference id. */
	private final Map<String, ProblemLevel> levels = new HashMap<String, ProblemLevel>();

	/**
	 * Each level's combo by preference id, so widgetSelected can find which level a selection
	 * event belongs to.
	 */
	private final Map<String, Combo> combos = new HashMap<String, Combo>();

	protected void createStyles() {
		addStyle(MsgPrefs.HTML.S_COMMENT, PRFMSG.HSP_COMMENT_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_ELEMENT, PRFMSG.HSP_ELEMENT_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_ATTRIBUTE_NAME, PRFMSG.HSP_ATTRIBUTE_NAME_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_ATTRIBUTE_VALUE, PRFMSG.HSP_ATTRIBUTE_VALUE_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_ERROR, PRFMSG.HSP_ERROR_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_WARNING, PRFMSG.HSP_WARNING_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_CDATA_INSDE_BODY, PRFMSG.HSP_CDATA_INSIDE_BODY_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_CDATA_OUTSIDE_BODY, PRFMSG.HSP_CDATA_OUTSIDE_BODY_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_CHARACTER_ENTITIES, PRFMSG.HSP_CHARACTER_ENTITIES_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_SCRIPT_CONTENT, PRFMSG.HSP_SCRIPT_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_STYLE_CONTENT, PRFMSG.HSP_STYLE_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_DOCTYPE, PRFMSG.HSP_DOCTYPE_STYLE_NAME);
		addStyle(MsgPrefs.HTML.S_DEPRECATED_ELEMENT, PRFMSG.HSP_DEPRECATED_ELEMENT_STYLE_NAME);
	}

	/** The problems' levels, under the styles. */
	protected void createUnderStylesControl(Composite parent) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.HSP_SEVERITY_LEVEL_GROUP_TITLE);
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLevel(grp, MsgPrefs.HTML.T_UKNOWN_ELEMENT_HANDLING, PRFMSG.HSP_UNKNOWN_ELEMENT_NAME_LABEL);
		createLevel(grp, MsgPrefs.HTML.T_MISSING_CLOSE_ELEMENT_HANDLING, PRFMSG.HSP_MISPLACED_END_TAG_LABEL);
		createLevel(grp, MsgPrefs.HTML.T_FORBIDDEN_END_TAG, PRFMSG.HSP_FORBIDDEN_END_TAG_LABEL);
		createLevel(grp, MsgPrefs.HTML.T_FORBIDDEN_EMPTY_TAG, PRFMSG.HSP_FORBIDDEN_EMPTY_TAG_LABEL);
	}

	private void createLevel(Composite parent, String prefId, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Combo cmb = new Combo(parent, SWT.READ_ONLY);
		cmb.setItems(new String[] { PRFMSG.HSP_PROBLEM_LEVEL_IGNORE, PRFMSG.HSP_PROBLEM_LEVEL_WARNING, PRFMSG.HSP_PROBLEM_LEVEL_ERROR });
		// The composite itself listens; widgetSelected tells these combos apart from the base
		// class's own controls.
		cmb.addSelectionListener(this);
		combos.put(prefId, cmb);
		// Also records the stored level in levels, the map that the colorizer is given.
		selectLevel(prefId, MsgPrefs.GetProblemLevel(prefId));
	}

	private void selectLevel(String prefId, ProblemLevel level) {
		// The combo's item index must equal the level's ordinal: IGNORE, WARNING and ERROR are the
		// first, second and third items.
		combos.get(prefId).select(level.ordinal());
		levels.put(prefId, level);
	}

	public void widgetSelected(SelectionEvent e) {
		for (Map.Entry<String, Combo> entry : combos.entrySet()) {
			// Identity comparison finds the combo that fired; events from any other control fall
			// through to the base class's handler.
			if (entry.getValue() == e.getSource()) {
				// Example: choosing the third item stores LEVELS[2], ERROR, for that preference
				// id; the sample is then recoloured and restyled, but nothing is stored until
				// performOk.
				levels.put(entry.getKey(), LEVELS[entry.getValue().getSelectionIndex()]);
				getColorizer().updateColors();
				styleChanged();
				return;
			}
		}
		super.widgetSelected(e);
	}

	/** A page of each part: a head, a comment, a script, text, and each problem. */
	protected String getSampleText() {
		// The sample holds one case of each part and each problem that the styles and levels
		// cover: an unknown element, a misplaced end tag, a forbidden end tag on br and an empty
		// div tag.
		return "<!DOCTYPE html>\n<html>\n<head><title>" + PRFMSG.HSP_SAMPLE_HEAD_TEXT + "</title>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<script type=\"text/javascript\">" + PRFMSG.HSP_SAMPLE_SCRIPT_TEXT + "</script>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<style>p { color: red; }</style></head>\n<body>\n<!-- " + PRFMSG.HSP_SAMPLE_COMMENT_TEXT + " -->\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<p class=\"sample\">" + PRFMSG.HSP_SAMPLE_CDATA_INSIDE_BODY_TEXT + " &amp; &#169;</p>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<center>" + PRFMSG.HSP_SAMPLE_DEPRECATED_ELEMENT_TEXT + "</center>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<unknown>" + PRFMSG.HSP_SAMPLE_MISPLACED_END_TAG_TEXT + "</div></unknown>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ PRFMSG.HSP_SAMPLE_FORBIDDEN_END_TAG_TEXT + "<br></br>\n" //$NON-NLS-1$
				+ PRFMSG.HSP_SAMPLE_FORBIDDEN_EMPTY_TAG_TEXT + "<div/>\n</body>\n</html>"; //$NON-NLS-1$
	}

	protected AbstractSyntaxColoring getSourceColorizer(ArrayList<TextStyle> styles) {
		// The same levels map that selectLevel and widgetSelected fill is passed in here.
		return new HTMLSyntaxColoring(styles, levels, 200);
	}

	public void performDefaults() {
		for (String prefId : combos.keySet())
			selectLevel(prefId, ProblemLevel.Get(MsgPrefs.GetDefaultString(prefId)));
		// Recolours the sample for the reset levels before the base class resets the styles.
		getColorizer().updateColors();
		super.performDefaults();
	}

	public boolean performOk() {
		// The base class stores its styles first; the levels are then written one by one, and the
		// result is always true.
		super.performOk();
		for (Map.Entry<String, ProblemLevel> entry : levels.entrySet())
			MsgPrefs.SetProblemLevel(entry.getKey(), entry.getValue());
		return true;
	}
}
