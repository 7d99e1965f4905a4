/*
 * Builds and shows an interactive performance profile report as a jscrib document inside an SWT
 * viewer. setTQFList stores the profile list and display flags, then buildText walks each TQF,
 * filters its routines, draws a pie or bar chart and writes sortable routine tables, either as one
 * summary or per selected test. The current sort in sort_ is shared by the chart, the header
 * arrows and the header link targets. Clicking a header link comes back through linkActivated,
 * which derives a new sort and rebuilds while keeping the vertical scroll position. Links that are
 * not sort links are read as source locations and opened in an editor.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.jscrib.chart.internal.MinMax;
import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DCurveLink;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.DTitle;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.core.qvi.TQFList;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFRoutine;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFRoutineList;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFSort;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFSort.Key;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFTest;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.ToXrdTimeType;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;
import com.ibm.rational.testrt.viewers.core.utils.ViewersUtils;
import com.ibm.rational.testrt.viewers.ui.cvi.EditSourceAction;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.EditorPart;

public class QVIBrowser extends CommonSWTViewer 
{
	/*-------------------------------------------------*/

	private DDocument    _doc;
	private String       _name;
	/**
	 * Profile data to render; set only by setTQFList and walked in full on each rebuild.
	 */
	private TQFList      _list;
	/**
	 * Current sort, replaced by buildText on each rebuild; it drives the header arrow, the header
	 * link targets, the chart measure and the row order.
	 */
	private TQFSort      sort_;
	/**
	 * When true, a table is written per selected test, and the summary is left out if exactly one
	 * test is selected.
	 */
	private boolean      _testByTest;
	/**
	 * Adds a source-file column to both the header and every row, so buildTableHeader and
	 * buildRoutine must agree on it.
	 */
	private boolean      _srcVisible;
	private QAFilterManager filter_mgr_;

	/**
	 * Header link targets indexed by Key ordinal, in the form sort:direction:key; the ten entries
	 * must stay in the order of the Key enum. This set encodes direction 0 for every column.
	 */
	private static final String[] HeaderLinkNames_false = { 
			"sort:0:0", "sort:0:1", "sort:0:2", "sort:0:3", "sort:0:4", 
			"sort:0:5", "sort:0:6", "sort:0:7", "sort:0:8", "sort:0:9"
	};

	/**
	 * Same layout with direction 1, except the name column, which always encodes direction 0.
	 */
	private static final String[] HeaderLinkNames_true = { 
		"sort:0:0", "sort:1:1", "sort:1:2", "sort:1:3", "sort:1:4",
		"sort:1:5", "sort:1:6", "sort:1:7", "sort:1:8", "sort:1:9"
		};
	
	/**
	 * Prefix chosen by the roundage ordinal: nothing, below, or above the printed value.
	 */
	private static final String[] ROUNDAGE={"", "<", ">"};
	/*-------------------------------------------------*/

	public QVIBrowser(QAFilterManager fmgr, EditorPart part, Composite parent, int style) 
	{
		super(part, parent, style);
		
		filter_mgr_ = fmgr;
		// Default sort used by the first build from setTQFList.
		sort_  = new TQFSort();
		_doc = null;
		
		// Both unresolved and resolved link activations go to linkActivated; the string must match
		// that method's signature exactly for the connection to find it.
		super.linkUnresolved.connect(this,"linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
		super.linkActivated.connect (this,"linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
	}

	/*-------------------------------------------------*/

	public void linkActivated(final String target, IDLink link) 
	{
		boolean found = false;
		
		// sort:%d:%d -> rebuildText
		
		Pattern p_sort = Pattern.compile("sort:(\\d):(\\d+)");
		Matcher m_sort = p_sort.matcher(target);
		
		// Only the direction group is a single digit. A key too long for int fails parseInt and
		// leaves ok false; the link is then swallowed, because found is already true and no source
		// lookup happens.
		if (m_sort.matches())
		{
			found = true;
			
			String sort_up  = m_sort.group(1);
			String sort_key = m_sort.group(2);
			
			boolean ok = true;

			int i_key = -1;
			
			try { i_key = Integer.parseInt(sort_key); } catch (NumberFormatException e) { ok=false; }

			boolean i_up = false;
			if (ok)
				if        ("1".equals(sort_up)) i_up=true;
				else if   ("0".equals(sort_up)) i_up=false;
				else      ok=false;

			if (ok)
			{
				// The direction carried by the link always equals the current direction, because
				// buildTableHeader passes sort_.up() to every header cell.
				TQFSort new_sort = new TQFSort(TQFSort.toKey(i_key), i_up);
				
				// Clicking the column already sorted on flips the direction: with that column
				// sorted up, its link carries 1 and the new sort is down. A different column keeps
				// the current direction, and the name column is never flipped here.
				if (new_sort.key() != Key.SortByName && new_sort.key() == sort_.key())
					new_sort.setSort(new_sort.key(), ! i_up);

				rebuildText(new_sort);
			}
		}
		// Any other target, such as the 'path line N' strings given to links in the tables and
		// charts, is parsed as a source location; if parsing fails nothing happens.
		if (! found) {
			// possibly line info -> open source
			QAStAnalyseMsg am = new QAStAnalyseMsg();
			if (am.analyze(target))
				EditSourceAction.edit(am.filename(), am.line());
		}
	}

	private void rebuildText(final TQFSort new_sort)
	{
		// The rebuild runs under a busy cursor. The vertical offset is saved before and restored
		// after, while the horizontal offset resets to 0.
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run()
			{
				int y = QVIBrowser.this.getContentsY();
				QVIBrowser.this.buildText(new_sort);
				QVIBrowser.this.setContentsPos(0, y);
			}
		});
	}
	/*-------------------------------------------------*/

	public void propertyChange(PropertyChangeEvent event) 
	{
		String p = event.getProperty();
		// A style change only re-sets the existing document so it is restyled, with both scroll
		// offsets kept. A chart kind change needs a full rebuild with the current sort, since the
		// chart choice is made in buildText.
		if ("qviStyleRegistry".equals(p))
		{
			int x = getContentsX();
			int y = getContentsY();
			setContent(getContentItem());
			setContentsPos(x, y);
		}
		else if ("qvichartKind".equals(p))
			rebuildText(sort_);
		else
		{
			super.propertyChange(event);
		}
	}

	/*-------------------------------------------------*/

	private void clearText() 
	{
		// Drops the displayed document before new data is stored.
		setContent(null);
		_doc = null;
	}
	
	/*-------------------------------------------------*/

	private void buildText(final TQFSort _sort) 
	{
		// Store the sort first: getSortTitle, isSortUnitPercent, both charts and the header cells
		// all read sort_ during this build.
		sort_ = _sort;

		_doc = new DDocument(null, "Performance Profile");

		DSection sec = new DSection("Top");
		_doc.addChild(sec);

		DParagraph   gpar = new DParagraph(1);
		sec.addChild(gpar);

		JScribBuilder pb = new JScribBuilder(gpar, null);

		for (final TQF tqf : _list)
		{
			// Each TQF gets the sort before any computing, so its sorted routine lists follow it.
			tqf.setSort(sort_);
			
			// title
			DTitle       t;
			// The title tag is the TQF's hash code, in the same way buildTest tags each test.
			t=new DTitle(1);t.setTag(Integer.toString(tqf.hashCode()));t.setStyle(QVIPrefs.styleTitle1());
			pb.append (t);
			DText text = new DText(tqf.nodeName() == null ? MSG.QIB_defaultNodeName : tqf.nodeName());
			t.addChild(text);
			
			// The summary and local sum are computed before filtering and charting, which both
			// read localSum().
			tqf.summaryRoutines();
			tqf.computeLocalSum();
			
			long local_sum = tqf.localSum();
			// The filter receives the local sum as context, boxed as a Long, and marks each
			// routine as filtered or not.
			Object ctxt_local_sum = new Long(local_sum);
			
			for (TQFRoutine  R : tqf.routines())
				R.setFiltered(filter_mgr_.match(R, ctxt_local_sum));
			
			/* count selected tests */
			int nb_selected_tests=0;
			
			// Warnings, charts and tables are only produced when at least one test is selected;
			// otherwise a single message line is written for this TQF.
			for (TQFTest  test : tqf.tests())
				if (test.isSelected())
					nb_selected_tests+=1;
			
			if (nb_selected_tests==0)
			{
				final String s = "\n  " + MSG.QIB_noSelectedTests;
				DText no_test = new DText(s);
				no_test.setStyle( QVIPrefs.styleTextNormal());
				pb.append (no_test);
			}
			else
			{
				// The qvichartKind preference picks the pie for 'stdPie' and the bar chart for any
				// other value.
				if ("stdPie".equals(QVIPrefs.GetString("qvichartKind")))
					buildCamembert(pb, tqf);
				else
					buildLesBarres(pb, tqf);
				
				// summary title & routines, unless testByTest mode is set
				// with a single selected test
				
				if ((! _testByTest) || nb_selected_tests > 1) 
				{
					// The summary is written unless test-by-test mode has exactly one selected
					// test.
					DTitle   title;
					DText    txt;
					title=new DTitle(2);title.setTag("Summary");title.setStyle(QVIPrefs.styleTitle2());txt=new DText(MSG.QIB_summary);
					title.addChild(txt);
					pb.append (title);

					ArrayList<TQFTest> tests = tqf.tests();

					// Missing-data and cancelled warnings appear here only outside test-by-test
					// mode, where buildTest writes them per test instead; each warning is written
					// at most once however many tests carry it.
					if (! _testByTest)
					{
						// missing data ?

						if (tests != null)
						{
							boolean missing_data  = false;
							boolean build_cancelled  = false;

							for (TQFTest test : tests)
							{
								if (test.missingData()) missing_data=true;
								if (test.isCancelled()) build_cancelled=true;

							}
							if (missing_data)
								buildMissingData(pb);
							if (build_cancelled)
								buildCancelled(pb);
						}
					}
					
					// Routines are taken in the TQF's sort; an empty list writes no table header
					// at all.
					TQFRoutineList sorted = new TQFRoutineList(tqf.routines(), tqf.getSort(), false);

					if (sorted.size() > 0)
					{
						JScribBuilder tb = buildTableHeader(tqf.unit(), pb, sorted.hasMinMax());
						long local_sum2 = tqf.localSum();
						sorted.sort();

						// Numbering starts at 2 through the pre-increment, so the first row has
						// even parity and gets styleImpairLine, then the styles alternate.
						int i = 1;
						for (TQFRoutine r : sorted)
							buildRoutine(r, local_sum2, ++i, tb);
						
						pb.append (new DText("\n\n"));
					}
				}

				if (_testByTest)
				{
					// Each test gets the current sort even when not selected; only selected tests
					// are written, each followed by blank lines.
					for (TQFTest test : tqf.tests())
					{
						test.setSort(sort_);
										
						if (test.isSelected())
						{
							buildTest(test, tqf.unit(), pb);
							pb.append (new DText("\n\n"));
						}
					}
				}
			}
		}
		
		// The finished document is handed to the viewer only after every TQF is built.
		setContent(_doc);
	}
	
	/*-------------------------------------------------*/

	private void buildCamembert(JScribBuilder jb, TQF tqf)
	{
		// Sum of the listed slices, so the remaining slice can be derived from the local sum.
		long top_total = 0;
		TQFRoutineList list = tqf.computeCamembert(7);
		
		long total = tqf.localSum();
		// A zero local sum means no time to share out and would divide by zero in the percentages
		// below.
		if (total == 0) return;
		
		int card = tqf.routines().size();
		// others counts the routines left out of the list returned for 7; they are merged into one
		// remaining slice.
		int others = card - list.size();
		
		DParagraph   paragraph;
		paragraph=new DParagraph(36);jb.append(paragraph);
		
        // Build the Chart:

		String ptr;
		if (list.size() > 1)
			ptr = NLS.bind(MSG.QIB_chartNTitle, list.size());
		else
			ptr = MSG.QIB_chartTitle;
		
		DGraphic        camembert;
		camembert=new DGraphic();camembert.setTitle(ptr);camembert.setGraphicType("T_SECTORS3D.DGraphic.core.jscrib");camembert.setWidthScale(0.9f);camembert.setHeightScale(0.35f);camembert.setStyle(QVIPrefs.styleTitle2());
		paragraph.addChild(camembert);
		
		DAxis         axis;
		axis=new DAxis("Axis", "%", MSG.QIB_charAxisTitle);camembert.addChild(axis);

		JScribBuilder   gb = new JScribBuilder(camembert, axis);
		int               i=0;
		for (TQFRoutine rout : list)
		{
			// Each slice is a link curve whose target 'path line N' opens the routine's source
			// through linkActivated.
			String path = rout.model().definitionBlock().source().filename();
			String line = path+" line "+rout.model().sourceLine();
			top_total += rout.getLocal();

			DCurve        curve;
			curve  = new DCurveLink(line);
			curve.setName(rout.model().name());
			gb.append(curve);
			
			DPoint        point;
			point  = new DPoint();
			curve.addChild(point);
			curve.setStyle(QVIPrefs.styleCurve(i));
			
			// Share of the local sum: the routine time is scaled by 100 before division, and the
			// integer and two-digit decimal parts are recombined, e.g. 12 and 34 give 12.34.
			ToXrdTimeType TimeToPrint=ToXrdTimeType.TQFTimeDecimaleDiv(rout.getLocal()*100, total, true);
			float v=(float) (TimeToPrint.getIntegerPart()+(TimeToPrint.getDecimalPart()/100.0));
			DCoord coord;
			coord  = new DCoord(axis, v);
			point.addChild(coord);

		    // Eight curve styles are cycled, so the ninth slice reuses the first style.
		    i = (i + 1) % 8;
		}
		if (others > 0)
		{
			DCurve  curve;
			curve  = new DCurve();
			// The label is bound to 5 whatever the actual share of the remaining slice.
			String lt5=NLS.bind(MSG.QIB_ltPercent, 5);
			curve.setName(NLS.bind(MSG.QIB_othersCurveName, lt5));
			gb.append(curve);

			DPoint  point;
			point  = new DPoint();
			curve.addChild(point);
			curve.setStyle(QVIPrefs.styleCurve(i));

			// The remaining slice is the local sum not covered by the listed routines, as a
			// percentage in the same form.
			ToXrdTimeType TimeToPrint=ToXrdTimeType.TQFTimeDecimaleDiv((total - top_total)*100, total, true);
			float v=(float) (TimeToPrint.getIntegerPart()+(TimeToPrint.getDecimalPart()/100.0));
			DCoord coord;
			coord  = new DCoord(axis, v);
			point.addChild(coord);
		}
	}

	/*-------------------------------------------------*/

	private String getSortTitle()
	{
		// Returns the header label for the current key; a key not handled here raises Error.
		switch (sort_.key())
		{
			case SortByName:         return MSG.QIB_CL_Name;

			case SortBySource:       return MSG.QIB_CL_Source;

			case SortByCalls:        return MSG.QIB_CL_Calls;

			case SortByFTime:        return MSG.QIB_CL_FunctionTime;
			
			case SortByFDTime:       return MSG.QIB_CL_FDTime;
			
			case SortByFTimePercent: return MSG.QIB_CL_FtimePC;
			
			case SortByFDTimePercent:return MSG.QIB_CL_FDTimePC;
			
			case SortByAverage:      return MSG.QIB_CL_avgFTime;
			
			case SortByMin:          return MSG.QIB_CL_min;
			
			case SortByMax:          return MSG.QIB_CL_max;
		}
		throw new Error ("unhandled sort:"+sort_.key());
	}

	/*-------------------------------------------------*/

	private boolean isSortUnitPercent()
	{
		// True only for the two percentage keys.
		switch (sort_.key())
		{
			case SortByFTimePercent: 
			case SortByFDTimePercent: 
				return true;
		}
		return false;
	}

	/*-------------------------------------------------*/

	private void buildLesBarres(JScribBuilder jb, TQF tqf)
	{
		// Sum of the plotted bar values, in the chart's unit, used to derive the remaining bar.
		double top_total = 0;
		TQFRoutineList list = tqf.computeLesBarres(8);

		long total = 0;
		boolean is_percent = isSortUnitPercent();
		// For percentage sorts the total is summed on the matching absolute time, because getValue
		// with a zero local sum would divide by zero; other keys sum their own measure.
		TQFSort sort_for_total = new TQFSort(sort_);
		
		switch (sort_.key())
		{
			case SortByName:
			case SortBySource:        return; // no numeric measure to chart
			case SortByFTimePercent:  sort_for_total.setSort(Key.SortByFTime, sort_.up());   break;
	        	case SortByFDTimePercent: sort_for_total.setSort(Key.SortByFDTime, sort_.up());  break;
		}
		
		// The total covers only routines of selected tests; each double is narrowed to long by the
		// compound assignment. It then serves as the denominator for percentage bars.
		for (TQFTest test : tqf.tests())
			if (test.isSelected())				
				for (TQFRoutine  R : test.routines())
					total += getValue(sort_for_total, R, 0);
		
		// A zero total means nothing to chart and would divide by zero below.
		if (total == 0) return;

		int card = tqf.routines().size();
		int others = card - list.size();

		DParagraph   paragraph;
		paragraph=new DParagraph(36);jb.append(paragraph);

		String ptr;
		if (list.size() > 1)
			ptr = NLS.bind(MSG.QIB_chartNTitle, list.size());
		else
			ptr = MSG.QIB_chartTitle;

		String ttl = getSortTitle();
		// Sort labels may hold newlines; they are flattened for the chart title.
		ttl=ttl.replaceAll("\n"," ");
		DGraphic       gph;
		gph = new DGraphic();gph.setTitle(ttl+":"+ptr);gph.setGraphicType("T_HISTOGRAM.DGraphic.core.jscrib");gph.getProperties().store("P_3D.DGraphic.core.jscrib", true);gph.getProperties().store("P_THIN_BAR.DGraphic.core.jscrib", true);gph.setWidthScale(0.9f);gph.setHeightScale(0.35f);gph.setStyle(QVIPrefs.styleTitle2());
		paragraph.addChild(gph);

		String unit = is_percent ? "%" : "times";
		DAxis           axis;
		// The axis minimum is pinned at 0.
		axis=new DAxis("Axis", unit, null);gph.addChild(axis);axis.setStyle(QVIPrefs.styleChartAxis());axis.getProperties().store("P_MIN.DAxis.core.jscrib", 0);
		MinMax          mm = new MinMax (axis);
		// Seeding MinMax with 0 keeps zero inside the range used for the step calculation.
		mm.update(0);
		
		JScribBuilder   gb = new JScribBuilder(gph, axis);
		int               i=0;
		for (TQFRoutine rout : list)
		{
			String path = rout.model().definitionBlock().source().filename();
			String line = path+" line "+rout.model().sourceLine();

			DCurveLink curve  = new DCurveLink(line);curve.setName(rout.model().name());
			gb.append(curve);
			
			DPoint        point;
			point  = new DPoint();
			curve.addChild(point);
			curve.setStyle(QVIPrefs.styleCurve(i));
			
			// For percentage keys the bar is the routine's share of the total summed above; other
			// keys ignore that total.
			double v = getValue(sort_, rout, total);
			top_total += v;

			DCoord coord;
			coord  = new DCoord(axis, v);
			point.addChild(coord);
			
			mm.update(coord);
		    
		    i = (i + 1) % 8;
		}
		
		if (others > 0)
		{
			final int P_UNIT=1, P_MORE=99;
			DCurve  curve;
			curve  = new DCurve();

			// In percentage mode top_total is already a percentage, so a total of 100 makes the
			// formulas below give the remaining percent.
			if (is_percent)
				total=100;

			double pc = (total - top_total)*100 / (double)total;
			String svalue;
			// Labels: above 99 gives '>99', below 1 gives '<1'. Otherwise pc is rounded: 42.3
			// rounds to 42 and lies above it, giving '>42'; 42.7 rounds to 43, giving '<43';
			// exactly 42.0 gives '42%'.
			if (pc > P_MORE)
				svalue = NLS.bind(MSG.QIB_gtPercent, P_MORE);
			else if (pc < P_UNIT)
				svalue = NLS.bind(MSG.QIB_ltPercent, P_UNIT);
			else {
				int ipc = (int) Math.round(pc);
				if (pc == (double) ipc) // integer %
					svalue = ipc+"%";
				else if (pc > (double) ipc) // more percent ?
					svalue = NLS.bind(MSG.QIB_gtPercent, ipc);
				else // less percent !
					svalue = NLS.bind(MSG.QIB_ltPercent, ipc);
			}
			curve.setName(NLS.bind(MSG.QIB_othersCurveName, svalue));
			
			gb.append(curve);

			DPoint  point;
			point  = new DPoint();
			curve.addChild(point);
			curve.setStyle(QVIPrefs.styleCurve(i));

			double v;
			if (is_percent)
			{
				// Percentage bars show the remaining percent with its label on the point; other
				// bars show the raw remainder.
				v = (total - top_total)*100/total;
				DText lbl = new DText(svalue);
				point.addChild(lbl);
			}
			else
				v = total - top_total;
			
			DCoord coord;
			coord  = new DCoord(axis, v);
			point.addChild(coord);
			
			mm.update(coord);
		}

		/* adjust axis steps */
		if (mm.isValid() && ! mm.isNullRange())
		{
			// Aims at about five grid lines: delta/5 is scaled by powers of ten into [1, 10) while
			// mul records the factor, then snapped to 1, 2, 2.5, 5 or 10. E.g. range 0 to 730
			// gives 146, so mul 100 and 1.46, snapped to 1, a step of 100.
			double min = ((Number)mm.getVMin()).doubleValue();
			double max = ((Number)mm.getVMax()).doubleValue();
			
			double delta = max - min;
			double line = delta / 5;
			
			double mul = 1;
			
			if (line >= 10)
			{
				while (line >= 10)
				{
					mul *= 10;
					line /= 10;
					}
			}
			else if (line < 1)
			{
				while (line < 1)
				{
					mul /= 10;
					line *= 10;
				}
			}
			
			if (line < 1.5f)
				line = 1f;
			else if (line < 2.25f)
				line = 2f;
			else if (line < 2.75f)
				line = 2.5f;
			else if (line < 7.5f)
				line = 5f;
			else
				line = 10f;
			
			double v_unit = line;
			line *= mul;
			
			axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", line);

			// Percentage axes and steps of 1 or more use the step as the unit; a fractional step
			// on a count axis keeps a unit of 1. E.g. range 0 to 3 gives 0.6, mul 0.1 and 6,
			// snapped to 5, so a step line of 0.5 with unit 1.
			if (is_percent || mul >= 1)
				v_unit *= mul;
			else
				v_unit = 1; // minimum step unit
			
			axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", v_unit);
		}
	}
	
	/*-------------------------------------------------*/

	private void buildTest(TQFTest test, String unit, JScribBuilder jb)
	{
		// A tag named from the test's hash code precedes the title.
		String ptr = Integer.toString(test.hashCode());
		DTag tag; tag = new DTag(ptr);

		jb.append (tag);

		DTitle title;
		title = new DTitle(2);title.setTag(test.name());title.setStyle(QVIPrefs.styleTitle2());

		jb.append (title);

		DText text;
		text=new DText(test.name());title.addChild(text);

		if (test.missingData())
			buildMissingData(jb);

		if (test.isCancelled())
			buildCancelled(jb);

		// Uses the test's own routines and sort, and percentages are taken against the test's
		// local sum rather than the TQF's.
		TQFRoutineList sorted = new TQFRoutineList(test.routines(), test.getSort(), false);

		if (sorted.size() > 0)
		{
			JScribBuilder tb = buildTableHeader(unit, jb, sorted.hasMinMax());
			long local_sum = test.localSum();
			sorted.sort();

			int i = 1;
			for (TQFRoutine r : sorted)
				buildRoutine(r, local_sum, ++i, tb);
		}
	}

	/*-------------------------------------------------*/

	private void CELL_LINK(final String _txt_, final Key _key_, final boolean _up_, final JScribBuilder rowb, final int _align_) 
	{
		DCell cell = new DCell(0, 0);
		rowb.append(cell);
		DParagraph p = new DParagraph(_align_);
		cell.addChild(p);
		// _up_ picks the array, which decides the direction carried back to linkActivated; the Key
		// ordinal picks the entry.
		final String tgt;
		if (_up_)
			tgt = HeaderLinkNames_true [_key_.ordinal()];
		else
			tgt = HeaderLinkNames_false[_key_.ordinal()];
		
		DLink link = new DLink(tgt);
		p.addChild(link);
		DText text = new DText(_txt_);
		link.addChild(text);
		
		// Only the active column gets an arrow, inserted before its label and pointing by the
		// current direction.
		if (_key_ == sort_.key())
		{
			DImage img;
			if (sort_.up())
				img = new DImage("obj16/arrow_up.gif");
			else
				img = new DImage("obj16/arrow_down.gif");
			link.insertChild(img, text);
		}
	}
	
	/*-------------------------------------------------*/

	private JScribBuilder buildTableHeader(String unit, JScribBuilder jb, boolean withMinMax)
	{
		String l = NLS.bind(MSG.QIB_headerLabel, unit);

		DText ctext=new DText("\n"+l+"\n\n");ctext.setStyle(QVIPrefs.styleTextNormal());jb.append(ctext);

		DTable table=new DTable(1);jb.append(table);
        float[] f;
        // Widths are given for the name column, plus the source column when it is shown.
        if (_srcVisible)
			f = new float[]{0.2f, 0.3f};
        else
			f = new float[]{0.4f};
        table.setColumnWidth(f);
        
        JScribBuilder tb = new JScribBuilder(table, null);

        DRow       row;
	    row=new DRow();row.setStyle(QVIPrefs.styleTableHeader());tb.append(row);

	    JScribBuilder rb = new JScribBuilder(row, null);

		// Cells must follow the order of the row cells written by buildRoutine: name, optional
		// source, calls, function time, F+D time, their two percentages, average, then min and
		// max.
		CELL_LINK(MSG.QIB_CL_Name, Key.SortByName, sort_.up(), rb, 1);
		if (_srcVisible)
		  CELL_LINK(MSG.QIB_CL_Source, Key.SortBySource, sort_.up(), rb, 1);
		CELL_LINK(MSG.QIB_CL_Calls, Key.SortByCalls, sort_.up(), rb, 36);
		CELL_LINK(MSG.QIB_CL_FunctionTime, Key.SortByFTime, sort_.up(), rb, 36);
		CELL_LINK(MSG.QIB_CL_FDTime, Key.SortByFDTime, sort_.up(), rb, 36);
		CELL_LINK(MSG.QIB_CL_FtimePC, Key.SortByFTimePercent, sort_.up(), rb, 36);
		CELL_LINK(MSG.QIB_CL_FDTimePC, Key.SortByFDTimePercent, sort_.up(), rb, 36);
		CELL_LINK(MSG.QIB_CL_avgFTime, Key.SortByAverage, sort_.up(), rb, 36);
		if (withMinMax) 
		{
			CELL_LINK(MSG.QIB_CL_min, Key.SortByMin, sort_.up(), rb, 36);
			CELL_LINK(MSG.QIB_CL_max, Key.SortByMax, sort_.up(), rb, 36);
		}
		return tb;
	}
	
	/*-------------------------------------------------*/

	private void CELL         (long _txt_          , JScribBuilder rowb) 
	{
		String txt = Long.toString(_txt_);
		DCellText cell = new DCellText(txt, 0, 0);
		cell.setAlignment(2);
		rowb.append (cell);
	}
	
	/*-------------------------------------------------*/

	private void CELL3         (long _int          ,long _dec, String roundage, JScribBuilder rb) 
	{
		// Pads the decimal part to two digits, e.g. 3 and 5 give '3.05', then prefixes the
		// roundage marker, as in '<3.05'.
		String buffer=_int+"."+(_dec < 10 ? "0" : "")+_dec;
		DCellText cell = new DCellText(roundage+ buffer, 2);
		rb.append(cell);
	}
	
	/*-------------------------------------------------*/

	private void buildRoutine(TQFRoutine r, long local_sum, int i, JScribBuilder jb)
	{
		String path = r.model().definitionBlock().source().filename();
        File f = new File(path);

		DRow       row;
		row=new DRow();row.setStyle((i % 2) != 0 ? QVIPrefs.stylePairLine() : QVIPrefs.styleImpairLine());jb.append(row);
		JScribBuilder rb = new JScribBuilder(row, null);

		DCell cell = new DCell(0, 0);
		rb.append (cell);

		// Existing files link straight to 'path line N'. Otherwise the path is mapped through
		// convertWorkspace, and if it comes back as the same absolute path the name is plain text
		// with no link.
		if (f.exists()) 
		{
			String line = path+" line "+r.model().sourceLine();
			buildLink(cell, line, r.model().name());
		} 
		else 
		{
			String newFile = ViewersUtils.convertWorkspace(f);
			if (newFile.equals(f.getAbsolutePath()))
			{
				DText text = new DText(r.model().name());text.setStyle(QVIPrefs.styleTextNormal());
				cell.addChild(text);
			} 
			else 
			{
				String line = newFile+" line "+r.model().sourceLine();
				buildLink(cell, line, r.model().name());
			}
		}

		if (_srcVisible)
		{
			cell = new DCell(0, 0);
			rb.append(cell);

			if (f.exists()) 
				buildLink(cell, path, path);
			else 
			{
				String newFile = ViewersUtils.convertWorkspace(f);
				if (newFile.equals(f.getAbsolutePath())) 
				{
					DText text = new DText(path);text.setStyle(QVIPrefs.styleTextNormal());
					cell.addChild(text);
				} 
				else 
					buildLink(cell, newFile, newFile);
			}
		}

		CELL(r.getCalls(), rb);
		CELL(r.getLocal(), rb);
		CELL(r.getTotal(), rb);
		
		// Both percentages are relative to the passed local sum, the TQF's or the test's; ROUNDAGE
		// turns the rounding marker into its prefix.
		ToXrdTimeType ToPrint=ToXrdTimeType.TQFTimeDecimaleDiv(r.getLocal()*100, local_sum, true);
		CELL3(ToPrint.getIntegerPart(), ToPrint.getDecimalPart(), ROUNDAGE[ToPrint.getRoundage().ordinal()] , rb);
		
		ToPrint=ToXrdTimeType.TQFTimeDecimaleDiv(r.getTotal()*100, local_sum, true);
		CELL3(ToPrint.getIntegerPart(), ToPrint.getDecimalPart(), ROUNDAGE[ToPrint.getRoundage().ordinal()], rb);

		// An average of 0 is shown as '<1' instead of 0.
		if (r.getAverage() != 0)
			CELL(r.getAverage() , rb);
		else 
		{
			final DCellText ct=new DCellText("<1", 0, 0, 2);
			rb.append (ct);
		}

		// Min and max cells are written only for routines that have them.
		if (r.hasMinMax())
		{
			CELL(r.getMin()     , rb);
			CELL(r.getMax()     , rb);
		}
	}

	/*-------------------------------------------------*/

    private static double getValue(TQFSort sort, TQFRoutine r, long local_sum)
	{
    	// Gives the bar value for a key; percentage keys divide by local_sum, and Name or Source,
    	// having no numeric measure, raise Error.
    	switch (sort.key())
    	{
    		case SortByCalls:        return  r.getCalls();
    		case SortByFTime:        return  r.getLocal();
    		case SortByFDTime:       return  r.getTotal();
    		case SortByFTimePercent: return (double) (r.getLocal()* 100) / (double) local_sum;
    		case SortByFDTimePercent:return (double) (r.getTotal()* 100) / (double) local_sum;
    		case SortByAverage:      return  r.getAverage();
    		case SortByMin:          return  r.getMin();
    		case SortByMax:          return  r.getMax();
    	}
    	throw new Error ("unhandled sort: "+sort.key());
    }
    
	/*-------------------------------------------------*/

	private void buildMissingData(JScribBuilder jb)
	{
		// Writes an error icon followed by the message on its own line; buildCancelled does the
		// same with the cancel message.
		DImage img = new DImage("obj16/pvi_error.gif");
		jb.append(img);
		DText txt = new DText(" "+MSG.QIB_missingData+"\n");
		txt.setStyle(QVIPrefs.styleTextNormal());
		jb.append(txt);
	}
	
	/*-------------------------------------------------*/

	private void buildCancelled(JScribBuilder jb)
	{
		DImage img = new DImage("obj16/pvi_error.gif");
		jb.append(img);
		DText txt = new DText(" "+MSG.QIB_canceled+"\n");
		txt.setStyle(QVIPrefs.styleTextNormal());
		jb.append(txt);
	}
	
	/*-------------------------------------------------*/

	public void setTQFList(TQFList list, String name, boolean test_by_test, boolean src_visible) 
	{ 
		// Clears first, then stores the data and flags before the rebuild, which reads them; the
		// sort in effect is kept across calls.
		clearText();

		_testByTest = test_by_test; 
		_srcVisible = src_visible;
		_list = list; 
		_name = name;
		
		buildText(sort_);
	}
	
	/*-------------------------------------------------*/

	private void buildLink(DCell cell, final String url, String pathName) 
	{
		// The url becomes the link target that linkActivated receives when the link is clicked.
		DLink link = new DLink(url);
		DText text = new DText(pathName);
		text.setStyle(QVIPrefs.styleSourceLink());
		link.addChild(text);
		cell.addChild(link);
	}

	/*-------------------------------------------------*/
}
