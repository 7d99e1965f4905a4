package com.ibm.rational.test.lt.datacorrelation.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter8_2;
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DCStringLocator implements IDCStringLocator {

	/** Characters of the property's text before the string that a regular expression made by findRegex starts with, at most. */
	private static final int REGEX_PREFIX = 16;

	private CBActionElement action;
	private int begin;
	private int length;
	private String data;
	private String propertyType;
	private String regex;
	private boolean encoded;
	private int occ = 1;
	private boolean ui;
	private String handler;

	public DCStringLocator(CBActionElement action, int begin, int length, String data, String propertyType, String regex, boolean encoded) {
		this.action = action;
		this.begin = begin;
		this.length = length;
		this.data = data;
		this.propertyType = propertyType;
		this.regex = regex;
		this.encoded = encoded;
	}

	public DCStringLocator(CBActionElement action, int begin, int length, String data, String propertyType, String regex) {
		this(action, begin, length, data, propertyType, regex, false);
	}

	/** An empty location, which the caller fills. */
	public DCStringLocator() {
		this(null, -1, 0, "", null, null, false); //$NON-NLS-1$
	}

	public DCStringLocator(DCStringLocator other) {
		this(other.action, other.begin, other.length, other.data, other.propertyType, other.regex, other.encoded);
		occ = other.occ;
		ui = other.ui;
		handler = other.handler;
	}

	/** The location of the string that a substituter replaces. */
	public DCStringLocator(Substituter sub) {
		this(sub, false);
	}

	/**
	 * @param ui true for the offsets and string of the property's text as the test editor shows it
	 */
	public DCStringLocator(Substituter sub, boolean ui) {
		this(sub.getParent(), ui ? sub.getUIOffset() : sub.getOffset(), ui ? sub.getUILength() : sub.getLength(),
				ui && sub.getUIString() != null ? sub.getUIString() : sub.getSubstitutedString(),
				sub.getSubstitutedAttribute(), sub.getRegEx(), sub.isEncode());
		this.ui = ui;
	}

	/** The location of the string that a harvester (a reference) takes. */
	public DCStringLocator(CoreHarvester harvester) {
		this(harvester, false);
	}

	public DCStringLocator(CoreHarvester harvester, boolean ui) {
		this(harvester.getParent(), ui ? harvester.getUIOffset() : harvester.getOffset(),
				ui ? harvester.getUILength() : harvester.getLength(),
				ui && harvester.getUIString() != null ? harvester.getUIString() : harvester.getHarvestedString(),
				harvester.getHarvestedAttribute(), null, false);
		this.ui = ui;
		if (harvester instanceof CorrelationHarvester) {
			regex = ((CorrelationHarvester) harvester).getRegEx();
			occ = ((CorrelationHarvester) harvester).getOccurrence();
		}
	}

	public CBActionElement getAction() {
		return action;
	}

	public void setAction(CBActionElement action) {
		this.action = action;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public int getBeginOffset() {
		return begin;
	}

	public void setBeginOffset(int begin) {
		this.begin = begin;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getDataString() {
		return data;
	}

	public void setDataString(String data) {
		this.data = data;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public int getOcc() {
		return occ;
	}

	public void setOcc(int occ) {
		this.occ = occ;
	}

	public boolean isEncoded() {
		return encoded;
	}

	public boolean isUI() {
		return ui;
	}

	public void setIsUI(boolean ui) {
		this.ui = ui;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getPropString() {
		IProtoElementAdapter adapter = DataCorrelator.getInstance().getAdapterFor(this);
		return adapter == null || action == null ? null : adapter.getPropertyString(action, propertyType);
	}

	/** @return the string as it is sent (encoded by its protocol adapter) */
	public String getEncodedDataString() {
		IProtoElementAdapter adapter = DataCorrelator.getInstance().getAdapterFor(this);
		return adapter instanceof IProtoElementAdapter8_2 ? ((IProtoElementAdapter8_2) adapter).getEncodedDataString(this) : data;
	}

	/** @return the string as it reads decoded by its protocol adapter */
	public String getDecodedDataString() {
		IProtoElementAdapter adapter = DataCorrelator.getInstance().getAdapterFor(this);
		return adapter instanceof IProtoElementAdapter8_2 ? ((IProtoElementAdapter8_2) adapter).getDecodedDataString(this) : data;
	}

	/**
	 * Makes the regular expression (and its occurrence) that finds the located string in the
	 * property's text: the text before it on its line (some characters at most), the string as
	 * group 1 (shortest), and the character after it, if any.
	 */
	public void findRegex() {
		String text = getPropString();
		if (text == null || begin < 0 || begin + length > text.length()) {
			return;
		}
		int from = Math.max(0, begin - REGEX_PREFIX);
		int lineStart = text.lastIndexOf('\n', begin - 1) + 1;
		from = Math.max(from, lineStart);
		RegexString re = new RegexString();
		String prefix = re.escape(text.substring(from, begin));
		int end = begin + length;
		String suffix = end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r' ? re.escape(text.substring(end, end + 1)) : ""; //$NON-NLS-1$
		regex = prefix + (suffix.length() == 0 ? "(.+)" : "(.+?)") + suffix; //$NON-NLS-1$ //$NON-NLS-2$
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
			if (m.start(1) == begin) {
				occ = n;
				return;
			}
		}
		occ = 1;
	}

	/**
	 * Checks that the regular expression finds a value (its group 1) in the property's text; when it
	 * matches fewer times than the occurrence, the occurrence becomes the last match. The location
	 * becomes that of the value found.
	 * @throws DCException when the expression is invalid, has no group or finds nothing
	 */
	public void checkValidRegex() throws DCException {
		Pattern pattern;
		try {
			pattern = Pattern.compile(regex == null ? "" : regex); //$NON-NLS-1$
		} catch (PatternSyntaxException e) {
			throw new DCException(e.getDescription());
		}
		Matcher m = pattern.matcher(getPropString() == null ? "" : getPropString()); //$NON-NLS-1$
		if (m.groupCount() < 1) {
			throw new DCException(TestgenPlugin.getMessage("DCStringLocator.NoGroup")); //$NON-NLS-1$
		}
		int n = 0;
		int start = -1;
		String value = null;
		while (n < occ && m.find()) {
			n++;
			start = m.start(1);
			value = m.group(1);
		}
		if (n == 0 || value == null) {
			throw new DCException(TestgenPlugin.getMessage("DCStringLocator.NotFound")); //$NON-NLS-1$
		}
		occ = n;
		begin = start;
		length = value.length();
		data = value;
	}
}
