/*
 * Labels screenshot elements with a short rich-text label and an icon that depends on whether a
 * user action produced the picture. The user-action flag is read from the picture's action
 * properties. getImage and getStyledText both cache it in a field, and getDisplayName reads that
 * cached value, so it reflects the last picture handled rather than any given one. Plain text is
 * the styled text flattened.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.HtmlToStyledStringHelper;

import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Text;

public class PictureLabelProvider extends ExtLabelProvider implements
		DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	private HtmlToStyledStringHelper util = new HtmlToStyledStringHelper();
	
	/**
	 * Set each time getImage or getStyledText handles a picture. It starts false, so
	 * getDisplayName returns the default name until one of them has run.
	 */
	private boolean isUserAction = false;

	
	public PictureLabelProvider() {
		super();
	}


	@Override
	public Image getImage(Object element) {
		if( element instanceof LTPicture){
			LTPicture pic = (LTPicture)element;
			isUserAction = computeIsUserAction(pic);
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage( isUserAction ?"user_action_obj.gif" :"screenshot_obj.gif" );
		}
		return LoadTestEditorPlugin.getInstance().getImageManager().getImage("screenshot_obj.gif");
	}


	protected ImageRegistry getImageRegistry() {
		return LoadTestEditorPlugin.getInstance().getImageRegistry();
	}


	@Override
	public String getText(Object element) {
		StyledString ss = getStyledText(element);
		return (ss==null) ? "" : ss.toString(); //$NON-NLS-1$
	}


	public StyledString getStyledText(Object element) {
		
 		LTPicture pic = (LTPicture)element;
		isUserAction = computeIsUserAction(pic);
		
		String description = pic.getDescription();
		// A description is shown only for user-action pictures; otherwise, or when the description
		// is null, the inherited text is used.
		String label = description==null ? super.getText(element) : (isUserAction ? description : super.getText(element));
		
		// keep it short; we don't want to clutter the display on full image descriptions
		if( label.length() > 60 ){
			label = label.subSequence(0, 60) + "..."; //$NON-NLS-1$
		}
		// fix embedded newlines
		label = label.replaceAll(Text.DELIMITER, " "); //$NON-NLS-1$
		
		return util.htmlToStyledString(getTestEditor().getForm().getControl(), label, false);
	}
	

	@Override
	public void dispose() {
		// The HTML helper is released before the superclass disposes itself.
		util.dispose();
		super.dispose();
	}


	@Override
	public String getDisplayName() {
		return isUserAction? LoadTestEditorPlugin.getResourceString("DETAILS_USER_ACTION") : super.getDisplayName(); //$NON-NLS-1$
	}
	
	private boolean computeIsUserAction(LTPicture pic ){
		// generatedByWebgui on associated propery == isUserAction
		if( pic != null){
			// The value is parsed with Boolean.valueOf, so only "true", in any letter case,
			// counts; a missing property means false.
			IProperty p = pic.getAction().getActionProperties().getPropertyByName("generatedByWebgui");  //$NON-NLS-1$
			if( p != null && Boolean.valueOf(p.getValue()) ){
				return true;
			}
		}
		return false;
	}
}
