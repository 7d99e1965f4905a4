/*
 * Builds a tree of map-based properties from a resource file whose top group is tagged
 * "properties" and holds "property" entries. Each entry needs a path and a type. load creates the
 * matching property with createProperty, configures it through the type-specific init overload,
 * then applies the shared attributes in loadProperty. Entries are collected first and linked
 * afterwards: the group with a one-segment path becomes the root, the other groups are attached in
 * file order, and leaf properties are attached last, each to the group found by searchPath. The
 * filter values and masks given to load are kept in fields that loadProperty reads during that
 * load.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;
import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResString;
import com.ibm.rational.testrt.qares.QAResTokenizer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class QAPropertyMapLoader {

	/**
	 * Maps filter names to bit values for the apply and unapply lists. It is replaced at the start
	 * of each load and may be null, in which case those lists add and remove nothing.
	 */
	private FilterValue _applyFilterValues;
	/**
	 * Bit masks, each covering a set of related filter bits. loadProperty walks this array
	 * whenever an entry has an apply list, so it must be non-null then.
	 */
	private int[] _maskValues;
	
	/**
	 * Opens the named file, delegates to the stream overload and closes the file whether loading
	 * returns or throws.
	 */
	public QAPropertyMapGroup load(String filename, FilterValue applyValues, int[] maskValues, ILog log) throws Exception {
		FileInputStream file = new FileInputStream(filename);
		try {
			return load(file, filename, applyValues, maskValues, log);
		} finally {
			file.close();
		}
	}

	/**
	 * Returns the root group. Throws when nothing is parsed, the top tag is wrong, an entry lacks
	 * a path or type, no root group exists, or a parent path cannot be resolved.
	 */
	public QAPropertyMapGroup load(InputStream input, String filename, FilterValue applyValues, int[] maskValues, ILog log) throws Exception {
		_applyFilterValues = applyValues;
		_maskValues = maskValues;

		List<PathItem> groups = new LinkedList<PathItem>();
		List<PathItem> properties = new LinkedList<PathItem>();

		QAResParser parser = new QAResParser();
		QARes propres = parser.parse(input, new QAResTokenizer.Location(filename + ":", 1, 1)); //$NON-NLS-1$

		if (propres == null)
			throw new Exception(NLS.bind(MSG.MAPLOADER_NoProperty, filename));

		if (propres.toResGroup() == null || !"properties".equals(propres.tag())) //$NON-NLS-1$
			throw new Exception(NLS.bind(MSG.MAPLOADER_BadFile, filename));

		PathItem itemroot = null;

		// Only children tagged "property" that are groups are read; any other child is skipped
		// without error.
		for (QARes c = propres.toResGroup().child(); c != null; c = c.next()) {
			if ("property".equals(c.tag()) && c.toResGroup() != null) { //$NON-NLS-1$
				QARes pres = c.toResGroup().child();
				String path = loadPath(pres);
				if (path == null)
					throw new Exception(NLS.bind(MSG.MAPLOADER_PathRequired, new Integer(pres.getLine())));
				String type = loadType(pres);
				if (type == null)
					throw new Exception(NLS.bind(MSG.MAPLOADER_TypeRequired, new Integer(pres.getLine())));
	
				// The first split element is dropped, since a leading slash makes it empty:
				// "/root/sub/name" splits into "", "root", "sub", "name", and l becomes root, sub,
				// name, whose last element is the tag.
				String[] lt = path.split("/"); //$NON-NLS-1$
				String[] l = new String[lt.length - 1];
	
				for (int i=1; i<lt.length; i++)
					l[i - 1] = lt[i];

				PathItem item = new PathItem();
				item.path = path;
				try {
					// An unknown type makes createProperty throw; the error is logged and the
					// entry is skipped, because its property stays null. A null return skips the
					// entry as well.
					item.property = createProperty(type, l[l.length - 1], pres);
					if (item.property == null)
						continue;
				} catch (Exception e) {
					log.log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", //$NON-NLS-1$
							IStatus.ERROR, NLS.bind(MSG.MAPLOADER_PropertyIgnored, e.getMessage()), null));
				}
	
				item.pathList = l;
	
				if (item.property != null) {
					loadProperty(item.property, pres);
					if (item.property.isGroup()) {
						// A group with one path segment, such as "/root", becomes the root; if
						// several do, the last one read wins.
						if (l.length == 1)
							itemroot = item;
						else
							groups.add(item);
					} else {
						properties.add(item);
					}
				}
			}
		}

		if (itemroot == null)
			throw new Exception(NLS.bind(MSG.MAPLOADER_NoGroup, filename));

		// The cast holds for groups made by this createProperty; an override must still return a
		// QAPropertyMapGroup for the "Group" type.
		QAPropertyMapGroup root = (QAPropertyMapGroup) itemroot.property;

		// Groups are attached before leaves so a leaf can resolve through any group. Groups attach
		// in file order, so a nested group's parent must appear earlier in the file than the group
		// itself.
		Iterator<PathItem> it = groups.iterator();
		while (it.hasNext()) {
			PathItem item = it.next();
			QAPropertyGroup grp = searchPath(item.pathList, root);
			if (grp == null)
				throw new Exception(NLS.bind(MSG.MAPLOADER_GroupNotFound, filename, item.path));
			grp.addChild(item.property);
		}

		it = properties.iterator();
		while (it.hasNext()) {
			PathItem item = it.next();
			QAPropertyGroup grp = searchPath(item.pathList, root);
			if (grp == null)
				throw new Exception(NLS.bind(MSG.MAPLOADER_PathNotFound, filename, item.path));
			grp.addChild(item.property);
		}

		return root;
	}

	/**
	 * Maps the case-sensitive type name to a new property of the matching class and hands it to
	 * the init overload chosen by its static type. Subclasses can override this method or the init
	 * overloads. Unknown names throw with the line number.
	 */
	protected QAProperty createProperty(String type, String tag, QARes res) throws Exception {
		if (type.equals("Group")) { //$NON-NLS-1$
			QAPropertyMapGroup p = new QAPropertyMapGroup(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("Int")) { //$NON-NLS-1$
			// init overwrites min, max and step from the resource right after construction.
			QAPropertyMapInt p = new QAPropertyMapInt(tag, 0, 0, 0);
			init(p, tag, res);
			return p;
		} else if (type.equals("ComboInt")) { //$NON-NLS-1$
			QAPropertyMapComboInt p = new QAPropertyMapComboInt(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("Bool")) { //$NON-NLS-1$
			QAPropertyMapBool p = new QAPropertyMapBool(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("YesNo")) { //$NON-NLS-1$
			QAPropertyMapYesNo p = new QAPropertyMapYesNo(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("LineEdit")) { //$NON-NLS-1$
			QAPropertyMapLineEdit p = new QAPropertyMapLineEdit(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("ComboString")) { //$NON-NLS-1$
			QAPropertyMapComboString p = new QAPropertyMapComboString(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("PathItem")) { //$NON-NLS-1$
			QAPropertyMapPathItem p = new QAPropertyMapPathItem(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("ListBox")) { //$NON-NLS-1$
			QAPropertyMapListBox p = new QAPropertyMapListBox(tag);
			init(p, tag, res);
			return p;
		} else if (type.equals("PathBox")) { //$NON-NLS-1$
			QAPropertyMapPathBox p = new QAPropertyMapPathBox(tag);
			init(p, tag, res);
			return p;
		} else
			throw new Exception(NLS.bind(MSG.MAPLOADER_TypeNotExpected, new Integer(res.getLine()), type));
	}

	protected void init(QAPropertyMapGroup p, String tag, QARes res) {
	}

	/**
	 * A missing or non-integer min, max or step falls back to the full int range and a step of 1;
	 * for example, only "max 10" gives the range Integer.MIN_VALUE..10 with step 1.
	 */
	protected void init(QAPropertyMapInt p, String tag, QARes res) {
		QARes sres;

		int min = Integer.MIN_VALUE;
		if ((sres = res.search("min")) != null && sres.toResInt() != null) //$NON-NLS-1$
			min = sres.toResInt().value();

		int max = Integer.MAX_VALUE;
		if ((sres = res.search("max")) != null && sres.toResInt() != null) //$NON-NLS-1$
			max = sres.toResInt().value();

		int step = 1;
		if ((sres = res.search("step")) != null && sres.toResInt() != null) //$NON-NLS-1$
			step = sres.toResInt().value();

		p.setMin(min);
		p.setMax(max);
		p.setStep(step);

		if ((sres = res.search("suffix")) != null && sres.toResString() != null) //$NON-NLS-1$
			p.setSuffix(sres.toResString().value());
	}

	protected void init(QAPropertyMapComboInt p, String tag, QARes res) {
		QARes sres;
		// content is read as label and value pairs: ("Low", 1, "High", 2) inserts Low→1 and
		// High→2. A label followed by a non-integer gets -1 and that element is consumed. An
		// element that is not a string is inserted with a null label and -1.
		if ((sres = res.search("content")) != null && sres.toResList() != null) { //$NON-NLS-1$
			QARes c = sres.toResList().child();
			while (c != null) {
				String t = null;
				int value = -1;
				if (c.toResString() != null) {
					t = c.toResString().value();
					c = c.next();
					if (c != null && c.toResInt() != null)
						value = c.toResInt().value();
				}
				p.insertItem(t, value);
				if (c != null)
					c = c.next();
			}
		}
	}

	protected void init(QAPropertyMapBool p, String tag, QARes res) {
	}

	protected void init(QAPropertyMapYesNo p, String tag, QARes res) {
	}

	protected void init(QAPropertyMapLineEdit p, String tag, QARes res) {
	}

	protected void init(QAPropertyMapComboString p, String tag, QARes res) {
		QARes sres;
		// Same pairing as the integer combo, but the values are strings and default to null:
		// ("Debug", "-g", "Release", "-O") inserts two items.
		if ((sres = res.search("content")) != null && sres.toResList() != null) { //$NON-NLS-1$
			QARes c = sres.toResList().child();
			while (c != null) {
				String t = null;
				String value = null;
				if (c.toResString() != null) {
					t = c.toResString().value();
					c = c.next();
					if (c != null && c.toResString() != null)
						value = c.toResString().value();
				}
				p.insertItem(t, value);
				if (c != null)
					c = c.next();
			}
		}
	}

	/**
	 * A missing "mode" gives mode 0, and a missing "extension" list gives null filters.
	 */
	protected void init(QAPropertyMapPathItem p, String tag, QARes res) {
		p.setMode(loadFileDialogMode(res));
		p.setFilters(loadFileExtension(res));
	}

	protected void init(QAPropertyMapListBox p, String tag, QARes res) {
	}

	protected void init(QAPropertyMapPathBox p, String tag, QARes res) {
		p.setMode(loadFileDialogMode(res));
		p.setFilters(loadFileExtension(res));
		QARes sres;
		// The button mode is a bit sum: Single is 1+4+16 = 21, SingleWithoutMoves is 17, Multi is
		// 1+24 = 25, MultiWithMoves is 29, and NoButton is 0. An unrecognized name leaves the mode
		// as the property already had it.
		if ((sres = res.search("button")) != null && sres.toResString() != null) { //$NON-NLS-1$
			String mode = sres.toResString().value();
			if ("NoButton".equals(mode)) //$NON-NLS-1$
				p.setButtonsMode(0);
			else if ("Single".equals(mode)) //$NON-NLS-1$
				p.setButtonsMode(1 + (1 << 2) + (1 << 4));
			else if ("SingleWithoutMoves".equals(mode)) //$NON-NLS-1$
				p.setButtonsMode(1 + (1 << 4));
			else if ("Multi".equals(mode)) //$NON-NLS-1$
				p.setButtonsMode(1 + (3 << 3));
			else if ("MultiWithMoves".equals(mode)) //$NON-NLS-1$
				p.setButtonsMode(1 + (1 << 2) + (3 << 3));
		}
	}

	/**
	 * Applies the attributes shared by all types. Each one is optional and is ignored when absent
	 * or of the wrong resource kind.
	 */
	private void loadProperty(QAProperty g, QARes res) throws Exception {
		QARes sres;

		if ((sres = res.search("name")) != null && sres.toResString() != null) //$NON-NLS-1$
			g.setName(sres.toResString().value());

		if ((sres = res.search("whatThis")) != null && sres.toResString() != null) //$NON-NLS-1$
			g.setWhatThis(sres.toResString().value());

		if ((sres = res.search("perlVarName")) != null && sres.toResString() != null) //$NON-NLS-1$
			g.setPerlVarName(sres.toResString().value());

		if ((sres = res.search("readonly")) != null && sres.toResBoolean() != null) //$NON-NLS-1$
			g.setReadOnly(sres.toResBoolean().value());

		// The flag is the OR of the listed filters' bits. Then every mask with none of its bits
		// selected has all its bits added. With A=1, B=2 and mask 3, apply (A) gives 1 and an
		// empty apply () gives 3. Unknown names are ignored.
		if ((sres = res.search("apply")) != null && sres.toResList() != null && sres.toResList().isListOf(QAResString.class)) { //$NON-NLS-1$
			int filter = 0;
			QARes c = sres.toResList().child();
			while (c != null) {
				String t = c.toResString().value();
				if (_applyFilterValues != null && _applyFilterValues.contains(t))
					filter |= _applyFilterValues.get(t);
				c = c.next();
			}
			g.setFilterFlag(filter);
			for (int i=0; i<_maskValues.length; i++) {
				if ((filter & _maskValues[i]) == 0)
					g.setFilterFlag(g.filterFlag() | _maskValues[i]);
			}
		}

		// Runs after apply and clears the listed filters' bits from the current flag, including
		// bits added by the mask step. With apply () and unapply (B) under mask 3, the flag 3
		// becomes 1.
		if ((sres = res.search("unapply")) != null && sres.toResList() != null && sres.toResList().isListOf(QAResString.class)) { //$NON-NLS-1$
			int filter = g.filterFlag();
			QARes c = sres.toResList().child();
			while (c != null) {
				String t = c.toResString().value();
				if (_applyFilterValues != null && _applyFilterValues.contains(t))
					filter &= ~_applyFilterValues.get(t);
				c = c.next();
			}
			g.setFilterFlag(filter);
		}

		// The resource kind of value picks the Java type of the init value: Integer, Float,
		// String, Boolean or String[]. Any other kind leaves the init value unset.
		if ((sres = res.search("value")) != null) { //$NON-NLS-1$
			if (sres.toResInt() != null)
				g.setInitValue(new Integer(sres.toResInt().value()));
			else if (sres.toResFloat() != null)
				g.setInitValue(new Float(sres.toResFloat().value()));
			else if (sres.toResString() != null)
				g.setInitValue(new String(sres.toResString().value()));
			else if (sres.toResBoolean() != null)
				g.setInitValue(new Boolean(sres.toResBoolean().value()));
			else if (sres.toResList() != null
					&& sres.toResList().isListOf(QAResString.class)) {
				// The array is sized by count(), which must equal the number of children walked
				// below.
				String[] v = new String[sres.toResList().count()];
				int i = 0;
				QARes c = sres.toResList().child();
				while (c != null) {
					v[i++] = c.toResString().value();
					c = c.next();
				}
				g.setInitValue(v);
			}
		}
	}

	private String loadPath(QARes res) {
		QARes sres;
		if ((sres = res.search("path")) != null && sres.toResString() != null) //$NON-NLS-1$
			return sres.toResString().value();
		return null;
	}

	private String loadType(QARes res) {
		String type = null;
		QARes sres;
		if ((sres = res.search("type")) != null && sres.toResString() != null) //$NON-NLS-1$
			type = sres.toResString().value();
		return type;
	}

	/**
	 * A missing or unrecognized mode name gives 0, the same as ExistingFile.
	 */
	private int loadFileDialogMode(QARes res) {
		int mode = 0;
		QARes sres;
		if ((sres = res.search("mode")) != null && sres.toResString() != null) { //$NON-NLS-1$
			String modestr = sres.toResString().value();
			if (modestr.equals("ExistingFile")) //$NON-NLS-1$
				mode = 0;
			else if (modestr.equals("AnyFile")) //$NON-NLS-1$
				mode = 1;
			else if (modestr.equals("Directory")) //$NON-NLS-1$
				mode = 2;
			else if (modestr.equals("DirectoryOnly")) //$NON-NLS-1$
				mode = 4;
			else if (modestr.equals("ExistingFiles")) //$NON-NLS-1$
				mode = 8;
		}
		return mode;
	}

	/**
	 * Returns null, not an empty array, when there is no string list named extension.
	 */
	private String[] loadFileExtension(QARes res) {
		String[] ret = (String[]) null;

		QARes sres;
		if ((sres = res.search("extension")) != null && sres.toResList() != null //$NON-NLS-1$
				&& sres.toResList().isListOf(QAResString.class)) {
			ret = new String[sres.toResList().count()];
			int i = 0;
			QARes c = sres.toResList().child();
			while (c != null) {
				ret[i++] = c.toResString().value();
				c = c.next();
			}
		}
		return ret;
	}

	/**
	 * Returns the group that should hold the last path element. path[0] must equal the root's tag,
	 * and each middle element must name a child group. For root, a, x it walks root→a and returns
	 * a; for a two-element path it returns the root without any lookup.
	 */
	private QAPropertyGroup searchPath(String[] path, QAPropertyGroup root) {
		QAPropertyGroup current = root;
		if (!path[0].equals(current.tag()))
			return null;
		for (int i = 1; i < path.length - 1; i++) {
			QAProperty c = current.property(path[i]);
			if (c == null || !c.isGroup())
				return null;
			current = (QAPropertyGroup) c;
		}
		return current;
	}

	/**
	 * Registry of filter names to bit values, filled by the caller and passed into load.
	 */
	public static class FilterValue {

		private HashMap<String, Integer> _map = new HashMap<String, Integer>();

		public void add(String filter, int value) {
			_map.put(filter, new Integer(value));
		}

		/**
		 * Unknown names raise an Error rather than an Exception, so loadProperty checks contains
		 * first.
		 */
		public int get(String filter) {
			Integer val = _map.get(filter);
			if (val != null)
				return val.intValue();
			throw new Error(NLS.bind(MSG.MAPLOADER_FilterNotExists, filter));
		}

		public boolean contains(String filter) {
			return _map.containsKey(filter);
		}
	}

	/**
	 * Holds one parsed entry between the reading pass and the linking pass: the raw path for error
	 * messages, the created property, and the path split into segments.
	 */
	private static class PathItem {

		public String path;

		public QAProperty property;

		public String[] pathList;
	}
}
