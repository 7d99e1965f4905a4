package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * The regular expression assistant of a regular expression field: a popup under the field that
 * shows the text the expression applies to, with what the expression finds in it highlighted as
 * the user types, and an action that makes an expression of the text selected.
 */
public abstract class AbstractRegularExpressionPopup {

	/** The occurrences of a harvester: a number from 1, or one of these. */
	public static final int RANDOM = -1, LAST = -2, ALL = -3;

	private final IChangeValueHandler m_changeHandler;

	private final StyledText m_regex;

	private final int m_x, m_y, m_width;

	private Shell m_shell;

	private Label m_title;

	private StyledText m_input;

	private RegularExpressionMethod m_method = RegularExpressionMethod.FIND;

	private int m_occurrence = 1;

	private boolean m_widthChangeAllowed;

	private int m_userWidth = -1, m_userHeight = -1;

	private final ModifyListener m_regexListener = e -> highlight();

	/** @param x, y where the popup opens, on the display; @param width its width */
	public AbstractRegularExpressionPopup(IChangeValueHandler changeHandler, StyledText regex, int x, int y, int width) {
		m_changeHandler = changeHandler;
		m_regex = regex;
		m_x = x;
		m_y = y;
		m_width = width;
	}

	/** @return the tool item that opens the assistant, in the tool bar beside a regular expression field */
	public static ToolItem createPopupOpenerToolbarItem(ToolBar tb) {
		ToolItem item = new ToolItem(tb, SWT.PUSH);
		item.setText("..."); //$NON-NLS-1$
		item.setToolTipText(MSG.REGEX_ASSIST_TOOLTIP);
		return item;
	}

	/** Opens the popup on the input text, highlighting what the field's expression finds there. */
	public void open(Shell parent, RegularExpressionMethod method, int occurrence, String inputText, ToolItem opener) {
		m_method = method;
		m_occurrence = occurrence;
		createControl(parent);
		applyInputText(m_input, inputText == null ? "" : inputText); //$NON-NLS-1$
		m_regex.addModifyListener(m_regexListener);
		highlight();
		m_shell.setBounds(m_x - m_width, m_y, m_userWidth > 0 && m_widthChangeAllowed ? m_userWidth : m_width, m_userHeight > 0 ? m_userHeight : 200);
		m_shell.open();
	}

	protected void createControl(Shell parent) {
		m_shell = new Shell(parent, SWT.RESIZE | SWT.ON_TOP | SWT.TOOL);
		m_shell.setLayout(new GridLayout(2, false));
		m_title = new Label(m_shell, SWT.NONE);
		m_title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar tb = new ToolBar(m_shell, SWT.FLAT);
		m_input = new StyledText(m_shell, getStyledTextStyle());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		m_input.setLayoutData(data);
		final SetAsRegExpAction action = createSetAsRegExpAction(m_input, m_changeHandler);
		ToolItem set = new ToolItem(tb, SWT.PUSH);
		set.setText(action.getText());
		set.addListener(SWT.Selection, e -> action.run());
		createEraseInputToolbarItem(tb);
		m_shell.addListener(SWT.Resize, e -> {
			Point size = m_shell.getSize();
			m_userHeight = size.y;
			if (m_widthChangeAllowed)
				m_userWidth = size.x;
		});
		m_shell.addListener(SWT.Close, e -> close());
		if (getHelpId() != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(m_shell, getHelpId());
	}

	/** @return the action that makes an expression of the selection */
	protected SetAsRegExpAction createSetAsRegExpAction(StyledText text, IChangeValueHandler editor) {
		return new SetAsRegExpAction(text, editor);
	}

	/** @return the tool item that empties the input text, or null */
	protected ToolItem createEraseInputToolbarItem(ToolBar tb) {
		ToolItem erase = new ToolItem(tb, SWT.PUSH);
		erase.setText(MSG.REGEX_ERASE_INPUT);
		erase.addListener(SWT.Selection, e -> m_input.setText("")); //$NON-NLS-1$
		return erase;
	}

	protected String getHelpId() {
		return null;
	}

	protected int getStyledTextStyle() {
		return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;
	}

	protected void applyInputText(StyledText input, String text) {
		input.setText(text);
	}

	/** Highlights what the field's expression finds in the input, as the method and occurrence say. */
	private void highlight() {
		if (m_input == null || m_input.isDisposed() || m_regex.isDisposed())
			return;
		m_input.setStyleRanges(new StyleRange[0]);
		List<int[]> found = new ArrayList<int[]>();
		String title;
		try {
			Matcher m = Pattern.compile(m_regex.getText()).matcher(m_input.getText());
			if (m_method == RegularExpressionMethod.MATCHES) {
				title = getFullMatchTitle();
				if (m.matches())
					found.add(new int[] { 0, m_input.getCharCount() });
			} else {
				while (m.find() && m.end() > m.start())
					found.add(new int[] { m.start(), m.end() - m.start() });
				title = m_occurrence == LAST ? getFindLastTitle() : m_occurrence == RANDOM ? getFindRandomTitle()
						: m_occurrence == ALL ? getFindAllTitle() : getFindOccurrenceTitle(m_occurrence);
				if (m_occurrence == LAST && !found.isEmpty())
					found = found.subList(found.size() - 1, found.size());
				else if (m_occurrence > 0)
					found = found.size() >= m_occurrence ? found.subList(m_occurrence - 1, m_occurrence) : new ArrayList<int[]>();
			}
		} catch (PatternSyntaxException e) {
			title = e.getDescription();
		}
		for (int[] r : found)
			m_input.setStyleRange(new StyleRange(r[0], r[1], null, m_input.getDisplay().getSystemColor(SWT.COLOR_YELLOW)));
		m_title.setText(title == null ? "" : title); //$NON-NLS-1$
	}

	protected String getFindOccurrenceTitle(int findOccurrence) {
		return NLS.bind(MSG.REGEX_FIND_OCCURRENCE_TITLE, findOccurrence);
	}

	protected String getFindLastTitle() {
		return MSG.REGEX_FIND_LAST_TITLE;
	}

	protected String getFindRandomTitle() {
		return MSG.REGEX_FIND_RANDOM_TITLE;
	}

	protected String getFindAllTitle() {
		return MSG.REGEX_FIND_ALL_TITLE;
	}

	protected String getFullMatchTitle() {
		return MSG.REGEX_FULL_MATCH_TITLE;
	}

	/** The text that the expression is tried on, as the popup holds it. */
	public String getInputText() {
		return m_input == null || m_input.isDisposed() ? null : m_input.getText();
	}

	public boolean isOpened() {
		return m_shell != null && !m_shell.isDisposed();
	}

	public void close() {
		if (!m_regex.isDisposed())
			m_regex.removeModifyListener(m_regexListener);
		if (isOpened())
			m_shell.dispose();
		m_shell = null;
	}

	public void setWidthChangeAllowed(boolean allowed) {
		m_widthChangeAllowed = allowed;
	}

	public int getUserPopupHeight() {
		return m_userHeight;
	}

	public void setUserPopupHeight(int height) {
		m_userHeight = height;
	}

	public int getUserPopupWidth() {
		return m_userWidth;
	}

	public void setUserPopupWidth(int width) {
		m_userWidth = width;
	}
}
