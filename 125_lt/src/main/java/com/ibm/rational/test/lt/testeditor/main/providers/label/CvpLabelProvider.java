/*
 * Labels content verification points and the strings they check. A string child is either a
 * VPString or a VPStringProxy, and getVPSStringText resolves a proxy to a VPString through
 * CvpContentProvider using the editor's test. getText shortens that string and wraps it in quotes,
 * and getStyledText relies on the quoting when it shifts substitution offsets by one. Verification
 * points themselves use the inherited text and a status line that counts their strings. Their
 * image is dimmed when they are disabled.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

@SuppressWarnings("restriction")
public class CvpLabelProvider extends DefaultLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
 
    @Override
	public String getText(Object element) {
    	String str = getVPSStringText((CBActionElement) element);
    	if (str != null) {
    		str = EditorUiUtil.shortenText(str, false);
    		return "\"" + str + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return super.getText(element);
    }
    
    
    @Override
	public String getSectionDescription(CBActionElement element) {
    	
        // String children take the display name of the provider registered for VPString as their
        // section description.
        if (!((element instanceof VPStringProxy) || (element instanceof VPString)))
            return super.getSectionDescription(element);
        
        String dname = getTestEditor().getProviders(VPString.class.getName()).getLabelProvider().getDisplayName();
        return dname;
    }

    public String getConditionDescription(CBActionElement element) {
        VPContent vp = (VPContent) element;
        // The message key follows isExpectedResult. The condition's literal is itself looked up as
        // a resource string before it is inserted.
        String key = (vp.isExpectedResult())?"Descr.Passes.If":"Descr.Fails.If"; //$NON-NLS-1$ //$NON-NLS-2$
        return LoadTestEditorPlugin.getPluginHelper().getString(key, 
            LoadTestEditorPlugin.getResourceString(vp.getCondition().getLiteral()));
    }

    @Override
	public String getStatusLine(CBActionElement element) {
    	// For a verification point, the inherited status line serves as a message key whose
    	// argument is the number of strings. Any other element gets its raw, unquoted string text,
    	// or null.
    	if (element instanceof VPContent) {
        	String mask = super.getStatusLine(element);
        	VPContent vp = (VPContent) element;
        	String n = String.valueOf(vp.getStrings().size());
        	return LoadTestEditorPlugin.getPluginHelper().getString(mask, n);    		
    	}
    	return getVPSStringText(element);
    }

    private String getVPSStringText(CBActionElement element) {
    	VPString vps = null;
    	
    	if (element instanceof VPStringProxy) {
    		vps = CvpContentProvider.convertToVPString((VPStringProxy) element, getTestEditor().getTest());
    	}
    	else if (element instanceof VPString) {
    		vps = (VPString) element;
    	}
    	else
    		return null;
    	return vps.getString();
    }

    @Override
	public Image getImage(Object element) {
        // Every element that is not VPContent, such as a string child, gets the search location
        // icon.
        if (!(element instanceof VPContent)){
			return TestEditorPlugin.getInstance().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
		}
        Image image = super.getImage(element);
        if (element instanceof VPContent) {
        	VPContent vp = (VPContent) element;
        	if (!vp.isEnabled())
        		image = getDisabledImage(image);
        }
        return image;
    } 
    
    public StyledString getStyledText(Object element) {
    	if (element instanceof VPContent)
    		return new StyledString(super.getText(element));
    	
    	// The +1 skips the opening quote added by getText. A proxy without a parent yields null,
    	// as does any element that is neither kind.
    	if (element instanceof VPStringProxy) {
    		StyledString sst = new StyledString(getText((CBActionElement) element));
    		VPStringProxy vpsp = (VPStringProxy)element;
    		VPContent vpc = (VPContent)vpsp.getParent();
    		if(vpc == null) return null;
    		List suList = vpc.getAllSubsForVPString(CvpContentProvider.convertToVPString(vpsp, getTestEditor().getTest()));
    		Iterator iter = suList.iterator();
	    	while (iter.hasNext()) {
	    		Substituter su = (Substituter) iter.next();
	    		sst.setStyle(1+su.getUIOffset(), su.getUILength(), DataCorrelationLabelProvider.getSubstitutionStyler(su));
	    	}
	    	return sst;
    	}
    	return null;
    }
}
