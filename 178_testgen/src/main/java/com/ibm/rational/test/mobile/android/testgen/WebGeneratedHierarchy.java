/*
 * Builds, once at class initialization, a lookup table from an element type name such as
 * "html.input" to the sorted set of type names filed under it. Each entry is written in the static
 * block by creating a fresh TreeSet, adding names to it and putting it under its key. Nothing
 * reads the table in this class, so callers use classHierachy.get(name) and then test membership
 * on the returned set. Sets nest: html.djmbutton holds html.djmtogglebutton and also every name
 * under that key, so one lookup reaches names more than one level down. Names with no members,
 * such as html.div, are not keys, so get returns null for them.
 */
package com.ibm.rational.test.mobile.android.testgen;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Declares no instance members; all it offers is the static map below, read through the class
 * name.
 */
public class WebGeneratedHierarchy {

	/**
	 * Keyed by parent type name, with each value the TreeSet of names under that key. The
	 * reference is final, but the map and its sets are ordinary TreeMap and TreeSet objects, so
	 * anything a caller adds or removes is seen by every other reader. Keys are compared
	 * case-sensitively, so get("html.djmelement") finds nothing while get("html.djmElement") finds
	 * the entry, and get(null) throws NullPointerException instead of returning null.
	 */
	public static final Map<String, Set<String>> classHierachy;
	static{
		// TreeMap sorts keys by String.compareTo, so iteration order does not depend on the order
		// of the put calls below. Capitals sort before lowercase letters, so html.djmElement comes
		// before html.djmbutton, while html.djcheckbox comes before both because c precedes m. The
		// JVM runs this block once, during class initialization, so the map is complete before any
		// other class can read the field.
		classHierachy = new TreeMap<String, Set<String>>();

		// html.djmview
		Set<String> classes = new TreeSet<String>();
		// The only member of html.djmview. The same name also appears in the html.djmElement and
		// html.element sets, so one name can be reached from several keys.
		classes.add("html.djmscrollableview");
		// Each put stores the set built just above it. The 29 keys used in this block are all
		// different, so no later put replaces an earlier set.
		classHierachy.put("html.djmview", classes);

		// html.svgShapeElement
		classes = new TreeSet<String>();
		// Adds go into the new TreeSet made just above. It keeps names unique and sorted, so call
		// order has no effect on iteration: this set yields html.circle first and html.text last.
		classes.add("html.ellipse");
		classes.add("html.image");
		classes.add("html.path");
		classes.add("html.circle");
		classes.add("html.polygon");
		classes.add("html.text");
		classes.add("html.line");
		classes.add("html.polyline");
		classes.add("html.rect");
		// The same nine names also appear in html.fElement, html.kmElement, html.svgElement and
		// html.element, and each of those also lists html.svgShapeElement itself.
		classHierachy.put("html.svgShapeElement", classes);

		// html.djmbutton
		classes = new TreeSet<String>();
		// html.djmtogglebutton is listed next to its own members html.djmradiobutton,
		// html.djmcheckbox, html.djradiobutton and html.djcheckbox. The set therefore already
		// holds the nested names, and a caller does not have to follow html.djmtogglebutton to its
		// own entry.
		classes.add("html.djradiobutton");
		classes.add("html.djmradiobutton");
		classes.add("html.djmtogglebutton");
		classes.add("html.djmcheckbox");
		classes.add("html.djcheckbox");
		// Five names. html.djradiobutton is reachable from here, from html.djmtogglebutton and
		// from html.djcheckbox, because the same string may sit in any number of sets.
		classHierachy.put("html.djmbutton", classes);

		// html.djmrectangulargauge
		classes = new TreeSet<String>();
		// Iteration returns html.djmhorizontallineargauge before html.djmverticallineargauge,
		// whatever the add order, since h sorts before v.
		classes.add("html.djmverticallineargauge");
		classes.add("html.djmhorizontallineargauge");
		classHierachy.put("html.djmrectangulargauge", classes);

		// html.djmElement
		classes = new TreeSet<String>();
		// Lists the html.djm names that have their own entries, such as html.djmview,
		// html.djmbutton, html.djmtextbox and html.djmcarousel, alongside those entries' members.
		// A membership test against this one set therefore covers all of them.
		classes.add("html.djmsemicircularlineargauge");
		classes.add("html.djmview");
		classes.add("html.djmfixedsplitterpane");
		classes.add("html.djmopener");
		classes.add("html.djmchart");
		classes.add("html.djmtoolbarbutton");
		classes.add("html.djmrectangulargauge");
		classes.add("html.djmopenlayermap");
		classes.add("html.djaccordioncontainer");
		classes.add("html.djmrating");
		classes.add("html.djmtabbarbutton");
		classes.add("html.djmtextarea");
		classes.add("html.djaccordioninnercontainer");
		classes.add("html.djmaccordion");
		classes.add("html.djmradiobutton");
		classes.add("html.djmspinwheelslot");
		classes.add("html.djmsearchbox");
		classes.add("html.djmicon");
		classes.add("html.djmiconmenu");
		classes.add("html.djmedgetoedgestorelist");
		classes.add("html.djmviewcontroller");
		classes.add("html.djmswitch");
		classes.add("html.djmgaugebase");
		classes.add("html.djmhorizontallineargauge");
		classes.add("html.djmtreeview");
		classes.add("html.djmheading");
		classes.add("html.djmfixedsplitter");
		classes.add("html.djmaudio");
		classes.add("html.djmcircularlineargauge");
		classes.add("html.djmvaluepickerslot");
		classes.add("html.djmcarouselbutton");
		classes.add("html.djcheckbox");
		classes.add("html.djmspinwheel");
		classes.add("html.djmcarousel");
		classes.add("html.djmexpandingtextarea");
		classes.add("html.djmoverlay");
		classes.add("html.djmtogglebutton");
		classes.add("html.djmsimpledialog");
		classes.add("html.djmvideo");
		classes.add("html.djmprogressindicator");
		classes.add("html.djradiobutton");
		classes.add("html.djmcontainer");
		classes.add("html.djmtooltip");
		// html.djmbutton is added as a member here and is also a key above. A name may be both a
		// key and an element of another key's set.
		classes.add("html.djmbutton");
		classes.add("html.djmspinwheeldatepicker");
		classes.add("html.djmlistitem");
		classes.add("html.djmvaluepickerdatepicker");
		classes.add("html.djmiconcontainer");
		classes.add("html.djmedgetoedgelist");
		classes.add("html.djmslidertouchbox");
		classes.add("html.djmscrollablepane");
		classes.add("html.djmedgetoedgecategory");
		classes.add("html.djmverticallineargauge");
		classes.add("html.djmcombobox");
		classes.add("html.djmedgetoedgedatalist");
		classes.add("html.djmpageindicator");
		classes.add("html.djmcontained");
		classes.add("html.djmvaluepickerslotminusbutton");
		classes.add("html.djmroundrectstorelist");
		classes.add("html.djmroundrectlist");
		classes.add("html.djmcarouselbuttonprevious");
		classes.add("html.djmroundrectdatalist");
		classes.add("html.djmcirculargauge");
		classes.add("html.djmtextbox");
		classes.add("html.djmpane");
		classes.add("html.djmscreensizeaware");
		classes.add("html.djmcarouselitem");
		classes.add("html.djmscrollableview");
		classes.add("html.djmstorecarousel");
		classes.add("html.djmroundrect");
		classes.add("html.djmdatacarousel");
		classes.add("html.djmcarouselbuttonnext");
		classes.add("html.djmaccordiontitle");
		classes.add("html.djmroundrectcategory");
		classes.add("html.djmiconitem");
		classes.add("html.djmvaluepicker");
		classes.add("html.djmvaluepickerslotplusbutton");
		classes.add("html.djmiconitempane");
		classes.add("html.djmslider");
		classes.add("html.djmswapview");
		classes.add("html.djmcontentpane");
		classes.add("html.djmiconmenuitem");
		classes.add("html.djmgridlayout");
		classes.add("html.djmtabbar");
		classes.add("html.djmvaluepickertimepicker");
		classes.add("html.djmmap");
		classes.add("html.djmunidentified");
		classes.add("html.djmcheckbox");
		classes.add("html.djmspinwheeltimepicker");
		classes.add("html.djmprogressbar");
		// The key html.djmElement is not in its own set, so
		// classHierachy.get("html.djmElement").contains("html.djmElement") returns false.
		classHierachy.put("html.djmElement", classes);

		// html.inputtextfield
		classes = new TreeSet<String>();
		// Seven names, among them html.jqmtable. Each of them is also in the html.input set, which
		// lists html.inputtextfield as well.
		classes.add("html.inputfile");
		classes.add("html.jqmtable");
		classes.add("html.inputtext");
		classes.add("html.inputpassword");
		classes.add("html.inputimage");
		classes.add("html.inputemail");
		classes.add("html.inputurl");
		classHierachy.put("html.inputtextfield", classes);

		// html.frameElement
		classes = new TreeSet<String>();
		// html.frameset and html.frame are listed only here and in html.element. Unlike most plain
		// html names, they are not in html.fElement or html.kmElement.
		classes.add("html.frameset");
		classes.add("html.frame");
		classHierachy.put("html.frameElement", classes);

		// html.fElement
		classes = new TreeSet<String>();
		// Starts the html.fElement set. It mixes plain html names with names that are keys of
		// their own, such as html.inputtextfield, html.input, html.svgElement, html.mediaElement
		// and html.nonstandardElement, and those keys' members are added here too.
		classes.add("html.area");
		classes.add("html.blockquote");
		classes.add("html.col");
		classes.add("html.kbd");
		classes.add("html.abbr");
		classes.add("html.inputreset");
		classes.add("html.code");
		classes.add("html.rp");
		classes.add("html.figcaption");
		classes.add("html.rt");
		classes.add("html.sub");
		classes.add("html.embed");
		classes.add("html.keygen");
		classes.add("html.svgContainerElement");
		classes.add("html.inputemail");
		classes.add("html.footer");
		classes.add("html.hgroup");
		classes.add("html.inputcheckbox");
		classes.add("html.nonstandardElement");
		classes.add("html.label");
		classes.add("html.progress");
		classes.add("html.inputimage");
		classes.add("html.section");
		classes.add("html.iframe");
		classes.add("html.inputradio");
		classes.add("html.text");
		classes.add("html.figure");
		classes.add("html.map");
		classes.add("html.strong");
		classes.add("html.output");
		classes.add("html.br");
		classes.add("html.legend");
		classes.add("html.ruby");
		classes.add("html.cite");
		classes.add("html.div");
		classes.add("html.span");
		classes.add("html.button");
		// Listing html.inputtextfield here, together with its seven members further down, means
		// every name in the html.inputtextfield set also tests as a member of html.fElement.
		classes.add("html.inputtextfield");
		classes.add("html.time");
		classes.add("html.b");
		classes.add("html.hr");
		classes.add("html.ins");
		classes.add("html.a");
		classes.add("html.path");
		classes.add("html.input");
		classes.add("html.address");
		classes.add("html.aside");
		classes.add("html.p");
		classes.add("html.q");
		classes.add("html.source");
		classes.add("html.polygon");
		classes.add("html.defs");
		classes.add("html.g");
		classes.add("html.svgElement");
		classes.add("html.i");
		classes.add("html.ol");
		classes.add("html.small");
		classes.add("html.mark");
		classes.add("html.track");
		classes.add("html.inputbutton");
		classes.add("html.img");
		classes.add("html.article");
		classes.add("html.s");
		classes.add("html.u");
		classes.add("html.nobr");
		classes.add("html.svgShapeElement");
		classes.add("html.audio");
		classes.add("html.nav");
		classes.add("html.marquee");
		classes.add("html.body");
		classes.add("html.object");
		classes.add("html.meter");
		classes.add("html.rect");
		classes.add("html.em");
		classes.add("html.link");
		classes.add("html.datalist");
		classes.add("html.menu");
		classes.add("html.line");
		classes.add("html.thead");
		classes.add("html.mediaElement");
		classes.add("html.tbody");
		classes.add("html.optgroup");
		classes.add("html.option");
		classes.add("html.inputsubmit");
		classes.add("html.h3");
		classes.add("html.h4");
		classes.add("html.inputurl");
		classes.add("html.h1");
		classes.add("html.h2");
		classes.add("html.var");
		classes.add("html.pre");
		classes.add("html.summary");
		classes.add("html.circle");
		classes.add("html.h6");
		classes.add("html.jqmtable");
		classes.add("html.inputpassword");
		classes.add("html.h5");
		classes.add("html.table");
		classes.add("html.listing");
		classes.add("html.header");
		classes.add("html.samp");
		classes.add("html.polyline");
		classes.add("html.details");
		classes.add("html.ellipse");
		classes.add("html.image");
		classes.add("html.svg");
		classes.add("html.inputfile");
		classes.add("html.blink");
		classes.add("html.wbr");
		classes.add("html.tr");
		classes.add("html.fieldset");
		classes.add("html.canvas");
		classes.add("html.del");
		classes.add("html.style");
		classes.add("html.select");
		classes.add("html.bdo");
		classes.add("html.li");
		classes.add("html.colgroup");
		classes.add("html.bdi");
		classes.add("html.param");
		classes.add("html.ul");
		classes.add("html.caption");
		classes.add("html.textarea");
		classes.add("html.form");
		classes.add("html.dd");
		classes.add("html.tfoot");
		classes.add("html.command");
		classes.add("html.dl");
		classes.add("html.sup");
		classes.add("html.video");
		classes.add("html.dfn");
		classes.add("html.dt");
		classes.add("html.th");
		classes.add("html.td");
		classes.add("html.inputtext");
		// html.windowElement and html.body, added earlier in this set, are both present. This
		// matches the html.windowElement entry at the end of the block.
		classes.add("html.windowElement");
		// put stores this TreeSet object itself. The local variable classes is then given a fresh
		// TreeSet before the next block adds anything, and that is what keeps the next block's
		// names out of this set.
		classHierachy.put("html.fElement", classes);

		// html.djmtextarea
		classes = new TreeSet<String>();
		// One member. html.djmtextbox and html.djmElement also list html.djmexpandingtextarea
		// alongside html.djmtextarea.
		classes.add("html.djmexpandingtextarea");
		classHierachy.put("html.djmtextarea", classes);

		// html.kmElement
		classes = new TreeSet<String>();
		// html.kmElement holds names from the html.fElement set and adds html.fElement itself,
		// plus html.html, html.acronym, html.dir, html.noframes, html.center, html.strike,
		// html.big and html.tt. A name from html.fElement such as html.inputtext therefore tests
		// as a member here as well.
		classes.add("html.area");
		classes.add("html.blockquote");
		classes.add("html.col");
		classes.add("html.kbd");
		classes.add("html.abbr");
		classes.add("html.inputreset");
		classes.add("html.code");
		classes.add("html.rp");
		classes.add("html.figcaption");
		classes.add("html.html");
		classes.add("html.rt");
		classes.add("html.sub");
		classes.add("html.embed");
		classes.add("html.keygen");
		classes.add("html.svgContainerElement");
		classes.add("html.inputemail");
		classes.add("html.footer");
		classes.add("html.hgroup");
		classes.add("html.inputcheckbox");
		classes.add("html.nonstandardElement");
		classes.add("html.label");
		classes.add("html.progress");
		classes.add("html.inputimage");
		classes.add("html.section");
		classes.add("html.iframe");
		classes.add("html.inputradio");
		classes.add("html.text");
		classes.add("html.figure");
		classes.add("html.map");
		classes.add("html.strong");
		classes.add("html.output");
		classes.add("html.br");
		classes.add("html.legend");
		classes.add("html.ruby");
		classes.add("html.cite");
		classes.add("html.div");
		classes.add("html.acronym");
		classes.add("html.dir");
		classes.add("html.span");
		classes.add("html.button");
		classes.add("html.inputtextfield");
		classes.add("html.time");
		classes.add("html.b");
		classes.add("html.hr");
		classes.add("html.ins");
		classes.add("html.a");
		classes.add("html.path");
		classes.add("html.input");
		classes.add("html.address");
		classes.add("html.aside");
		classes.add("html.p");
		classes.add("html.q");
		classes.add("html.source");
		classes.add("html.polygon");
		classes.add("html.defs");
		classes.add("html.g");
		classes.add("html.svgElement");
		classes.add("html.i");
		classes.add("html.ol");
		classes.add("html.small");
		classes.add("html.mark");
		classes.add("html.track");
		classes.add("html.inputbutton");
		classes.add("html.img");
		classes.add("html.article");
		classes.add("html.s");
		classes.add("html.u");
		classes.add("html.nobr");
		classes.add("html.svgShapeElement");
		classes.add("html.audio");
		classes.add("html.nav");
		classes.add("html.marquee");
		classes.add("html.body");
		classes.add("html.object");
		classes.add("html.meter");
		classes.add("html.rect");
		classes.add("html.em");
		classes.add("html.link");
		classes.add("html.datalist");
		classes.add("html.menu");
		classes.add("html.line");
		classes.add("html.thead");
		classes.add("html.mediaElement");
		classes.add("html.tbody");
		classes.add("html.optgroup");
		classes.add("html.option");
		classes.add("html.inputsubmit");
		classes.add("html.noframes");
		classes.add("html.h3");
		classes.add("html.center");
		classes.add("html.h4");
		classes.add("html.inputurl");
		classes.add("html.h1");
		classes.add("html.h2");
		classes.add("html.var");
		classes.add("html.pre");
		classes.add("html.summary");
		classes.add("html.strike");
		classes.add("html.circle");
		classes.add("html.h6");
		classes.add("html.jqmtable");
		classes.add("html.inputpassword");
		classes.add("html.h5");
		classes.add("html.table");
		classes.add("html.listing");
		classes.add("html.header");
		classes.add("html.samp");
		classes.add("html.polyline");
		classes.add("html.details");
		classes.add("html.big");
		classes.add("html.ellipse");
		classes.add("html.image");
		classes.add("html.svg");
		classes.add("html.inputfile");
		classes.add("html.blink");
		classes.add("html.tt");
		classes.add("html.wbr");
		classes.add("html.tr");
		classes.add("html.fieldset");
		classes.add("html.canvas");
		classes.add("html.del");
		classes.add("html.style");
		// html.fElement as a plain string member. Reaching the names stored under it takes a
		// separate get call on the map.
		classes.add("html.fElement");
		classes.add("html.select");
		classes.add("html.bdo");
		classes.add("html.li");
		classes.add("html.colgroup");
		classes.add("html.bdi");
		classes.add("html.param");
		classes.add("html.ul");
		classes.add("html.caption");
		classes.add("html.textarea");
		classes.add("html.form");
		classes.add("html.dd");
		classes.add("html.tfoot");
		classes.add("html.command");
		classes.add("html.dl");
		classes.add("html.sup");
		classes.add("html.video");
		classes.add("html.dfn");
		classes.add("html.dt");
		classes.add("html.th");
		classes.add("html.td");
		classes.add("html.inputtext");
		classes.add("html.windowElement");
		classHierachy.put("html.kmElement", classes);

		// html.noactionElement
		classes = new TreeSet<String>();
		// None of these nine names is in html.fElement or html.kmElement. html.element lists them
		// together with html.noactionElement.
		classes.add("html.font");
		classes.add("html.basefont");
		classes.add("html.meta");
		classes.add("html.base");
		classes.add("html.noscript");
		classes.add("html.title");
		classes.add("html.applet");
		classes.add("html.script");
		classes.add("html.head");
		classHierachy.put("html.noactionElement", classes);

		// html.input
		classes = new TreeSet<String>();
		// Thirteen names, among them html.inputtextfield and its seven members.
		// get("html.input").contains("html.inputtext") is therefore true directly, and
		// html.inputtext is also reached by way of html.inputtextfield.
		classes.add("html.inputfile");
		classes.add("html.inputsubmit");
		classes.add("html.inputimage");
		classes.add("html.inputreset");
		classes.add("html.inputurl");
		classes.add("html.inputtextfield");
		classes.add("html.inputradio");
		classes.add("html.jqmtable");
		classes.add("html.inputpassword");
		classes.add("html.inputtext");
		classes.add("html.inputbutton");
		classes.add("html.inputemail");
		classes.add("html.inputcheckbox");
		classHierachy.put("html.input", classes);

		// html.svgContainerElement
		classes = new TreeSet<String>();
		// html.svgElement, html.fElement, html.kmElement and html.element each list these two
		// names along with html.svgContainerElement.
		classes.add("html.defs");
		classes.add("html.g");
		classHierachy.put("html.svgContainerElement", classes);

		// html.element
		classes = new TreeSet<String>();
		// The widest set. It lists html.kmElement, html.fElement, html.djmElement,
		// html.jqmElement, html.noactionElement and html.frameElement as names, together with
		// their members. One lookup on html.element answers whether a name such as html.jqmpopup
		// or html.meta falls under any of them.
		classes.add("html.meta");
		classes.add("html.col");
		classes.add("html.abbr");
		classes.add("html.djmopenlayermap");
		classes.add("html.djmtoolbarbutton");
		classes.add("html.jqmbar");
		classes.add("html.code");
		classes.add("html.inputreset");
		classes.add("html.script");
		classes.add("html.djmtextarea");
		classes.add("html.svgContainerElement");
		classes.add("html.djmradiobutton");
		classes.add("html.djmsearchbox");
		classes.add("html.djmiconmenu");
		classes.add("html.djmedgetoedgestorelist");
		classes.add("html.djmswitch");
		classes.add("html.jqmnavbar");
		classes.add("html.hgroup");
		classes.add("html.head");
		classes.add("html.inputcheckbox");
		classes.add("html.label");
		classes.add("html.jqmgrid");
		classes.add("html.title");
		classes.add("html.inputimage");
		classes.add("html.djmfixedsplitter");
		classes.add("html.iframe");
		classes.add("html.jqmpanel");
		classes.add("html.djmexpandingtextarea");
		classes.add("html.frameset");
		classes.add("html.inputradio");
		classes.add("html.jquitab");
		classes.add("html.map");
		classes.add("html.jquimenuitem");
		classes.add("html.acronym");
		classes.add("html.djmiconcontainer");
		classes.add("html.frameElement");
		classes.add("html.time");
		classes.add("html.ins");
		classes.add("html.hr");
		classes.add("html.font");
		classes.add("html.jqmcollapsible");
		classes.add("html.djmpageindicator");
		classes.add("html.path");
		classes.add("html.djmroundrectlist");
		classes.add("html.jqmfliptoggleswitch");
		classes.add("html.djmroundrectdatalist");
		classes.add("html.input");
		classes.add("html.djmpane");
		classes.add("html.djmtextbox");
		classes.add("html.aside");
		classes.add("html.djmcarouselitem");
		classes.add("html.polygon");
		classes.add("html.djmroundrectcategory");
		classes.add("html.small");
		classes.add("html.mark");
		classes.add("html.jqminputtextfield");
		classes.add("html.jqmautocomplete");
		classes.add("html.djmcontentpane");
		classes.add("html.djmmap");
		classes.add("html.img");
		classes.add("html.jquidatepicker");
		classes.add("html.article");
		classes.add("html.djmprogressbar");
		classes.add("html.nav");
		classes.add("html.jqmselect");
		classes.add("html.djmrectangulargauge");
		classes.add("html.marquee");
		classes.add("html.object");
		classes.add("html.djaccordioninnercontainer");
		classes.add("html.datalist");
		classes.add("html.jqmlistviewitem");
		classes.add("html.thead");
		classes.add("html.djmviewcontroller");
		classes.add("html.tbody");
		classes.add("html.djmheading");
		classes.add("html.option");
		classes.add("html.inputsubmit");
		classes.add("html.noframes");
		classes.add("html.pre");
		classes.add("html.var");
		classes.add("html.djmvaluepickerslot");
		classes.add("html.djmcarouselbutton");
		classes.add("html.summary");
		classes.add("html.jqmcheckbox");
		classes.add("html.table");
		classes.add("html.inputpassword");
		classes.add("html.header");
		classes.add("html.polyline");
		classes.add("html.applet");
		classes.add("html.big");
		classes.add("html.djmtooltip");
		classes.add("html.blink");
		classes.add("html.wbr");
		classes.add("html.djmspinwheeldatepicker");
		classes.add("html.noscript");
		classes.add("html.djmslidertouchbox");
		classes.add("html.fieldset");
		classes.add("html.djmverticallineargauge");
		classes.add("html.djmcombobox");
		// html.kmElement as a member. The string html.element is added to no set anywhere in this
		// block, so html.element is the outermost entry.
		classes.add("html.kmElement");
		classes.add("html.bdo");
		classes.add("html.jqmlistview");
		classes.add("html.djmroundrectstorelist");
		classes.add("html.li");
		classes.add("html.djmcirculargauge");
		classes.add("html.bdi");
		classes.add("html.jqmslider");
		classes.add("html.textarea");
		classes.add("html.jqmrangeslider");
		classes.add("html.djmdatacarousel");
		classes.add("html.djmcarouselbuttonnext");
		classes.add("html.tfoot");
		classes.add("html.video");
		classes.add("html.djmvaluepickerslotplusbutton");
		classes.add("html.jqmbutton");
		classes.add("html.jquitabpanel");
		classes.add("html.djmswapview");
		classes.add("html.djmvaluepickertimepicker");
		classes.add("html.windowElement");
		classes.add("html.djmsemicircularlineargauge");
		classes.add("html.area");
		classes.add("html.blockquote");
		classes.add("html.djmview");
		classes.add("html.kbd");
		classes.add("html.djmopener");
		classes.add("html.rp");
		classes.add("html.djaccordioncontainer");
		classes.add("html.rt");
		classes.add("html.figcaption");
		// html.html is one of the names that html.kmElement and html.element hold but
		// html.fElement does not.
		classes.add("html.html");
		classes.add("html.jqmtextinput");
		classes.add("html.sub");
		classes.add("html.embed");
		classes.add("html.noactionElement");
		classes.add("html.keygen");
		classes.add("html.inputemail");
		classes.add("html.djmspinwheelslot");
		classes.add("html.footer");
		classes.add("html.djmhorizontallineargauge");
		classes.add("html.basefont");
		classes.add("html.djmtreeview");
		classes.add("html.jquispinner");
		classes.add("html.nonstandardElement");
		classes.add("html.progress");
		classes.add("html.frame");
		classes.add("html.section");
		classes.add("html.djmaudio");
		classes.add("html.djmcircularlineargauge");
		classes.add("html.djmspinwheel");
		classes.add("html.djmcarousel");
		classes.add("html.jquimenu");
		classes.add("html.text");
		classes.add("html.figure");
		classes.add("html.strong");
		classes.add("html.output");
		classes.add("html.legend");
		classes.add("html.br");
		classes.add("html.djmvideo");
		classes.add("html.ruby");
		classes.add("html.cite");
		classes.add("html.djmcontainer");
		classes.add("html.div");
		classes.add("html.djmbutton");
		classes.add("html.djmlistitem");
		classes.add("html.dir");
		classes.add("html.djmvaluepickerdatepicker");
		classes.add("html.span");
		classes.add("html.jquitabsnav");
		classes.add("html.button");
		classes.add("html.djmedgetoedgecategory");
		classes.add("html.inputtextfield");
		classes.add("html.jquidateinput");
		classes.add("html.b");
		classes.add("html.djmedgetoedgedatalist");
		classes.add("html.a");
		classes.add("html.djmcontained");
		classes.add("html.djmvaluepickerslotminusbutton");
		classes.add("html.djmcarouselbuttonprevious");
		classes.add("html.address");
		classes.add("html.djmscrollableview");
		classes.add("html.jquitabs");
		classes.add("html.djmstorecarousel");
		classes.add("html.p");
		classes.add("html.q");
		classes.add("html.jqmclosepopup");
		classes.add("html.source");
		classes.add("html.defs");
		classes.add("html.g");
		classes.add("html.svgElement");
		classes.add("html.djmiconitem");
		classes.add("html.i");
		classes.add("html.ol");
		classes.add("html.djmiconitempane");
		classes.add("html.djmslider");
		classes.add("html.track");
		classes.add("html.inputbutton");
		classes.add("html.djmcheckbox");
		classes.add("html.jqmtoolbar");
		classes.add("html.s");
		classes.add("html.u");
		classes.add("html.base");
		classes.add("html.nobr");
		classes.add("html.svgShapeElement");
		classes.add("html.djmfixedsplitterpane");
		classes.add("html.audio");
		classes.add("html.djmchart");
		classes.add("html.body");
		classes.add("html.djmElement");
		classes.add("html.djmrating");
		classes.add("html.meter");
		classes.add("html.djmtabbarbutton");
		classes.add("html.rect");
		classes.add("html.em");
		classes.add("html.link");
		classes.add("html.djmaccordion");
		classes.add("html.menu");
		classes.add("html.line");
		classes.add("html.djmicon");
		classes.add("html.mediaElement");
		classes.add("html.djmgaugebase");
		classes.add("html.optgroup");
		classes.add("html.jqmradio");
		classes.add("html.jqmsearchinput");
		classes.add("html.jqmpopup");
		classes.add("html.h3");
		classes.add("html.h4");
		classes.add("html.center");
		classes.add("html.h1");
		classes.add("html.inputurl");
		classes.add("html.h2");
		classes.add("html.djcheckbox");
		classes.add("html.strike");
		classes.add("html.circle");
		classes.add("html.djmoverlay");
		classes.add("html.h6");
		classes.add("html.jqmtable");
		classes.add("html.h5");
		classes.add("html.djmtogglebutton");
		classes.add("html.listing");
		classes.add("html.djmsimpledialog");
		classes.add("html.samp");
		classes.add("html.djmprogressindicator");
		classes.add("html.details");
		classes.add("html.djradiobutton");
		classes.add("html.ellipse");
		classes.add("html.image");
		classes.add("html.svg");
		classes.add("html.jqmcolumntogglebutton");
		classes.add("html.inputfile");
		classes.add("html.tt");
		classes.add("html.tr");
		classes.add("html.jqmtextarea");
		classes.add("html.djmedgetoedgelist");
		classes.add("html.djmscrollablepane");
		classes.add("html.canvas");
		classes.add("html.del");
		classes.add("html.style");
		classes.add("html.fElement");
		classes.add("html.select");
		classes.add("html.jqmsearchinputclearbutton");
		classes.add("html.colgroup");
		classes.add("html.param");
		classes.add("html.djmscreensizeaware");
		classes.add("html.ul");
		classes.add("html.caption");
		classes.add("html.form");
		classes.add("html.jqmcontrolgroup");
		classes.add("html.dd");
		classes.add("html.djmroundrect");
		classes.add("html.jqmcollapsibleheader");
		classes.add("html.command");
		classes.add("html.djmaccordiontitle");
		classes.add("html.dl");
		// html.jqmElement is listed here along with its html.jqm and html.jqui members, which are
		// also kept under their own key below.
		classes.add("html.jqmElement");
		classes.add("html.sup");
		classes.add("html.djmvaluepicker");
		classes.add("html.dfn");
		classes.add("html.jqmdialog");
		classes.add("html.dt");
		classes.add("html.jquicloseicon");
		classes.add("html.jquiprogressbar");
		classes.add("html.th");
		classes.add("html.djmiconmenuitem");
		classes.add("html.djmgridlayout");
		classes.add("html.td");
		classes.add("html.djmtabbar");
		classes.add("html.inputtext");
		classes.add("html.djmunidentified");
		classes.add("html.djmspinwheeltimepicker");
		// Even for this large set, a lookup is a TreeMap get followed by a TreeSet contains. Each
		// is logarithmic in size, so no linear scan of the names is needed.
		classHierachy.put("html.element", classes);

		// html.djmcirculargauge
		classes = new TreeSet<String>();
		// Both gauge names also sit in html.djmElement and html.element, but neither is under
		// html.djmrectangulargauge.
		classes.add("html.djmsemicircularlineargauge");
		classes.add("html.djmcircularlineargauge");
		classHierachy.put("html.djmcirculargauge", classes);

		// html.mediaElement
		classes = new TreeSet<String>();
		// Iteration yields html.audio, html.embed, html.object and html.video in that order, not
		// in add order.
		classes.add("html.embed");
		classes.add("html.audio");
		classes.add("html.object");
		classes.add("html.video");
		classHierachy.put("html.mediaElement", classes);

		// html.djmtextbox
		classes = new TreeSet<String>();
		// html.djmtextarea is listed with its own member html.djmexpandingtextarea, so this set
		// already includes the names one level further down.
		classes.add("html.djmcombobox");
		classes.add("html.djmexpandingtextarea");
		classes.add("html.djmsearchbox");
		classes.add("html.djmtextarea");
		classHierachy.put("html.djmtextbox", classes);

		// html.nonstandardElement
		classes = new TreeSet<String>();
		// These four are also in html.fElement and html.kmElement, which list
		// html.nonstandardElement as well.
		classes.add("html.nobr");
		classes.add("html.blink");
		classes.add("html.listing");
		classes.add("html.marquee");
		classHierachy.put("html.nonstandardElement", classes);

		// html.svgElement
		classes = new TreeSet<String>();
		// Fourteen names: the nine from html.svgShapeElement, html.svgShapeElement itself,
		// html.svgContainerElement with its two members html.defs and html.g, and html.svg.
		classes.add("html.ellipse");
		classes.add("html.image");
		classes.add("html.path");
		classes.add("html.svg");
		classes.add("html.svgShapeElement");
		classes.add("html.circle");
		classes.add("html.polygon");
		classes.add("html.defs");
		classes.add("html.svgContainerElement");
		classes.add("html.g");
		classes.add("html.text");
		classes.add("html.line");
		classes.add("html.polyline");
		classes.add("html.rect");
		classHierachy.put("html.svgElement", classes);

		// html.jqmElement
		classes = new TreeSet<String>();
		// None of the names in this set is in html.fElement or html.kmElement. html.jqmtable,
		// which those two do list, is not in this set.
		classes.add("html.jqmcolumntogglebutton");
		classes.add("html.jqmselect");
		classes.add("html.jqmtextarea");
		classes.add("html.jqmbar");
		classes.add("html.jquitabsnav");
		classes.add("html.jqmtextinput");
		classes.add("html.jquidateinput");
		classes.add("html.jqmcollapsible");
		classes.add("html.jqmlistview");
		classes.add("html.jqmfliptoggleswitch");
		classes.add("html.jqmlistviewitem");
		classes.add("html.jqmsearchinputclearbutton");
		classes.add("html.jqmslider");
		classes.add("html.jqmnavbar");
		classes.add("html.jqmrangeslider");
		classes.add("html.jquitabs");
		classes.add("html.jqmradio");
		classes.add("html.jqmcontrolgroup");
		classes.add("html.jquispinner");
		classes.add("html.jqmsearchinput");
		classes.add("html.jqmclosepopup");
		classes.add("html.jqmcollapsibleheader");
		classes.add("html.jqmpopup");
		classes.add("html.jqmgrid");
		classes.add("html.jqmbutton");
		classes.add("html.jqminputtextfield");
		classes.add("html.jqmautocomplete");
		classes.add("html.jqmpanel");
		classes.add("html.jqmdialog");
		classes.add("html.jquicloseicon");
		classes.add("html.jquiprogressbar");
		classes.add("html.jquitabpanel");
		classes.add("html.jquimenu");
		classes.add("html.jqmcheckbox");
		classes.add("html.jquitab");
		classes.add("html.jquidatepicker");
		classes.add("html.jqmtoolbar");
		classes.add("html.jquimenuitem");
		classHierachy.put("html.jqmElement", classes);

		// html.djmvaluepicker
		classes = new TreeSet<String>();
		// Sorted iteration gives html.djmvaluepickerdatepicker, then html.djmvaluepickerslot, then
		// html.djmvaluepickertimepicker.
		classes.add("html.djmvaluepickertimepicker");
		classes.add("html.djmvaluepickerdatepicker");
		classes.add("html.djmvaluepickerslot");
		classHierachy.put("html.djmvaluepicker", classes);

		// html.jqmbutton
		classes = new TreeSet<String>();
		// Both names also appear in html.jqmElement and html.element, next to html.jqmbutton.
		classes.add("html.jqmclosepopup");
		classes.add("html.jqmcolumntogglebutton");
		classHierachy.put("html.jqmbutton", classes);

		// html.djcheckbox
		classes = new TreeSet<String>();
		// A single-name set. A caller still gets back a Set and tests membership the same way as
		// with the large ones.
		classes.add("html.djradiobutton");
		classHierachy.put("html.djcheckbox", classes);

		// html.jqminputtextfield
		classes = new TreeSet<String>();
		// Four names that html.jqmElement also lists. html.jqmtextarea sits both here and directly
		// under html.jqmElement.
		classes.add("html.jquidateinput");
		classes.add("html.jqmsearchinput");
		classes.add("html.jqmtextarea");
		classes.add("html.jqmtextinput");
		classHierachy.put("html.jqminputtextfield", classes);

		// html.djmspinwheel
		classes = new TreeSet<String>();
		// These adds are already in sorted order, so for this set iteration matches the add order.
		classes.add("html.djmspinwheeldatepicker");
		classes.add("html.djmspinwheelslot");
		classes.add("html.djmspinwheeltimepicker");
		classHierachy.put("html.djmspinwheel", classes);

		// html.djmcarousel
		classes = new TreeSet<String>();
		// Added as store then data, but iteration gives html.djmdatacarousel first, since d sorts
		// before s.
		classes.add("html.djmstorecarousel");
		classes.add("html.djmdatacarousel");
		classHierachy.put("html.djmcarousel", classes);

		// html.djmtogglebutton
		classes = new TreeSet<String>();
		// Four names, all also in html.djmbutton, which lists html.djmtogglebutton itself on top
		// of these.
		classes.add("html.djradiobutton");
		classes.add("html.djmradiobutton");
		classes.add("html.djmcheckbox");
		classes.add("html.djcheckbox");
		classHierachy.put("html.djmtogglebutton", classes);

		// html.djmcheckbox
		classes = new TreeSet<String>();
		// html.djmradiobutton sits under html.djmcheckbox, and html.djradiobutton under
		// html.djcheckbox. The two spellings are separate keys and members because lookups compare
		// whole strings.
		classes.add("html.djmradiobutton");
		classHierachy.put("html.djmcheckbox", classes);

		// html.windowElement
		classes = new TreeSet<String>();
		// One member. html.fElement, html.kmElement and html.element list both html.windowElement
		// and html.body.
		classes.add("html.body");
		// Last put of the block. Once it returns, class initialization finishes and the map holds
		// all of its keys.
		classHierachy.put("html.windowElement", classes);
	}
}
