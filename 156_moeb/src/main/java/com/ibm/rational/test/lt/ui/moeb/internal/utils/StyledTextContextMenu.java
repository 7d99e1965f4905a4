/*
 * Builds a new context menu for a StyledText each time a menu is requested. menuDetected disposes
 * any earlier menu, resets need_separator and calls createMenu. createMenu adds cut, copy and
 * paste, then a separator and select all. Each action's enabled state is computed when the menu is
 * built, from the current editability, selection, clipboard and text. Every action's run calls a
 * protected do method that calls the matching StyledText operation, so subclasses can change
 * either the menu layout or the operations.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractCopyAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractCutAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractPasteAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractSelectAllAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.MenuDetectEvent;

public class StyledTextContextMenu extends AbstractContextMenu {

	/**
	 * The same StyledText given to the superclass, kept with its concrete type.
	 */
	private StyledText control;
	
	
	
	public StyledTextContextMenu( final IEditorBlock eb, final StyledText st ) {
		super( eb, st );
		
		control = st;
	}
	
	
	public StyledText getStyledText() {
		return control;
	}
	
	
	@Override
	public void menuDetected(MenuDetectEvent e) {
		
		// Rebuilding on each request keeps the enabled states current for this click.
		if ( menu != null ) {
			menu.dispose();
		}
		menu = null;
		need_separator = false;
		createMenu();
		
		// Shown only if createMenu produced a menu.
		if ( menu != null )
			menu.setVisible(true);
	}
	

	
	protected void createMenu() {		
		createEditGroup();
        createSelectGroup();
	}
	

	
	protected void createEditGroup() {
		
		IAction action;
		boolean enabled;
		
		action = new AbstractCutAction() {
			public void run() {
				StyledTextContextMenu.this.doCut();
			}
		};
		// Cut needs both editability and a selection. A read-only text with a selection allows
		// copy but not cut.
		enabled = ( control.getEditable()  && ( control.getSelectionCount() > 0 ) );
		action.setEnabled( enabled );		
		createItem( action );


		action = new AbstractCopyAction() {
			public void run() {
				StyledTextContextMenu.this.doCopy();
			}
		};
		enabled = control.getSelectionCount() > 0;
		action.setEnabled( enabled );		
		createItem( action );
		
		
		action =  new AbstractPasteAction() {
			public void run() {
				StyledTextContextMenu.this.doPaste();
			}
		};
		if ( control.getEditable() ) {
			// The clipboard is opened only to test for text and is disposed at once. An empty or
			// non-text clipboard leaves paste disabled.
			Clipboard clipboard = new Clipboard(control.getDisplay());
			Object obj = clipboard.getContents( TextTransfer.getInstance() );
			clipboard.dispose();
			
			enabled = ( obj instanceof String );
		} else {
			enabled = false;
		}		
		action.setEnabled( enabled );
		createItem( action );
	}

	
	
	protected void createSelectGroup() {
		createSeparator();
		
		IAction action;
		boolean enabled;
		
		action =  new AbstractSelectAllAction() {
			public void run() {
				StyledTextContextMenu.this.doSelectAll();
			}
		};
		// Select all is offered only when there is some text to select.
		if ( control.getText().length() > 0 ) {
			enabled = true;
		} else {
			enabled = false;
		}		
		action.setEnabled( enabled );
		createItem( action );
	}
	
	
	
	
	/**
	 * Protected hooks that the actions call, so subclasses can override the operations.
	 */
	protected void doCut() {
		control.cut();
	}
	
	protected void doCopy() {
		control.copy();
	}

	protected void doPaste() {
		control.paste();
	}
	

	protected void doSelectAll() {
		control.selectAll();
	}

	
	
}
