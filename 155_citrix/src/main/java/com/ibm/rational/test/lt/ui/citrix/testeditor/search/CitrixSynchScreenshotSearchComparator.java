/*
 * Searches synchronization screenshots by their CRC hash, OCR text or response-time name, limited
 * by which screenshot kinds are selected. initParameters turns on both kinds and both the CRC and
 * OCR fields, with the chronometer field off, and doSearch reads these flags on each call. A
 * screenshot whose OCR state is false is treated as the CRC kind, and one whose OCR state is true
 * as the OCR kind.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixSynchScreenshotSearchComparator extends
		CitrixSearchComparator {
	
    public void initParameters() {
        getParameters().setBoolean("_F_CITRIX_SYNCHSCR_CRC_MODE", true); //$NON-NLS-1$
		getParameters().setBoolean("_F_CITRIX_SYNCHSCR_OCR_MODE", true);	//$NON-NLS-1$
		getParameters().setBoolean("_F_CITRIX_SYNCHSCR_CRC", true);	//$NON-NLS-1$
		getParameters().setBoolean("_F_CITRIX_SYNCHSCR_OCR", true);	//$NON-NLS-1$
		getParameters().setBoolean("_F_CITRIX_SYNCHSCR_CHRONOMETER", false);	//$NON-NLS-1$
    }

	public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
		
		if (!(object instanceof CitrixSynchScreenshot)) {
			return false;
		}
		
		resetCounter();
		CitrixSynchScreenshot scr = (CitrixSynchScreenshot)object;
		String searchText = specs.getSearchText();
		// A field counts only if its kind is also selected, so unchecking CRC mode also disables
		// the CRC field.
		boolean crc_act = getParameters().getBoolean("_F_CITRIX_SYNCHSCR_CRC_MODE")&&getParameters().getBoolean("_F_CITRIX_SYNCHSCR_CRC");	//$NON-NLS-1$	//$NON-NLS-2$
		boolean ocr_act = getParameters().getBoolean("_F_CITRIX_SYNCHSCR_OCR_MODE")&&getParameters().getBoolean("_F_CITRIX_SYNCHSCR_OCR");	//$NON-NLS-1$	//$NON-NLS-2$

		// With empty text or no searchable field, the screenshot matches as a whole only if its
		// kind is selected; for example, CRC mode on, OCR mode off and OCR state true gives no
		// match.
		if (isEmpty(searchText) || !(crc_act || ocr_act || getParameters().getBoolean("_F_CITRIX_SYNCHSCR_CHRONOMETER"))){ //$NON-NLS-1$
			if((getParameters().getBoolean("_F_CITRIX_SYNCHSCR_CRC_MODE")&&!scr.getOCRState()) //$NON-NLS-1$
				||(getParameters().getBoolean("_F_CITRIX_SYNCHSCR_OCR_MODE")&&scr.getOCRState())){ //$NON-NLS-1$
				addElementMatch(object, result);
			}
		}
		else{
			// Only item 0's value is searched, and only for a screenshot of the matching kind.
			if (crc_act && !scr.getOCRState()) {	// CRC number	
				addMatches(searchForSubstrings(scr, scr.getSynchronisationItemHashCode(0),
						searchText, 
						specs.isCaseSensitive(),
						UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchComparator.CRC_ID"), //$NON-NLS-1$
						"_F_CITRIX_SYNCHSCR_CRC"), //$NON-NLS-1$
						result);
			}
			
			if (ocr_act && scr.getOCRState()) {	// OCR text value
				addMatches(searchForSubstrings(scr, scr.getSynchronisationItemOCRTextValue(0),
						searchText,
						specs.isCaseSensitive(),
						UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchComparator.OCR_ID"), //$NON-NLS-1$
						"_F_CITRIX_SYNCHSCR_OCR"), //$NON-NLS-1$
				result);
			}	
			
			if(getParameters().getBoolean("_F_CITRIX_SYNCHSCR_CHRONOMETER")){ //$NON-NLS-1$
				// A started response time is preferred and the stopped one is the fallback; with
				// neither, nothing is added.
				CitrixResponseTime theRT = scr.getStartedResponseTime();
			
				if(theRT== null){
					theRT = scr.getStoppedResponseTime();
				}
				if(theRT != null){
					addMatches(searchForSubstrings(scr, theRT.getResponseTimeUserName(),
							searchText,
							specs.isCaseSensitive(),
							UiCitrixPlugin.getResourceString("CitrixSynchScreenshotSearchComparator.RT_ID"), //$NON-NLS-1$
							"_F_CITRIX_SYNCHSCR_CHRONOMETER"), //$NON-NLS-1$
			result);
				}	
			}
		}

		if (getCounter() > 0) {
			return true;
		}
		return false;
	}

}
