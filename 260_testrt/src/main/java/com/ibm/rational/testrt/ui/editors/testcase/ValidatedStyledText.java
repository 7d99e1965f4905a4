/*
 * Wraps a StyledText in a margin-free composite that can show a validation error. Setting a
 * message tints the text background, paints an error icon in the left margin and shows the message
 * as a tooltip while the mouse is over that icon. It also enables an optional content assist.
 * Clearing the message undoes each of these. While an error shows, the widget follows changes to
 * the error background preference, and it drops its preference listener on dispose.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

public class
ValidatedStyledText
extends Composite implements Preferences.IPropertyChangeListener, DisposeListener
{
private StyledText			text;
/**
 * Non-null exactly while an error is displayed; the other methods use it as the error-state flag.
 */
private PaintListener       painter;
private MouseMoveListener   mouser;
/**
 * Background the text had at construction, restored when the error is cleared; this class never
 * disposes it.
 */
private Color               background;
/**
 * The mouse listener reads this at each move, so a new message from setError shows without
 * rebuilding listeners.
 */
private String              error_message;
private ContentAssistCommandAdapter assist;

public
ValidatedStyledText( Composite parent, int style )
{
  // The caller's style goes to the inner StyledText, not to this composite.
  super(parent, SWT.NONE);

  GridLayout gl = new GridLayout();
  gl.marginHeight = 0;
  gl.marginWidth  = 0;
  setLayout( gl );

  text = new StyledText( this, style );
  // only multi-line text grabs the extra vertical space
  GridData gd = new GridData( SWT.FILL, SWT.FILL, true, ( style & SWT.MULTI ) == SWT.MULTI );
  // The 10-pixel indent leaves room on this composite, left of the text, where the error icon is
  // painted.
  gd.horizontalIndent = 10;

  text.setLayoutData( gd );
  background = text.getBackground();

  // The adapter starts disabled and is enabled only while an error is shown.
  assist = createContentAssist( text );
  if ( assist != null )
	  assist.setEnabled( false );

  // Removed again in widgetDisposed, so a disposed widget gets no preference events.
  TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
  addDisposeListener(this);
}

// DisposeListener
public void
widgetDisposed( DisposeEvent e )
{
  Preferences pref = TestRTUiPlugin.getDefault().getPluginPreferences();
  pref.removePropertyChangeListener(this);

  // Only while an error shows is the text background the error color, which this widget disposes
  // as its own.
  if (painter != null)
  {
    Color old = text.getBackground();
    old.dispose();
  }
}

/**
 * Subclass hook; the default gives no content assist.
 */
protected ContentAssistCommandAdapter createContentAssist( StyledText text )
{
  return null;
}

public String
getText()
{
  return text.getText();
}

public void
setText( String s )
{
  text.setText( s );
}

public void
addModifyListener( ModifyListener m )
{
  text.addModifyListener( m );
}

public void
removeModifyListener( ModifyListener m )
{
  text.removeModifyListener( m );
}

public StyledText
getControl()
{ return text; }

public void
setError( String message )
{
	error_message = message;
	// A second non-null message only updates the stored text, since addError does nothing while
	// painter is set.
	if (message == null) removeError(); else addError();
}

private void
addError()
{
  if ( painter == null )
  {
    text.setBackground( UIPrefs.getColor("errorBackgroundColor", getDisplay()) );
    painter = new PaintListener()
    {
      public void
      paintControl( PaintEvent e )
      {
        Rectangle r = text.getBounds();
        Image     err = IMG.Get("ovr16/error_ovr.gif");
        Rectangle b = err.getBounds();

        // Drawn on this composite, not the text: right edge 2 pixels left of the text, bottom
        // aligned with it; with the text at x=10 and an 8-wide image the icon spans x=0 to 8.
        e.gc.drawImage(err, r.x-b.width-2, r.y+r.height-b.height);
      }
    };

    addPaintListener( painter );
    redraw();
    if ( assist != null )
    {
    	assist.setEnabled( true );
    	// Focus leaves and re-enters the text, so focus-in handlers run again with the new assist
    	// state.
    	text.getParent().forceFocus();
    	text.forceFocus();
    }
    mouser = new MouseMoveListener()
    {
    	public void
    	mouseMove( MouseEvent e )
    	{
    		Rectangle r   = text.getBounds();
            Image     err = IMG.Get("ovr16/error_ovr.gif");
            Rectangle b   = err.getBounds();

            int x = r.x-b.width-2;
            int y = r.y+r.height-b.height;

    		// Same rectangle as the painted icon, edges inclusive; anywhere else clears the
    		// tooltip.
    		if ( e.x >= x && e.x <= x+b.width &&
    			e.y >= y && e.y <= y+b.height )
    		{
    			setToolTipText( error_message );
    		} else {
    			setToolTipText( null );
    		}
    	}
    };

    addMouseMoveListener( mouser );
  }
}

private void
removeError()
{
  if ( painter != null )
  {
    removePaintListener( painter );
    removeMouseMoveListener(mouser);
    if ( assist != null )
    {
    	assist.setEnabled( false );
    	text.getParent().forceFocus();
    	text.forceFocus();
    }
    painter = null;

    // The error color is fetched before the original is restored, then disposed after the redraw.
    Color old = text.getBackground();

    text.setBackground( background );
    redraw();

    old.dispose();
  }
}

public void
propertyChange( Preferences.PropertyChangeEvent event )
{
  String property = event.getProperty();

  // Only applied while an error shows; otherwise the next addError reads the current preference.
  if ("errorBackgroundColor".equals(property) && painter != null)
  {
    Color old = text.getBackground();
          text.setBackground(UIPrefs.getColor("errorBackgroundColor", getDisplay()));
    old.dispose();
  }
}
}
