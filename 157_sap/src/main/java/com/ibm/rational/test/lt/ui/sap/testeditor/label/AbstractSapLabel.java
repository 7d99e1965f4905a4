/*
 * Base label provider for SAP and JCo test elements in the test editor, which supplies their icon,
 * text and colors. getImage sends every SapModelElement to the abstract getSapImage, and each
 * subclass picks the icon for its element type. getText shortens SAP names to at most MAX_LENGTH
 * characters through truncate. getForeground and getBackground color elements that carry
 * substitutions or data sources. The static block registers display labels for six SAP attribute
 * names with DataCorrelationUtil when the class is first initialized, so this happens before any
 * subclass instance is used.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.icu.text.BreakIterator;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.sap.models.ModelsMessages;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataCell;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataLine;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.TestEditorLayoutDetailsMessages;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractSapLabel extends ExtLabelProvider
{
    /**
     * Upper bound, in characters, on the text that getText returns for SAP elements, including the
     * truncation pattern.
     */
    private static final int MAX_LENGTH = 50;

    /**
     * No registry is kept here; subclasses hold their images in static fields instead.
     */
    protected ImageRegistry getImageRegistry()
    {
        return null;
    }
    
    @Override
    public Image getImage(Object element)
    {
        // SAP elements go to the subclass icon choice, and all other objects go to the inherited
        // provider.
        if(element instanceof SapModelElement)
            return getSapImage((SapModelElement)element);
        
        return super.getImage(element);
    }
    
    public abstract Image getSapImage(SapModelElement e);

    @Override
    public String getText(Object element)
    {
        // JcoDataCell, JcoDataLine and SapCommandElement are shown by getLabelName, while any
        // other SapModelElement is shown by getName; each result passes through truncate, so it
        // must not be null.
        if(element instanceof JcoDataCell)
        {
            return truncate(((JcoDataCell)element).getLabelName());
        }
        if(element instanceof JcoDataLine)
        {
            return truncate(((JcoDataLine)element).getLabelName());
        }
        if(element instanceof SapCommandElement)
        {
            return truncate(((SapCommandElement)element).getLabelName());
        }
        if(element instanceof SapModelElement)
        {            
            return truncate(((SapModelElement)element).getName());
        }

        return super.getText(element);
    }
    
    public Color getForeground(Object element)
    {
        List<?> list = null;

        // Substituters are tested before data sources, so an element with both gets the
        // substitution color; null is returned when neither list has entries.
        if (element instanceof SubstituterHost) {
            list = ((SubstituterHost) element).getSubstituters();
            if (list != null && list.size() > 0)
                return DataCorrelationLabelProvider.getSubstitutionForeground();
        }

        if (element instanceof DataSourceHost) {
            list = ((DataSourceHost) element).getDataSources();
            if (list != null && list.size() > 0)
                return DataCorrelationLabelProvider.getHarvesterForeground();
        }
        return null;
    }

    public Color getBackground(Object element) {

        List<?> list = null;

        // Same precedence as getForeground: a non-empty substituter list wins over a non-empty
        // data source list, and the colors come from the plugin's color registry by key.
        if (element instanceof SubstituterHost) {
            list = ((SubstituterHost) element).getSubstituters();
            if (list != null && list.size() > 0)
                return LoadTestEditorPlugin.getColorRegistry().get("src.datapool.color.bg");
        }
        if (element instanceof DataSourceHost) {
            list = ((DataSourceHost) element).getDataSources();
            if (list != null && list.size() > 0)
                return LoadTestEditorPlugin.getColorRegistry().get("src.reference.color.bg");
        }
        return null;

    }
    
    /**
     * Strings of 50 characters or fewer come back unchanged. Longer ones are rebuilt one character
     * cluster at a time inside the SapCommandTruncatedName pattern. For example, if the pattern
     * adds 3 characters and the name has 60, a 48-character prefix would format to 51, so the
     * formatted 47-character prefix of length 50 is returned.
     */
    private static String truncate(String source)
    {
        if(source.length() > MAX_LENGTH)
        {
            String troncated = new String();
            String formated = NLS.bind(ModelsMessages.SapCommandTruncatedName, troncated);
            // If the pattern alone, filled with an empty prefix, is already longer than the limit,
            // the result is an empty string.
            if(formated.length() > MAX_LENGTH) return troncated;
            // A character BreakIterator advances by user-perceived characters, so a surrogate pair
            // or a combining sequence is never split across the cut.
            BreakIterator boundary = BreakIterator.getCharacterInstance();
            boundary.setText(source);
            int start = boundary.first();
            for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next())
            {
                troncated = troncated + source.substring(start, end);
                String newFormated = NLS.bind(ModelsMessages.SapCommandTruncatedName, troncated);
                // The last formatted text that still fit is returned, not the one that overflowed.
                if(newFormated.length() > MAX_LENGTH ) return formated;
                formated = newFormated;
            }
            return source;
        }
        return source;
    }
    
    /**
     * These labels are registered at most once, when the class is initialized.
     */
    static
    {
        DataCorrelationUtil.setLabelForAttribute("sapValue", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldContent);
        DataCorrelationUtil.setLabelForAttribute("sapText", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldText);
        DataCorrelationUtil.setLabelForAttribute("sapData", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldData);
        DataCorrelationUtil.setLabelForAttribute("sapConnectionString", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldConnectionString);
        DataCorrelationUtil.setLabelForAttribute("sapShortcutFilename", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldShortcutFilename);
        DataCorrelationUtil.setLabelForAttribute("sapShortcutContent", TestEditorLayoutDetailsMessages.SapDataCorrelationFieldShortcutContent);
    }
    
}
