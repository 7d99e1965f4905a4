/*
 * Produces the next name in a series of copies using the COPY_FIRST and COPY_OTHERS templates.
 * next() parses the given name back against those templates, raises the copy number by one and
 * formats the name again; a name matching neither template becomes the first copy.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class NameCopyGenerator {
	private String name;
	/**
	 * root is the base name captured by {0}, and copy_num is the number captured by {1}, or 0 when
	 * the template has no {1}.
	 */
	private String root;
	private int copy_num;
	
	private NameCopyGenerator(String _name) {
		name = _name;
		root = _name;
		copy_num = 0;
	}
	
	/**
	 * Copy number 0 returns the name unchanged, 1 the first-copy form, and anything higher the
	 * numbered form.
	 */
	private String getName() {
		switch (copy_num) {
		case 0: return name;
		case 1: return NLS.bind(MSG.COPY_FIRST, root);
		default: return NLS.bind(MSG.COPY_OTHERS, root, Integer.toString(copy_num));
		}
	}
	
	/**
	 * COPY_OTHERS is tried first. A COPY_FIRST match counts as copy 1, so the next name is
	 * numbered copy 2, and a COPY_OTHERS match numbered 5 yields 6.
	 */
	public static String next(String str) {
		NameCopyGenerator ng = decompile(MSG.COPY_OTHERS, str);
		if (ng==null) {
			ng = decompile(MSG.COPY_FIRST, str);
			if (ng!=null) ng.copy_num=1;
		}
		if (ng!=null) {
			ng.copy_num++;
			return ng.getName();
		}
		return NLS.bind(MSG.COPY_FIRST, str);
	}
	
	/**
	 * Turns a template into a regex by escaping backslash, dot, star, plus, parentheses and square
	 * brackets, then making {1} a digit group and {0} a catch-all group; the whole string must
	 * match. Group numbers follow the order of the placeholders, so for the template "{1} {0}"
	 * group 1 is the number.
	 */
	private static NameCopyGenerator decompile(String key, String str) {
		String regex1 = key.replace("\\", "\\\\");
		regex1 = regex1.replace(".", "\\.");
		regex1 = regex1.replace("*", "\\*");
		regex1 = regex1.replace("+", "\\+");
		regex1 = regex1.replace("(", "\\(");
		regex1 = regex1.replace(")", "\\)");
		regex1 = regex1.replace("[", "\\[");
		regex1 = regex1.replace("]", "\\]");
		regex1 = regex1.replace("{1}", "(\\d+)");
		regex1 = regex1.replace("{0}", "(.*)");
		Pattern p = Pattern.compile(regex1);
		Matcher m = p.matcher(str);
		if (m.matches()) {
			NameCopyGenerator ng = new NameCopyGenerator(str);
			int i0 = key.indexOf("{0}");
			int i1 = key.indexOf("{1}");
			int gi0=-1;
			int gi1=-1;
			if (i1>=0 && i0>=0) {
				if (i1>i0) {
					gi0 = 1;
					gi1 = 2;
				} else {
					gi0 = 2;
					gi1 = 1;
				}
			} else if (i1>=0) {
				gi1 = 1;
			} else if (i0>=0) {
				gi0 = 1;
			}
			if (gi0 > 0) {
				ng.root = m.group(gi0);
			}
			if (gi1 > 0) {
				String si = m.group(gi1);
				// A digit run beyond int range makes parseInt throw NumberFormatException.
				ng.copy_num = Integer.parseInt(si);
			}
			return ng;
		} else {
			return null;
		}
	}

}
