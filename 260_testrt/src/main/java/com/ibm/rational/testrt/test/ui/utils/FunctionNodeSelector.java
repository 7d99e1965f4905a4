/*
 * Shows a list of C/C++ functions, filtered by a name text and by a substring of each function's
 * translation unit name. The selected function's name is previewed in a label below the list.
 * getFilterData bundles the TextFilter, its text and the file text into a Data object.
 * filterSelect applies that Data to each element, and restoreFilter and getComboItemTextForData
 * use it to reapply or label a filter. The last Data built is kept in a static field, so a
 * selector created later starts with the same file and name text. Events from the file field and
 * the erase button rerun the filter; events from other sources go to ListSelector.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class FunctionNodeSelector extends ListSelector<IFunction> implements IFontProvider, Listener, SelectionListener
{
    private Label lbl_preview;

    private String full_label;

    private String line_label;

    private Button btn_erase;

    private Text file_name;

    /**
     * Shared by all instances: written on every getFilterData call and read in createFilter to
     * preset the fields.
     */
    private static Data last_filter_data;

    /**
     * One filter state. equals compares only filter_text and file, not the TextFilter object, so
     * two states with the same texts are equal.
     */
    private static class Data
    {
        private TextFilter filter;

        private String filter_text;

        private String file;

        public boolean hasFilter()
        {
            // file comes from Text.getText in getFilterData, so it is not null here; the state is
            // empty only when there is no TextFilter and no file text.
            if ( filter == null && file.length() == 0)
            {
                return false;
            }
            return true;
        }

        public boolean equals( Object obj)
        {
            if ( obj instanceof Data)
            {
                Data d = (Data) obj;
                // Because && binds before ||, each half reads as (non-null and different) or (null
                // against non-null). Two nulls therefore count as equal.
                if ( filter_text != null && !filter_text.equals( d.filter_text) || filter_text == null
                        && d.filter_text != null)
                {
                    return false;
                }
                if ( file != null && !file.equals( d.file) || file == null && d.file != null)
                {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    protected Object getFilterData()
    {
        Data data = new Data();
        data.filter_text = super.getFilterText();
        data.filter = (TextFilter) super.getFilterData();
        data.file = file_name.getText();
        // Stored even when no filter is active, so an empty state is also carried over to the next
        // selector.
        last_filter_data = data;
        if ( !data.hasFilter())
        {
            return null;
        }
        return data;
    }

    public FunctionNodeSelector( Composite parent)
    {
        super( parent);
        tv_list.getTable().addListener( SWT.PaintItem, this);

        lbl_preview = new Label( this, SWT.BORDER);
        lbl_preview.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false, 2, 1));
        // Re-truncates the preview on every resize so the ellipsis fits the new width.
        lbl_preview.addControlListener( new ControlListener()
        {
            public void controlMoved( ControlEvent event)
            {
            }

            public void controlResized( ControlEvent e)
            {
                truncateLabel();
            }
        });

    }

    /**
     * Builds a row with the erase button, then the file row. ListSelector places its own name
     * filter inside the file row's composite.
     */
    protected void createFilter( Composite parent, Object... args)
    {
        Composite cc = new Composite( parent, SWT.NONE);
        cc.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 2, 1));

        GridLayout gl2 = new GridLayout( 2, false);
        gl2.marginWidth = 0;
        gl2.marginHeight = 0;
        cc.setLayout( gl2);

        Label label = new Label( cc, SWT.NONE);
        label.setText( UMSG.FS_ERASE_FILTER_LABEL);
        btn_erase = new Button( cc, SWT.PUSH);
        btn_erase.setImage( CIMG.Get( "obj16/clear.gif")); //$NON-NLS-1$
        btn_erase.addSelectionListener( this);

        Composite c = new Composite( parent, SWT.NONE);
        c.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false, 2, 1));

        GridLayout gl = new GridLayout( 2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        c.setLayout( gl);
        Label lbl = new Label( c, SWT.NONE);
        lbl.setText( UMSG.FS_FILE_LABEL);
        file_name = new Text( c, SWT.BORDER | SWT.SINGLE);
        file_name.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false));
        file_name.addModifyListener( this);
        super.createFilter( c);

        if ( last_filter_data != null)
        {
            // The modify listener is detached so restoring the file text does not rerun the filter
            // by itself; setFilterText then brings back the name text.
            file_name.removeModifyListener( this);
            file_name.setText( last_filter_data.file);
            file_name.addModifyListener( this);
            setFilterText( last_filter_data.filter_text);
        }
    }

    protected boolean filterSelect( Object _data, Object element)
    {
        if ( !( element instanceof IFunction))
            return false;
        IFunction functionNode = (IFunction) element;
        Data data = (Data) _data;

        if ( data.filter == null && data.file == null)
        {
            return true;
        }
        String functionName = functionNode.getElementName();
        // Rejects functions whose translation unit name lacks the file text. Example: file text
        // util keeps a function in util.c and drops one in main.c. A function with no translation
        // unit passes this check.
        if ( data.file != null && data.file.length() > 0)
        {
            String f = functionNode.getTranslationUnit() != null ? functionNode.getTranslationUnit()
                    .getElementName() : null;
            if ( f != null && !f.contains( data.file))
            {
                return false;
            }
        }
        if ( data.filter == null)
        {
            return true;
        }
        // The remaining functions are matched by name only.
        return data.filter.select( functionName);
    }

    public void selectionChanged( SelectionChangedEvent e)
    {
        super.selectionChanged( e);
        IFunction current = null;
        // The preview shows only a single selection; selecting none or several functions clears
        // it.
        if ( selection != null && selection.size() == 1)
        {
            current = selection.get( 0);
        }
        if ( current == null)
        {
            lbl_preview.setText( ""); //$NON-NLS-1$
            lbl_preview.setToolTipText( null);
        }
        else
        {
            full_label = Toolkit.NotNull( current.getElementName());

            // The full name goes into the tooltip only when it spans several lines, because the
            // label shows it on one line.
            boolean ttip = full_label.indexOf( '\n') >= 0;
            if ( ttip)
            {
                lbl_preview.setToolTipText( full_label);
            }
            else
            {
                lbl_preview.setToolTipText( null);
            }

            // Each run of whitespace becomes one space. Example: foo(\n    int) is shown as foo(
            // int).
            line_label = full_label.replaceAll( "[\\s]+", " "); //$NON-NLS-1$ //$NON-NLS-2$
            lbl_preview.setText( line_label);
            // When no ellipsis was added and the name is on one line, the label already shows
            // everything, so no tooltip is set.
            if ( !truncateLabel())
            {
                if ( !ttip)
                {
                    lbl_preview.setToolTipText( null);
                }
            }
        }
    }

    public IFunction getSelection()
    {
        return super.getSelection();
    }

    public void handleEvent( Event event)
    {
    }

    public void widgetSelected( SelectionEvent e)
    {
        Object src = e.getSource();
        if ( src == file_name)
        {
            doFilter();
        }
        // Only the erase button skips ListSelector. A selection event from file_name is filtered
        // above and then also passed on through the else branch.
        if ( src == btn_erase)
        {
            // Resets the file text with the modify listener detached, filters once, then resets
            // the name text through setFilterText(null).
            file_name.removeModifyListener( this);
            file_name.setText( Toolkit.NotNull( null));
            file_name.addModifyListener( this);
            doFilter();
            setFilterText( null);
        }
        else
        {
            super.widgetSelected( e);
        }
    }

    public void modifyText( ModifyEvent e)
    {
        Object src = e.getSource();
        if ( src == file_name)
        {
            doFilter();
        }
        else
        {
            super.modifyText( e);
        }
    }

    public String getColumnText( Object element, int columnIndex)
    {
        if ( element instanceof IFunction)
        {
            IFunction node = (IFunction) element;
            return node.getElementName();
        }
        return null;
    }

    public Image getColumnImage( Object element, int columnIndex)
    {
        return super.getColumnImage( element, columnIndex);

    }

    /**
     * null keeps the viewer's default font for every element.
     */
    public Font getFont( Object element)
    {
        return null;
    }

    /**
     * @return whether the ellipsis was added
     */
    private boolean truncateLabel()
    {
        if ( line_label == null)
        {
            return false;
        }
        // A hidden label is left untouched and counts as not truncated.
        if ( !lbl_preview.isVisible())
            return false;
        // The GC holds a native graphics resource, so it is disposed in finally even if measuring
        // fails.
        GC gc = new GC( lbl_preview);
        try
        {
            gc.setFont( lbl_preview.getFont());
            Point size = gc.textExtent( line_label);
            Point sizeddd = gc.textExtent( "..."); //$NON-NLS-1$
            // Names of 5 characters or fewer are never shortened, however narrow the label is.
            if ( size.x > lbl_preview.getBounds().width && line_label.length() > 5)
            {
                // (L-l)/(L+ddd) should be below 1
                float pc = (float) ( lbl_preview.getBounds().width - sizeddd.x)
                        / (float) ( size.x + sizeddd.x);
                // Example: label 200 px wide, text 400 px for 40 characters, "..." 20 px. pc =
                // (200-20)/(400+20) ≈ 0.43 and len = 37, so round(37 × 0.43) = 16 characters are
                // kept, followed by "...".
                int len = line_label.length() - 3;
                String tr = line_label.substring( 0, Math.max( 0, Math.round( len * pc)));
                tr += "..."; //$NON-NLS-1$
                lbl_preview.setText( tr);
                return true;
            }
            // Puts back the full text when it fits, which undoes an earlier truncation after the
            // label grows.
            lbl_preview.setText( line_label);
        }
        finally
        {
            gc.dispose();
        }
        return false;
    }

    protected String getSelectorId()
    {
        return "com.ibm.rational.testrt.ui.FunctionSelector";
    }

    /**
     * Example: name text get* with file text util gives "get* (util)"; with empty file text only
     * the name text is used.
     */
    protected String getComboItemTextForData( Object data)
    {
        Data d = (Data) data;
        StringBuilder sb = new StringBuilder();
        if ( d.filter_text != null)
        {
            sb.append( d.filter_text);
        }
        if ( d.file != null && d.file.length() > 0)
        {
            sb.append( " ("); //$NON-NLS-1$
            sb.append( d.file);
            sb.append( ")"); //$NON-NLS-1$
        }
        return sb.toString();
    }

    protected void restoreFilter( Object data)
    {
        Data d = (Data) data;

        // Detaches the listener as createFilter does, so setting the file text does not filter on
        // its own before setFilterText applies the name text.
        file_name.removeModifyListener( this);
        file_name.setText( Toolkit.NotNull( d.file));
        file_name.addModifyListener( this);
        setFilterText( d.filter_text);
    }
}
