package com.ibm.rational.test.common.models.behavior.cbdata.util;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

/**
 * Text forms of the data correlation of an element, for the text export of a test: a section per
 * kind (substitutions, references), a line per item, then an empty line; nothing when there is
 * none.
 */
public class CBDataUtil {

	private static final String NL = System.lineSeparator();

	/** @return the substitutions of the element: attribute, offset, length, text and data source */
	public static String write(SubstituterHost host) {
		if (host.getSubstituters().isEmpty())
			return ""; //$NON-NLS-1$
		StringBuilder s = new StringBuilder("Substitutions:").append(NL).append(NL); //$NON-NLS-1$
		for (Substituter sub : host.getSubstituters()) {
			DataSource ds = sub.getDataSource();
			s.append(sub.getSubstitutedAttribute()).append(" [").append(sub.getOffset()).append(',') //$NON-NLS-1$
					.append(sub.getLength()).append("] ").append(sub.getSubstitutedString()) //$NON-NLS-1$
					.append(" <- ").append(ds == null ? "" : ds.getName()).append(NL); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return s.append(NL).toString();
	}

	/** @return the data sources of the element: name, and for references attribute, offset, length, text */
	public static String write(DataSourceHost host) {
		if (host.getDataSources().isEmpty())
			return ""; //$NON-NLS-1$
		StringBuilder s = new StringBuilder("References:").append(NL).append(NL); //$NON-NLS-1$
		for (DataSource ds : host.getDataSources()) {
			s.append(ds.getName());
			if (ds instanceof CoreHarvester) {
				CoreHarvester h = (CoreHarvester) ds;
				s.append(": ").append(h.getHarvestedAttribute()).append(" [").append(h.getOffset()).append(',') //$NON-NLS-1$ //$NON-NLS-2$
						.append(h.getLength()).append("] ").append(h.getHarvestedString()); //$NON-NLS-1$
			}
			s.append(NL);
		}
		return s.append(NL).toString();
	}
}
