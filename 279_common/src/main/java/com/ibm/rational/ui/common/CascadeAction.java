package com.ibm.rational.ui.common;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * An action that opens a menu listing the actions given to setMenuAction. It acts as its own menu
 * creator.
 */
public class CascadeAction extends Action implements IMenuCreator {

	protected Menu m_actionMenu = null;
	protected ArrayList m_actionList = new ArrayList();
	
	/**
	 * Decides which getMenu overload builds the menu, and the other overload returns null.
	 */
	protected boolean m_toplevel = false;	
	
	/**
	 * Create an action that opens up a menu
	 * @param label the text and tooltip for the menu
	 * @param toplevel true if the menu is created for a control, false if for a parent menu
	 */
	public CascadeAction(String label, boolean toplevel)
	{
	    super(label, AS_DROP_DOWN_MENU);
	    
	    // set our custom menu creator
	    setMenuCreator(this);    
	    
	    m_toplevel = toplevel;
	    
	    // initialize the menu action
	    setToolTipText(label);		
	}
	/**
	 * Create an action that opens up a menu
	 * @param label the text and tooltip for the menu
	 * @param enabled_image the image for the menu
	 * @param disabled_image the image for the disabled menu
	 * @param toplevel true if the menu is created for a control, false if for a parent menu
	 */
	public CascadeAction(String label, ImageDescriptor enabled_image, ImageDescriptor disabled_image, boolean toplevel)
	{
	    super(label, enabled_image);
	    
	    setDisabledImageDescriptor(disabled_image);
	    
	    // set our custom menu creator
	    setMenuCreator(this);    
	    
	    m_toplevel = toplevel;
	    
	    // initialize the menu action
	    setToolTipText(label);		
	}

	/**
	 * This is called when it is time to clean up from putting up the menu.  For instance, if something needs
	 * to be disposed, this is the time to do so.  To allow the menu structure to be faster on subsequent clicks,
	 * we just hang on to our menus, since we know exactly what to build up.
	 */
	public void dispose() {
	    // Disposing clears the cache, so the next getMenu call builds a fresh menu from the
	    // current action list.
	    if (m_actionMenu != null) {
	        m_actionMenu.dispose();
	        m_actionMenu = null;
	    }
	}	
	
	/**
	 * This is called when the contents of the menu actually need to be filled in.  Return a menu filled with our
	 * actions that we were given
	 * @param parent the parent of our menu.  For instance, if this is part of a toolbar, this would be that toolbar.
	 * @return the filled in menu created from using our parent, or null if this is not a top level menu
	 */
	public Menu getMenu(Control parent) {
	    
	    if(m_toplevel)
	    {
	        // Return the menu
		    if (null == m_actionMenu) {
		 	    // Menu(Control) makes a pop-up menu for a control such as a toolbar.
		 	    m_actionMenu = new Menu(parent);
			    fillMenu(m_actionMenu);
		    }		
		    
		    return m_actionMenu;			    
	    }
	    	    
	    // Don't return the menu
	    return null;
	}
	
	public Menu getMenu(Menu parent) {
	    
	    if(!m_toplevel)
	    {
		    if (null == m_actionMenu) {
		 	    // Menu(Menu) makes a drop-down for a cascading item in a parent menu.
		 	    m_actionMenu = new Menu(parent);
			    fillMenu(m_actionMenu);
		    }		
		    
		    return m_actionMenu;				    
	    }

	    // Don't return the menu
	    return null;
	}
	

	private void fillMenu(Menu menu)
	{
		if (!m_actionList.isEmpty()) {
			    for (int i=0; i<m_actionList.size(); i++) {
			        IAction action = (IAction)m_actionList.get(i);
		            ActionContributionItem contrib = new ActionContributionItem(action);

		            // Fill
		            contrib.fill(menu, -1);
			    }	      	      
		}		
	}
	public void setMenuAction(IAction[] actions)
	{
		for(int i = 0; i < actions.length; ++i)
		{
			// Actions are appended to the list without any check, so duplicates appear twice.
			m_actionList.add(actions[i]);
		}
	}
}
