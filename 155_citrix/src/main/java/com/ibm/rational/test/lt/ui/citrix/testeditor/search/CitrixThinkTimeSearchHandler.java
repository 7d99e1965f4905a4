/*
 * Builds the options panel for think-time searches and stores the choices in the parameters of its
 * CitrixThinkTimeSearchComparator. drawOptions adds an operator combo framed by localized text,
 * four event-type buttons in one row, and a button that includes disabled times, each tied to the
 * key the comparator reads. canSearch refuses to search while all four event types are unchecked.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CitrixThinkTimeSearchHandler extends BasicCitrixSearchHandler {
	
	public CitrixThinkTimeSearchHandler() {
		super(new CitrixThinkTimeSearchComparator());
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {

        // The operator row is created first, so it sits above the event-type buttons.
        createOperatorPart(parent, "_F_CITRIX_OPERATOR"); //$NON-NLS-1$

		SWTUtils.createLabel(parent,
                new GridData(GridData.FILL_HORIZONTAL),
                UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.LABEL.TYPE"), //$NON-NLS-1$
                true);

		// Four columns keep the four event-type buttons on one line.
		Composite composite = SWTUtils.createComposite(parent, 4, true);
        
        ButtonSelectionListener buttonSelectionListener = new ButtonSelectionListener();

        Button b = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.TYPE.MOUSE"), "_F_CITRIX_MOUSE");	//$NON-NLS-1$ //$NON-NLS-2$
        b.addSelectionListener(buttonSelectionListener);

        b = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.TYPE.KEYBOARD"), "_F_CITRIX_KEYBOARD");	//$NON-NLS-1$ //$NON-NLS-2$
        b.addSelectionListener(buttonSelectionListener);
        
        b = createOptionButton(composite, UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.TYPE.TEXT"), "_F_CITRIX_TEXT");	//$NON-NLS-1$ //$NON-NLS-2$
        b.addSelectionListener(buttonSelectionListener);
        
        b = createOptionButton(composite, UiCitrixPlugin.getResourceString("LAY_SESSIONLOGOFF_LOGOFF"), "_F_CITRIX_LOGOFF");	//$NON-NLS-1$ //$NON-NLS-2$
        b.addSelectionListener(buttonSelectionListener);
        
        SWTUtils.createSeparator(parent, new GridData(GridData.FILL_HORIZONTAL), SWT.CENTER | SWT.HORIZONTAL);

        // Unlike the event-type buttons, the disabled-times button gets no
        // ButtonSelectionListener.
        createOptionButton(parent, UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.LABEL.DISABLED"), "_F_CITRIX_DISABLED");	//$NON-NLS-1$ //$NON-NLS-2$
	}

    private void createOperatorPart(Composite parent, String key) {
        Composite composite = SWTUtils.createComposite(parent, 3, false);

        String s = UiCitrixPlugin.getResourceString("CitrixThinkTimeSearchHandler.OPERATOR.CHOICE"); //$NON-NLS-1$
        // %1 marks where the operator combo goes between the two labels
        String[] array = s.split("%1"); //$NON-NLS-1$
        String firstLabel = ""; //$NON-NLS-1$
        String secondLabel = ""; //$NON-NLS-1$
        // Example: "Wait %1 ms" splits into "Wait " and " ms" on either side of the combo, while
        // "Wait %1" gives one piece, used as the first label; any other count leaves both labels
        // empty.
        if (array.length == 2) {
        	firstLabel = array[0];
        	secondLabel = array[1];
        } else if (array.length == 1){
        	if (s.startsWith("%1")) { //$NON-NLS-1$
            	secondLabel = array[0];
        	} else {
            	firstLabel = array[0];
        	}
        }

        Label label = new Label(composite, SWT.LEFT);
        label.setText(firstLabel);

        Combo combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gdata = new GridData();
        gdata.horizontalSpan = 1;
        combo.setLayoutData(gdata);
        // Item order defines the stored index: 0 is >=, 1 is >, 2 is <=, 3 is < and 4 is =, which
        // must match the comparator's switch.
        combo.add(">="); //$NON-NLS-1$
        combo.add(">"); //$NON-NLS-1$
        combo.add("<="); //$NON-NLS-1$
        combo.add("<"); //$NON-NLS-1$
        combo.add("="); //$NON-NLS-1$
        // The key is kept on the widget so the listener can find which parameter to update.
        combo.setData("key" , key); //$NON-NLS-1$
        // Restores the stored operator, so the combo shows the last choice when the page is drawn
        // again.
        combo.select(getComparator().getParameters().getInteger(key));
        combo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Combo co = (Combo)e.getSource();
                String data = (String)co.getData("key"); //$NON-NLS-1$
                // The selected index is stored directly, so reordering the items changes which
                // comparison is applied.
                getComparator().getParameters().setInteger(data, co.getSelectionIndex());
            }
        });
        
        label = new Label(composite, SWT.NONE);
        label.setText(secondLabel);
	}

	public boolean canSearch(SearchPage page) {
        SearchParameters sp = getComparator().getParameters();
        // With no event type selected, no event could pass the comparator's type check, so
        // searching is refused.
        if((!sp.getBoolean("_F_CITRIX_MOUSE")) // Mouse
            	&& (!sp.getBoolean("_F_CITRIX_KEYBOARD")) // Keyboard
            	&& (!sp.getBoolean("_F_CITRIX_TEXT")) // User type
            	&& (!sp.getBoolean("_F_CITRIX_LOGOFF"))){	// Session Logoff //$NON-NLS-1$
        	return false;
        }
		return true;
	}
}
