/*
 * Builds JScrib documents for a coverage viewer from data read through ApiRik and hands them to a
 * CVIBrowser. showDocument is the entry point: for the root node it builds a histogram of coverage
 * rates, and for any other node it walks that node's chain of text items, turning each into styled
 * text, a popup, a detachable alternate or a jump link, then scrolls to the node's line. The
 * context, view, node and file fields record what is on screen, so a source document is rebuilt
 * only when a request differs from them. update clears view_id to force a rebuild while keeping
 * the scroll position.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.drivers.ui.layout.ILineLayout;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.utils.JScribBuilder;

import org.eclipse.osgi.util.NLS;

public class SourceBuilder {
	/**
	 * Link name given to jump links built in insertItemAction; it has package access.
	 */
	static final String LINK_JUMP = "jump@Link";
	private CVIBrowser viewer;
	private ApiRik api;
	
	private int context_id;
	private int view_id;
	private int current_node_id;
	
	private DSection section;
	private DDocument document;
	/**
	 * Concatenated file path and file name of the source document on screen; null while the chart
	 * is shown.
	 */
	private String FileToView;	
	
	private boolean MovingDocument;
	
	public SourceBuilder(CVIBrowser _viewer, ApiRik _api, int _context_id, int _view_id) {
		this.viewer = _viewer;
		this.api = _api;

		this.context_id = _context_id;
		this.view_id = _view_id;
		this.current_node_id = 0;
		this.MovingDocument = false;
	}
	
	/**
	 * Returns the document field, so when node_id is 0 or the node has no text, whatever document
	 * was held before is returned unchanged.
	 */
	private DDocument buildDocument(int node_id) {
		if (node_id != 0) {
			int text_id = api.ApiRikGetTextFirst(context_id, view_id, node_id);
			if (text_id != 0) {

				// Create Document
				String DocTag = api.ApiRikGetNodeName(node_id);
				// Turns a node name such as "main #2" into "main_2" for use as the document tag.
				DocTag=DocTag.replaceAll(" #","_");
				document = new DDocument(DocTag, DocTag);
				
				document.setAlignment(256);
				
				// Create the section
				section = new DSection("CoverageSec");
				document.insertChild(section, null);
				
				// Create text
				DTag XTag = new DTag("0");
				// Text is appended after this empty tag through the builder.
				section.insertChild(XTag, null);
				JScribBuilder bh = new JScribBuilder(section, XTag);
				int num = 1;
				insertItem(text_id, bh, ++num);
			}
		}
		return document;
	}

	/**
	 * Text item that keeps its ApiRik text id, so a displayed item can be mapped back to its
	 * source text.
	 */
	static class DCText extends DText {
		int text_id;
		DCText(String text, int id) {
			super(text);
			text_id = id;
		}
	}

	
	/**
	 * Follows the sibling chain through ApiRikGetTextNext until it returns 0; popups recurse back
	 * here, so chains can nest.
	 */
	private void insertItem(int _text_id, JScribBuilder bh, int num) {
		int text_id = _text_id;
		while (text_id != 0) 
		{
			insertItemAction(text_id, bh);
			text_id = api.ApiRikGetTextNext(text_id);
		}
	}
	
	private void insertItemAction(int text_id, JScribBuilder bh) {
		int text_style = api.ApiRikGetTextStyle(text_id);
		int mask = ApiRik.Style_ActionMask(text_style);
		
		if (mask == 32) {	// text with a popup
			// The popup and the link that opens it share this tag, the text id as a string.
			String tag = Integer.toString(text_id);
			DPopup popup = new DPopup(tag);
			bh.append(popup);
			JScribBuilder build_popup = new JScribBuilder(popup, null);
			int pop_text_id = api.ApiRikGetTextPopup(context_id, view_id, text_id);
			// An empty text carrying the popup's first text id comes before that popup's own text
			// chain.
			DCText pop_text = new DCText("", pop_text_id);
			build_popup.append(pop_text);
			insertItem(pop_text_id, build_popup, -1);
			DLink pop_link = new DLink("jscrib-popup", tag);
			bh.append(pop_link);
			String txt = api.ApiRikGetTextString(text_id);
			DCText outside_popup_text = new DCText(txt, text_id);
			outside_popup_text.setStyle(getStyleForTextId(text_id));
			pop_link.addChild(outside_popup_text);
			
		} else if (mask == 16) {	// detachable alternate text
			String tag = Integer.toString(text_id);
			DPopup popup = new DPopup(tag);
			bh.append(popup);
			JScribBuilder build_popup = new JScribBuilder(popup, null);
			int pop_text_id = api.ApiRikGetTextAlt(context_id, view_id, text_id);
			DCText pop_text = new DCText("", pop_text_id);
			build_popup.append(pop_text);
			insertItem(pop_text_id, build_popup, -1);
			DLink pop_link = new DLink("jscrib-detach", tag);
			bh.append(pop_link);
			DImage image = new DImage("obj16/cvi_magglass.gif");
			pop_link.addChild(image);
			
		} else if (mask == 128) {	// jump link
			DLink link = new DLink(LINK_JUMP, null);
			bh.append(link);
			String txt = api.ApiRikGetTextString(text_id);
			DCText outside_popup_text = new DCText(txt, text_id);
			outside_popup_text.setStyle(getStyleForTextId(text_id));
			link.addChild(outside_popup_text);
		} else {
			// For plain text, branch mask 4 puts a stop image in front of the text.
			if (ApiRik.Style_BranchMask(api.ApiRikGetTextStyle(text_id)) == 4) {
				DImage image = new DImage("obj16/cvi_stop.gif");
				bh.append(image);
			}
			DCText d_text = new DCText(api.ApiRikGetTextString(text_id), text_id);
			d_text.setStyle(getStyleForTextId(text_id));
			bh.append(d_text);
		}
	}
	
	/**
	 * Branch mask 1, 2 or 3 selects preference style 2, 3 or 4, and any other value selects style
	 * 1. Jump or popup text then gets a copied font with style flag 4 or 16; for example, branch 2
	 * with a popup gives style 3's colours and a font with flag 16.
	 */
	private DStyle getStyleForTextId(int text_id) {
	    int style_id = 1;
		switch(ApiRik.Style_BranchMask(api.ApiRikGetTextStyle(text_id))) {
		case 1:
		    style_id = 2;
			break;
		case 2:
		    style_id = 3;
		    break;
		case 3:
		    style_id = 4;
		    break;
		}
		
		DStyle style = CVIPrefs.getStyle(style_id);
		
		switch(ApiRik.Style_ActionMask(api.ApiRikGetTextStyle(text_id))) {
		case ApiRik.Style_Jump:
		     {
			DFont new_font = new DFont (style.getFont());
			new_font.setStyle(4);
			// A new DStyle is built around a copied font, so the style object returned by CVIPrefs
			// is not changed here.
			style = new DStyle(null, new_font, style.getForeColor(), style.getBackColor());
		    }
			break;
		case ApiRik.Style_Popup:
		    {
		    	DFont new_font = new DFont (style.getFont());
		    	new_font.setStyle(16);
		    	style = new DStyle(null, new_font, style.getForeColor(), style.getBackColor());
		    }
			break;
		}
		return style;
	}
	
	// Update JScrib document with new informations.
	void update() {
		if (context_id == 0) {
			return;
		}
		
		// Save document position
		int nid = current_node_id;
		if (nid == 0) {
			nid = api.ApiRikGetNodeFirst(context_id);
		}
		int vid = view_id;
		// Because view_id is now 0, the view != view_id test in showDocument is true, so the same
		// node and view are rebuilt.
		view_id = 0; // to force refresh with same nid,vid
		
		int last_pos_y = viewer.getContentsY();
		// Fill viewer with new document
		showDocument(context_id, vid, nid);
		// Restore document position
		viewer.setContentsPos(0, last_pos_y);
	}
	
	private DDocument buildNoDocument() {
		return new DDocument("NoSourceDocument", "NoSourceDocument");
	}
	
	void showDocument(int context, int view, int node) {
		// A context or view of 0 shows an empty placeholder document.
		if (context == 0 || view == 0) {
			DDocument doc = buildNoDocument();
			viewer.resetUncoveredLine();
			viewer.setContent(doc);
			return;
		}
		
		 if (node != api.ApiRikGetNodeFirst(context)) {
      		int root_id = api.ApiRikGetTextFirst(context, view, node);
    		String FilePath=api.ApiRikGetFilePath(root_id);
    		String FileRequested=api.ApiRikGetFileOfNode(node);
    		FileRequested=FilePath+FileRequested;
    		// A rebuild happens when the context, view or file differs from what is shown, or when
    		// the node's first text item differs from that of the current node.
    		if (context != context_id 
                    || view != view_id 
                   	|| !FileRequested.equals(FileToView)
                   	|| (root_id != api.ApiRikGetTextFirst(context_id, view_id, current_node_id))) {
				context_id = context;
				view_id = view;
				current_node_id = node;
				FileToView=FileRequested;
				document = buildDocument(current_node_id);
				viewer.resetUncoveredLine();
				viewer.setContent(document);
      		}	
			// Scrolling runs even when no rebuild was needed, so selecting another node in the
			// same file only moves the view.
			if (!MovingDocument){
      			// Move to the view
      			int LineToShow=api.ApiRikGetLineNode(node);
				moveToSDLine(LineToShow);
      		}
      	} else { // Chart is printed
			// The chart branch clears the node and file, so the next non-root request always
			// rebuilds, because equals(null) is false.
			context_id = context;
			view_id = view;
			current_node_id = 0;
			FileToView=null;
			DDocument doc = buildChart();
			viewer.resetUncoveredLine();
			viewer.setContent(doc);
		}
	}
	
	private DDocument buildChart() {
	    DDocument doc = new DDocument("CoverageChart", MSG.SB_ChartTitle );
	    DSection sec = new DSection("CoverageChartSection");
	    doc.addChild(sec);
	    DParagraph par = new DParagraph(36);
	    sec.addChild(par);
	    
	    DGraphic gph = new DGraphic();
	    par.addChild(gph);
	    gph.setGraphicType("T_HISTOGRAM.DGraphic.core.jscrib");
	    gph.getProperties().store("P_3D.DGraphic.core.jscrib", true);
	    gph.setTitle(MSG.SB_GraphicTitle);

	    gph.getProperties().store("P_WIDTH_SCALE.DGraphic.core.jscrib", 0.75);
	    gph.getProperties().store("P_HEIGHT_SCALE.DGraphic.core.jscrib", 0.5);
	    gph.setStyle(CVIPrefs.getStyle(18));
	    
	    DAxis axis = new DAxis("Axis", "%", MSG.SB_AxisTitle);
	    gph.addChild(axis);
	    axis.getProperties().store("P_MIN_HINT.DAxis.core.jscrib", 0);
	    axis.getProperties().store("P_MAX_HINT.DAxis.core.jscrib", 100);
	    axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", 10);
	    axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", 10);
	    axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib", 5);

	    // With no context or view, the chart holds only the axis.
	    if (context_id != 0 && view_id != 0) {
			int root_node_id = api.ApiRikGetNodeFirst(context_id);
		    int first_coverage_id =0;
			if (root_node_id != 0) {
				first_coverage_id = api.ApiRikGetCoverageFirst(context_id, view_id, root_node_id);
			}
		    int CurveCount=0;
		    // For each Coverage type on the root node ...
		    IDItem last_graph_item = axis;
		    // Walks the coverage types of the root node in the order ApiRik returns them.
		    for (int cid = first_coverage_id ; cid != 0; cid = api.ApiRikGetCoverageNext(context_id, cid, view_id, root_node_id)) {
		    	float value = api.ApiRikGetCoverageRateFloat(cid, root_node_id);
		    	// A negative rate adds a line of text instead of a bar.
		    	if (value >= 0){
		    		//Create a curve with only one point
		    		DCurve MoreChCurve = new DCurve();
				    MoreChCurve.setType("T_BAR.DCurve.core.jscrib");
				    MoreChCurve.setName(api.ApiRikGetCoverageName(cid));
				    
				    // Inserting after the previous item keeps the curves after the axis, in API
				    // order.
				    gph.insertChild(MoreChCurve, last_graph_item);
				    last_graph_item = MoreChCurve;
				    CurveCount++;
				    
				    // Style ids cycle through 19 to 30: the first curve gets 20, the eleventh 30
				    // and the twelfth 19.
				    int style_id = 19 + CurveCount % 12;
				    MoreChCurve.setStyle(CVIPrefs.getStyle(style_id));
				    
				    DPoint MoreChPoint = new DPoint();
				    MoreChCurve.addChild(MoreChPoint);
	
				    DCoord coord = new DCoord(axis, value);
				    MoreChPoint.addChild(coord);
			    } else {
		    		// No branch for this coverage type.
		    		String cov_name = api.ApiRikGetCoverageName(cid);
		    		// The message is indented by five spaces and goes into the section after the
		    		// graph paragraph.
		    		String TmpString = "     " + NLS.bind(MSG.SB_NoBranchForCoverage, cov_name) + "\n";
		    		DText MoreChText= new DText(TmpString);
		    		sec.addChild(MoreChText);
		    		MoreChText.setStyle(CVIPrefs.getStyle(18));			
		    	}
			}
	    }
	    
	    return doc;
	}
	
	/**
	 * Asks the viewer for the layout line at line_num and scrolls it into view.
	 */
	private void moveToSDLine(int line_num) {
		ILineLayout.ILine line = this.viewer.getLineAtPosition(line_num);
		this.viewer.scrollTo(line);
	}
}
