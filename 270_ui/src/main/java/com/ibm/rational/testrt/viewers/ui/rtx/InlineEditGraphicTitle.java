/*
 * Shows an SWT single-line text box over a graphic's title, inside the viewer's control, so the
 * title can be edited in place. The constructor sets up the box from the graphic's title alignment
 * and style, selects the current text, places the box and gives it focus. Enter reads the text,
 * tears the editor down and passes the text to applyValue. Escape, the up or down arrow key, or
 * losing focus tear it down without passing anything on.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.igc.IRect;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.IDFont;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.jscrib.tools.DAlignmentPair;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class InlineEditGraphicTitle {
    
    private Text text;
    /**
     * The colours and the font are created by this editor and are released in dispose().
     */
    private Color bg;
    private Color fg;
    private Font font;
    private SWTViewer  viewer;
    
    public InlineEditGraphicTitle(SWTViewer _viewer, DGraphic gph, IRect bounds, String initial_value) {
        viewer = _viewer;
        // When the layout property is absent, a default pair is used whose secondary value is 36,
        // which the switch below turns into centred text.
        DAlignmentPair alignment = (DAlignmentPair)gph.getProperties().get("P_TITLE_LAYOUT.DGraphic.core.jscrib");
        if (alignment == null) {
            alignment = new DAlignmentPair(8, 36);
        }
        // Any secondary value other than 1, 2 or 36 leaves the text left-aligned.
        int text_aln = SWT.LEFT;
        // map the title's secondary alignment to the SWT text alignment
        switch (alignment.getSecondaryAlignment()) {
            case 1 :     text_aln = SWT.LEFT; break;
            case 2 :     text_aln = SWT.RIGHT; break;
            case 36 :    text_aln = SWT.CENTER; break;
        }
        
        text = new Text ((Composite) viewer.getViewControl(), SWT.SINGLE | text_aln); 
        
        text.setText(initial_value);
        // With all the text selected, the first character typed replaces the old title.
        text.selectAll();
        
        // Bold and italic are ORed into st, so a font with neither style set is created plain.
        int st = 0;
        IDStyle style = gph.getStyle();
        if (style != null) {
            IDFont sfont = style.getFont();
            if (sfont != null) {
                if (sfont.isStyle(1)) {
                    st = st | SWT.BOLD;
                }
                if (sfont.isStyle(2)){
                    st = st | SWT.ITALIC;
                }
                // A font is created only when the style has one; otherwise the widget keeps its
                // default font.
                font = new Font(text.getDisplay(), sfont.getFamily(), sfont.getSize(), st);
                text.setFont(font);
            }
            if (style.getBackColor() != null) {
                bg = new Color(text.getDisplay(), style.getBackColor().getRed(), style.getBackColor().getGreen(),
                                                         style.getBackColor().getBlue() );
                text.setBackground(bg);
            }
            if (style.getForeColor() != null) {
                fg = new Color(text.getDisplay(), style.getForeColor().getRed(), style.getForeColor().getGreen(),
                                        style.getForeColor().getBlue() );
                text.setForeground(fg);                
            }
        }
        // This listener runs whatever disposes the widget. Clearing text first lets the nested
        // dispose() skip the widget and still release the font and colours.
        text.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                text = null;
                dispose();
            }
        });
        text.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                dispose();
            }
        });
        text.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    // The text is read before dispose(), because the widget is gone afterwards.
                    String value = text.getText();
                    dispose();
                    applyValue(value);
                } else if (e.character == SWT.ESC || e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN) {
                    dispose();
                }
            }
        });
       
        Rectangle r = text.getParent().getClientArea();
        // The box spans the parent's whole client width, starting at its x; only the y position
        // and the height come from the bounds passed in.
        text.setBounds(r.x, bounds.getY() , r.width, bounds.getH());        

        // Focus is needed so that key presses reach the listener above, and losing it later ends
        // the edit.
        text.setFocus();
     }
    
    public void applyValue(String value) {
        
    }

    /**
     * Releases the colours and font this editor created. The text widget is disposed only if it has not
     * already been cleared.
     */
    private void dispose() {
        if (text != null) {
              text.dispose();
        }
        if (bg != null){
            bg.dispose();
        }
        if (fg != null) {
            fg.dispose();
        }
        if (font != null) {
            font.dispose();
        }
    }
}
