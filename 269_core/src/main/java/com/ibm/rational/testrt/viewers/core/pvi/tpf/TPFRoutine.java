/*
 * Wraps the TDFDBMessage for one routine, together with a line offset and an optional far
 * reference, and renders it three ways: as an XRD table row, as JScrib link or text, and as a list
 * of strings. Callers set the offset and far reference before calling any writer. When the far
 * reference is set, QAStAnalyseMsg parses its name, and the file and line it yields replace the
 * model's own source file and shifted line. equals treats two routines as equal when they share
 * the same model object and the same line offset.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;
import com.ibm.rational.testrt.viewers.core.utils.ViewersUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

public class TPFRoutine
{
    private TDFDBMessage model_;
    private int line_offset_;
    /**
     * When non-null, its name is parsed for a file and line that are shown instead of the model's
     * own location.
     */
    private TDFDBText _far_reference;
    
    // panel and xml management
    public static final String L_PATH = "path:";		//$NON-NLS-1$
    public static final String L_LINE = " line ";		//$NON-NLS-1$

    public
    TPFRoutine(TDFDBMessage _model)
    {
	model_ = _model;
    }

    /**
     * Copies only the model, so the new routine starts with offset 0 and no far reference.
     */
    public
    TPFRoutine(TPFRoutine from_)
    {
	model_ = from_.model_;
    }
    
    public 
    TDFDBMessage 
    model()
    {
	return model_;
    }
    
    public 
    void 
    setLineOffset(int _line_offset)
    {
	line_offset_ = _line_offset;
    }
    
    public 
    int 
    getLineOffset()
    {
	return line_offset_;
    }
    
    public 
    void 
    setFarReference(TDFDBText text_)
    {
	_far_reference = text_;
    }
    
    public 
    TDFDBText 
    getFarReference()
    {
	return _far_reference;
    }
    
    public 
    boolean 
    equals(TPFRoutine to)
    {
        if (line_offset_ == to.getLineOffset() && model_ == to.model())
            return true;
        else 
            return false;
    }
    
    // panel and xml management
    
    public
    void 
    xrdWrite(OutputStream xrd) 
    throws 
    IOException
    {
	XRD.print(xrd, "<ROW>\n");		//$NON-NLS-1$

	String filename = model().definitionBlock().source().filename();

	// name
	XRD.print(xrd, "<CELL STYLE=\"text\"><LINK TARGET=\"");		//$NON-NLS-1$
	XRD.printAml(xrd, filename);
	XRD.print(xrd, L_LINE);
	// The name cell links to the model's raw source line, without the offset that the line-number
	// cell adds.
	XRD.print(xrd, model_.sourceLine());
	XRD.print(xrd, "\"><TEXT>");		//$NON-NLS-1$
	XRD.printAml(xrd, model().name());
	XRD.print(xrd, "</TEXT></LINK></CELL>\n");		//$NON-NLS-1$

	// Source file
	XRD.print(xrd, "<CELL STYLE=\"text\"><LINK TARGET=\"");		//$NON-NLS-1$
	XRD.printAml(xrd, filename);
	XRD.print(xrd, "\"><TEXT>");		//$NON-NLS-1$
	XRD.printAml(xrd, filename);
	XRD.print(xrd, "</TEXT></LINK></CELL>\n");		//$NON-NLS-1$

	// line number

	// in case of a far referenced routine
	if (getFarReference() == null) 
	  {
	    XRD.print(xrd, "<CELL STYLE=\"text\"><LINK TARGET=\"");		//$NON-NLS-1$
	    XRD.printAml(xrd, filename);
	    XRD.print(xrd, L_LINE);
	    String l = Integer.toString(model_.sourceLine() + getLineOffset());
	    XRD.print(xrd, l);
	    XRD.print(xrd, "\"><TEXT>");		//$NON-NLS-1$
	    XRD.print(xrd, l);
	    XRD.print(xrd, "</TEXT></LINK></CELL>\n");		//$NON-NLS-1$
	  }
	else 
	    {
		QAStAnalyseMsg ana = new QAStAnalyseMsg();
		ana.analyze(getFarReference().name());
		XRD.print(xrd, "<CELL STYLE=\"text\"><LINK TARGET=\"");		//$NON-NLS-1$
		XRD.printAml(xrd, ana.filename());
		XRD.print(xrd, L_LINE);
		XRD.print(xrd, ana.line());
		XRD.print(xrd, "\"><TEXT>");		//$NON-NLS-1$
		XRD.print(xrd, ana.line());
		XRD.print(xrd, "</TEXT></LINK></CELL>\n");		//$NON-NLS-1$
	    }
	XRD.print(xrd, "</ROW>\n");		//$NON-NLS-1$
    }
    
    
    public
    void
    apidocWrite(JScribBuilder builder)
    {
	DLink link = null;
	DText txt = null;
	String s = null;
	
	if (getFarReference() == null)
	{
	    String line_info = "";	//$NON-NLS-1$
	    String tr_line_info = "";	//$NON-NLS-1$

	    // A source line of 0 or -1 counts as unknown, so the path gets no " line N" suffix and the
	    // translated line text stays empty.
	    if (!((model().sourceLine() == 0) || (model().sourceLine() == -1)))
	    {
		int l = model().sourceLine() + getLineOffset();
		line_info = L_LINE + l;
		tr_line_info = NLS.bind(MSG.TPFRoutine_line, l);
	    }
		
	    File f = new File(model().definitionBlock().source().filename());
	    // A relative file name is resolved against the working directory, so the link always
	    // carries an absolute path.
	    String path_ = (f.isAbsolute()) ? model().definitionBlock().source().filename() :
		                              f.getAbsolutePath();
	    
	    path_ += line_info;
	    
	    if (!((model().sourceLine() == 0) || (model().sourceLine() == -1)) &&
	        !((getLineOffset() == 0) || (getLineOffset() == -1)))
	    {
		int l = model().sourceLine() + getLineOffset();
		line_info = " line " + l;		//$NON-NLS-1$
		tr_line_info = NLS.bind(MSG.TPFRoutine_line, l);
	    }
		
	    if (f.exists()) 
	    {
	    	s = model().name() + " [" + model().definitionBlock().source().filename() + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
		s += tr_line_info;
		    
		link = new DLink(L_PATH + path_);
		builder.append(link);
	    }
	    else 
	    {
	    	// For a missing file, the name is mapped through convertWorkspace. A link is made only
	    	// if the mapping changed the path; otherwise the label is shown as plain text.
	    	String newFile = ViewersUtils.convertWorkspace(f);

	    	s = model().name() + " [" + newFile + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
		    	
		s += tr_line_info;
		
		if (newFile.equals(f.getAbsolutePath()))
		{	        	
		    link = null;
		}
		else
		{
		    link = new DLink(L_PATH + newFile);
		    builder.append(link);
		}
	    }
	}
	else 
	{
	    QAStAnalyseMsg ana = new QAStAnalyseMsg();
	    ana.analyze(getFarReference().name());
	    File f = new File(ana.filename());
	    
	    // This branch adds a leading space before the line text, which the other branch's line
	    // text lacks.
	    String tr_line_info = " " + NLS.bind(MSG.TPFRoutine_line, ana.line());		//$NON-NLS-1$
	    
	    s = model().name() + " [" + f.getAbsolutePath() + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
	    s += tr_line_info;
	    
	    if (f.exists())
	    {
		// The link target is the whole far reference name, not the file name parsed from it.
		link = new DLink(L_PATH + getFarReference().name());
		builder.append(link);
	    }
	    else
	    {
		link = null;
	    }
	}
	
	s += "\n";		//$NON-NLS-1$
	
	// The link was already appended to the builder above, so the label becomes its child and is
	// styled blue Courier New at size 9. Without a link, the label is appended alone.
	if (link != null)
	{
	    txt = new DText(s);
	    link.addChild(txt);
	    DStyle style = new DStyle("def_link_style", new DFont("Courier New", "", 9 , 4), new DColor(0, 0, 255), null);		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    link.setStyle(style);

	}
	else
	{
	    txt = new DText(s);
	    builder.append(txt);
	}
    }
    
    public
    ArrayList<String>
    apidocWriteXML()
    {
		String s = null;
		ArrayList<String> details = new ArrayList<String>();
		
		if (getFarReference() == null)
		{
		    String line_info = "";	//$NON-NLS-1$
		    String tr_line_info = "";	//$NON-NLS-1$
	
		    if (!((model().sourceLine() == 0) || (model().sourceLine() == -1)))
		    {
			int l = model().sourceLine() + getLineOffset();
			line_info = L_LINE + l;
			tr_line_info = NLS.bind(MSG.TPFRoutine_line, l);
		    }
			    
		    File f = new File(model().definitionBlock().source().filename());
		    String path_ = (f.isAbsolute()) ? model().definitionBlock().source().filename() :
			                              f.getAbsolutePath();
		    
		    path_ += line_info;
		    
		    if (!((model().sourceLine() == 0) || (model().sourceLine() == -1)) &&
			    !((getLineOffset() == 0) || (getLineOffset() == -1)))
		    {
			int l = model().sourceLine() + getLineOffset();
			line_info = " line " + l;		//$NON-NLS-1$
			tr_line_info = NLS.bind(MSG.TPFRoutine_line, l);
		    }
				
		    if (f.exists()) 
		    {
		    	s = model().name() + " [" + model().definitionBlock().source().filename() + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
			s += tr_line_info;
	
			details.add(L_PATH + path_);
		    }
		    else 
		    {
		    	String newFile = ViewersUtils.convertWorkspace(f);
	
		    	s = model().name() + " [" + newFile + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
			    	
			    s += tr_line_info;
			
			    if (!newFile.equals(f.getAbsolutePath()))
			    {
			    	details.add(L_PATH + newFile);
			    }
			  
		    }
		}
		else 
		{
		    QAStAnalyseMsg ana = new QAStAnalyseMsg();
		    ana.analyze(getFarReference().name());
		    File f = new File(ana.filename());
		    
		    String tr_line_info = " " + NLS.bind(MSG.TPFRoutine_line, ana.line());		//$NON-NLS-1$
		    
		    s = model().name() + " [" + f.getAbsolutePath() + "] ";		//$NON-NLS-1$ //$NON-NLS-2$
		    s += tr_line_info;
			    
		    if (f.exists())
		    {
		    	details.add(L_PATH + getFarReference().name());
		    }
		}
	
		// Unlike apidocWrite, the label gets no trailing newline here.
		details.add(s);
	
		return details;
    }
}
