/*
 * Writes a code coverage report as XML by walking a node tree through ApiRik, using the context
 * and view ids given to the constructor for every coverage query. The constructor opens the output
 * writer, and generateXMLFile writes the header, a REPORT element built by buildXMLDoc and the
 * footer, then closes the writer, so each builder produces one file. BuildRates first writes the
 * root node's coverage totals. It then flattens the subtree below the root in depth-first order
 * with prepareLists, and writes a FILE element for each top-level node with METHOD elements for
 * its descendants. Each ITEM carries a coverage category name, an optional rate and covered/total
 * counts.
 */
package com.ibm.rational.testrt.viewers.core.xml;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.core.utils.XMLUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;

public class CVIXMLBuilder {
	
	/**
	 * Coverage tags, attributes and values
	 */
	private static final String    CC_TOOL = "coverage";
	
	private static final String    CC_SUMMARY = "SUMMARY";
	private static final String    CC_FILE = "FILE";
	private static final String    CC_METHOD = "METHOD";
	private static final String    CC_ITEM = "ITEM";
	
	private static final String    CC_FILENAME = "name";
	
	private static final String    CC_NAME = "name";
	private static final String    CC_PATH = "path";
	private static final String    CC_LEVEL = "level";

	private static final String    CC_TEXT = "TEXT";
	
	private static final String    CC_COVERED = "covered";
	private static final String    CC_RATE = "rate";
	private static final String    CC_TOTAL = "total";
	
	/**
	 * The context and view ids are passed unchanged to every coverage lookup; the node navigation
	 * and naming calls take only node or coverage ids.
	 */
	private ApiRik api;
	private int context_id;
	private int view_id;
	
	/**
	 * Stays null if the file could not be opened, which makes generateXMLFile return without
	 * writing anything.
	 */
	private BufferedWriter out;

	
	/**
	 * Creates an XML report builder and initialize the data members
	 * @param apirik_context_id context_id for all rik_api calls
	 * @param apirik_view_id view_id for all rik_api calls
	 */
	public CVIXMLBuilder(IFile xmlFile, ApiRik apirik, int apirik_context_id, int apirik_view_id)
	{		
		api = apirik;
		context_id = apirik_context_id;
		view_id = apirik_view_id;	
		try {
			out = new BufferedWriter(new FileWriter(xmlFile.getLocation().toPortableString()));
		}
		catch (IOException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}		
	}


	/**
	 * Generates the report in an XML file, the one specified in argument
	 */
	public void generateXMLFile(IFile xmlFile, int node_id, String xslFileName) {
		if (out == null)
			return;
		try {
			XMLUtils.writeHeader(out, xslFileName);
			buildXMLDoc(xmlFile, node_id);
			XMLUtils.writeFooter(out);
		}
		catch (IOException e) {
			Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
		}
		finally {
			try {
				// Closed in finally on success and on failure alike, so a second generateXMLFile
				// call on the same builder would hit the closed stream and only log the error.
				out.close();
			}
			catch (IOException e) {
				Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
			}
		}
	}


	/**
	 * Generates the coverage report in XML format
	 */
	private void buildXMLDoc(IFile xmlFile, int node_id) throws IOException
	{
		String start_tag = "REPORT" + //$NON-NLS-1$
			XMLUtils.addAttribute("type", CC_TOOL, false); //$NON-NLS-1$
		XMLUtils.writeStartElement(out, start_tag);
				
		// A zero node id produces an empty REPORT element.
		if (node_id != 0)
			BuildRates(node_id);

		XMLUtils.writeEndElement(out, "REPORT"); //$NON-NLS-1$
	}

	/**
	 * One entry of the flattened tree: level 0 is a direct child of the report root, and each step
	 * deeper adds one.
	 */
	private class SortedNodeInfo{
		int node_id;
		int level;
	}
	/**
	 * Add one Coverage node
	 */
	public void BuildRates(int node_id) throws IOException {
		// The root's own categories define the columns: every node below gets one ITEM per
		// category in this list, in this order.
		int first_cov_id = api.ApiRikGetCoverageFirst(context_id, view_id, node_id);

		ArrayList<SortedNodeInfo> sorted = new ArrayList<SortedNodeInfo>();
		ArrayList<SortedNodeInfo> list_na = new ArrayList<SortedNodeInfo>();

		int _level = 0;
		int _node = api.ApiRikGetNodeDown(node_id);
		// Starts at the root's first child, so the root itself is not listed; its totals come from
		// BuildRootTable instead.
		prepareLists(_node, _level, sorted, list_na);
		sorted.addAll(list_na);

		if (first_cov_id != 0) {
			BuildRootTable(first_cov_id, node_id);
		}

		// get all the covids
		int n_cov = 0;
		// The root's coverage list is walked twice, once to size the array and once to fill it.
		for (int cov = first_cov_id; cov != 0; cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id)) {
			n_cov++;
		}
		int all_covid[] = new  int[n_cov];
		int k = 0;
		for (int cov = first_cov_id; cov != 0; cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id)) {
			all_covid[k++] = cov;
		}

		boolean fileTagOpened = false;
		for (Iterator iterator = sorted.iterator(); iterator.hasNext();) {
			SortedNodeInfo info = (SortedNodeInfo) iterator.next();
			String attrs = XMLUtils.addAttribute(CC_FILENAME, api.ApiRikGetNodeName(info.node_id));
			if (info.level == 0)
				attrs += XMLUtils.addAttribute(CC_PATH, api.ApiRikGetNodeFilePath(info.node_id));	
			attrs += XMLUtils.addAttribute(CC_LEVEL, Integer.toString(info.level));	
			// Top-level nodes open a FILE, closing the previous one, and hold their figures in a
			// SUMMARY; nodes at any deeper level become METHOD siblings inside the currently open
			// FILE, told apart only by their level attribute.
			if (info.level == 0) {
				if (fileTagOpened)
					XMLUtils.writeEndElement(out, "FILE"); //$NON-NLS-1$
				XMLUtils.writeStartElementWithAttrs(out, CC_FILE, attrs);
				fileTagOpened = true;
				XMLUtils.writeStartElement(out, CC_SUMMARY);
			}
			else {
				XMLUtils.writeStartElementWithAttrs(out, CC_METHOD, attrs);
			}
			//for each coverage category of the root node
			for (k = 0; k < n_cov; k++) {
				int cov;
				//find the coverage of this category for the current node
				for (cov = api.ApiRikGetCoverageFirst(context_id, view_id, info.node_id); cov != 0; 
				cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, info.node_id)) {
					// Matching is by category name, not by id, comparing each of this node's
					// categories with the root's k-th one.
					if (api.ApiRikGetCoverageName(cov).equals(api.ApiRikGetCoverageName(all_covid[k])))
						break;
				}
				// A category the node lacks is still written, with no rate and 0 of 0 covered, so
				// every node lists the same categories.
				if (cov == 0) {
					buildItemCoverage(api.ApiRikGetCoverageName(all_covid[k]), null, new int[] { 0, 0 });
					continue;
				}
				String text = api.ApiRikGetCoverageRate(cov, info.node_id);
				int ca[] = api.ApiRikGetCoverageAbsolute(cov, info.node_id);
				String rate = "0.0"; //$NON-NLS-1$
				// For "none" the rate stays "0.0"; otherwise everything from the first percent
				// sign onward is stripped, so "75.0%" becomes "75.0" before getAttributeValue.
				if ("none".equals(text)) //$NON-NLS-1$
					text = MSG.RB_noneLabel;
				else
					rate = XMLUtils.getAttributeValue(text.replaceAll("%.*", "")); //$NON-NLS-1$ //$NON-NLS-2$
				buildItemCoverage(api.ApiRikGetCoverageName(cov), rate, ca);
				cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, info.node_id);
			}
			if (info.level == 0) {
				XMLUtils.writeEndElement(out, CC_SUMMARY);
			}
			else {
				XMLUtils.writeEndElement(out, CC_METHOD);
			}
		}
		if (fileTagOpened) {
			XMLUtils.writeEndElement(out, "FILE"); //$NON-NLS-1$
		}
	}

	/**
	 * Add one Coverage Application 
	 */
	private void BuildRootTable(int first_coverage_id, int node_id) throws IOException {
		// NB: if application
		if (first_coverage_id != 0) {
			// Writes the root's totals as one SUMMARY ahead of all FILE elements, with one ITEM
			// per category in list order.
			XMLUtils.writeStartElement(out, CC_SUMMARY);		
			for (int cov = first_coverage_id; cov != 0; cov = api.ApiRikGetCoverageNext(context_id, cov, view_id, node_id)) {
				String covName = api.ApiRikGetCoverageName(cov);
				String text = api.ApiRikGetCoverageRate(cov, node_id);
				int ca[] = api.ApiRikGetCoverageAbsolute(cov, node_id);
				String rate = "0.0"; //$NON-NLS-1$
				if ("none".equals(text)) //$NON-NLS-1$
					text = MSG.RB_noneLabel;
				else
					rate = XMLUtils.getAttributeValue(text.replaceAll("%.*", "")); //$NON-NLS-1$ //$NON-NLS-2$
				buildItemCoverage(covName, rate, ca);
			}
			XMLUtils.writeEndElement(out, CC_SUMMARY);
		}
		// NB: no rate for application
		else {
			XMLUtils.writeElement(out, CC_TEXT, MSG.RB_NoComputedRateLabel);
		}
	}

	/**
	 * Builds one coverage item element
	 */
	private void buildItemCoverage(String covName, String rate, int[] ca) throws IOException {
		String attrs = ""; //$NON-NLS-1$

		attrs += XMLUtils.addAttribute(CC_NAME, covName);

		// A null or empty rate omits the rate attribute, while covered and total are written from
		// ca[0] and ca[1] in every case.
		if (rate != null && rate.length() > 0) {
			attrs += XMLUtils.addAttribute(CC_RATE, rate);
		}

		attrs += XMLUtils.addAttribute(CC_COVERED, String.valueOf(ca[0]));
		attrs += XMLUtils.addAttribute(CC_TOTAL, String.valueOf(ca[1]));

		XMLUtils.writeElementWithAttrs(out, CC_ITEM, attrs);
	}

	/***
	 * Insert node in the ArrayList
	 * @param _node
	 * @param _level
	 * @param list
	 * @param list_na to list the non attached node
	 */
	void prepareLists(int _node, int _level, ArrayList<SortedNodeInfo> list, ArrayList<SortedNodeInfo>list_na) {
		int node_id = _node;
		// Pre-order walk: each sibling is added before its children, which get level + 1, and then
		// the next sibling follows. For a root with children A (which has child A1) and B, the
		// list is A:0, A1:1, B:0.
		while (node_id != 0) {
			SortedNodeInfo info = new SortedNodeInfo();
			info.node_id = node_id;
			info.level = _level;
			list.add(info);
			int child = api.ApiRikGetNodeDown(node_id);
			prepareLists(child, _level + 1, list, list_na);
			node_id = api.ApiRikGetNodeNext(node_id);
		}
	}




}
