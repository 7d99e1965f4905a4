package com.ibm.rational.test.lt.ui.sap.common;

import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Internal class to display model elements details.
 */
public class SapGuiModelDetails extends Composite
{
    /**
     * Text widget for Id
     */
    public StyledText id;
    /**
     * Text widget for elements type
     */
    public StyledText type;
    /**
     * Text widget for element name
     */
    public StyledText name;
    /**
     * Text widget for text
     */
    private StyledText text;
    /**
     * Text widget for tooltip
     */
    private StyledText tooltip;
    /**
     * Text widget for subType
     */
    private StyledText subType;
    
    /**
     * Constructor of the <code> SapGuiModelDetails </code> class.
     * @param parent
     *              parent composite
     * @param editable
     *              whether the id, type and name fields are editable
     */
    public SapGuiModelDetails(Composite parent, boolean editable)
    {
        super(parent, SWT.NONE);
        // Sets its own layout data, so the parent is expected to use a GridLayout.
        this.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Two columns, each row a label followed by its field, six rows in all.
        GridLayout gl = new GridLayout(2, false);
        
        this.setLayout(gl);
        
        Label label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.ID"));
        
        // The editable flag applies only to id, type and name. Text, tooltip and subtype are
        // always read-only.
        this.id = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        id.setLayoutData(data);
        id.setEditable(editable);
        
        label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.Type"));
        
        this.type = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        type.setLayoutData(data);
        type.setEditable(editable);
        
        label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.Name"));
        
        this.name = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        name.setLayoutData(data);
        name.setEditable(editable);
        
        label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.Text"));
        
        this.text = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(data);
        text.setEditable(false);
        
        label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.Tooltip"));
        
        this.tooltip = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        tooltip.setLayoutData(data);
        tooltip.setEditable(false);
        
        label = new Label(this, SWT.NONE);
        label.setText(SapUiPlugin.getResourceString("DisplayTraverse.SubType"));
        
        this.subType = new StyledText(this, SWT.BORDER | SWT.SINGLE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        subType.setLayoutData(data);
        subType.setEditable(false);
    }
    
    /**
     * {@see org.eclipse.swt.widgets.setMenu}
     */
    public void setMenu(Menu menu)
    {
        // The parent's menu is not used by child controls, so it is set on every field as well.
        super.setMenu(menu);
        
        id.setMenu(menu);
        type.setMenu(menu);
        name.setMenu(menu);
        text.setMenu(menu);
        tooltip.setMenu(menu);
        subType.setMenu(menu);
    }
    
    /**
     * Update all details view with element informations
     * @param element SapTraverseElement
     */
    public void update(SapTraverseElement element, boolean updateId) {
        
        // With updateId false the id field keeps its current text, including anything typed into
        // it, while the other fields follow the element.
        if(element == null) {
            if (updateId)   
                id.setText("");
            
            type.setText("");
            name.setText("");
            text.setText("");
            tooltip.setText("");
            subType.setText("");
        } else {
            if (updateId)
                id.setText(getValue(element.getSapId()));
            
            type.setText(getValue(element.getSapType()));
            name.setText(getValue(element.getSapName()));
            text.setText(getValue(element.getSapText()));
            tooltip.setText(getValue(element.getSapToolTip()));
            subType.setText(getValue(element.getSapSubType()));
        }
    }
    
    /**
     * Refreshes all six fields, including the id.
     */
    public void update(SapTraverseElement element) {
        update(element, true);
    }
    
    /**
     * Return a empty string if value is null
     * @param value Initial value
     * @return String
     */
    private String getValue(String value){
        if(value == null) return "";
        return value; 
    }

    /**
     * Get Id value
     * @return id value, empty if null or undefined
     */
    public String getSapID() {
        // Returns what the field currently shows, which may have been edited when the fields are
        // editable.
        if(id != null) {
            return id.getText();
        }
        return "";
    }

    /**
     * Get name value
     * @return name value, empty if null or undefined
     */
    public String getSapName() {
        if(name != null) {
            return name.getText();
        }
        return "";
    }

    /**
     * Get type value
     * @return type value, empty if null or undefined
     */
    public String getSapType() {
        if(type != null) {
            return type.getText();
        }
        return "";
    }
}
