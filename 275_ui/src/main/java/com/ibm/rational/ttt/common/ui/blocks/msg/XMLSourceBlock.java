/*
 * Shows an XML element as editable serialized text in a StyledText, with a marker column beside it
 * for parse errors. Model to text: setInput and actionPerformed store the element and call
 * refreshControl, which rewrites the text while the modify listener is detached. Text to model:
 * modifyText debounces edits with a Timer and hands changeText to the UI thread, which reconciles
 * the text into an element and notifies the content manager, or else adds an error marker and
 * colors that line. Toolbar items and marker clicks are dispatched by source identity in
 * widgetSelected, and a global preference listener keeps coloring and word wrap current.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.WSSecurityMessageCreation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlReconcileUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.UISoapPrettyxmlSerializer;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentViewBlock;
import com.ibm.rational.ttt.common.ui.coloring.XMLSyntaxColoring;
import com.ibm.rational.ttt.common.ui.dialogs.DLGMSG;
import com.ibm.rational.ttt.common.ui.dialogs.ResizeableMessageDialog;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Manages the xml source view (part of the multi pages message editor).
 */

public class XMLSourceBlock extends XmlContentViewBlock implements ModifyListener, SelectionListener, IXmlActionListener {

    
    /**
     * Created in createControl, so every method that touches the widget needs createControl to
     * have run first.
     */
    private StyledText xmlElementSource;
    private MarkerColumn markerColumn;
    /**
     * Pending debounce timer, or null when none is pending; read and written under
     * synchronized(this) because the TimerTask runs on the timer thread.
     */
    private Timer timer;
    /**
     * Registered with the global MsgPrefs store and removed again when the text widget is
     * disposed.
     */
    private IPropertyChangeListener pclSource;
    /**
     * True while the last reconcile failed; changed only through setErrorFlag so that markers are
     * cleared when it drops to false.
     */
    private boolean haveSourceError;
    private XmlElement currentXmlElement;
    private XMLSyntaxColoring colorizer;
    /**
     * Content last passed to setInput; actionPerformed reads its element again after each model
     * action.
     */
    private XmlContent currentInput;
    /**
     * Colors built by getLineColor, at most one per distinct color value; all are disposed with
     * the text widget.
     */
    private final List<Color> lineColors = new ArrayList<Color>();
    
    
    /**
     * Created in fillToolBar; the last three exist only when readOnly is false, so they may be
     * null.
     */
    private ToolItem tb_export_source;
    private ToolItem tb_import_source;
    private ToolItem tb_format_source;
    private ToolItem tb_align_source;  
    
    /**
     * True during setInput so that modifyText ignores text changes that come from the model.
     */
    protected boolean inputing;
    /**
     * Fixed at construction and decides which toolbar items exist; setReadOnly changes only
     * editability and enablement.
     */
    private final boolean readOnly;

    /**
     * Key under which each tool item stores its action id via setData.
     */
    private static final String ACTION = "@action"; //$NON-NLS-1$ 
    
    private static final String A_EXPORT_SOURCE    = "import#source"; //$NON-NLS-1$ 
    private static final String A_IMPORT_SOURCE    = "export#source"; //$NON-NLS-1$ 
    private static final String A_XML_PRETTIER    =  "xml#prettier"; //$NON-NLS-1$ 
    private static final String A_XML_ALIGN       =  "xml#align"; //$NON-NLS-1$ 
    

    /**
     * Read-only by default, so the toolbar gets only the export item.
     */
    public XMLSourceBlock(IEditorBlock parent_editor) {
        super(parent_editor);
        this.readOnly=true;

    }
    
    public XMLSourceBlock(IEditorBlock parent_editor,boolean read_only) {
        super(parent_editor);
        this.readOnly=read_only;

    }
 
    protected StyledText getStyledText() {
    	return xmlElementSource;
    }
    
    protected MarkerColumn getMarkerColumn() {
    	return markerColumn;
    }
    
    /**
     * Builds a two-column grid with the text filling the left column and a 14-pixel marker column
     * on the right. Listeners are attached here, and the dispose listener undoes the global
     * registration and the timer.
     */
    public Control createControl(Composite c_parent,IWidgetFactory factory,Object... args) {
        Composite c = factory.createComposite(c_parent, SWT.NONE);
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 2;
        gl.marginWidth = 2;
        gl.horizontalSpacing = 0;
        c.setLayout(gl);
        
        colorizer = new XMLSyntaxColoring(0);
                
        // create xml source view
        xmlElementSource = createElementSource(c,factory);
        factory.adapt(xmlElementSource);
        xmlElementSource.setWordWrap(false);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 300;
        gd.heightHint = 100;
        xmlElementSource.setLayoutData(gd);
        // Each edit now reaches modifyText, which schedules reconciliation.
        xmlElementSource.addModifyListener(this);
        
        pclSource = new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                onPropertyChanged(event);
            }
        };
        MsgPrefs.getDefault().addPropertyChangeListener(pclSource);
        // Cancels any pending timer under the same lock modifyText uses, so no reconcile is
        // scheduled after disposal, and frees the cached line colors.
        xmlElementSource.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                MsgPrefs.getDefault().removePropertyChangeListener(pclSource);
                pclSource = null;
                synchronized (XMLSourceBlock.this) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
                for (Color clr : lineColors) {
                    clr.dispose();
                }
                lineColors.clear();
            }
        });

        // create marker bar column
        markerColumn = new MarkerColumn(c, SWT.NONE);
        markerColumn.addSelectionListener(this);
        GridData data = new GridData(GridData.FILL_VERTICAL);
        data.minimumWidth = 14;
        data.widthHint = 14;
        markerColumn.setLayoutData(data);
        markerColumn.setBackground(c.getBackground());
        // Ties the column to the text widget so that markers line up with its lines.
        markerColumn.setViewRange(xmlElementSource);
        
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.gccp0010"); //$NON-NLS-1$ 
        return c;
    }
    
    /**
     * Overridable factory for the text widget. The preferred height is capped at 600 pixels, so a
     * long document asking for 1500 gets 600; the width is left as computed.
     */
    protected StyledText createElementSource(Composite parent,IWidgetFactory factory) {
    	return new StyledText(parent, SWT.BORDER|SWT.MULTI|SWT.V_SCROLL|SWT.H_SCROLL){
			public @Override Point computeSize (int w, int h, boolean rs) {
				Point r = super.computeSize(w, h, rs);
				 
				if(r.y > 600) 
					r.y = 600;	// cap the proposed initial height  
				
				return r;
			}
        };
    }
    
    /**
     * Acts only on preferences that affect this view: the color toggle, WordWrapLimit,
     * SourceErrorColor while an error is shown, or a PDV color style while coloring is on. It then
     * updates wrap, re-colors or clears styles, redraws markers and repaints their line
     * backgrounds.
     */
    private void onPropertyChanged(PropertyChangeEvent event) {
        String p = event.getProperty();
        MsgPrefs prefs = MsgPrefs.getDefault();
        boolean colors = MsgPrefs.IsPDVColorStyle(p) && prefs.getBoolean("UseColorInTheSourceView"); //$NON-NLS-1$ 
        boolean for_source = p.equals("UseColorInTheSourceView") || p.equals("WordWrapLimit") //$NON-NLS-1$ //$NON-NLS-2$ 
                || p.equals("SourceErrorColor") && hasError() || colors; //$NON-NLS-1$ 
        if(!for_source)
            return;
            
        // The preference store is global, so events can still arrive after the widgets are gone.
        if(xmlElementSource == null || xmlElementSource.isDisposed())		// widgets may already be disposed   
        	return;
        if(markerColumn == null || markerColumn.isDisposed())
        	return;

        if (colors || p.equals("UseColorInTheSourceView")) { //$NON-NLS-1$ 
            colorizer.updateColors();
        }
        updateWordWrap(xmlElementSource.getText());
        if (prefs.getBoolean("UseColorInTheSourceView")) { //$NON-NLS-1$ 
            colorizer.colorize(xmlElementSource,false);
        }
        else {
            // With coloring off, setting the text to itself drops the old style ranges; this fires
            // the modify listener, so a reconcile is scheduled.
            xmlElementSource.setText(xmlElementSource.getText());
        }
        markerColumn.redraw();
        List<MarkerColumn.IMarker> markers = markerColumn.getMarkers();
        if (markers != null) {
            for (MarkerColumn.IMarker marker : markers) {
                Color clr = getLineColor(marker);
                try {
                    // Marker lines are 1-based and StyledText lines are 0-based. A line that no
                    // longer exists throws IllegalArgumentException, which is ignored.
                    xmlElementSource.setLineBackground(marker.getLine() - 1, 1, clr);
                }
                catch (IllegalArgumentException e) {/*ignore*/}
            }
        }
    }
    
    
    /**
     * Export stays tied to non-empty text, whatever the mode; the other items follow the read-only
     * flag when they exist.
     */
    public void setReadOnly(boolean read_only) {

        xmlElementSource.setEditable(!read_only);
        if (tb_export_source != null) {
            tb_export_source.setEnabled(xmlElementSource.getText().length()>0);
        }

        if (tb_import_source != null) {
            tb_import_source.setEnabled(!read_only);
        }
        if (tb_format_source != null) {
            tb_format_source.setEnabled(!read_only);
        }
        if (tb_align_source != null) {
            tb_align_source.setEnabled(!read_only);
        }
        
    }

    /**
     * same is true only when the new content holds the identical element object, and
     * refreshControl then restores caret, selection and scroll.
     */
    public void setInput(XmlContent content, Object savedState) {
        inputing = true;
        currentInput = content;
        XmlElement element = (content != null) ? content.getXmlElement() : null;
        boolean same = (currentXmlElement == element);
        currentXmlElement = element;
        refreshControl(same);
        inputing = false;
    }
    
    /**
     * Enables all three clipboard actions for this view.
     */
    public void activate() {
        XmlContentBlock xmlContentBlock = getXmlContentBlock();
        xmlContentBlock.setClipboardActionsState(true,true,true);
        xmlContentBlock.setMenuState(false,false);
    }
    
    /**
     * If the text has an unresolved parse error, asks for confirmation; cancel returns false,
     * which keeps the view. Confirming drops the error and re-serializes the element, discarding
     * the invalid text.
     */
    public boolean deactivate() {
        if (hasError()) {
            if (!MessageDialog.openConfirm(xmlElementSource.getShell(), DLGMSG.WARNING_DIALOG_TITLE,
                MSGMSG.XMS_SOURCE_ERROR_MESSAGE)) 
            {
                return false;
            } 
            setErrorFlag(false);
            refreshControl(false);
        }
        return true;
    }
    
    /**
     * Wraps only text shorter than the limit; with a limit of 10000, a 12000-character text is not
     * wrapped, while null text is wrapped.
     */
    private void updateWordWrap(String str) {
        int wordwrap_limit = MsgPrefs.GetInt("WordWrapLimit"); //$NON-NLS-1$ 
        xmlElementSource.setWordWrap(str==null || str.length()<wordwrap_limit);
    }

    /**
     * Overridable hook that decides how the element is turned into source text.
     */
    protected String serializeXml(XmlElement xml) {
    	return SerializationUtil.INSTANCEUI.toString(xml);
    }
    
    /**
     * Rewrites the widget from currentXmlElement. The modify listener is removed first so that
     * this model-driven change does not schedule a reconcile, and it is added back at the end.
     */
    protected void refreshControl(boolean same) {
        xmlElementSource.removeModifyListener(this);

        // save current position
        int vs = xmlElementSource.getVerticalBar().getSelection(); 
        int hs = xmlElementSource.getHorizontalBar().getSelection();
        int co= xmlElementSource.getCaretOffset();
        Point sel= xmlElementSource.getSelection();

        if(currentXmlElement != null) {
	        String str = null;
	        str = serializeXml(currentXmlElement);
	        updateWordWrap(str);
	        xmlElementSource.setText(str);
	        if(MsgPrefs.GetBoolean("UseColorInTheSourceView")){ //$NON-NLS-1$ 
	            colorizer.colorize(xmlElementSource,false);
	        }
            // Line count comes from the serialized string so the marker column matches the shown
            // text.
            markerColumn.setTotalLines(getLineCount(str));
        } 
        else {
            xmlElementSource.setText("");  //$NON-NLS-1$ 
            markerColumn.setTotalLines(1);
        }
        // The text now comes from the model, so any old parse error and its markers no longer
        // apply.
        setErrorFlag(false);

        // restore current position
        if (same) {
            // The old offsets can exceed the new text; any exception is ignored and the default
            // position is kept.
            try {
            	 xmlElementSource.setCaretOffset(co);
        		 xmlElementSource.setSelection(sel);
                 xmlElementSource.getVerticalBar().setSelection(vs);
                 xmlElementSource.getHorizontalBar().setSelection(hs);
            }
            catch (Exception ignore) {/*ignore*/}
        }
        xmlElementSource.addModifyListener(this);

        if (tb_export_source != null) {
            tb_export_source.setEnabled(xmlElementSource.getText().length()>0);
        }

    }
    
    /**
     * Counts one more than the number of '\n' characters, because the final search that finds
     * nothing also increments. For "a\nb" the result is 2, and text with no newline gives 1.
     */
    private int getLineCount(String s) {
        int count = 0;
        // The idx++ in the loop header steps past the newline just found, so the next search
        // starts on the following line.
        for (int idx = 0; idx >= 0; idx++) {
            idx = s.indexOf('\n', idx);
            count++;
            if (idx < 0)
                break;
        }
        return count;
    }

    /**
     * The line argument is 1-based, and matching starts at line 1, the start of the text.
     * The column is 1-based and clamped into the line. A line that is never reached returns -1.
     * Example: for "ab\ncd\nef", line 2 and column 1 give 3; line 2 and column 2 give 3+2-1=4.
     */
    private int getOffset(String text, int line, int column) {
        int count = 1;
        int offset = 0;
        while (offset >= 0) {
            if (count == line) {
                int next = text.indexOf('\n', offset);
                if (next < 0)
                    next = text.length();
                int len = next - offset;
                if (column <= 0) {
                    return offset;
                } else if (column >= len) {
                    return offset + Math.max(len - 1, 0);
                }
                return offset + column - 1;
            }
            // Moves offset to the start of the next line; running out of newlines ends the search
            // with -1.
            offset = text.indexOf('\n', offset);
            if (offset < 0)
                break;
            offset++;
            count++;
        }
        return -1;
    }


    public boolean hasError() {
        return haveSourceError;
    }
    
    /**
     * Does nothing when the flag is unchanged; turning it off also clears markers and line
     * backgrounds.
     */
    public void setErrorFlag(boolean error) {
        if (error == haveSourceError) {
            return;
        }
        haveSourceError = error;
        if (!haveSourceError) {
            clearErrors();
        }
    }
 
    /**
     * Restores the default background on each marker line before removing the markers; does
     * nothing before the marker column exists.
     */
    private void clearErrors() {
        if (markerColumn != null) {
            List<MarkerColumn.IMarker> markers = markerColumn.getMarkers();
            if (markers != null) {
                for (MarkerColumn.IMarker m : markers) {
                    try {
                        xmlElementSource.setLineBackground(m.getLine() - 1, 1, xmlElementSource.getBackground());
                    }
                    catch (IllegalArgumentException e) {}
                }
                markerColumn.clearMarkers();
            }
        }
    }

    /**
     * Builds a Color from the marker column's color for this marker. If an equal one is cached,
     * the new one is disposed and the cached one is returned, so repeated errors do not pile up
     * Colors.
     */
    private Color getLineColor(MarkerColumn.IMarker marker) {
        Color clr = new Color(markerColumn.getDisplay(), markerColumn.getMarkerColor(marker));
        for (Color c : lineColors) {
            if (c.equals(clr)) {
                clr.dispose();
                return c;
            }
        }
        lineColors.add(clr);
        return clr;
    }

    private void gotoMarker(MarkerColumn.IMarker marker) {
    	if(marker.getLine() <= 0) {
    		xmlElementSource.setCaretOffset(0);
    		xmlElementSource.setSelection(0, 0);
    	} else {
    	        String text = xmlElementSource.getText();
    	        int offset = getOffset(text, marker.getLine(), marker.getColumn());
    	        if (offset < 0) {
    	        	offset = text.length();
    	        } 
    	        xmlElementSource.setCaretOffset(offset);
    	        xmlElementSource.setSelection(offset, offset);
    	}
    }
    

    
    /**
     * Wraps the new root in a replace-root action and performs it through the content manager;
     * nothing happens when there is no manager.
     */
    protected void xmlElementChanged(XmlElement root) {
        XmlContentManager xmlContentManager = getXmlContentManager();
        if (xmlContentManager != null) {
            IXmlAction action = xmlContentManager.getTreeAdvisor().getXmlActionFactory().
                createReplaceRootElementAction(
                    root,MSGMSG.XMS_EDIT_SOURCE_ACTION);
            xmlContentManager.perform(action);
        }
    }
    
    /**
     * Hook that does nothing in this class.
     */
    protected void errorFlagChanged(boolean haveError) {
    }

    /**
     * Debounces typing. Each edit starts a new Timer and cancels the previous one, so with a
     * SourceSynchroDelay of 500 and keystrokes 100 ms apart, only one reconcile runs, 500 ms after
     * the last key.
     */
    public void modifyText(ModifyEvent e) {
       
        if (inputing) {
        	return;
        }           
        Object source = e.getSource();
        if(source==xmlElementSource) {
	        // delay the synchronization until the user stops typing
	        final Timer t = new Timer();
	        // The lock is shared with the dispose listener and the task, so only one timer stays
	        // live.
	        synchronized (this) {
	        	if (timer != null) {
	        		timer.cancel();
	        	}
	        	timer = t;
	        }
	        TimerTask task = new TimerTask() {
	            public void run() {
	               // The task runs on the timer thread, so the widget is read and changed only
	               // inside asyncExec on the UI thread.
	               xmlElementSource.getDisplay().asyncExec(new Runnable() {
	                    public void run() {
	                        if (xmlElementSource.isDisposed()) {
	                            return;
	                        }
	                        changeText(xmlElementSource.getText());
	                    }
	                });
	               synchronized (XMLSourceBlock.this) {
	            	   // Clears the field only if no newer edit has already replaced this timer.
	            	   if (timer == t) {
	            		   timer = null;
	            	   }
	               }
	            }
	        };
	        t.schedule(task, MsgPrefs.GetInt("SourceSynchroDelay")); //$NON-NLS-1$ 
        }
        else {
        	// Only the text widget registers this listener, so any other source is treated as an
        	// error.
        	throw new Error("Unhandled source="+source); //$NON-NLS-1$ 
        }
    }
    
    /**
     * Merges the text into the current root; the result may be the same object. Parse failures are
     * thrown to changeText, which turns them into markers.
     */
    protected XmlElement reconcileXmlElement(XmlElement current_xml_root,String xml_text) throws Exception {
        XmlElement ne=XmlReconcileUtil.reconcile(current_xml_root, xml_text);
        WSSecurityMessageCreation.createMessageAsRequired(ne);
        return ne;
    }
    
 private void WSSecurityMessageCreation(XmlElement ne) {
	}

    
    
    /**
     * Clears old markers and re-colors, then reconciles. On success a new element object is stored
     * and pushed to the model; on failure a marker is built from the exception. The line total,
     * error flag and model-changed event are updated in both cases, and after a failure the event
     * carries the previous element.
     */
    private void changeText(String text) {

        boolean error = false;
        clearErrors();                
        
        if (MsgPrefs.GetBoolean("UseColorInTheSourceView")) { //$NON-NLS-1$ 
            colorizer.colorize(xmlElementSource,false);
        }

        // try to reconcile the current element with the newly modified text
        try {
            XmlElement ne = reconcileXmlElement(currentXmlElement, text);
            if (currentXmlElement != ne) {
                currentXmlElement = ne;
                xmlElementChanged(ne);
            }
        }
        catch (Throwable t) {
        	error = true;	            		
        	MarkerColumn.IMarker marker;
            String tip=null;            
            // A SAXParseException carries both the line and the column of the error.
            if (t instanceof SAXParseException) {
                SAXParseException e1 = (SAXParseException) t;
                marker = MarkerColumn.createErrorMarker(e1.getLineNumber(), e1.getColumnNumber(), t);
                tip=Integer.toString(e1.getLineNumber())+":"+e1.getColumnNumber()+": "+e1.getLocalizedMessage(); //$NON-NLS-1$ //$NON-NLS-2$ 
            }
            else if (t instanceof SAXException) {
                SAXException e1 = (SAXException) t;
                String msg = e1.getMessage();
                String line_start="Line="; //$NON-NLS-1$ 
                int idx = msg.indexOf(line_start);
                int line=1;
                if(idx >= 0) {
                	try {
                		String sline=msg.substring(idx+line_start.length());
                		int i=0;
                		while(i<sline.length() && Character.isDigit(sline.charAt(i))) {
                			i++;
                		}
                		sline=sline.substring(0,i);
                		line=Integer.parseInt(sline);
                		if(line==0)
                			line=1;
                	}
                	catch (Exception ignore) {/*ignore*/}
                }
                marker = MarkerColumn.createErrorMarker(line, 1,t);
                tip=t.getLocalizedMessage(); 
            }
            else {
                marker = MarkerColumn.createErrorMarker(1, 1, t);
                tip=t.getLocalizedMessage();
            }
            markerColumn.addMarker(marker);
            markerColumn.setToolTipText(tip);
            Color clr = getLineColor(marker);
            try {
                xmlElementSource.setLineBackground(marker.getLine() - 1, 1, clr);
            }
            catch (IllegalArgumentException e) {/*ignore*/}
        }
        // Uses the edited text, not the model, so the marker column matches what is shown.
        markerColumn.setTotalLines(getLineCount(text));
        setErrorFlag(error);
        fireModelChanged(currentXmlElement);                   
    }

    private void doExportSource() {
        String text = xmlElementSource.getText();
        TextSourceBlock.DoExportSource(text,xmlElementSource.getShell());  
    }
    
    /**
     * A null result ends the import with no change. changeText runs at once rather than waiting
     * for the debounce delay.
     */
    private void doImportSource() {
        String text = TextSourceBlock.DoImportSource(xmlElementSource.getShell());
        if (text == null)
            return;
        xmlElementSource.setText(text);
        changeText(text);
    }
    
    /**
     * Removes every CR and LF, parses with the pretty serializer, re-serializes, then deletes each
     * newline–spaces–newline run. Empty text is left alone, and on a parse error the stack trace
     * is printed and the text stays unchanged.
     */
    private void doXmlPretty() {
    	
    	XmlElement xmlElement=null;

    	String text = xmlElementSource.getText();
        
    	if ((text==null)||(text.isEmpty()))
    		return;

        try {
        	DefaultSerializer serial = new UISoapPrettyxmlSerializer();
        	// Line breaks are removed before parsing, so breaks inside text content are lost as
        	// well.
        	text=text.replaceAll("[\n\r]",new String());//$NON-NLS-1$ 
        	xmlElement=serial.fromString(text);
        	text=serial.toString(xmlElement);
        	text=text.replaceAll("\n *\n",new String());//$NON-NLS-1$ 
        } catch (Exception e) {
            e.printStackTrace();
        	return;
        }
        // The widget shows the formatted text and the model is reconciled with it.
        xmlElementSource.setText(text);
        changeText(text);

    }

    /**
     * Parses and re-serializes like doXmlPretty, then removes each line break and the whitespace
     * before the next '<'. For example, "<a>\n  <b/>\n</a>" becomes "<a><b/></a>".
     */
    private void doXmlAlign() {
    	
    	XmlElement xmlElement=null;

    	String text = xmlElementSource.getText();
        
    	if ((text==null)||(text.isEmpty()))
    		return;

        try {
        	DefaultSerializer serial = new UISoapPrettyxmlSerializer();
        	text=text.replaceAll("[\n\r]",new String());//$NON-NLS-1$ 
        	xmlElement=serial.fromString(text);
        	text=serial.toString(xmlElement);        	
        	text=text.replaceAll("[\n\r][\f\t\n\r ]*<", "<");    //$NON-NLS-1$ //$NON-NLS-2$       	
        } catch (Exception e) {
            e.printStackTrace();
        	return;
        }
        xmlElementSource.setText(text);
        changeText(text);

    }
    /**
     * Dispatches by source identity. A marker click shows any attached throwable: an error dialog
     * for type 0 and a warning otherwise, with a line prefix, the message and the stack trace. The
     * caret then moves to the marker. An unknown source throws Error.
     */
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();

        if (src == markerColumn) {
            MarkerColumn.IMarker marker = (MarkerColumn.IMarker) e.data;
            Throwable t = (Throwable) marker.getData();
            if(t!=null) {
            	String lc=""; //$NON-NLS-1$ 
            	// The prefix is "12:5: " when both line and column are positive, "12" when only
            	// the line is, and empty otherwise.
            	if(marker.getLine() > 0) {
            		lc=Integer.toString(marker.getLine());
            		if(marker.getColumn() > 0) {
            			lc += ":"+Integer.toString(marker.getColumn())+": "; //$NON-NLS-1$ //$NON-NLS-2$ 
            		}
            	}
                String m=ResizeableMessageDialog.StrStackTrace(t);
                String msg;
                // A SAX parse message already explains itself; other throwables are shown with
                // their class name in front.
                if(t instanceof SAXParseException)
                	msg=t.getMessage();
                else
                	msg=t.getClass().getName()+" "+t.getMessage(); //$NON-NLS-1$ 
                if(marker.getType()==0)
                	ResizeableMessageDialog.openError(xmlElementSource.getShell(),DLGMSG.ERROR_DIALOG_TITLE, lc+msg+"\n"+m); //$NON-NLS-1$ 
                else
                	ResizeableMessageDialog.openWarning(xmlElementSource.getShell(),DLGMSG.MESSAGE_DIALOG_TITLE, lc+msg+"\n"+m); //$NON-NLS-1$ 
            }
            gotoMarker(marker);
        }
        
        else if (src == tb_export_source) {
            doExportSource();
        }
        
        else if (src == tb_import_source) {
            doImportSource();
        }
        
        else if (src == tb_format_source) {
            doXmlPretty();
        }
        
        else if (src == tb_align_source) {
            doXmlAlign();
        }        
        
        else {
        	throw new Error("Unhandled source="+src); //$NON-NLS-1$ 
        }
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public boolean gotoLink(IWSLinkDescriptor desc) {
        return false;
    }

    public Object getState() {
        return null;
    }

    public Object getSelection() {
        return null;
    }

    public void setSelection(Object selection) {
    }
    
    /**
     * Called after a model action; only the active view re-reads its element from currentInput,
     * and the caret is kept when the element object is unchanged.
     */
    public void actionPerformed(IXmlAction action) {
        if (isActiveView()) {
            XmlElement element = currentInput.getXmlElement();
            boolean same=(currentXmlElement == element);
            currentXmlElement = element;
        	refreshControl(same);
        }
    }
    
    /**
     * Clipboard actions go straight to the text widget.
     */
    public void doCopy() {
        xmlElementSource.copy();
    }
    
    public void doCut() {
        xmlElementSource.cut();
    }
    
    public void doPaste() {
        xmlElementSource.paste();
    }
    
    /**
     * The export item is always created; import, format and align are created only when readOnly
     * is false. Each item stores its action id under ACTION, and its selection goes to
     * widgetSelected.
     */
    protected void fillToolBar(ToolBar tb) {

        
        tb_export_source = new ToolItem(tb, SWT.PUSH);
        tb_export_source.setImage(CIMG.Get(POOL.ELCL16,"export_source.gif")); //$NON-NLS-1$ 
        tb_export_source.setDisabledImage(CIMG.Get(POOL.DLCL16,"export_source.gif")); //$NON-NLS-1$ 
        tb_export_source.setData(ACTION,A_EXPORT_SOURCE);
        tb_export_source.addSelectionListener(this);
        tb_export_source.setToolTipText(MSGMSG.TCB_EXPORT_SOURCE_ITEM_TEXT);
        tb_export_source.setEnabled(true);
        
        if (!readOnly) {
        	
            tb_import_source = new ToolItem(tb, SWT.PUSH);
            tb_import_source.setImage(CIMG.Get(POOL.ELCL16,"import_source.gif")); //$NON-NLS-1$ 
            tb_import_source.setDisabledImage(CIMG.Get(POOL.DLCL16,"import_source.gif")); //$NON-NLS-1$ 
            tb_import_source.setData(ACTION,A_IMPORT_SOURCE);
            tb_import_source.addSelectionListener(this);
            tb_import_source.setToolTipText(MSGMSG.TCB_IMPORT_SOURCE_ITEM_TEXT);
            tb_import_source.setEnabled(true);
            
            
            tb_format_source = new ToolItem(tb, SWT.PUSH);
            tb_format_source.setImage(CIMG.Get(POOL.ELCL16,"format_source.gif")); //$NON-NLS-1$ 
            tb_format_source.setDisabledImage(CIMG.Get(POOL.DLCL16,"format_source.gif")); //$NON-NLS-1$ 
            tb_format_source.setData(ACTION,A_XML_PRETTIER);
            tb_format_source.addSelectionListener(this);
            tb_format_source.setToolTipText(MSGMSG.TCB_XML_BEAUTIFY_TEXT);
            tb_format_source.setEnabled(true);
            
            tb_align_source = new ToolItem(tb, SWT.PUSH);
            tb_align_source.setImage(CIMG.Get(POOL.ELCL16,"align_source.gif")); //$NON-NLS-1$ 
            tb_align_source.setDisabledImage(CIMG.Get(POOL.DLCL16,"align_source.gif")); //$NON-NLS-1$ 
            tb_align_source.setData(ACTION,A_XML_ALIGN);
            tb_align_source.addSelectionListener(this);
            tb_align_source.setToolTipText(MSGMSG.TCB_XML_ALIGN_TEXT);
            tb_align_source.setEnabled(true);
            
        }
        
    }	
	

}
