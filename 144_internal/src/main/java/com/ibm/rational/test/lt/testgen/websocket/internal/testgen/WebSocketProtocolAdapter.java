package com.ibm.rational.test.lt.testgen.websocket.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter8_2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;

public class WebSocketProtocolAdapter implements IProtoElementAdapter8_2 {

	private static final DataCorrelator dataCorrelator = DataCorrelator.getInstance();
	private static final String regex = "[_\\pL\\pN\\-\\+\\*\\/\\.\\$\\@\\\u20ac\\\ufffd\\\ufffd\\%\\\ufffd]+" ;
	private static final Pattern pattern = Pattern.compile(regex) ;
	private static final int srchList[] = {8, 4, 5, 6, 7};
	
	private final List<CorrelationHarvester> harvesterList = new ArrayList<CorrelationHarvester>();
	private final Map<String, CorrelationHarvester> harvesterMap = new HashMap<String, CorrelationHarvester>();

	private static final int NAME_MAX_LENGTH = 100 ;
	private static final int MATCHER_INPUT_MAX_LENGTH = 10000 ;


	/**
	 * 
	 * @param actions
	 * @param index
	 * @return a list of substituters which are potential correlations for the described element
	 */
	@Override
	public List<Substituter> findSubs(ArrayList<CBActionElement> actions, int index) {

		List<Substituter> subsList = new ArrayList<Substituter>();
		CBActionElement action = actions.get(index);

		if (action instanceof WebSocketRequest) {

			WebSocketRequest webSocketRequest = (WebSocketRequest) action;
			if (webSocketRequest.isTextFormat()) {
				String textData = webSocketRequest.getTextData();
				if ((textData != null) && (!textData.trim().isEmpty())) {
					trace("WebSocketProtocolAdapter.findSubs(" + webSocketRequest.getName() + ")");

					// Search for correlation candidates in request text string
					Matcher m = getMatcher(textData);
					while(m.find()) {
						int begin = m.start();
						String word = m.group();
						int end = begin + word.length();
						if (isValue(textData, begin, end)) {
							Substituter sub = createSubstituter(webSocketRequest, begin, word);
							if (sub != null) {
								subsList.add(sub);
							}
						}
					}
				}
			}
		}

		return subsList;
	}


	@Override
	public void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> actions, int index) {

		if (sub.getParent() instanceof WebSocketRequest) {
			
			WebSocketRequest webSocketRequest = (WebSocketRequest) sub.getParent();
			trace("WebSocketProtocolAdapter.findReference(" + webSocketRequest.getName() + ") for substituter " + sub.getSubstitutedString());
			// indexOf gives the first place the string appears in the text, which need not be the
			// substituter's own offset.
			IDCStringLocator subStrl = createStringLocator(webSocketRequest, 
					webSocketRequest.getTextData().indexOf(sub.getSubstitutedString()),
					sub.getSubstitutedString());

			// Each search level is tried alone and in this order. An exception at one level is
			// dropped and the next level is still tried.
			for (int i : srchList) {
				try {
					List<?> idhlist = dataCorrelator.findPossibleHarvestSites(test, subStrl, new NullProgressMonitor(), new int[] {i});
					for (Object o : idhlist) {
						if (o instanceof java.util.List<?>) {
							List<?> leafList = (List<?>) o;
							for (Object leaf : leafList) {
								trace("  WebSocketProtocolAdapter.findReference: listElement is "+ leaf.getClass().getSimpleName());
								if (leaf instanceof IDCStringLocator) {
									IDCStringLocator harvestStrl = (IDCStringLocator)leaf;
									if (harvestStrl.getAction() instanceof DataSourceHost) {
										if (sub.getSubstitutedString().equals(harvestStrl.getDataString())) {
											CorrelationHarvester harvester = findCorrelationHarvester(harvestStrl);
											if (harvester == null) {
												harvester = createCorrelationHarvester(harvestStrl);
											}
											if (harvester != null) {
												dataCorrelator.addCorrelation(sub, harvester);
												trace("    DataCorrelator.addCorrelation(" + webSocketRequest.getName() + ") for substituter " + sub.getSubstitutedString());
											}
										}
									}
								}
								if (leaf instanceof CorrelationHarvester) {
									if (sub.getSubstitutedString().equals(((CorrelationHarvester)leaf).getHarvestedString())) {
										dataCorrelator.addCorrelation(sub, (DataSource)leaf);
										trace("    DataCorrelator.addCorrelation(" + webSocketRequest.getName() + ") for substituter " + sub.getSubstitutedString());
										// An existing harvester with the same string ends the
										// whole search. Matches found through a string locator do
										// not stop it, so one substituter can get several
										// correlations.
										return;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					trace(e);
				}
			}
		}
	}


	/**
	 * Removes the created harvesters that have no consumers
	 */
	@Override
	public void uninit() {

		// Only harvesters recorded by the four-argument createCorrelationHarvester are checked;
		// those created from findReference are never removed here.
		for(CorrelationHarvester harvester : harvesterList) {
			if (harvester.getConsumers().isEmpty()) {
				CBActionElement host = harvester.getParent();					
				if (host instanceof DataSourceHost) {
					((DataSourceHost)host).getDataSources().remove(harvester) ;
					trace("WebSocketProtocolAdapter.uninit(" + harvester.getName() + ")");
				}
			}
		}
		// Clearing both collections lets the next run start without stale harvesters.
		harvesterList.clear() ;
		harvesterMap.clear() ;
	}


	@Override
	public List<?> findHarvestSites(IDCStringLocator strl, CBActionElement action) {

		// This local list hides the field of the same name; harvesters created here reach the
		// field only through the four-argument createCorrelationHarvester.
		List<CorrelationHarvester> harvesterList = new ArrayList<CorrelationHarvester>();
		
		if (action instanceof WebSocketResponse) {
			WebSocketResponse webSocketResponse = (WebSocketResponse) action;

			if (webSocketResponse.isTextFormat()) {
				String textData = webSocketResponse.getTextData();
				if ((textData != null) && (!textData.trim().isEmpty())) {
					
					// Harvesters are created only while the response has no data sources, so
					// repeated calls do not add duplicates. The list below then returns every
					// CorrelationHarvester on the response, whoever created it.
					if (webSocketResponse.getDataSources().isEmpty()) {
						trace("WebSocketProtocolAdapter.findHarvestSites(" + webSocketResponse.getName() + ")");

						// Search for harvestable data in response text string
						Matcher m = getMatcher(webSocketResponse.getTextData());
						// Counts every regex match, including those isValue rejects, so the
						// occurrence stored on a harvester is its 1-based index among all matches.
						// In "a b c" the word c gets 3.
						int occ = 0 ;
						while(m.find()) {
							occ++ ;
							int begin = m.start();
							String word = m.group();
							int end = begin + word.length();
							if (isValue(webSocketResponse.getTextData(), begin, end)) {
								createCorrelationHarvester(webSocketResponse, begin, word, occ);
							}
						}
					}
					
					if (!webSocketResponse.getDataSources().isEmpty()) {
						trace("WebSocketProtocolAdapter.findHarvestSites(" + webSocketResponse.getName() + ")");
						List<DataSource> dataSources = webSocketResponse.getDataSources() ;
						for (DataSource ds : dataSources) {
							if (ds instanceof CorrelationHarvester) {
								CorrelationHarvester harvester = (CorrelationHarvester)ds ;	
								harvesterList.add(harvester);
								trace("  WebSocketProtocolAdapter: list.add(" + harvester.getName() + ")");
							} 
						}
						return harvesterList  ;
					} 
				}
			}

		}

		return harvesterList ;
	}

	
	/**
	 * @param action
	 * @param propertyId
	 * @return property value if the property is recognized
	 */
	@Override
	public String getPropertyString(CBActionElement action, String propertyId) {
		// Any other property id, a binary message, or blank text yields an empty string, never
		// null.
		if (action instanceof WebSocketElement && "websocketTextDataProperty".equals(propertyId)) {
			WebSocketElement webSocketElement = ((WebSocketElement) action);
			if (webSocketElement.isTextFormat()) {
				if (webSocketElement.getTextData() != null && !webSocketElement.getTextData().trim().isEmpty()) {
					return webSocketElement.getTextData();
				}
			}
		}
		return new String();
	}


	/**
	 * @param action
	 * @param propertyId
	 * @return the initially requested propertyId
	 */
	@Override
	public String getPropertyType(CBActionElement action, String propertyId) {
		return propertyId;
	}


	/**
	 * @param strl
	 * @return the initially requested data string
	 */
	@Override
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return strl;
	}

	
	/**
	 * @param strl
	 * @return true is substitution is supported for this protocol
	 */
	@Override
	public boolean canSubstitute(IDCStringLocator strl) {
		// A null locator gives false rather than an exception.
		if ((strl != null) && 
				(strl.getAction() instanceof SubstituterHost) && strl.getAction() instanceof WebSocketElement) {
			return true ;
		} else {
			return false ;
		}
	}

	
	/**
	 * @param strl
	 * @return true is harvesting is supported for this protocol
	 */
	@Override
	public boolean canHarvest(IDCStringLocator strl) {
		if ((strl != null) && 
				(strl.getAction() instanceof DataSourceHost) && strl.getAction() instanceof WebSocketElement) {
			return true ;
		} else {
			return false ;
		}
	}

	
	@Override
	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}


	/**
	 * @param strl
	 * @return a new substituter of the plateform
	 */
	@Override
	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}


	/**
	 * @param strl
	 * @return a new data source of the plateform
	 */
	@Override
	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}


	/**
	 * @param strl
	 * @return the substitutable data string, NOT encoded
	 */
	@Override
	public String getEncodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}


	/**
	 * @param strl
	 * @return the harvestable data string, NOT encoded
	 */
	@Override
	public String getDecodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}
	
	
	/**
	 * @param sub the substituter whose encoding should be set
	 */
	@Override
	public void setEncoding(Substituter sub) {
		// Values are never encoded, which is why the encoded and decoded data strings below are
		// the same.
		sub.setEncode(false);
	}


	/**
	 * @param action
	 * @param begin
	 * @param word
	 * @return an IDCStringLocator built with the given parameters
	 */
	private IDCStringLocator createStringLocator(CBActionElement action, int begin, String word) {
		// The property id must equal the one getPropertyString recognises, and the same regex is
		// handed to the locator.
		IDCStringLocator strl = new DCStringLocator(action, begin, word.length(), word, "websocketTextDataProperty", regex, false) ;
		return strl;
	}


	/**
	 * @param action
	 * @param begin
	 * @param word
	 * @return a new substituter built with the given parameters
	 */
	private Substituter createSubstituter(CBActionElement action, int begin, String word) {
		Substituter sub = null;
		
		try {
			IDCStringLocator strl = createStringLocator(action, begin, word);
			// If addSubstituter throws, null is returned and findSubs skips it. A throw after this
			// line still returns the substituter without its name or regex settings applied.
			sub = dataCorrelator.addSubstituter(strl);
			sub.setName(namifique(word));
			sub.setRegEx(null);
			trace("  DataCorrelator.addSubstituter(" + sub.getName() + ")");
		} catch (Exception e) {
			trace(e);
		}

		return sub;
	}


	/**
	 * @param strl
	 * @return an existing correlation harvester, or null
	 */
	private CorrelationHarvester findCorrelationHarvester(IDCStringLocator strl) {
		
		CorrelationHarvester harvester = null;

		try {
			
			if (strl.getAction() instanceof DataSourceHost) {
				for (DataSource ds : ((DataSourceHost)strl.getAction()).getDataSources()) {
					if (ds instanceof CorrelationHarvester) {
						harvester = (CorrelationHarvester)ds;
						// A harvester is reused only when string, offset, occurrence and property
						// type all match. Any exception yields null, and the caller then creates
						// one.
						if ((strl.getDataString().equals(harvester.getHarvestedString())) &&
								(strl.getBeginOffset() == harvester.getOffset()) &&
								(strl.getOcc() == harvester.getOccurrence()) &&
								(strl.getPropertyType().equals(harvester.getHarvestedAttribute()))) {
							trace("  WebSocketProtocolAdapter.findCorrelationHarvester(" + harvester.getName() + ")");
							return harvester;
						}
					}
				}
			}
		} catch (Exception e) {
			trace(e);			
		}

		return null;
	}


	/**
	 * @param strl
	 * @return a correlation harvester
	 */
	private CorrelationHarvester createCorrelationHarvester(IDCStringLocator strl) {

		CorrelationHarvester harvester = null;
		
		try {
			// The map is keyed by the data string alone, so the same value in another response or
			// at another offset reuses the first harvester created for it.
			harvester = harvesterMap.get(strl.getDataString()) ;
			if (harvester == null) {
				harvester = dataCorrelator.addHarvester(strl);
				harvester.setName(namifique(strl.getDataString()));
				trace("  DataCorrelator.addHarvester(" + harvester.getName() + ")");
				harvesterMap.put(strl.getDataString(), harvester) ;				
			}
		} catch (Exception e) {
			trace(e);
		}

		return harvester ;
	}


	/**
	 * @param action
	 * @param begin
	 * @param word
	 * @param occurrence
	 * @return a correlation harvester
	 */
	private CorrelationHarvester createCorrelationHarvester(CBActionElement action, int begin, String word, int occurrence) {

		CorrelationHarvester harvester = null;
		
		try {
			IDCStringLocator strl = createStringLocator(action, begin, word);
			strl.setOcc(occurrence); 
			harvester = createCorrelationHarvester(strl); 

			if (null != harvester) {
				harvesterList.add(harvester);
			}
		} catch (Exception e) {
			trace(e);
		}
		
		return harvester ;
	}


	/**
	 * Shortens a string to the maximum allowed length.
	 * 
	 * @param str
	 * @return a string not exceeding NAME_MAX_LENGTH
	 */
	private String namifique(String str) {
        // A 150-character value becomes a name of its first 100 characters.
        if (str.length() > NAME_MAX_LENGTH) {
        	str = str.substring(0, NAME_MAX_LENGTH);
        }
		return str ;
	}


	/**
	 * @param toBeSearch : the input string to be searched by the matcher
	 * 
	 * return a java.util.regex.Matcher initialized with the regular expression
	 * used by the DataCorrelator plugin, limited to the first 10.000 characters 
	 * of the the input string to be parsed
	 */
	public Matcher getMatcher(String toBeSearch) {
		// Only the first 10000 characters are searched. Because the cut keeps a prefix, match
		// offsets stay valid in the full text that isValue receives. A word crossing the limit is
		// found cut short.
		if (toBeSearch.length() > MATCHER_INPUT_MAX_LENGTH) {
			toBeSearch = toBeSearch.substring(0, MATCHER_INPUT_MAX_LENGTH);
		}
		// Pattern is compiled once and shared; each call gets its own Matcher.
		return pattern.matcher(toBeSearch) ;			
	}


	private void trace(String msg) {
	}


	private void trace(Exception e) {
	}

	
	/**
	 * Checks the context of the word between begin and end in the body string.
	 * Skipping blanks and quotes, the word is not a value if it is preceded by
	 * '<' or '{' (XML tag, JSON key) or followed by ':' or '=' (key or attribute name).
	 * 
	 * @param body the string to parse
	 * @param begin the offset at which the string begins
	 * @param end the offset at which the string ends
	 * @return true if the word is considered a value
	 */
	public boolean isValue(String body, int begin, int end) {

		// Scans backward over blanks, quotes, '/' and line breaks, and the first other character
		// decides. In {"id":"abc"} the word id reaches '{' and is rejected, while abc reaches ':'
		// and passes this scan.
		for (int i = begin-1; i >= 0; i--) {
			switch(body.charAt(i)) {
			case '{':
				return false ;
			case '<':
				return false ;
			case ' ':
				continue ;
			case '"':
				continue ;
			case '\'':
				continue ;
			case '/':
				continue ;
			case '\n':
				continue ;
			case '\r':
				continue ;
			case '\t':
				continue ;
			default:
				break ;
			}
			// Exits the loop on the first character that is not skipped; the break in the default
			// case only leaves the switch, so without this line the scan would run on to the start
			// of the body.
			break ;
		}

		// Forward scan skips the same characters except '/'. A following ':' or '=' marks a key or
		// attribute name, so id in {"id":"abc"} is rejected here too. A word at the very end of
		// the body is a value.
		for (int i = end; i < body.length(); i++) {
			switch(body.charAt(i)) {
			case ' ':
				continue ;
			case '"':
				continue ;
			case '\'':
				continue ;
			case '\n':
				continue ;
			case '\r':
				continue ;
			case '\t':
				continue ;
			case ':':
				return false ;
			case '=':
				return false ;
			default:
				break ;
			}
			break ;
		}
		return true ;			
	}

}
