/*
 * Shows the properties of one SapTraverseElement in a two-column form, where each row is a label
 * followed by a single-line text field: id, type, name, text, tooltip and sub-type. update copies
 * the element's values into the fields, turning null values into empty strings, and the getters
 * read back the current id, name and type text. Only the id, type and name fields follow the
 * constructor's editable flag, while text, tooltip and sub-type are always read-only. setMenu puts
 * one context menu on the composite and on all six fields.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

public class SapGuiModelDetails extends Composite {
    /**
     * Public so callers can reach the widgets directly; these three are the only fields the user
     * may edit, and only when the constructor's editable flag is true.
     */
    public StyledText id;
    public StyledText type;
    public StyledText name;
    /**
     * Display-only fields; the constructor makes them read-only whatever flag it is given.
     */
    private StyledText text;
    private StyledText tooltip;
    private StyledText subType;

    /**
     * The layout has two columns, so each label and the field created after it share a row, and
     * creation order sets the row order; adding a single widget between pairs would shift every
     * later label into the field column.
     */
    public SapGuiModelDetails(Composite parent, boolean editable) {
        super(parent, SWT.NONE);
        setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        setLayout(new GridLayout(2, false));
        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_ID);
        id = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        id.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        id.setEditable(editable);

        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_Type);
        type = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        type.setEditable(editable);

        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_Name);
        name = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        name.setEditable(editable);

        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_Text);
        text = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setEditable(false);

        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_Tooltip);
        tooltip = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        tooltip.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        tooltip.setEditable(false);

        new Label(this, SWT.NONE).setText(ViewsMessages.DisplayTraverse_SubType);
        subType = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        subType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        subType.setEditable(false);
    }

    @Override
    public void setMenu(Menu menu) {
        // Child controls do not inherit their parent's menu in SWT, so the menu is set on every
        // field as well; otherwise right-clicking over a field would not show it.
        super.setMenu(menu);
        id.setMenu(menu);
        type.setMenu(menu);
        name.setMenu(menu);
        text.setMenu(menu);
        tooltip.setMenu(menu);
        subType.setMenu(menu);
    }

    /**
     * Passing doUpdateId false leaves the id field as it is, such as text the user typed, while
     * every other field is refreshed; a null element clears the fields instead of filling them.
     */
    public void update(SapTraverseElement elt, boolean doUpdateId) {
        if ( elt == null ) {
            if (doUpdateId) {
                id.setText("");
            }
            type.setText(""); 
            name.setText("");
            text.setText("");
            tooltip.setText("");
            subType.setText("");
        } else {
            if (doUpdateId) {
                id.setText(getValue(elt.getSapId()));
            }
            type.setText(getValue(elt.getSapType())); 
            name.setText(getValue(elt.getSapName()));
            text.setText(getValue(elt.getSapText()));
            tooltip.setText(getValue(elt.getSapToolTip()));
            subType.setText(getValue(elt.getSapSubType()));            
        }
    }
    
    /**
     * Shorthand that always refreshes the id field too.
     */
    public void update( SapTraverseElement elt ) {
        update( elt, true );
    }
    
    /**
     * StyledText.setText rejects null, so absent element properties are shown as an empty string.
     */
    private String getValue(String elem) {
        if (elem == null) {
            return "";
        }
        return elem;
    }
    
    /**
     * Returns the current field text, edited or not, or an empty string when the field does not
     * exist.
     */
    public String getSapID() {
    	if (id != null) {
    		return id.getText();
    	}
    	else
    		return "";
    }

	public String getSapName() {
		if (name != null) {
			return name.getText();
		}
		else {
			return "";
		}
	}

	public String getSapType() {
		if (type != null) {
			return type.getText();
		}
		else {
			return "";
		}
	}
}
