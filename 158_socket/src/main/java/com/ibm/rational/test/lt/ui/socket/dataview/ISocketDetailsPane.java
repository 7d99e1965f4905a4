package com.ibm.rational.test.lt.ui.socket.dataview;

import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.ISelectionListener;

/**
 * Interface implemented by new panes of the socket details view extension point.
 */
public interface ISocketDetailsPane extends ISelectionListener,IPropertyChangeListener {

	/**
	 * Each registered pane is created once by SckMemoDetailsPaneExtensionPoint, and getPane
	 * returns that same object every time, so one instance serves all callers. As a selection and
	 * property change listener it also receives those events.
	 */
	void init();
	
	/**
	 * Create the new tab item and fill it with client data.
	 * @param tabFolder tab folder of socket details view.
	 * @param tooltip tab item tooltip text.
	 * @return a new tab item.
	 */
	public TabItem createTabItem(TabFolder tabFolder, String tooltip);
	
	/**
	 * Get the annotation associated to this pane and containing binary data to display.
	 * @param event execution event for which the method retrieves the annotation.
	 * @return annotation containing binary data or null if no corresponding annotation is associated to the execution event.
	 */
	public CMNAnnotation getBinaryAnnotation(TPFExecutionEvent event);
	
	/**
	 * Get the image to display in pane tab title.
	 * @param event execution event selected in the socket events view.
	 * @return image to display.
	 */
	public Image getImage(TPFExecutionEvent event);
	
	/**
	 * Get the text to display in pane tab title.
	 * @param event execution event selected in the socket events view.
	 * @return text to display.
	 */
	public String getText(TPFExecutionEvent event);
	
	/**
	 * This method is called when socket detailed view is disposed.
	 */
	public void dispose();
}
