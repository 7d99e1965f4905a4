/*
 * Searches and replaces text in socket test elements: connection host names and ports, and the
 * bytes of send, receive and content VP elements. doSearch routes each element to one field by its
 * type and the parameter flags. Data is searched in the editor's printable byte form and, for a
 * non-default text encoding, again with the query encoded that way. doSearchData remembers the
 * query's editor, which doReplaceData needs to refresh the element, so a replace only works after
 * a data search on this instance.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.search.ui.text.Match;

public class SckSearchActionsComparator extends BasicSearchComparator implements ISearchMatchTextReplacer {

	/**
	 * Change in data string length from the last doReplace; 0 when the field was not a data field.
	 */
	private int delta;

	/**
	 * Set by each data search and required by doReplaceData to refresh controls.
	 */
	private TestEditor testEditor;

	public SckSearchActionsComparator() {
		super(new SearchParameters());
	}

	/**
	 * Defaults: sent and received data are searched, content VP data is not; the connection flags
	 * are not set here.
	 */
	public void initParameters() {
		getParameters().setBoolean("sent message data", true);
		getParameters().setBoolean("received message data", true);
		getParameters().setBoolean("content vp data", false);
	}

	/**
	 * Only the first applicable branch runs, and the result is true only when that field produced
	 * at least one match.
	 */
	public boolean doSearch(Object element, QuerySpecification specs, SearchResult result) {
		if (element instanceof SckConnect) {
			// search if host name should be searched and match host name
			if (getParameters().getBoolean("connection host name")) {
				String text = ((SckConnect) element).getAttributeValue("connection host name");
				List searchMatches = searchForSubstrings(element, text, specs.getSearchText(), specs
						.isCaseSensitive(), Messages.SEARCH_CONNECT_HOST_NAME, "connection host name");
				addMatches(searchMatches, result);
				if (searchMatches.size() > 0) {
					return true;
				}
				return false;
			} else if (getParameters().getBoolean("connection port")) {
				// search if port should be searched and match port
				String text = ((SckConnect) element).getAttributeValue("connection port");
				List searchMatches = searchForSubstrings(element, text, specs.getSearchText(), specs
						.isCaseSensitive(), Messages.SEARCH_CONNECT_PORT, "connection port");
				addMatches(searchMatches, result);
				if (searchMatches.size() > 0) {
					return true;
				}
				return false;
			}
		} else if (element instanceof SckSend && getParameters().getBoolean("sent message data")) {
			List searchMatches = doSearchData(specs, (SckDataHost) element, Messages.SEARCH_SENT_DATA,
					"sent message data");
			addMatches(searchMatches, result);
			if (searchMatches.size() > 0) {
				return true;
			}
			return false;
		} else if (element instanceof SckReceive && getParameters().getBoolean("received message data")) {
			List searchMatches = doSearchData(specs, (SckDataHost) element, Messages.SEARCH_RECEIVED_DATA,
					"received message data");
			addMatches(searchMatches, result);
			if (searchMatches.size() > 0) {
				return true;
			}
			return false;
		} else if (element instanceof SckContentVP && getParameters().getBoolean("content vp data")) {
			List searchMatches = doSearchData(specs, (SckDataHost) element, Messages.SEARCH_CONTENT_VP_DATA,
					"content vp data");
			addMatches(searchMatches, result);
			if (searchMatches.size() > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Collects matches in the host's data: first for the query in printable byte form, then, when
	 * the host uses a known non-default encoding, for the query encoded in that encoding.
	 */
	private List doSearchData(QuerySpecification specs, SckDataHost dataHost, String message, String fieldId) {
		String data = //
		ModelPresentationUtils.createStringFromBytes(//
				dataHost.getData().getBytes(), //
				false//
		);
		String searchText = //
		ModelPresentationUtils.revealNonAscii7Bits(//
				specs.getSearchText()//
		);
		byte[] searchBytes = //
		ModelPresentationUtils.createBytesFromString(//
				searchText//
		);
		searchText = //
		ModelPresentationUtils.createStringFromBytes(//
				searchBytes, //
				false//
		);
		// An empty byte form leaves nothing to search for, so an empty ArrayList is used instead;
		// encoded matches may be added to it below.
		List searchMatches = searchBytes.length > 0
			?//
			searchForSubstrings(//
					dataHost, //
					data, //
					searchText, //
					specs.isCaseSensitive(),//
					message, //
					fieldId//
			)//
			: new ArrayList();

		String ianaName = EncodingUtils.getEncoding(dataHost);

		if (!EncodingUtils.isDefaultBinaryEditorEncoding(ianaName)) {
			ICharacterEncoding encoding = //
			CharacterEncodingFactory.GetDefault().forIANAName(//
					ianaName//
			);
			if (encoding != null) {
				searchText = specs.getSearchText();
				// Turns the typed two-character sequences \r and \n into real carriage return and
				// line feed; for example, the six typed characters O K \ r \ n become four.
				searchText = searchText.replaceAll("\\\\r", "\r"); //$NON-NLS-1$ //$NON-NLS-2$
				searchText = searchText.replaceAll("\\\\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				byte[] encodedBytes = //
				EncodingUtils.getEncodedBytes(//
						encoding, searchText//
				);
				// Skips the encoded search when the encoding produces no bytes, or the same bytes
				// as the first search.
				if (encodedBytes.length > 0 && !Arrays.equals(encodedBytes, searchBytes)) {
					searchText = //
					ModelPresentationUtils.createStringFromBytes(//
							encodedBytes, //
							false//
					);
					List searchEncodedMatches = //
					searchForSubstrings(//
							dataHost,//
							data,//
							searchText, //
							specs.isCaseSensitive(),//
							message,//
							fieldId//
					);
					if (!searchEncodedMatches.isEmpty()) {
						searchMatches.addAll(searchEncodedMatches);
					}
				}
			}
		}
		// Stored for doReplaceData, which refreshes this editor's controls after changing data.
		testEditor = specs.getTestEditor();
		return searchMatches;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.common.test.editor.framework.search .BasicSearchComparator #getPreviewProvider()
	 */
	@Override
	protected IPreviewProvider getPreviewProvider() {
		return SckSearchPreviewProvider.getInstance();
	}

	public boolean canReplace(FieldMatch fmatch, String replText, String original) {
		return supports(fmatch);
	}

	/**
	 * Only the three data fields are replaced; host name and port matches return false and reset
	 * delta to 0.
	 */
	public boolean doReplace(FieldMatch fmatch, String replText, String original) throws IllegalStateException {
		String fieldId = fmatch.getFieldId();
		if (fieldId.equals("sent message data") || fieldId.equals("received message data") || fieldId.equals("content vp data")) {
			delta = //
			doReplaceData(//
					fmatch, replText//
			);
			return true;
		}
		delta = 0;
		return false;
	}

	/**
	 * Rebuilds the data string with the match's range replaced, stores it back as bytes, fires the
	 * modification event, updates the element's name and refreshes its controls. Returns the
	 * change in length: replacing a 3-character match with 5 characters gives 2.
	 */
	private int doReplaceData(FieldMatch fmatch, String replText) {
		SckDataHost dataHost = (SckDataHost) fmatch.getParent();

		String data = //
		ModelPresentationUtils.createStringFromBytes(//
				dataHost.getData().getBytes(), //
				false//
		);

		Match match = fmatch.getMatch();

		// Match offsets index the same printable string form used by the search, so the data is
		// rebuilt in that form before slicing.
		String newData = data.substring(0, match.getOffset());

		String ianaName = EncodingUtils.getEncoding(dataHost);

		if (!EncodingUtils.isDefaultBinaryEditorEncoding(ianaName)) {
			ICharacterEncoding encoding = //
			CharacterEncodingFactory.GetDefault().forIANAName(//
					ianaName//
			);
			// A known encoding turns the replacement into encoded bytes shown in printable form;
			// otherwise it goes through revealNonAscii7Bits.
			if (encoding != null) {
				replText = replText.replaceAll("\\\\r", "\r"); //$NON-NLS-1$ //$NON-NLS-2$
				replText = replText.replaceAll("\\\\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				byte[] encodedBytes = EncodingUtils.getEncodedBytes(//
						encoding, replText//
				);
				replText = //
				ModelPresentationUtils.createStringFromBytes(//
						encodedBytes, //
						false//
				);
				newData += replText;
			} else {
				newData += //
				ModelPresentationUtils.revealNonAscii7Bits(//
						replText//
				);
			}
		} else {
			newData += //
			ModelPresentationUtils.revealNonAscii7Bits(//
					replText//
			);
		}
		newData += data.substring(match.getOffset() + match.getLength());

		// The edited printable string is converted back to bytes, the form stored in the model.
		byte[] bytes = ModelPresentationUtils.createBytesFromString(newData);
		dataHost.getData().setBytes(bytes);
		Activator.getDefault().fireDataHostDataModified(dataHost, bytes);

		// Model Update
		CBActionElement element = (CBActionElement) dataHost;
		ModelUpdateUtils.updateModelObjectName(//
				element//
		);
		this.testEditor.getProviders(element).getLayoutProvider().refreshControls(element);

		return newData.length() - data.length();
	}

	public int getDelta() {
		return delta;
	}

	public String getErrorMessage() {
		return null;
	}

	/**
	 * Any data host match is accepted here; doReplace then filters by field id.
	 */
	public boolean supports(FieldMatch fmatch) {
		Object element = fmatch.getParent();
		return element instanceof SckDataHost;
	}
}
