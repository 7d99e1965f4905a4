/*
 * Draws and gates the keyboard search options. A three-column group holds the stroke, up and down
 * check boxes, each bound to a comparator parameter. A separator follows, and the by-code and
 * by-response-time boxes sit directly in the parent. Each kind box has two listeners: one
 * re-checks the search button, and one runs setOptsEnabled, which greys out the two field boxes
 * when no kind is ticked. canSearch requires at least one kind parameter to be true.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CitrixKeyboardSearchHandler extends BasicCitrixSearchHandler {
	/**
	 * The button fields are set only in drawOptions, and setOptsEnabled reads them, so drawOptions
	 * must run before any selection reaches it.
	 */
	private Button keyStroke;
	private Button keyUp;
	private Button keyDown;
	private Button byCode;
    private Button byRT;
	
	/**
	 * Constructor.
	 */
	public CitrixKeyboardSearchHandler() {
		super(new CitrixKeyboardSearchComparator());
	}

	/**
	 * Draws the keyboard search options
	 * @param parent
	 * @param ce
	 * @param layout
	 */
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		Composite composite;
		BasicCitrixSearchHandler.ButtonSelectionListener buttonSelectionListener;
		
		SWTUtils.createLabel(parent, new GridData(GridData.FILL_HORIZONTAL), UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.LABEL"), true);
		
		composite = SWTUtils.createComposite(parent, 3, true);
		
		// One listener instance is shared by the three kind boxes, since each just asks the page
		// to re-check its search button.
		buttonSelectionListener =  new BasicCitrixSearchHandler.ButtonSelectionListener();

		
		keyStroke = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.KEYSTROKE"), "_F_CITRIX_K_KEYSTROKE");
		keyStroke.addSelectionListener(buttonSelectionListener);
		
		keyUp = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.KEYUP"), "_F_CITRIX_K_KEYUP");
		keyUp.addSelectionListener(buttonSelectionListener);
		
		keyDown = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.KEYDOWN"), "_F_CITRIX_K_KEYDOWN");
		keyDown.addSelectionListener(buttonSelectionListener);

		// This second listener is added after the button listener, so a toggle first re-checks the
		// search button and then updates the field boxes.
		SelectionAdapter sl = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setOptsEnabled();
			}
		};
		keyStroke.addSelectionListener(sl);
		keyUp.addSelectionListener(sl);
		keyDown.addSelectionListener(sl);

		// fill in horizontally
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The separator spans all three columns of the kind group.
		gd.horizontalSpan = 3;

		SWTUtils.createSeparator(composite, gd, 16777472);

//CODE		
		byCode = createOptionButton(parent, UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.BY_CODE"), "_F_CITRIX_K_CODE");
//RT_CHRONOMETER		
		byRT = createOptionButton(parent, UiCitrixPlugin.getResourceString("CitrixKeyboardSearchHandler.BY_RT_CHRONOMETER"), "_F_CITRIX_K_CHRONOMETER");
				
		// This first call makes the initial enabled state of the field boxes match the kind
		// selections loaded from the parameters.
		setOptsEnabled();
	}

	/**
	 * This reads the comparator parameters rather than the buttons, so the answer holds even
	 * before the options are drawn. It replaces the base check on isEnabled.
	 */
	public boolean canSearch(SearchPage page) {
		SearchParameters sp = getComparator().getParameters();
		if (!sp.getBoolean("_F_CITRIX_K_KEYSTROKE") &&
			!sp.getBoolean("_F_CITRIX_K_KEYDOWN") &&
			!sp.getBoolean("_F_CITRIX_K_KEYUP"))
		{
			return false;
		}
		return true;
	}

	
	private void setOptsEnabled() {
		// Example: with stroke, up and down all cleared, act is false and both field boxes are
		// disabled, but their parameter values stay as they were.
		boolean act = keyStroke.getSelection() || keyUp.getSelection() || keyDown.getSelection(); 
		byCode.setEnabled(act);
		byRT.setEnabled(act);
	}
		
}
