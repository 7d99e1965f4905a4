package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.action.VarErrorChecker;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider responsible for displaying CBVar objects
 * with name and value data, and an appropriate status line.
 */
public class VarLabelProvider2 extends DefaultLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider{	
    /**
     * The literal and data-source wrappers must stay in step with getStyledString, which searches
     * the label for DP_PREFIX and DP_POSTFIX.
     */
    private final static String LIT_POSTFIX = "\"";
    private final static String LIT_PREFIX = " = \"";
    private final static String DP_PREFIX = " = [";
    private final static String DP_POSTFIX = "]";

    /**
     * Get an appropriate title to place at the top of the property 
     * sheet when this element is selected.
     */
    @Override
    public String getDisplayName() {
    	// The inherited display name is used as a resource key, not shown directly.
    	return TestEditorPlugin.getString(super.getDisplayName());
    }

    @Override
    public Image getImage(Object element) {
    	CBVar var = (CBVar)element;
    	// Hidden variables get no icon.
    	if( var.isHidden() ){
    		return null;
    	}
    	String id;
    	// LOCAL and USER storage have their own icons; any other location uses the generic one.
    	switch( var.getStorageLocation() ){
    	case LOCAL:		id = "local_var.gif" ; break;
    	case USER:		id = "ushrd_var.gif" ; break;
    	default:		id = "var_generic_obj.gif"; break; 
    	}
    	return TestEditorPlugin.getInstance().getImageManager().getImage(id);
    }

    /**
     * Return a suitably iconized representation of the CBTestElement
     */
    public ImageDescriptor getImageDescriptor(CBActionElement element) {
        return TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("var_generic_obj.gif"); //$NON-NLS-1$
    }
    
    /**
     * Get a label for the Variable on the design editor: the name followed
     * by the value, or only the name when there is no value. Hidden variables
     * show only their string value.
     * @param element the CBVar for which to create the label
     * @return a string representation of the Variable and value 
     */
	@Override
    public String getText(Object element) {
    	// A null element yields an empty label rather than failing the cast.
    	if( element == null )
    		return "";
    	CBVar var = (CBVar)element;
    	CBValue value = getValue(var);
    	return getText(var, value);
	}
    
    protected String getText(CBVar var, CBValue value) {
    	// A null variable or a null name both give the "Text.NoName" label.
    	String name = var == null ? null : var.getName();  	
    	if( name == null ) {
        	return TestEditorPlugin.getString("Text.NoName");
        }

    	// For our purposes here, this value is equivalent to having a null value, since we
    	// are not displaying anything.
    	if( value instanceof CBValueNull )
    		return name;

    	// A hidden variable's value is expected to be a CBValueString here; the cast below does no
    	// check.
    	if( var.isHidden() ){
    		// for static values, we only know what the value should be if it is set to a string.
    		return ((CBValueString)value).getValue();
    	}
    	// For example, name "count" with string value "5" gives: count = "5". An unrecognised
    	// value type adds "", which leaves just the name.
    	return name + getValueLabel(value, true);
    }

	/**
	 * Return a formatted string suitable for display to the user that describes the
	 * current value.
	 * @param value the value to format
	 * @param format if the formatting should include label characters, such as '"' or '['.
	 * @return the label of the value, or "" for a null or unknown value
	 */
	public String getValueLabel( CBValue value, boolean format ) {
		// A Java null value matches none of the instanceof checks and also ends with "".
		if( value instanceof CBValueNull ){
			return "";
		}

		if( value instanceof CBValueString ){
    		String s = ((CBValueString)value).getValue();
    		return format
        		? VarLabelProvider2.LIT_PREFIX+s+VarLabelProvider2.LIT_POSTFIX
        		: s;
    	}

		if ( value instanceof CBValueDataSource ) {
			// The cycle check runs only when the value belongs to a CBVar, starting the chain with
			// that variable.
			if ( value.getParent() instanceof CBVar) {
				CBVar var = (CBVar) value.getParent();
				Vector<CBVar> vars = new Vector<CBVar>();
				vars.add(var);
				if (VarErrorChecker.isCyclicalAssignment(vars, (CBValueDataSource) value)){
					String s = VarErrorChecker.getCyclicalAssignmentMessage(var);
					// On a cycle the message replaces the data-source label, and the format flag
					// is not applied.
					return MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"),
				            new Object[] {"", s});
				}
			}
			String s = getTestEditor().getLabelFor(((CBValueDataSource)value).getDataSource());
			return format ?
					DP_PREFIX + s + DP_POSTFIX : s;
    	}

		return "";
	}

    public StyledString getStyledText(Object element) {
        CBVar var = (CBVar) element;
        CBValue value = getValue(var);
        return getStyledString(var, value);
    }
    
    protected StyledString getStyledString(CBVar var, CBValue value) {
        String label = getText(var, value);
        StyledString sst = new StyledString(label);
        
        if (value instanceof CBValueDataSource) {
            String name = var.getName();
            // This path needs a non-null name, unlike getText, which checks for null.
            int nlen = name.length();
            // Searching from the end of the name keeps a " = [" inside the name from matching.
            // With name "v" and label "v = [ds]": the prefix is found at 1, so start = 5, the last
            // "]" is at 7, and len = 2, which styles "ds".
            int prefix = label.indexOf(VarLabelProvider2.DP_PREFIX, nlen);
            int start = prefix + VarLabelProvider2.DP_PREFIX.length();
            // lastIndexOf makes a "]" inside the data-source label stay inside the styled span.
            int len = label.lastIndexOf(VarLabelProvider2.DP_POSTFIX)-start;
            CBValueDataSource lvalue = (CBValueDataSource) value;
            StyledString.Styler st = DataCorrelationLabelProvider.getDataSourceStyler(lvalue.getDataSource());
            if (prefix >= 0) {
                sst.setStyle(start,len,st);
            }
        }
        return sst;
    }
    
	/**
	 * The element must be a CBVar; subclasses override this to supply a different value.
	 */
	protected CBValue getValue(CBActionElement element) {
		return ((CBVar) element).getInitialValue();
	}

    /**
     * Return the text that should appear in the status line
     * when the given element is selected: the display name
     * together with the normal getText value.
     */
    @Override
    public String getStatusLine(CBActionElement element) {
        // Combines the display name and the getText label through the "Name.And.Descriptor.Mask"
        // pattern.
        String v = getDisplayName();
        return MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"),
                                   new Object[] {v, getText(element)});
    }

    /**
     * Use the same label given to the status bar as the
     * section description.
     */
    @Override
    public String getSectionDescription(CBActionElement element) {
        return getStatusLine(element);
    }
    
    /**
     * Get a Variable label suitable for enabling a context
     * sensitive menu option.
     */
    @Override
    public String getMenuText(CBActionElement element) {
    	// The inherited menu text is used as a resource key.
    	return TestEditorPlugin.getString(super.getMenuText(element));
    }
}
