/*
 * Renders the metrics of one MetElement as a scrollable jscrib document inside an SWT viewer, and
 * serves as the workbench site's selection provider. setMetElement and some preference changes
 * call rebuildText. Under a busy indicator and a deferred progress dialog, rebuildText clears the
 * content, builds a fresh DDocument through buildTable and installs it. For a root element the
 * document holds a chart, a global testing-time line and a sortable table of leaf functions. For
 * any other element it holds a linked title and grouped metric rows. Links come back through
 * linkActivated, which re-sorts, changes the chart metric, publishes a chart point's element as
 * the selection, or opens a source location.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.jscrib.chart.internal.MinMax;
import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DPointLink;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.ui.cvi.EditSourceAction;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;
import com.ibm.rational.testrt.viewers.ui.utils.JScribBuilder;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class MetBrowser extends CommonSWTViewer implements ISelectionProvider {
	

	/**
	 ************************************************************************ 
	 ************************************************************************
	 **                                                                    **
	 **                       				Local Fields               		   **
	 **                                                                    **
	 ************************************************************************ 
	 ***********************************************************************/	

	private DDocument doc_;

	/**
	 * Element currently shown; null until the first setMetElement call, which compares against it
	 * by reference.
	 */
	private MetElement elt_;
	
	// Display list for Root Node
	private MetElementList rootDisplayList_;
	
	
	/**
	 * Key and direction of the root table; buildTable replaces it before the header cells read it
	 * to place the arrow and build their links.
	 */
	private RootSort sort_;    
	
	/**
	 * The five has* flags are turned on by getNbRootMetrics and never cleared in this class.
	 * hasExtCompCall_ and hasExtVarUse_ decide whether the fifth and sixth columns, their headers
	 * and their widths exist.
	 */
	private boolean hasVg_;
	
	private boolean hasStatements_;
	
	private boolean hasNested_;
	
	private boolean hasExtCompCall_;
	
	private boolean hasExtVarUse_;
	
	/**
	 * Number of distinct metric kinds found on the first root build; passed as the second argument
	 * of the root table's title cell.
	 */
	private int nbRootMet;
	
	/**
	 * Makes getNbRootMetrics run only on the first root build, so the column set stays fixed after
	 * that.
	 */
	private boolean firstRoot;
	
	
	/**
	 * At most two decimals with trailing zeros dropped: 3.14159 gives "3.14" and 2.0 gives "2".
	 */
	private DecimalFormat value_format = new DecimalFormat("0.##"); //$NON-NLS-1$
	
	/**
	 * Installed as the unit formatter of the radar's TestingTime axis, so that axis shows
	 * durations rather than raw numbers.
	 */
	private TestingTimeFormat time_format = new TestingTimeFormat();
	
	private MetViewer viewer;
	


	
	/**
	 ************************************************************************ 
	 ************************************************************************
	 **                                                                    **
	 **          			      CONSTRUCTOR AND METHODS                     **
	 **                                                                    **
	 ************************************************************************ 
	 ***********************************************************************/	
	public MetBrowser(MetViewer met_viewer, Composite parent) {
		
		// Scroll bars are needed because the document can be taller and wider than the view; the
		// margins below give an 8-pixel border on each side.
		super(met_viewer, parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		viewer = met_viewer;//Editor owner.
		setBackground(parent.getBackground());
		setForeground(parent.getForeground());
		setMargins(8, 8, 8, 8);
		
		rootDisplayList_ = new MetElementList();
		sort_ = new RootSort(RootSort.Key.SortByVg, true);
		
		doc_ = null;
		hasVg_ = false;
		hasStatements_ = false;
		hasNested_ = false;
		hasExtCompCall_ = false;
		hasExtVarUse_ = false;
		nbRootMet = 0;
		firstRoot = true;
		// The signature string must match the public linkActivated(String, IDLink) below exactly;
		// renaming it or changing its parameters breaks link handling without a compile error.
		super.linkActivated.connect(this, 
				"linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)"); //$NON-NLS-1$
		// Selection support.
		viewer.getSite().setSelectionProvider(this);
	}
	
	
	// .................................................. Met Input
	// :
	// ......................................................................
	public void setMetElement(MetElement me) {
				
		// Same reference means no rebuild, so reselecting the element already shown keeps the
		// current document and scroll position.
		if (me!=this.elt_) {
			
			this.elt_ = me;
			// false skips restoring the vertical scroll offset, since the content belongs to a
			// different element.
			rebuildText(false);
		}
	}
	
	// ........................................................ links
	// :
	// ......................................................................
	
	public void linkActivated(String target, IDLink link) {
		
		boolean found;
		
		found=false;
		// Target comes from an axis title link made by newDAxis. The rest of the string is the
		// metric key, saved under the preference key that propertyChange watches for the chart
		// sort metric.
		if (target.startsWith("radarAxisMetric:")) { //$NON-NLS-1$
			
			String metric = target.substring("radarAxisMetric:".length()); //$NON-NLS-1$
			
			
			AbstractPrefs.SetStr("halsGphSortMetricName@MetPrefs",metric); //$NON-NLS-1$
			
			found=true;
		}
		else if (target.startsWith(L_PATH)) {
			
			// Only the prefix is removed. found stays false, so the remaining "dir/name line N"
			// text goes to the source-link analysis at the end.
			target=target.substring(L_PATH.length());    
		}
		
		else if (target.startsWith(L_MET_ELEMENT)) {
			
			// In this class only DPointMetElement creates links with this target, which is why the
			// cast is expected to hold.
			DPointMetElement pme = (DPointMetElement) link;
			
			selection = new StructuredSelection(pme.element);
			fireSelectionChanged();
			
		}
		else {

			// Header links have the form "sort:<up>:<key>", where up is one digit ("1" or "0") and
			// key is the ordinal index used by headerCell.
			Pattern p_sort = Pattern.compile("sort:(\\d):(\\d+)");  //$NON-NLS-1$
			Matcher m_sort = p_sort.matcher(target);

			if (m_sort.matches()) {
				found=true;

				String sort_up = m_sort.group(1);
				String sort_key = m_sort.group(2);

				boolean ok=true;

				int i_key=-1;
				// A key with too many digits overflows int, throws NumberFormatException and
				// cancels the sort. found is already true, so no source lookup follows either.
				try {int r = Integer.parseInt(sort_key);i_key = r;}  catch(NumberFormatException n) {ok=false;}

				boolean i_up=false;

				if (ok) {if("1".equals(sort_up))     {i_up=true;} //$NON-NLS-1$
				else if("0".equals(sort_up))     {i_up=false;} //$NON-NLS-1$
				else ok=false;}

				if (ok) {

					RootSort new_sort = new RootSort(RootSort.toKey(i_key),i_up);

					// Header links carry the current direction for every column. Clicking the
					// column already sorted flips the order (up true becomes false); clicking
					// another column keeps the direction and changes only the key.
					if (new_sort.getKey()==sort_.getKey()) {
						new_sort.setSort(new_sort.getKey(),!i_up);// Revert the order if same key.
					}

					// true keeps the vertical scroll offset so the table does not jump while
					// re-sorting.
					rebuildText(new_sort, true);
				}
			}

		}
		
		
		// Reached for path links and any unmatched target; QAStAnalyseMsg.analyze decides whether
		// the text names a file and line, and only then is the editor opened.
		if (!found) {//Try with source link.
			QAStAnalyseMsg am = new QAStAnalyseMsg();
			if (am.analyze(target))
				EditSourceAction.edit(am.filename(), am.line());
		}
	}
	
	
	// ........................................................ text :
	// ......................................................................
	void rebuildText() {
		
		rebuildText(true);
	}
	
	/**
	 * Rebuilds with the sort currently in force.
	 */
	private void rebuildText(final boolean preverse_location) {
		
		rebuildText(sort_, preverse_location);
	}
	
	/**
	 * Both arguments are final because the anonymous Runnable reads them when BusyIndicator runs
	 * it on the caller's thread.
	 */
	private void rebuildText(final RootSort new_sort, final boolean preverse_location) {	
		
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			
			public void run() {
				
				// Deferred dlg
				DeferredProgressMonitorDialog mon = new DeferredProgressMonitorDialog(getShell(), 2000);
				
				// Two work units: one for building the table and one for installing the document.
				mon.beginTask(MSG.BRW_refreshTaskName, 2);
				
				try { 
					
					// The offset is read before clearText, because clearing the content would
					// reset it.
					int y = getContentsY(); 
					clearText();
					buildTable(new_sort); mon.worked(1);
					setContent(doc_);     mon.worked(1); 
					if (preverse_location) setContentsPos(0,y);	
					
				}	finally { 
					
					// done runs in finally, so the dialog closes even when building throws.
					mon.done(); 
				}
			} 
		});
	}
	
	@Override
	public void dispose() {
		
		super.dispose();
		// Undoes the provider registration made in the constructor, so the site no longer points
		// at a disposed browser.
		if (viewer != null) viewer.getSite().setSelectionProvider(null);
	}
	
	
	// ...................................................... prefs :
	// ......................................................................
	
	
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		String p = event.getProperty();		
		
		// A style change needs no rebuild: the same content item is installed again and both
		// scroll offsets are restored, so only the rendering changes.
		if ("metStyleRegistry@MetPrefs".equals(p)) { //$NON-NLS-1$
			
			int x = getContentsX(); int y = getContentsY();
			setContent(getContentItem());
			setContentsPos(x,y);
			
		}
		else if ("stroudNumber@MetPrefs".equals(p)) { //$NON-NLS-1$

			stroudNumberChanged();
			
		}
		else if ( "halsGphSortMetricName@MetPrefs".equals(p) || //$NON-NLS-1$
				"objViewGraphKind@MetPrefs".equals(p)) { //$NON-NLS-1$
			
			// A change of chart metric or chart kind rebuilds only the graphic (see
			// graphicKindChanged), not the whole document.
			graphicKindChanged();
			
		}
		else super.propertyChange(event);
	}
	
	
	/**
	 * The Stroud number from preferences drives both the root's testing-time sum and each direct
	 * child's own testing time, so both are recomputed whenever it changes.
	 */
	private void computeGlobalTestingTime() {
		MetElement root = viewer.getRoot();
		float stroud = MetPrefs.GetStroudNumber();
		// compute global testing time sum
		root.calculateTestingTimeSum(stroud);
		// compute testing time for each child element
		if (root.childElements() != null) {
			for (final MetElement E : root.childElements()) {
				E.calculateTestingTime(stroud);
			}
		}
	}
	
	
	private void stroudNumberChanged(){
		
		computeGlobalTestingTime();
		rebuildText();
	}
	
	
	private void clearText() {
		
		// Content is detached first, so the viewer never shows a document that is being replaced.
		setContent(null);
		doc_ = null;
	}
	
	
	/**
	 * Indexed by RootSort.Key ordinal in headerCell, so each array needs one entry per key (six
	 * here). The "_false" and "_true" sets differ only in the direction digit parsed by
	 * linkActivated.
	 */
	private static final String[] HeaderLinkNames_false = {
		"sort:0:0"   //$NON-NLS-1$
		,"sort:0:1"  //$NON-NLS-1$
		,"sort:0:2"  //$NON-NLS-1$
		,"sort:0:3"  //$NON-NLS-1$
		,"sort:0:4"  //$NON-NLS-1$
		,"sort:0:5"  //$NON-NLS-1$
	};
	
	private static final String[] HeaderLinkNames_true = {
		"sort:1:0"   //$NON-NLS-1$
		,"sort:1:1"  //$NON-NLS-1$
		,"sort:1:2"  //$NON-NLS-1$
		,"sort:1:3"  //$NON-NLS-1$
		,"sort:1:4"  //$NON-NLS-1$
		,"sort:1:5"  //$NON-NLS-1$
	};	
	
	/**
	 * Prefix for links that point at a source location; linkActivated strips it and tries the
	 * remainder as "dir/name line N".
	 */
	private static final String L_PATH = "path:"; //$NON-NLS-1$
	
	private static final String F_HALSTEAD = "Halstead"; //$NON-NLS-1$
	
	private static final String F_STATEMENT_AND_LEVEL = "State&&Level"; //$NON-NLS-1$
	
	private static final String F_LINE_AND_COMMENT = "LineComment"; //$NON-NLS-1$
	
	/**
	 * Counts how many of the five table metrics (VG, Statements, NestedLevel, EXTCOMPCALL,
	 * EXTVARUSE) appear on at least one element, setting the matching flag the first time each is
	 * seen. Example: elements that carry only VG and Statements return 2. Because the flags
	 * persist, a kind already flagged is not counted again on a later call.
	 */
	private int getNbRootMetrics(MetElementList sorted){
		
		int i = 0;
		for (final MetElement E : sorted) {
			
			if (!hasVg_ && (E.childMetrics().get("VG") != null)) { //$NON-NLS-1$
				hasVg_ = true;
				i++;
			}
			
			if (!hasStatements_ && ( E.childMetrics().get("Statements") != null)) { //$NON-NLS-1$
				hasStatements_ = true;
				i++;
			}
			
			if (!hasNested_ && ( E.childMetrics().get("NestedLevel") != null)) { //$NON-NLS-1$
				hasNested_ = true;
				i++;
			}
			
			if (!hasExtCompCall_ && ( E.childMetrics().get("EXTCOMPCALL") != null)) { //$NON-NLS-1$
				hasExtCompCall_ = true;
				i++;
			}
			
			if (!hasExtVarUse_ && ( E.childMetrics().get("EXTVARUSE") != null)) { //$NON-NLS-1$
				hasExtVarUse_ = true;
				i++;
			}
		}
		
		return i;
	}
	
	
	private void buildGraph(JScribBuilder secb) {
		
		DParagraph paragraph = new DParagraph(36);
		secb.append(paragraph);
		
		final DGraphic g = new DGraphic();
		paragraph.addChild(g);
		
		// File view gets the Halstead radar; object view gets the XY scatter of classes.
		if (viewer.isFileView()) buildRadar(g); else buildXY(g);
	}
	
	

	private String strType(MetElement e) { return TagType.strType(e.getType()); }
	
	private void buildTable(RootSort sort) { 
		
		// Stored before anything is built, because headerCell and displayHeader read sort_ rather
		// than the argument.
		sort_=sort;
		doc_ = new DDocument("Metrics", elt_.getName());  //$NON-NLS-1$
		final DSection sec = new DSection(elt_.getName());
		doc_.addChild(sec);
		
		final JScribBuilder jb = new JScribBuilder(sec,null);
		
		if (elt_.isType(TagType.ROOT)) { 		
			buildTableRoot(jb);
		}
		else {
			buildTableNotRoot(jb);
			
		}		
	}
	
	

	/**
	 * Recomputes all testing times first, then adds up the "TestingTime" metric of the root's
	 * direct children, skipping any child without it. It returns 0 when the root has no children.
	 */
	private float getGlobalTestingTime(MetElement root) {
		computeGlobalTestingTime();
		MetElementList fileList = root.childElements();
		String metricName = "TestingTime";
		float ret = 0f;
		if (fileList == null) return ret;
		for (int i = 0; i < fileList.size(); i++) {
			MetElement file = fileList.get(i);
			if (file.childMetrics().get(metricName) != null)
				ret += file.childMetrics().get(metricName).getValue();
		}
		return ret;
	}
	
	/**
	 * Appends to the section, in order: the view title, the chart, the global testing time with
	 * the Stroud number, then the sortable table of leaf functions.
	 */
	@SuppressWarnings("boxing")
	private void buildTableRoot(JScribBuilder jb) { 	
		
		// Title
		final IDItem start;
		
		if (viewer.isFileView()) start = new DText(MSG.BRW_fileView+"\n"); //$NON-NLS-1$
		else start = new DText(MSG.BRW_objectView+"\n"); //$NON-NLS-1$
		
		jb.append(start);
		
		start.setStyle(MetPrefs.styleChapterTitle());
		
		// Graph
		buildGraph(jb);
		
		final DText txt = new DText("\n"); //$NON-NLS-1$
		
		jb.append(txt);
		
		// The summed testing time is shown as a duration string, not as a raw float.
		String test_time = TestingTimeFormat.floatToStringDate(getGlobalTestingTime(elt_));
		
		final DText testing_time = new DText(NLS.bind( 
				MSG.BRW_globalTestTime, 
					new Object[] {test_time, MetPrefs.GetStroudNumber()}	
					));
		jb.append(testing_time);
		
		testing_time.setStyle(MetPrefs.styleTextNormal());
		
		jb.append(new DText("\n")); //$NON-NLS-1$
		
		// Rate :vg root
		final DTable rate = new DTable(1);
		jb.append(rate);
			
		// Table for metric root 
		rootDisplayList_.clear();
		// Refills rootDisplayList_ from scratch with the leaf function-like elements under the
		// root.
		sortRoot(elt_);
		
		// With no leaf functions, the table stays appended but empty, and no header row is added.
		if (rootDisplayList_.size()==0) return ;
		final MetElementList sorted = MetElementList.sort(rootDisplayList_, sort_);
		
		// Runs once, so the has* flags and nbRootMet reflect the first root table built.
		if (firstRoot) {
			nbRootMet = getNbRootMetrics(sorted);					
			firstRoot = false;
		}
		
		
		// Six widths when both external columns are shown, five when one is shown, four otherwise.
		if (hasExtCompCall_ && hasExtVarUse_) {
			// Each width set adds up to 1.0: 0.5 plus five times 0.1, 0.5 plus four times 0.125,
			// or 0.5+0.16+0.17+0.17.
			rate.setColumnWidth(new float[]{0.5f,0.1f,0.1f,0.1f,0.1f,0.1f});
		}
		else if (hasExtCompCall_ || hasExtVarUse_) {
			rate.setColumnWidth(new float[]{0.5f,0.125f,0.125f,0.125f,0.125f});
		}
		else {
			rate.setColumnWidth(new float[]{0.5f,0.16f,0.17f,0.17f});
			}
		
		JScribBuilder tb =	new JScribBuilder(rate,null);
		final DRow curRow = new DRow();
		tb.append(curRow);
		
		// The title row holds only this cell; the column headers follow in their own row from
		// displayHeader.
		final DCellText col1 = new DCellText(strType(elt_),nbRootMet,0);
		col1.setStyle(MetPrefs.styleTableTitle());
		curRow.addChild(col1);
		
		displayHeader(tb);		
		displayRoot(sorted, tb);	
	}
	
	// Walks up the parents to the enclosing file element.
	private MetElement getMetElementFile(MetElement ame) {
		MetElement me = ame;
		
		// The walk starts at the element itself, so a file element returns itself. Null is
		// returned when no ancestor is a file.
		while (me != null) {
			   
			if (me.isType(TagType.FILE))
				return me;
			
			me = me.getParent();
		}
		
		return null;
	}
	
	
	/**
	 * Builds a two-column table (70%/30%). The title cell holds the element's 32-pixel icon and a
	 * link to its source location; a file element also shows its path underneath. Then it adds the
	 * metric rows chosen by MetFilter for the current view.
	 */
	private void buildTableNotRoot(JScribBuilder jb) {	
		
		final DTable rate = new DTable(1);	
		rate.setColumnWidth(new float[]{0.7f,0.3f});
		jb.append(rate);
		JScribBuilder tb =	new JScribBuilder(rate,null);
		final DRow curRow = new DRow();
		tb.append(curRow);
		
		MetElement me_file =getMetElementFile(elt_);
		String file_name = me_file.getName();
		String file_path = me_file.getPath();
		String path = file_path+"/"+file_name+" line "+elt_.getLine();
		
		DCell cell = new DCell(1, 0);
		cell.setStyle(MetPrefs.styleTableTitle());
		curRow.addChild(cell);
		
		
		final DTable t_title = new DTable(0);
		cell.addChild(t_title);
		
		final DRow r_title = new DRow();
		t_title.addChild(r_title);
		
		final DCell c_img = new DCell();
		r_title.addChild(c_img);
		
		c_img.addChild(new DImage(typeToImage_32(elt_)));
		
		// A single width of 0 for the nested title table; the icon cell comes first and the name
		// cell follows in the same row.
		t_title.setColumnWidth(new float[]{0});
		
		cell = new DCell();
		r_title.addChild(cell);
		
		DParagraph p = new DParagraph(33);
		cell.addChild(p);
		
		final DLink link = new DLink(L_PATH+path);
		p.addChild(link);
		
		String s = strType(elt_)+": "+elt_.getQualifiedName(); //$NON-NLS-1$
		link.addChild(new DText(s));
		
		if (elt_.isType(TagType.FILE)) {
			
			s = elt_.getPath();
			
			p = new DParagraph(2);
			p.setStyle(MetPrefs.stylePathFile());
			cell.addChild(p);
			
			p.addChild(new DText(s));//Display the file path into the cell, under the name.
		}
		
		//create the metric table
		MetFilter metFilter = new MetFilter(elt_, viewer.isFileView());
		// The result goes to buildMetrics(HashMap, JScribBuilder), so MetDisplay is used there as
		// a map from metric key to value.
		MetDisplay metDisplay = metFilter.getMetricsDisplay();
		
		buildMetrics(metDisplay, tb);
	}
	
	
	/**
	 * Adds one header cell whose text is a sort link for the given key and direction. Only the
	 * column of the current key also gets an up or down arrow image inside the link.
	 */
	private void headerCell(String _tr_, RootSort.Key _key_, boolean _up_, JScribBuilder rowb, int _align_) {
		
		final DCell cell = new DCell();
		cell.setStyle(MetPrefs.styleOtherTableTitle());
		rowb.append(cell);
		DParagraph p = new DParagraph(_align_);
		cell.addChild(p);
		// The ordinal picks the link string, so the order of RootSort.Key must stay aligned with
		// the link arrays.
		String lk = _up_?HeaderLinkNames_true[_key_.ordinal()]:HeaderLinkNames_false[_key_.ordinal()];
		final DLink link = new DLink(lk);
		p.addChild(link);
		final DText text = new DText(_tr_);
		link.addChild(text);
		if (_key_== sort_.getKey()) {
			// Add the arrow
			final DImage img;
			if  (sort_.isUp()) img = new DImage("obj16/arrow_up.gif");   //$NON-NLS-1$
			else           img = new DImage("obj16/arrow_down.gif");   //$NON-NLS-1$
			link.addChild(img);
		}
	}
	
	
	
	
	/**
	 * Name, VG, Statements and NestedLevel headers are always added. The two external columns are
	 * added only when their flags are set, so the header matches the widths chosen in
	 * buildTableRoot and the cells added in displayRoot.
	 */
	private void displayHeader(JScribBuilder tb){
		
		final DRow curRow = new DRow();
		tb.append(curRow);
		
		// Name
		JScribBuilder rb =	new JScribBuilder(curRow,null);
		headerCell(MSG.BRW_colTitle_Name,   RootSort.Key.SortByName                    , sort_.isUp(), rb, 1);
		headerCell(MSG.BRW_colTitle_Vg,     RootSort.Key.SortByVg                      , sort_.isUp(), rb,2);
		headerCell(MSG.BRW_colTitle_Statements,RootSort.Key.SortByStatements           , sort_.isUp(), rb,2);
		headerCell(MSG.BRW_colTitle_NestedLevel, RootSort.Key.SortByNestedLevel        , sort_.isUp(), rb,2);
		if (hasExtCompCall_)	headerCell(MSG.BRW_colTitle_ExtCompCall, RootSort.Key.SortByExtCompCall, sort_.isUp(), rb,2);
		if (hasExtVarUse_)	headerCell(MSG.BRW_colTitle_ExtVarUsed,	RootSort.Key.SortByExtVarUse, sort_.isUp(), rb,2);
		
	}
	
	
	private String typeToImage(MetElement elm) {

		return TagType.getImageName(elm.getType(), elm.getFileName());
	}

	/**
	 * Returns the name of the 32 pixel image for the element type.
	 */
	private String typeToImage_32(MetElement elm){

		return TagType.getImage32Name(elm.getType(), elm.getFileName());

	}
	
	
	/**
	 * Name cell: a source link holding the type icon, when TagType provides one, followed by the
	 * qualified name.
	 */
	private void cellName(MetElement elm,int align, String path, JScribBuilder rowb) {
		
		final DCell cell = new DCell();
		rowb.append(cell);
		
		cell.setStyle(MetPrefs.styleOtherCells());
		
		DParagraph p = new DParagraph(align);
		cell.addChild(p);
		
		final DLink link = new DLink(L_PATH+path);
		p.addChild(link);
		String img  =   typeToImage(elm);
		if (img!=null) { 			
			link.addChild(new DImage(img));
		}
		
		link.addChild(new DText(elm.getQualifiedName()));			
	}
	
	
	private void cellValue(String text,int _align_, JScribBuilder rowb) {
		DCellText cell = new DCellText(text,_align_);
		cell.setStyle(MetPrefs.styleOtherCells());
		rowb.append(cell);
	}

	
	/**
	 * One row per sorted element, with cells in the same order as displayHeader. getMetElementFile
	 * gives the file part of the link path.
	 */
	private void displayRoot(MetElementList sorted, JScribBuilder tableb){
		
		for (final MetElement E : sorted) {
			MetElement me_file = getMetElementFile(E);
			String file_name = me_file.getName();
			String file_path = me_file.getPath();
			String path = file_path+"/"+file_name+" line "+E.getLine();
			
			DRow curRow = new DRow();
			tableb.append(curRow);
			
			JScribBuilder rowb =	new JScribBuilder(curRow,null);
			// Column1
			cellName(E, 1, path, rowb);
					
			// Column2
			String val = ""; //$NON-NLS-1$
			// A missing VG, Statements or NestedLevel value leaves the cell empty; a missing
			// external metric shows MSG.BRW_NA instead.
			MetMetric m = E.childMetrics().get("VG"); //$NON-NLS-1$
			if (m != null)
				val = value_format.format(m.getValue());
			cellValue(val, 2, rowb);
		
			// Column3
			val = ""; //$NON-NLS-1$
			m = E.childMetrics().get("Statements"); //$NON-NLS-1$
			if (m != null)
				val = value_format.format(m.getValue());
			cellValue(val, 2, rowb);
			// Column4
			val = ""; //$NON-NLS-1$
			m = E.childMetrics().get("NestedLevel"); //$NON-NLS-1$
			if (m != null)
				val = value_format.format(m.getValue());
			cellValue(val, 2, rowb);
			
			if (hasExtCompCall_)
			{
				// Column5
				val = MSG.BRW_NA;
				m = E.childMetrics().get("EXTCOMPCALL"); //$NON-NLS-1$
				if (m != null)
					val = value_format.format(m.getValue());
				cellValue(val, 2, rowb);
			}
			
			
			if (hasExtVarUse_)
			{
				// Column6
				val = MSG.BRW_NA;
				m = E.childMetrics().get("EXTVARUSE"); //$NON-NLS-1$
				if (m != null)
					val = value_format.format(m.getValue());
				cellValue(val, 2, rowb);
			}

			
			
		}
	}
		
	

	/**
	 * Metric keys shown under the Halstead, Statements and Lines groups. Each key is also looked
	 * up with the view's _SUM/_MAX/_AVG/_STD suffixes.
	 */
	private static final String[] MF_HAL = {
		"n1_n2", "N1_N2", "Volume", "Difficulty", "Effort", "Errors", "TestingTime"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	
	private static final String[] MF_SAL = {
		"Statements", "NestedLevel"}; //$NON-NLS-1$ //$NON-NLS-2$
	
	private static final String[] MF_LAC = {
		"Total", "Src1", "Src2", "Comment1", "Comment2", "Empty"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	
	/**
	 * Number of files kept by the histogram builder; also appears in its title.
	 */
	private static final int nb_file = 12;
	
	/**
	 * Adds the metric groups in a fixed order: VG, external component calls, external variable
	 * use, statements and nesting, lines, then Halstead. The single-key groups pass a null family,
	 * so only the lines group gets the comment-rate row.
	 */
	private void buildMetrics(HashMap<String,Float> mapMet, JScribBuilder tableb) 
	{
	
		
		buildMetrics(null, new String[] {"VG"}, MSG.BRW_rowTitle_Vg, mapMet, tableb); //$NON-NLS-1$
		
		buildMetrics(null, new String[] {"EXTCOMPCALL"}, MSG.BRW_rowTitle_ExtCompCall, mapMet, tableb); //$NON-NLS-1$
		
		buildMetrics(null, new String[] {"EXTVARUSE"}, MSG.BRW_rowTitle_ExtVarUsed, mapMet, tableb); //$NON-NLS-1$
		
		buildMetrics(F_STATEMENT_AND_LEVEL, MF_SAL, MSG.BRW_rowTitle_Statements, mapMet, tableb);
		
		
		buildMetrics(F_LINE_AND_COMMENT, MF_LAC, MSG.BRW_rowTitle_Lines, mapMet, tableb);
		
		
		buildMetrics(F_HALSTEAD, MF_HAL, MSG.BRW_rowTitle_Halstead, mapMet, tableb);
		
	}
	
	
	
	/**
	 * Writes one group: a title row, then for each key up to five value rows (the plain key and
	 * its four suffixed variants). buildMetricRow skips any missing value.
	 */
	private void buildMetrics(String family, String[] keys, String text, HashMap<String,Float> mapMet, JScribBuilder tableb) {
		
		//-----suffixes used to get the metric value without riding heavy	
		String _sum, _max, _avg, _std;
		// File view reads the plain suffixes and object view the ones ending in "2". Example: in
		// object view, key "VG" is looked up as VG, VG_SUM2, VG_MAX2, VG_AVG2 and VG_STD2.
		if (viewer.isFileView()) {
			_sum = "_SUM"; //$NON-NLS-1$
			_max = "_MAX"; //$NON-NLS-1$
			_avg = "_AVG"; //$NON-NLS-1$
			_std = "_STD"; //$NON-NLS-1$
		} else {
			_sum = "_SUM2"; //$NON-NLS-1$
			_max = "_MAX2"; //$NON-NLS-1$
			_avg = "_AVG2"; //$NON-NLS-1$
			_std = "_STD2"; //$NON-NLS-1$
		}
		boolean have_metric = false;
		// The whole group, title included, is dropped when none of its keys appears in any
		// suffixed form.
		for (String key:keys){
			if (mapMet.containsKey(key) || 
					mapMet.containsKey(key+_sum)  || 
					mapMet.containsKey(key+_max) || 
					mapMet.containsKey(key+_avg)|| 
					mapMet.containsKey(key+_std)) {
				have_metric = true;
				break;
			}
		}
		if (!have_metric) return;	    
		
		DRow curRow = new DRow();
		tableb.append(curRow);
		final DCellText col1 = new DCellText(text,1,0);
		col1.setStyle(MetPrefs.styleOtherTableTitle());
		curRow.addChild(col1);
		for (String key:keys){
			
			buildMetricRow(tableb, mapMet, key);
			
			//------also displays the sum, the maximum, mean value, and the standard deviation value when present
			buildMetricRow(tableb, mapMet, key + _sum);
			buildMetricRow(tableb, mapMet, key + _max);
			buildMetricRow(tableb, mapMet, key + _avg);
			buildMetricRow(tableb, mapMet, key + _std);
		}				
		
		// Comment rate = (Src2 + Comment1) / Total * 100. It needs Total and at least one of the
		// two counts; a missing count adds 0.
		if (F_LINE_AND_COMMENT.equals(family)) {
			final Float f_total = mapMet.get("Total"); //$NON-NLS-1$
			final Float f_scr2 = mapMet.get("Src2"); //$NON-NLS-1$
			final Float f_comment1 = mapMet.get("Comment1"); //$NON-NLS-1$
			if (f_total!=null &&  (f_scr2!=null || f_comment1!=null)) {				
				float nb_line = f_total;
				int nb_comment=0;
				if (f_scr2!=null) nb_comment+=f_scr2.intValue();
				if (f_comment1!=null) nb_comment+=f_comment1.intValue();
				
				curRow = new DRow();
				tableb.append(curRow);
				final String for_tr = MSG.BRW_CommentRate;				
				final DCellText col1bis = new DCellText("   "+for_tr);  //$NON-NLS-1$
				col1bis.setStyle(MetPrefs.styleOtherCells());
				curRow.addChild(col1bis);
				// nb_line is a float, so the division is not integer division. Example: Total 200,
				// Src2 10 and Comment1 30 give 40/200*100 = 20, shown as "20 %".
				float percent = (nb_comment/nb_line * 100);		
				String val = "     "+value_format.format(percent)+" %";  //$NON-NLS-1$//$NON-NLS-2$
				DCellText col2 = new DCellText(val);
				col2.setStyle(MetPrefs.styleOtherCells());
				curRow.insertChild(col2, col1bis);
			}			
		}		
	}
	
	
	/**
	 * Adds one label/value row for a key, or nothing when the map has no value for it. The label
	 * comes from MET.strMetric, and the leading spaces indent it under the group title.
	 */
	private void buildMetricRow(JScribBuilder tableb, HashMap<String,Float> mapMet, String key){
		
		final Float fvalue = mapMet.get(key);
		
		if (fvalue == null) return;
		
		float value = fvalue;
		
		DRow row = new DRow();
		tableb.append(row);
		
		final DCellText col1 = new DCellText("   "+MET.strMetric(key));  //$NON-NLS-1$
		col1.setStyle(MetPrefs.styleOtherCells());
		
		row.addChild(col1);
		
		String txt;
		
		// startsWith also covers the suffixed forms such as "TestingTime_SUM", so all of them are
		// shown as durations.
		if (key.startsWith("TestingTime"))
		{
			txt = TestingTimeFormat.floatToStringDate(value);
		}
		else
		{
			txt = value_format.format(value);
		}
		
		final DCellText col2 = new DCellText("     "+txt);  //$NON-NLS-1$
		col2.setStyle(MetPrefs.styleOtherCells());
		row.insertChild(col2, col1);
	}
	
	
	/**
	 * Walks the tree depth first, children before their parent. It adds an element to
	 * rootDisplayList_ only when childElements() is null and its type is function, procedure,
	 * constructor, destructor, method or interface.
	 */
	private void sortRoot(MetElement elt) {
		
		// Only a null child list counts as a leaf here; an element with an empty list is not
		// added.
		final boolean noChild  = (elt.childElements()==null);                          
		
		if (!noChild)
		{
			for (final MetElement E : elt.childElements()) {sortRoot(E);}
		}
		
		// Build Display list
		if (noChild && (elt.isType(TagType.FUNCTION) || elt.isType(TagType.PROCEDURE) || elt.isType(TagType.CONSTRUCTOR)
		        || elt.isType(TagType.DESTRUCTOR) || elt.isType(TagType.METHOD)
		        || elt.isType(TagType.INTERFACE))) {
			rootDisplayList_.add(elt);
		}
	}

	
	/**
	 * Builds a thin-bar histogram of files ranked by the metric named in the
	 * "halsGphSortMetricName" preference. The array holds up to nb_file files that have the
	 * metric, and each kept file with a non-zero value becomes its own curve with one coordinate.
	 */
	private void buildHistors(JScribBuilder secb, MetElement root){
		float max = 0;		
		
		MetElement[] maxFile = new MetElement[nb_file];		

		
		
		DParagraph paragraph = new DParagraph(36);
		secb.append(paragraph);

		final String metricName =  AbstractPrefs.GetStr("halsGphSortMetricName@MetPrefs");  //$NON-NLS-1$

		final DGraphic g = new DGraphic();
		g.setTitle("Top "+nb_file+" - Halstead Metrics sorted by "+MET.strMetric(metricName));
		g.setGraphicType("T_HISTOGRAM.DGraphic.core.jscrib"); //$NON-NLS-1$
		
		paragraph.addChild(g);		
		g.getProperties().store("P_THIN_BAR.DGraphic.core.jscrib", true); //$NON-NLS-1$
		g.setHeightScale(0.4f); // hardcoded
		
		final JScribBuilder gb = new JScribBuilder(g,null);
		
		DAxis axis = new DAxis("Axis", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		gb.append(axis);
		
		int cpt = 0, maxF = 0;		
		
		if (root.childElements() != null) {
			for (final MetElement file : root.childElements()) {
				MetMetric m = file.childMetrics().get(metricName);
				if (m != null) {					

					if (cpt < MetBrowser.nb_file) {						
						maxFile[cpt] = file;
						cpt++;
						maxF = cpt;
					} else {
						int j = -1;
						float min = maxFile[0].childMetrics().get(metricName).getValue();
						for (int i = 1; i < MetBrowser.nb_file; i++) {
							float v = maxFile[i].childMetrics().get(metricName).getValue();
							if (v < min) {
								min = v;
								j = i;
							}
						}
						if (j != -1) {						
							maxFile[j] = file;
						}
					}
				
				}
			}
		}
		
		
		for (int i = 0; i < maxF; i++) {
						
			if (maxFile[i] != null) {
				
				float metricValue = maxFile[i].childMetrics().get(metricName).getValue();
				if (max < metricValue) {
					max = metricValue;					
				}
				// Zero values get no bar, but they still count toward max.
				if (metricValue != 0) {// Does not display empty values (Vall = 0 )										
					final DCurve c1 = new DCurve();				
					c1.setName(maxFile[i].getName());
					gb.append(c1);	
	
					c1.setStyle(MetPrefs.styleChartCurve(i));
					final DPoint p1 = new DPoint();
					c1.addChild(p1);
					final DCoord coord = new DCoord(axis,metricValue);
					p1.addChild(coord);
				}				
				
			}			
		}

		// Axis hints: step max/10, minimum 0, maximum max+0.5. Example: max 40 gives step 4 and
		// maximum hint 40.5. When every value is 0, no hints are set.
		if (max != 0) {
			float step = max != 0 ? max / 10 : 1;
			axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", step); //$NON-NLS-1$
			axis.getProperties().store("P_MIN_HINT.DAxis.core.jscrib", 0); //$NON-NLS-1$
			axis.getProperties().store("P_MAX_HINT.DAxis.core.jscrib", max + (float) 0.5); //$NON-NLS-1$
		}
	}
	
	
	
	// .........................................................  Selection
	private static class DPointMetElement extends DPointLink { 
		/**
		 * Chart point that carries its MetElement. Its link target is L_MET_ELEMENT, so clicking
		 * it makes linkActivated publish the element as the selection.
		 */
		MetElement element;
		
		DPointMetElement(MetElement elm) {
			super(L_MET_ELEMENT);
			element=elm;
		}
	}

	private static String L_MET_ELEMENT = "metElement:";  //$NON-NLS-1$
	
	private static final String L_RADAR_AXIS_METRIC = "radarAxisMetric:"; //$NON-NLS-1$

	/**
	 * Created lazily by addSelectionChangedListener, so it stays null until the first listener
	 * registers.
	 */
	private ListenerList listeners;

	/**
	 * Set by a chart-point click or setSelection, and cleared again after each
	 * fireSelectionChanged.
	 */
	private ISelection selection;
	
	/************************************************************************ 
	 *                    Charts
	 ***********************************************************************/
	
	private void buildXY(DGraphic g) {
		String title, xAxis, yAxis;
		String metric_x, metric_y;
		
		/* ObjectView Graph charts */
		final int ovg = AbstractPrefs.GetInt("objViewGraphKind@MetPrefs");  //$NON-NLS-1$
		
		// Preference value 0 plots external component calls against external variable use; any
		// other value plots summed statements against summed nesting level. Both read the
		// object-view "_SUM2" metrics.
		switch(ovg) {
			case 0:
				title=MSG.BRW_ovgCharExternalUsageTitle;
				xAxis=MSG.BRW_colTitle_ExtCompCall;
				yAxis=MSG.BRW_colTitle_ExtVarUsed;
				metric_x="EXTCOMPCALL_SUM2";  //$NON-NLS-1$
				metric_y="EXTVARUSE_SUM2"; //$NON-NLS-1$
				break;
			default:
				title=MSG.BRW_ovgCharStatementAndLevelTitle;
				xAxis=MSG.BRW_sumOfStatements;
				yAxis=MSG.BRW_sumOfNestedLevel;
				metric_x="Statements_SUM2";  //$NON-NLS-1$
				metric_y="NestedLevel_SUM2";  //$NON-NLS-1$
		}

		
		g.setTitle(title);
		
		
		g.setGraphicType("T_XY.DGraphic.core.jscrib"); //$NON-NLS-1$
		g.setHeightScale(0.4f); // hardcoded
		
	
		final JScribBuilder gb = new JScribBuilder(g,null);

		final DAxis x = new DAxis("x", null, xAxis); //$NON-NLS-1$
		gb.append(x);
		final DAxis y = new DAxis("y", null, yAxis); //$NON-NLS-1$
		gb.append(y);
		
		float max_x = 0;
		float max_y = 0;
		
		// i gives each point a distinct curve style. count and the four sums feed the
		// least-squares fit below.
		int i = 0;
		double sum_x = 0;
		double sum_x2 = 0;
		double sum_y = 0;
		double sum_xy = 0;
		int count = 0;
		
		// Ordinary Least Square
		DCurve ols =new DCurve();
		// The fit curve is appended before the points and is removed again when no fit can be
		// computed.
		gb.append(ols);
		
		if (this.elt_.childElements() != null) {		

			for (final MetElement file : this.elt_.childElements()) {
				final MetElementList eltList = file.childElements();

				if (eltList != null) {

					for (final MetElement elt : eltList) {

						// Only class elements two levels below the shown element (its children's
						// children) are plotted. Classes missing either metric are skipped and do
						// not affect the maxima or the sums.
						if (elt.isType(TagType.CLASS)) {
							MetMetric m = elt.childMetrics().get(metric_x);
							if (m == null) continue;
							float met_value_x = m.getValue();
							
							m = elt.childMetrics().get(metric_y);
							if (m == null) continue;
							float met_value_y = m.getValue();
							
							if (max_x < met_value_x) max_x = met_value_x;
							if (max_y<met_value_y)    max_y = met_value_y;

							final DCurve c1 = new DCurve();
							c1.setType("POINT.DCurve.core.jscrib"); //$NON-NLS-1$
							c1.setName(elt.getName());
							gb.append(c1);

							// Each class is its own POINT curve, so it gets its own legend name
							// and style and can be clicked through its DPointMetElement.
							c1.setStyle(MetPrefs.styleChartCurve(i++));

							final DPointMetElement p1 = new DPointMetElement(elt); 
							c1.addChild(p1);
							p1.addChild(new DCoord(x, met_value_x));
							p1.addChild(new DCoord(y, met_value_y));
							
							count++;
							sum_x += met_value_x;
							sum_x2 += met_value_x * met_value_x;
							sum_y += met_value_y;
							sum_xy += met_value_x * met_value_y;
						}
					}
				}
			}
		}
		
		boolean remove_ols=true;
		
		// A line needs at least two points and a non-zero denominator n*Σx² - (Σx)². The
		// denominator is 0 when every x is the same.
		if (count>=2) {
			double sum_x_2 = sum_x * sum_x;
			double div =count*sum_x2-sum_x_2;
			if (div!=0) {
				remove_ols=false;
				
				// Fit y = a0 + a1*x. Example: points (1,2) and (3,4) give n=2, Σx=4, Σx²=10, Σy=6,
				// Σxy=14, div=4, a0=(60-56)/4=1 and a1=(28-24)/4=1. The line is drawn from (0,1)
				// to (3,4).
				double a0= (sum_y*sum_x2-sum_x*sum_xy)/div;
				double a1= (count*sum_xy-sum_x*sum_y)/div;
				
				ols.setName(MSG.BRW_orthogonalListSquare);
				ols.getProperties().store("SHOW_LEGEND.DCurve.core.jscrib", Boolean.FALSE); //$NON-NLS-1$
				ols.setStyle(MetPrefs.styleChartCurveLine());
				ols.setType("LINE.DCurve.core.jscrib"); //$NON-NLS-1$
				
				DPoint p =new DPoint();
				ols.addChild(p);
				
				p.addChild(new DCoord(x, 0.0));
				p.addChild(new DCoord(y, a0));
				
				p =new DPoint();
				ols.addChild(p);
				
				p.addChild(new DCoord(x, max_x));
				p.addChild(new DCoord(y, a0+a1*max_x));
			}
		}
		if (remove_ols) g.removeChild(ols);
		
		// Both axes start at 0 and end at the largest plotted value.
		autoScale(x,0,max_x);
		autoScale(y,0,max_y);	
	}
	
	/**
	 * Stores min, max and a rounded grid step on the axis. A zero range is widened to 1 so the
	 * step is never 0.
	 */
	private void autoScale(DAxis axis, float min, float max) {
		float delta = max-min;
		

		if (delta == 0) {
			delta = 1;
			max = min+delta;
		}
		
		//heuristic for a scale step
		int sign = (delta>0)?1:-1;
		if (delta<0) delta=-delta;
		float mul=1;
		// Scales delta into the range [1,10] and remembers the power of ten in mul. Example: 37
		// becomes 3.7 with mul 10.
		if (delta>10) {
			while (delta > 10) {delta/=10;mul*=10;}
		}
		else if (delta<1) {
			while (delta < 1) {delta*=10;mul/=10;}
		}
		// Continuing the example, 3.7/10 = 0.37 rounds to 1 and gives a step of 10 with dot marks
		// every 5.
		delta/=10;
		if      (delta < 1.5f)  delta=1;
		else if (delta < 2.25f) delta=2;
		else if (delta < 2.75f) delta=2.5f;
		else if (delta < 7.5f)  delta=5;
		else                    delta=10;
		
		delta*=mul;
		if (sign<0) delta=-delta;
		
		axis.getProperties().store("P_MIN.DAxis.core.jscrib", min); //$NON-NLS-1$
		axis.getProperties().store("P_MAX.DAxis.core.jscrib", max); //$NON-NLS-1$
		axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", delta); //$NON-NLS-1$
		axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", delta); //$NON-NLS-1$
		axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib",  delta/2); //$NON-NLS-1$
	}
	
	/**
	 * Depth-first search through containers that returns the first DGraphic found, or null.
	 */
	private DGraphic getGraphic(IDItem item) {
		if (item instanceof DGraphic) return (DGraphic) item;
		else if (item instanceof DItemContainer){
			for (IDItem I = ((DItemContainer)item).getFirstChild(); I!=null; I=I.getNext()) {
				DGraphic g = getGraphic(I);
				if (g!=null) return g;
			}
			
			return null;
		}
		else return null;
	}
	
	/**
	 * Charts exist only on the root page, so other elements are ignored.
	 */
	private void graphicKindChanged() {
		if (elt_==null || !elt_.isType(TagType.ROOT)) return;
		
		IDItem item = getContentItem();
		
		DGraphic gph = getGraphic(item);
		
		// When the document has no graphic yet it is rebuilt; otherwise the existing graphic is
		// emptied and refilled in place, which keeps the rest of the document and the scroll
		// position.
		if (gph==null) rebuildText();
		else {
			gph.removeChildren();	
			if (viewer.isFileView()) buildRadar(gph);
			else buildXY(gph);
			redraw();
		}
	}	
	
	/**
	 * The axis title is a link whose target is "radarAxisMetric:" plus the metric key. It is
	 * stored as the P_TITLE_IDLINK property so the title can be clicked to choose the sort metric.
	 */
	private DAxis newDAxis(String metric, JScribBuilder gb) {
		String title = MET.strMetric(metric);
		
		DAxis axis = new DAxis(metric, null, title);
		
		DLink link = new DLink(L_RADAR_AXIS_METRIC+metric);
		axis.addChild(link);
		
		axis.getProperties().store("P_TITLE_IDLINK", link); //$NON-NLS-1$
				
		gb.append(axis);
		
		return axis;
		
	}
	
	/**
	 * Draws one radar with seven Halstead axes. Files are sorted by the metric named in the
	 * preference, and each of the first ten becomes a filled curve. Per-axis MinMax trackers then
	 * set each axis range.
	 */
	private void buildRadar(DGraphic g) {
		
		g.setStyle(MetPrefs.styleChart());
		g.setGraphicType("T_RADAR.DGraphic.core.jscrib"); //$NON-NLS-1$
		g.setHeightScale(0.4f); // hardcoded
		g.getProperties().store("P_ANTIALIAS.DGraphic.core.jscrib", true); //$NON-NLS-1$
		
		final JScribBuilder gb = new JScribBuilder(g,null);

		String hgsm = AbstractPrefs.GetStr("halsGphSortMetricName@MetPrefs"); //$NON-NLS-1$
		
	
		DAxis ax_vocab      = newDAxis("n1_n2",gb);     //$NON-NLS-1$
		DAxis ax_size       = newDAxis("N1_N2",gb);      //$NON-NLS-1$
		DAxis ax_volume     = newDAxis("Volume",gb);    //$NON-NLS-1$
		DAxis ax_difficulty = newDAxis("Difficulty",gb);//$NON-NLS-1$
		DAxis ax_effort     = newDAxis("Effort",gb);    //$NON-NLS-1$
		DAxis ax_errors     = newDAxis("Errors",gb);    //$NON-NLS-1$
		DAxis ax_time       = newDAxis("TestingTime",gb);    //$NON-NLS-1$
		
		ax_time.getProperties().store("P_UNIT_FORMAT.DAxis.core.jscrib", time_format); //$NON-NLS-1$
		
		final String metricName = hgsm;
		
		g.setTitle(NLS.bind(MSG.BRW_radarChartTitle,MET.strMetric(metricName)));
		
		// Sorts a copy so the root's own child list keeps its order.
		final MetElementList copy = new MetElementList();
		
		if (viewer.getRoot().childElements() != null)
			copy.addAll(viewer.getRoot().childElements());
		
		// Descending order by metric value, with elements lacking the metric placed last. Example:
		// values 5, none and 9 sort as 9, 5, none.
		Collections.sort(copy,
			new Comparator<MetElement>(){
				public int compare(MetElement m1, MetElement m2) {
					MetMetric mm1 = m1.childMetrics().get(metricName);
					MetMetric mm2 = m2.childMetrics().get(metricName);
					if     (mm1==null && mm2==null) return  0;
					else if (mm1==null)            return  1;
					else if (mm2==null)            return -1;
					else {
						
						float v1 = mm1.getValue();
						float v2 = mm2.getValue();
						
						if (v1==v2) return 0;
						else if (v2>v1) return 1;
						else            return -1;
					}
				}
			}
		);
		
		
		//max values of each metric to get the good scales
		final MinMax mm_voc = new MinMax(ax_vocab);
		final MinMax mm_siz = new MinMax(ax_size);
		final MinMax mm_vol = new MinMax(ax_volume);
		final MinMax mm_dif = new MinMax(ax_difficulty);
		final MinMax mm_eff = new MinMax(ax_effort);
		final MinMax mm_err = new MinMax(ax_errors);
		final MinMax mm_tim = new MinMax(ax_time);
		
		// A root with fewer than ten files shows all of them.
		int len = Math.min(10, copy.size());//display the 10 biggest values of the current metric
		for (int i = 0; i < len; i++) {
			
			MetElement elm = copy.get(i);
			final DCurve c1 = new DCurve();
			c1.setType("AREA_LINE.DCurve.core.jscrib"); //$NON-NLS-1$
			c1.setName(elm.getName());
			gb.append(c1);
			c1.setStyle(MetPrefs.styleChartCurve(i));
			final DPointMetElement p1 = new DPointMetElement(elm);
			c1.addChild(p1);
			
			// createCoordinate adds no coordinate for a metric the element lacks.
			createCoordinate(p1, ax_vocab, mm_voc, elm, "n1_n2");
			createCoordinate(p1, ax_size, mm_siz, elm, "N1_N2");
			createCoordinate(p1, ax_volume, mm_vol, elm, "Volume");
			createCoordinate(p1, ax_difficulty, mm_dif, elm, "Difficulty");
			createCoordinate(p1, ax_effort, mm_eff, elm, "Effort");
			createCoordinate(p1, ax_errors, mm_err, elm, "Errors");
			createCoordinate(p1, ax_time, mm_tim, elm, "TestingTime");
			
		}
				
		// Axes whose tracker saw no coordinate keep their default range, because updateAxis
		// returns when MinMax is not valid.
		updateAxis(ax_vocab, mm_voc);
		updateAxis(ax_size, mm_siz);
		updateAxis(ax_volume, mm_vol);
		updateAxis(ax_difficulty, mm_dif);
		updateAxis(ax_effort, mm_eff);
		updateAxis(ax_errors, mm_err);
		updateAxis(ax_time, mm_tim);
		
	}
	
	/**
	 * Pads the observed range: 25% of the span below the minimum and 5% above the maximum.
	 * Example: min 10 and max 50 give a range of 0 to 52.
	 */
	private void updateAxis(DAxis axis, MinMax mm) {
		
		if (!mm.isValid()) return;
		final double min = (Double) mm.getVMin();
		double max = (Double) mm.getVMax();
		
		double delta = max - min;

		// Equal minimum and maximum would give an empty axis. Example: 5 and 5 become span 1,
		// giving a range of 4.75 to 6.05.
		if (delta == 0) {
			delta = 1;
			max = min + delta;
		}

		axis.getProperties().store( "P_MIN.DAxis.core.jscrib", min-(0.25*delta)); //$NON-NLS-1$
		axis.getProperties().store( "P_MAX.DAxis.core.jscrib", max+(0.05*delta)); //$NON-NLS-1$
	}
	
	/**
	 * Adds the element's value on one axis and records it in that axis's MinMax. A missing metric
	 * adds no coordinate and leaves the tracker untouched.
	 */
	private void createCoordinate(DPoint p1, DAxis axis, MinMax mm, MetElement elm, String metric) {
		MetMetric m = elm.childMetrics().get(metric);
		if (m == null) return;
		float v = m.getValue();
		DCoord c = new DCoord(axis, v);
		mm.update(c);
		p1.addChild(c);
	}
	
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		if (listeners==null) listeners = new ListenerList();
		
		listeners.add(listener);
	}

	public ISelection getSelection() {
		return selection;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		if (listeners!=null) listeners.remove(listener);
	}

	/**
	 * Only stores the value; listeners are not notified.
	 */
	public void setSelection(ISelection _selection) {
		selection = _selection;
	}

	/**
	 * Notifies every listener of the current selection and then clears it, so getSelection returns
	 * null afterwards.
	 */
	private void fireSelectionChanged() {
		if (listeners==null) return;
		final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		final Object[] list = listeners.getListeners();
		
		for (int i = 0; i < list.length; i++) {
			final ISelectionChangedListener l = (ISelectionChangedListener) list[i];
			
			// SafeRunner catches and reports an exception thrown by one listener, so the remaining
			// listeners are still called.
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					l.selectionChanged(event);
				}
			});
		}
		
		selection = null; 
	}
}
