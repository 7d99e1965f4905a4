/*
 * Gives labels and icons for the keyword tree built by KeywordViewContentProvider. A keyword name
 * carries a loading suffix until its steps are retrieved, and step text is flattened onto one
 * line. Icons are picked from RtwUIImages by node kind or step type, created once per descriptor,
 * and kept until dispose frees them.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.test.rtw.keyword.graphics.RtwUIImages;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class KeywordViewLabelProvider extends LabelProvider {
	/**
	 * Image cache keyed by descriptor; this provider owns each Image in it and disposes them all
	 * in dispose.
	 */
	private Map<ImageDescriptor, Image> imageTable = new Hashtable<ImageDescriptor, Image>(3);
	
	public final void dispose() {
		Iterator<Image> images = imageTable.values().iterator();
        while (images.hasNext())
            (images.next()).dispose();
		
        this.imageTable = null;		
	}
	
	 /**
     * Keywords whose steps are not retrieved yet are marked as loading
     */
    @Override
	public String getText(Object obj) {
        if(obj instanceof KeywordViewContentProvider.KeywordNode) {
            KeywordViewContentProvider.KeywordNode keyword = (KeywordViewContentProvider.KeywordNode)obj;
            StringBuffer name = new StringBuffer(obj.toString());
            if(!keyword.isRetrieved()) {
            	name.append(" ("); //$NON-NLS-1$
            	name.append(Messages.getString("KEYWORD_LOADING"));  //$NON-NLS-1$
            	name.append(")"); //$NON-NLS-1$
            }
            return name.toString();
        } 
               
        // Multi-line step text becomes one row, e.g. the two lines "Open app" and "Login" show as
        // "Open app; Login".
        return obj.toString().replaceAll("\n", "; ");        
    }

	@Override
	public Image getImage(Object obj) {
		ImageDescriptor kwDescriptor;
    	
		if (obj instanceof KeywordViewContentProvider.KeywordNode) {
			KeywordViewContentProvider.KeywordNode tp = (KeywordViewContentProvider.KeywordNode)obj;
			// A keyword gets the automated icon when AssociateKeyword reports a script associated
			// with its URL.
			if (AssociateKeyword.hasAssociatedFTScript(tp.getId())) {
				kwDescriptor = RtwUIImages.AUTOMATED_KEYWORD;
			} else {
				kwDescriptor = RtwUIImages.KEYWORD_ICON;
			}
		} else { // it is a keyword step		
			// Any other element is treated as a step; its type string selects the icon, and an
			// unrecognized type falls back to the same icon as "execution".
			final KeywordViewContentProvider.KeywordStepNode to = (KeywordViewContentProvider.KeywordStepNode)obj;
			String type = to.getType();
			if (type.equals("execution")) {
				kwDescriptor = RtwUIImages.KEYWORD_STEPS;
			} else if (type.equals("verification")) {
				kwDescriptor = RtwUIImages.VP_STEP;
			} else if (type.equals("reporting")) {
				kwDescriptor = RtwUIImages.RP_STEP;
			} else if (type.equals("keyword")) {
				kwDescriptor = RtwUIImages.KEYWORD_ICON;
			} else if (type.equals("description")) {
				kwDescriptor = RtwUIImages.DESCRIPTION;
			} else {
				kwDescriptor = RtwUIImages.KEYWORD_STEPS;
			}
		}
		
		// Reuse the image already made for this descriptor so that repeated refreshes do not
		// allocate new images.
		Image image = imageTable.get(kwDescriptor);
        if (image == null) {
            image = kwDescriptor.createImage();
            imageTable.put(kwDescriptor, image);
        }
        return image;
	}
}
