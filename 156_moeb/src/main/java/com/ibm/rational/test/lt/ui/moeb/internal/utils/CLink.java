/*
 * Composite that places an image label and a hyperlink side by side in a two-column grid with no
 * margins. The link takes the spare horizontal width, and selection listeners added here are
 * attached to the link.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public class CLink extends Composite  
{
    private Label image;
    private Link link;
    
    public CLink(Composite parent, int style) 
    {
        super(parent, style);
        
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = gl.marginWidth = 0;
        setLayout(gl);
        image = new Label(this, SWT.NONE);
        link = new Link(this, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        link.setLayoutData(gd);
    }
    
    public void setImage(Image i) 
    {
        image.setImage(i);
    }
    
    /**
     * Plain text is wrapped in an anchor so the whole text is clickable; "Open" becomes
     * "<A>Open</A>". Null or empty text, and text that already contains an <a> tag in any letter
     * case, is passed on unchanged.
     */
    public void setText(String text) 
    {
        if (text == null || text.length() == 0 || 
            text.toLowerCase().indexOf("<a>") >= 0) 
        {
            link.setText(text);
        } else 
        {
            link.setText("<A>" + text + "</A>");
        }
    }
    
    public Link getLink() 
    {
        return link;
    }
    
    public void addSelectionListener(SelectionListener l) 
    {
        link.addSelectionListener(l);
    }
    
    public void removeSelectionListener(SelectionListener l) 
    {
        link.removeSelectionListener(l);
    }
}
