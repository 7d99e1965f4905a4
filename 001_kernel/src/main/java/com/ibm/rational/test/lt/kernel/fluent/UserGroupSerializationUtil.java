/*
 * Packs a list of id and name pairs into one string and unpacks it again. Each pair is joined as
 * id, separator, name, then Base64 encoded, and the encoded entries are joined with the same
 * separator.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class UserGroupSerializationUtil {

	public static class IdName {

		private String id;
		private String name;

		public IdName(final String id, final String name) {
			super();
			this.id = id;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}

	}

	/**
	 * The separator contains '-', which the standard Base64 alphabet lacks, so it never appears
	 * inside an encoded entry.
	 */
	public static final String sep = "--X--";

	/**
	 * For [("1","A"),("2","B")] the result is Base64("1--X--A") + "--X--" + Base64("2--X--B"); a
	 * null or empty list gives "".
	 */
	public static String toPackagedString(final List<IdName> lst) {

		String result = "";

		if (lst == null) {
			return result;
		}

		for (int index = 0; index < lst.size(); index++) {
			result += Base64.getEncoder().encodeToString(
				(lst.get(index).getId() + sep + lst.get(index).getName()).getBytes(StandardCharsets.UTF_8));

			if (index != lst.size() - 1) {
				result += sep;
			}

		}

		return result;
	}

	/**
	 * Splitting on the separator yields one Base64 entry per pair; null or "" gives an empty list.
	 */
	public static List<IdName> fromPackageString(final String all) {
		final List<IdName> lst = new ArrayList<IdName>();
		if (all == null || all.isEmpty()) {
			return lst;
		}

		final String[] ids = all.split(sep);
		for (final String current : ids) {
			lst.add(fromb64Str(current));
		}
		return lst;

	}

	private static IdName fromb64Str(final String str) {
		return fromStr(new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
	}

	private static IdName fromStr(final String str) {
		if (str == null || str.isEmpty()) {
			return null;
		}

		// The limit of 2 splits at the first separator only, so a name that itself contains
		// "--X--" is kept whole.
		final String[] tokens = str.split(sep, 2);
		return new IdName(tokens[0], tokens[1]);
	}

}
