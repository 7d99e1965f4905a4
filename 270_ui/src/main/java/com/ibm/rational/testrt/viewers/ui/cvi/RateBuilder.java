package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Generates a document summarizing coverage status for source files and routines
 */
public class RateBuilder  {
	
	public static final int DISPLAY_FULL=0;
	public static final int DISPLAY_PERCENT=1;
	public static final int DISPLAY_ABSOLUTE=2;
	
	private int sorted_by;
	private boolean sort_grow;
	private int display_type;
	private ApiRik api;
	private int context_id;
	private int view_id;
	private int current_node_id;
	private SWTViewer viewer;
	private CVIViewer cov_viewer;
	
	public RateBuilder(CVIViewer cv, SWTViewer _viewer) {
		cov_viewer = cv;
		viewer = _viewer;
		api = cv.getApiRik();
		context_id = cov_viewer.getApiRikContextId();
		view_id = cov_viewer.getApiRikViewId();
		
		current_node_id = 0;
		sorted_by = 0;
		sort_grow =true;
		// sorted_by 0 means unsorted tree order. The display starts as covered/coverable.
		display_type = DISPLAY_ABSOLUTE;
		
		// The signature string must match linkActivated exactly, or link clicks are not delivered.
		viewer.linkActivated.connect(this, "linkActivated(java.lang.String,com.ibm.rational.jscrib.core.IDLink)");
	}
	
	/**
	 * Low level storage class.
	 */
	private class SortedNodeInfo {
		int node_id;
		int level;
	}
	
	/**
	 * Internal routine, populate the data structures used when sorting is requested.
	 * @param _node is where to start sorting, the is the (un)sorted node, parameter _level is
	 * for recursion and initially must be set to zero, and arrays list, list_na
	 * (list_not_applicable) must be set to empty array lists
	 */
	void prepareLists(int _node, int _level, ArrayList<SortedNodeInfo> list, ArrayList<SortedNodeInfo> list_na) {
		
		int node_id = _node;
		
		// Depth-first pre-order walk: siblings through Next, children through Down one level
		// deeper. A node sent to list_na still has its children classified on their own.
		for (; node_id != 0; node_id = api.ApiRikGetNodeNext(node_id)) {
			SortedNodeInfo info = new SortedNodeInfo();
			info.node_id = node_id;
			info.level = _level;
			if (sorted_by == 0)
				list.add(info);
			else {
				int cov_id = api.ApiRikGetCoverageFromSynthesis(context_id, view_id,
						node_id, sorted_by);
				if (cov_id == 0)
					list_na.add(info);
				else
					list.add(info);
			}
			prepareLists(api.ApiRikGetNodeDown(node_id), _level + 1, list, list_na);
		}
	}
	
	/**
	 * Main entry, generates the detailed coverage report document for the
	 * children of the given node.
	 */
	public DDocument BuildDocument(int node_id) {		
		DLink lk_dsp = null; 
		DText tx_dsp = null;
		
		// A zero node yields no document at all.
		if (node_id == 0)
			return null;
		
		int first_cov_id = api.ApiRikGetCoverageFirst(context_id, view_id, node_id);
		
		//when coverage changed, we use older sort_coverage
		int new_sort = 0;

		/* find out if sorted_by has a meaning for this node */
		for (int s = first_cov_id; s != 0; s = api.ApiRikGetCoverageNext(context_id, s, 
				view_id, node_id))
			if (s == sorted_by) {
				new_sort = s ;
				break;
			}
		// A sort column that the displayed node does not offer falls back to 0, which keeps plain
		// depth-first tree order.
		sorted_by = new_sort;
		
		boolean real_sort_grow_ = sort_grow;

		ArrayList<SortedNodeInfo> sorted = new ArrayList<SortedNodeInfo>();		
		ArrayList<SortedNodeInfo> list_na = new ArrayList<SortedNodeInfo>();		
		
		//get list of children
		prepareLists(api.ApiRikGetNodeDown(node_id), 0, sorted, list_na);

		if (sorted_by != 0) {
			NodeComparator cmp = new NodeComparator(api, sort_grow, sorted_by, context_id, view_id);
			// The sort runs over the flattened list of every level, so rows of different depths
			// interleave. Each row keeps its own indentation from level, not its place under its
			// parent.
			Collections.sort(sorted, cmp);
		}
		else
			real_sort_grow_ = true;

		//nodes without the sorting coverage go last
		sorted.addAll(list_na);
		
		DDocument XDoc = new DDocument("Rate", "RateDoc");		
		DParagraph par = new DParagraph(1);   XDoc.addChild(par);
		par.addChild(new DText("\n"));
		
		String node_tag = Integer.toString(node_id);
		DTag tag_root = new DTag(node_tag); par.addChild(tag_root);

		DText title = new DText(MSG.RB_SummaryTitle_1);
		title.setStyle(CVIPrefs.getStyle(5));
		par.addChild(title);
		
		par = new DParagraph(2);   XDoc.addChild(par);
		
		/* root data & summary */		
		DTable tbl_rate_root = new DTable(1);
		par.addChild(tbl_rate_root);
		
		// Widths are set only when there are two columns. With no coverage the root table has a
		// single column.
		if (first_cov_id != 0)
		{
			float[] width1 = { (float) 0.7, (float) 0.3 };
			tbl_rate_root.setColumnWidth(width1);
		}

		BuildRootTable(first_cov_id, node_id, tbl_rate_root);

		par = new DParagraph(1);   XDoc.addChild(par);
		
		title = new DText(MSG.RB_Title_2);
		title.setStyle(CVIPrefs.getStyle(5));
		par.addChild(title);
		
		//display format selectors
		switch (display_type) {
		case DISPLAY_PERCENT:
			lk_dsp = new DLink("display:2");            //select absolute display
			tx_dsp = new DText(MSG.RB_DisplayPercentLabel); 
			break;
			
		case DISPLAY_ABSOLUTE:
			lk_dsp = new DLink("display:0");           //select full display
			tx_dsp = new DText(MSG.RB_DisplayAbsolutetLabel); 
			break;
			
		default:
			lk_dsp = new DLink("display:1");           //select percent display
			tx_dsp = new DText(MSG.RB_DisplayFullLabel); 
			break;
		}
				
		XDoc.addChild(lk_dsp);
		lk_dsp.addChild(tx_dsp);
				
		//Child table of nodes
		DTable table = new DTable(1);
		XDoc.addChild(table);
		
		DRow r_ttl = new DRow(); table.addChild(r_ttl);
		r_ttl.setStyle(titleStyle(node_id, -1));

		
		DCell c_ttl = new DCell(0,0);
		r_ttl.addChild(c_ttl);
		
		//Item column header, sorts by name
		DLink l_ttl = new DLink("sort:0");
		c_ttl.addChild(l_ttl);		
		DText t_ttl = new DText(MSG.RB_ItemLabel);
		l_ttl.addChild(t_ttl);
		
		//Display an arrow if we use this column to sort rows
		if (sorted_by == 0) {
			DImage img = new DImage("obj16/arrow_down.gif");
			l_ttl.addChild(img);
		}
			
		//add a column per coverage item
		int n_cov = 0;
		for (int cov = first_cov_id; cov != 0; cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id)) {
									
			DCell cell = new DCell(0,0);
			r_ttl.addChild(cell);
			
			String s = "sort:" + cov;
			DLink link = new DLink(s);
			cell.addChild(link);
			
			DText text = new DText(api.ApiRikGetCoverageName(cov));
			link.addChild(text);
			
			//Display an arrow if we use this column to sort rows
			if (sorted_by == cov) {
				DImage img = new DImage(real_sort_grow_ ? "obj16/arrow_up.gif" : "obj16/arrow_down.gif");
				link.addChild(img);
			}
			n_cov ++;
		}
		
		/* Prepare children table */
		
		int all_covid[] = new int[n_cov];
		int ic = 0; for (int cov = first_cov_id; cov != 0; cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id))
			all_covid[ic ++] = cov;
		
		float width[] = new float[n_cov + 1];
		
		float col_w = (float)0.09;
		// Each coverage column gets 0.09 and the item column the rest. With 3 coverages that is
		// 0.73. From 9 coverages on, 1 - 0.81 = 0.19 falls below 0.2, so the item column is held
		// at 0.2 and the others share 0.8, each about 0.089 for 9.
		width[0] = 1 - n_cov * col_w;
		if (width[0] < 0.2) {
			width[0] = 0.2F;
			col_w = (1 - width[0]) / n_cov;
		}
		
		for (ic = 1; ic <= n_cov; ic ++)
			width[ic] = col_w;
		
		/* tune columns width */
		float total = 0;
		for (ic = 0; ic <= n_cov; ic ++)
			total += width[ic];
					
		 table.setColumnWidth(width);

		for (SortedNodeInfo info: sorted) {
			
			DRow row = new DRow();
			table.addChild(row);
			
			DCell cell = new DCell(0,0);
			row.addChild(cell);
			
			cell.setStyle(titleStyle(info.node_id, info.level));

			//The level tag
			String s = Integer.toString(info.node_id);
			DTag tag = new DTag( s );
			cell.addChild(tag);
			
			//Indentation
			s = "";
			// Four spaces of indentation per tree level.
			for (int i = 0; i < info.level; i ++)
				s += "    ";			
			DText tx_indent = new DText(s);
			cell.addChild(tx_indent);
			
			//Append name
			s = "tree:" + info.node_id;
			DLink lk_tree = new DLink(s);
			cell.addChild(lk_tree);
		
			DText txt = new DText(api.ApiRikGetNodeName(info.node_id));
			lk_tree.addChild(txt);
			
			//...and details
			NumberFormat nf = NumberFormat.getInstance();
			// Percentages use the default locale with at most two decimals, so 66.666 becomes
			// "66.67" with that locale's separator.
			nf.setMaximumFractionDigits(2);

			for (ic = 0; ic < n_cov; ic ++) {
				/* Find this node's coverage matching the column by name */
				int cov = api.ApiRikGetCoverageFirst(context_id, view_id, info.node_id);
				while (cov != 0) {
					// Columns come from the root node's coverage ids, but each child has its own
					// ids, so the match is by coverage name. A child lacking that name gets an N/A
					// cell.
					if (api.ApiRikGetCoverageName(cov).equals(api.ApiRikGetCoverageName(all_covid[ic]))) break;
					cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, info.node_id); 
				}
				
				if (cov == 0){
					DCellText ec = new DCellText(" " + MSG.RB_NALabel, 0,0);
					row.addChild(ec);
					ec.setStyle(CVIPrefs.getStyle(16));	
				}
				else {	
					float cov_pc = api.ApiRikGetCoverageRateFloat(cov, info.node_id);
					int[] ca = api.ApiRikGetCoverageAbsolute(cov, info.node_id);
						
					// A total of zero coverable items shows the "none" label in every display
					// mode, so no rate is printed.
					if (ca[1] == 0) {
						s = MSG.RB_noneLabel + " ";
					} else {
						switch ( display_type ) {
						case DISPLAY_PERCENT:
							s = nf.format(cov_pc) + " %";
							break;
							
						case DISPLAY_ABSOLUTE:
							s = ca[0] + "/" + ca[1];
							break;
							
						default:
							s = nf.format(cov_pc) + " %\n" +
									ca[0] + "/" + ca[1];	
							break;
						}
						
					}
					
					DCell cell2 = new DCell(0,0);
					row.addChild(cell2);
					
					cell2.setStyle(cellStyle(cov, info.node_id));
							
					DParagraph par2 = new DParagraph(2);
					cell2.addChild(par2);
					DText txt2 = new DText(s);
					par2.addChild(txt2);

					cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, info.node_id);
				}
			}
		}

		return XDoc;
	}
	
	/** Create the root information. */
	void BuildRootTable(int first_coverage_id, int node_id, DTable table) {
		DRow c_row = new DRow();
		table.addChild(c_row);
		
		int num_cols = (first_coverage_id  == 0) ? 1 : 2;
		DCellText col1 = new DCellText(MSG.RB_RootLabel, num_cols - 1, 0);
		c_row.addChild(col1);
			
		if (first_coverage_id  != 0) {
			col1.setStyle(titleStyle(node_id, -1));		
			int cov = first_coverage_id;
			while (cov != 0) {
				c_row = new DRow(); table.addChild(c_row);
				DStyle sty = cellStyle(cov, node_id);
				
				col1 = new DCellText(api.ApiRikGetCoverageName(cov), 0, 0);
				c_row.addChild(col1);
				col1.setStyle(sty);
			
				String text = api.ApiRikGetCoverageRate(cov, node_id);
			
				// The API reports a missing rate as the literal "none", which is replaced by the
				// localized label.
				if ("none".equals(text))
					text = MSG.RB_noneLabel;
				
				DCellText col2 = new DCellText("  " + text, 0, 0);
				c_row.addChild(col2);
				col2.setStyle(sty);
			
				cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id); 
			}
		} else {
			col1.setStyle(CVIPrefs.getStyle(12));
			
			c_row = new DRow(); table.addChild(c_row);
			col1 = new DCellText(MSG.RB_NoComputedRateLabel, num_cols - 1, 0);
			c_row.addChild(col1);
			
			col1.setStyle(CVIPrefs.getStyle(16));				
		}
		
	}
	
	private DStyle titleStyle(int node_id, int _level ){
		int style_id;
		switch ( api.ApiRikGetNodeState(context_id, view_id, node_id) ) {
			case COV_STATE_COVERED:
				// Only level 0 uses styles 6 to 8. Deeper rows, and the header and root row passed
				// -1, use 9 to 11.
				style_id = (_level==0)? 6 : 9;
				break;
	
			case COV_STATE_UNCOVERED:
				style_id = (_level==0)? 7 : 10;
				break;

			case COV_STATE_PARTIALLY_COVERED:
				style_id = (_level==0)? 8 : 11;
				break;
				
			case COV_STATE_NONE:
			default:
				style_id = 12;
				break;
		}
		
		return CVIPrefs.getStyle( style_id );

	}
	
	private DStyle cellStyle(int coverage_id, int node_id){
		int style_id;
		
		switch ( api.ApiRikGetCoverageState(coverage_id, node_id) ) {
			case COV_STATE_COVERED:
				style_id = 13;
				break;
	
			case COV_STATE_UNCOVERED:
				style_id = 14;
				break;

			case COV_STATE_PARTIALLY_COVERED:
				style_id = 15;
				break;
				
			case COV_STATE_NONE:
			default:
				style_id = 16;
				break;
		}
		
		return CVIPrefs.getStyle(style_id);
	}
	

	/**
	 * Callback for all actions from rate control
	 * A link may correspond to:
	 * 
	 *  * sorting from a link with
	 *       format 'sort:0'    sort by name
	 *       format 'sort:id'   sort by coverage id
	 *  * format of display to either
	 *       'display:0'  percentage and covered/coverable
	 *       'display:1'  percentage
	 *	     'display:2'  covered/coverable
	 *  * selection of a node with
	 *       format 'tree:id'
	 */
	public void linkActivated(String target_, IDLink l){
		boolean found = false;
		      
		/******************************************************************/
		/** Sort request                                                 **/
		/******************************************************************/		
		Pattern psort = Pattern.compile("sort:(\\d+)");
		Matcher msort = psort.matcher(target_);
		
		if (msort.matches() ) {
			String sort_id = msort.group(1);
			try {
				do {
					boolean toggle;
								
					// The pattern accepts digit strings beyond int range. Those raise
					// NumberFormatException, which is only logged.
					int id = Integer.parseInt(sort_id);
					//node_id may not be root
					int root = api.ApiRikGetNodeFirst(context_id);
					if (root != 0) {
						int new_sorted_by =  0;
						for (int s = api.ApiRikGetCoverageFirst(context_id, view_id, root);
						s != 0; s = api.ApiRikGetCoverageNext(context_id, s, view_id, root)) {
							if (id == s) {
								new_sorted_by = s;
								break;
							}
						}
						
						//Selecting the current coverage column again reverses the order
						toggle = (new_sorted_by == sorted_by) && (sorted_by != 0);
							
						found = true;
						if (toggle)
							sort_grow = ! sort_grow;
							
						sorted_by = new_sorted_by;					
						update();
					}
				} while(false);
			} catch (NumberFormatException x) {
				Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		
		if (! found) {
		      
			/******************************************************************/
			/** Change of display                                            **/
			/******************************************************************/
			
			Pattern pdisp = Pattern.compile("display:(\\d+)");
			Matcher mdisp = pdisp.matcher(target_);
			
			if (mdisp.matches()) {
				found = true;
				do {
					try {
						int new_disp_i = Integer.parseInt(mdisp.group(1));
						int new_disp;
						switch( new_disp_i ) {
						case DISPLAY_FULL:
							new_disp = RateBuilder.DISPLAY_FULL; break;
							
						case DISPLAY_PERCENT:
							new_disp = RateBuilder.DISPLAY_PERCENT; break;
							
						case DISPLAY_ABSOLUTE:
							new_disp = RateBuilder.DISPLAY_ABSOLUTE; break;
							
						// Any number other than 0, 1 or 2 falls back to the full display.
						default:
							new_disp = RateBuilder.DISPLAY_FULL; break;
						}
						if (new_disp != display_type) {
							display_type = new_disp;
							update();
						}
					} catch (NumberFormatException x) {
						Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
					}
				} while (false);
			}
		}
		      
		/******************************************************************/
		/** Request go to (& synchronize for) one node tree item         **/
		/******************************************************************/
		if ( ! found ) {
			Pattern ptree = Pattern.compile("tree:(\\d+)");
			Matcher mtree = ptree.matcher(target_);
			
			if (mtree.matches()) {
				found =true;
				do {					
					try {
						int node = Integer.parseInt(mtree.group(1));
						cov_viewer.fireNodeSelectionChanged(this, node);						
					} catch (NumberFormatException x) {
						Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
					}				
				} while ( false );				
			}
		}     
	}
	
	public void update() {
		int last_view_id = view_id;
		// Zeroing view_id forces ShowDocument to see a view change and rebuild with the saved
		// view; the scroll offset is restored afterwards. If the saved view is itself 0, no
		// rebuild happens unless the context is also 0.
		view_id = 0;
		int y = viewer.getContentsY();

		ShowDocument(context_id, last_view_id, current_node_id);
		if ( y > 0 )
			viewer.setContentsPos(0, y);
	}

	/** Show a 'No result' case */
	private DDocument buildNoDocument() {
		return new DDocument("NoRatesDocument", "NoRatesDocument");
	}
	
	/* Displays rates information */
	private void ShowDocument(int ContextRequested, int ViewRequested, int NodeRequested)
	{
		/* Case 0: nothing to debug or view */
		if (ContextRequested == 0 &&
				ViewRequested == 0 )
		{
			DDocument d = buildNoDocument();
		    viewer.setContent(d);
		}
		else
		{
			/* Case 1: we must rebuild the document for context modification */			
			if (ContextRequested != context_id ||
					ViewRequested != view_id )
	   		{
				context_id = ContextRequested;
				view_id = ViewRequested;
				// A rebuild always starts from the context's first node. The requested node is
				// only scrolled to, through the DTag named after its id.
				DDocument doc = BuildDocument(api.ApiRikGetNodeFirst(context_id));
				
				viewer.setContent(doc);
			}
			current_node_id = NodeRequested;
			scrollToNode(current_node_id);
		}
	}	

	/* Scroll to specified node */
	void scrollToNode(int node_id) {		
		String tag = Integer.toString(node_id);
		// Relies on the DTag text being the node id as a decimal string, as written in
		// BuildDocument.
		viewer.scrollTo(tag);		
	}	
	
	private static class NodeComparator implements Comparator<SortedNodeInfo> {

		ApiRik api;
		boolean grow_;
		int sorted_by_;
		int context_;
		int view_;
		
		NodeComparator(ApiRik _api, boolean _grow, int _sorted_by, int _context,int _view) {
			api = _api;
			grow_ = _grow;
			sorted_by_ = _sorted_by;
			context_ = _context;
			view_ = _view;
		}

		/*
		 * Compares its two objects for order. Returns a negative integer,
		 * zero, or a positive integer as the first argument is less than,
		 * equal to, or greater than the second. 
		 * 
		 */
		public int compare(SortedNodeInfo inf1_, SortedNodeInfo inf2_) {
			int res_cmp;

			if (sorted_by_ == 0) {
				/* Sort by node name */
				String name1 = api.ApiRikGetNodeName(inf1_.node_id);
				String name2 = api.ApiRikGetNodeName(inf2_.node_id);
				res_cmp = name1.compareTo(name2);
			} else {
				/* Sort by columns */
				int l_cov1 = api.ApiRikGetCoverageFromSynthesis(context_,
					view_, inf1_.node_id, sorted_by_);
			
				int l_cov2 = api.ApiRikGetCoverageFromSynthesis(context_,
					view_, inf2_.node_id, sorted_by_);
   		
				float pc1 = (float)0.0;
				float pc2 = (float)0.0;

				pc1 = api.ApiRikGetCoverageRateFloat(l_cov1, inf1_.node_id);
				pc2 = api.ApiRikGetCoverageRateFloat(l_cov2, inf2_.node_id);

				// Equal rates are ordered by coverable total (index 1). Equal on both returns 0
				// before the direction is applied, so ties stay stable in both orders.
				if (pc1 == pc2) {
					int ca1[] = api.ApiRikGetCoverageAbsolute(
					l_cov1, inf1_.node_id );
					int ca2[] = api.ApiRikGetCoverageAbsolute(
					l_cov2, inf2_.node_id );

				/* 
				 * Sort by coverable
				 */
				
				int tot1  = ca1[1];
				int tot2  = ca2[1];
				     
				if (tot1 == tot2)
					res_cmp = 0;
				else
					res_cmp = (tot1 > tot2) ? 1:-1;
				
				} else
					res_cmp = (pc1 > pc2)? 1 : -1;
			
			}

			if (res_cmp == 0)
				/* Case of equality, same for decreasing and increasing sort */
				return 0;
		
			return (grow_)? res_cmp : - res_cmp;
		}        
	}		

	
}
