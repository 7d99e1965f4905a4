package com.ibm.rational.test.common.models.behavior.cbdata.util;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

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

	/** @see #compareHeadersAndPromptIfDifferent(Datapool, String) on the datapool's own file */
	public static Object[] compareHeadersAndPromptIfDifferent(Datapool datapool) {
		return compareHeadersAndPromptIfDifferent(datapool, datapool.getPath());
	}

	/**
	 * Compares the column names of the datapool's harvesters with the headers of a datapool file.
	 * @return null when the file can't be read or they are the same; else the harvesters whose
	 *         column the file no longer names (a List of DatapoolHarvester) and the headers that no
	 *         harvester names (a List of String), in the file's order
	 */
	public static Object[] compareHeadersAndPromptIfDifferent(Datapool datapool, String filePath) {
		IFile file = filePath == null ? null : LTCorePlugin.getEclipseFile(filePath);
		if (file == null || !file.exists())
			return null;
		DatapoolFastAccess.DatapoolInfo info = LTCorePlugin.getDefault().getCachedDatapoolInfo(filePath);
		if (info == null)
			info = new DatapoolFastAccess().gatherInfo(file);
		if (info == null)
			return null;
		List<String> headers = new ArrayList<String>();
		for (Object o : info.getColumns())
			headers.add(((DatapoolFastAccess.ColumnInfo) o).colName);
		List<DatapoolHarvester> missingHarvesters = new ArrayList<DatapoolHarvester>();
		List<String> named = new ArrayList<String>();
		for (DatapoolHarvester h : datapool.getHarvesters()) {
			named.add(h.getColumnName());
			if (!headers.contains(h.getColumnName()))
				missingHarvesters.add(h);
		}
		List<String> changedHeaders = new ArrayList<String>();
		for (String header : headers) {
			if (!named.contains(header))
				changedHeaders.add(header);
		}
		if (missingHarvesters.isEmpty() && changedHeaders.isEmpty())
			return null;
		return new Object[] { missingHarvesters, changedHeaders };
	}
}
