/*
 * Selects non-primary HTTP requests of a test to be disabled or enabled as a group. findRequests
 * walks every enabled page, skips primary requests and asks reqMatches about each remaining one,
 * collecting each match once. A request matches when it passes the mode checks and then either all
 * secondary requests are wanted, it is an image, its host and port equal a given connection, or
 * its URI fits a user search. In DISABLE mode, requests that receive Set-Cookie, or whose data
 * sources feed requests or elements that must stay enabled, are held back. m_checked caches
 * per-request results and exists only during a findRequests call.
 */
package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;

public class DisableSecondary {

    
    /**
     * ALL skips every enabled-state and dependency check; DISABLE and ENABLE pick only requests
     * that can switch to the other state.
     */
    public static enum Mode {
        ALL,
        DISABLE,
        ENABLE,
    }
    
    // The following preferences tell whether we want to take into consideration the fact that a request has some data source
    // created from Set-Cookie or used as a dynamic variable when disabling secondary requests.
    private boolean setCookieImportant      = true;
    private boolean dataSourceImportant     = true;
    
    private Mode mode;
    
   /**
    * Matched case-sensitively against the end of the URI path when the Content-Type header does
    * not contain image/.
    */
   private String imageSuffixes[] = {".gif", ".jpg", ".png", ".bmp", ".tif"};

    private static final String SETCOOKIEHDR    = "Set-Cookie";
    private static final String CONTENTTYPEHDR  = "Content-Type";
    private static final String IMAGETYPE       = "image/";

    
    /**
     * One user URI filter: with regEx set, str is a regular expression that must match the whole
     * URI; otherwise it is a substring, compared ignoring case unless caseSensitive is set.
     */
    public static class SearchParms
    {
        public String str;
        public boolean caseSensitive;
        public boolean regEx;
    };
   
   /**
    * Maps each request already evaluated to its result, so requests reached again through
    * data-source consumers are not recomputed; null outside findRequests.
    */
   HashMap<HTTPRequest, Boolean> m_checked = null;
   
   
    /**
     * Returns an empty list when no pages are found. The mode argument is stored through setMode,
     * and the stored value is what reqMatches receives.
     */
    public List<HTTPRequest> findRequests(LTTest model, Mode mode, boolean allSecondary, boolean allImages, List<ConnectionRecord> conn, List<SearchParms> userDef)
   {
       List<HTTPPage> allPages = BehaviorUtil.getElementsOfType(model, new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPPage" }, /*postFilter*/null);
       
       List<HTTPRequest> requestList = new ArrayList<HTTPRequest>();
       if(allPages == null)
           return requestList;
       
       setMode(mode);
       
       m_checked = new HashMap<HTTPRequest, Boolean>();
       for (Iterator<HTTPPage> pageIter = allPages.iterator(); pageIter.hasNext();)
       {
           HTTPPage page = pageIter.next();

           if (!page.isEnabled()) {
               continue;
           }
           List<HTTPRequest> reqsInPage = BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);

           for (Iterator<HTTPRequest> reqIter = reqsInPage.iterator(); reqIter.hasNext();)
           {
               HTTPRequest req = reqIter.next();
               if(req.isPrimary()) {
                   continue;
               }
               if(reqMatches(req, this.getMode(), allSecondary, allImages, conn, userDef))
               {
                   addToList(req, requestList);
               }
           }
       }
       // The cache is discarded so a later call, possibly with another mode, starts without
       // earlier results.
       m_checked.clear();
       m_checked = null;
       
       return requestList;
   }
   
   private boolean reqMatches(HTTPRequest req, Mode mode, boolean allSecondary, boolean allImages, List<ConnectionRecord> conn, List<SearchParms> userDef)
   {
       // Every evaluation, whether fresh, cached or recursive, records its result before
       // returning.
       boolean state = _reqMatches(req, mode, allSecondary, allImages, conn, userDef);
       m_checked.put(req, state);
       
       return state;
   }
   private boolean _reqMatches(HTTPRequest req, Mode mode, boolean allSecondary, boolean allImages, List<ConnectionRecord> conn, List<SearchParms> userDef)
   {
       if(req == null)
           return false;
       
       // A request evaluated earlier, directly or as a consumer's owning request, returns its
       // stored result.
       if(isRequestChecked(req))
           return m_checked.get(req).booleanValue();

       // In DISABLE mode, a request that is already disabled or cannot be disabled never matches;
       // ENABLE mirrors this for enabling.
       if(mode.equals(Mode.DISABLE) && !req.isEnabled()) {
           return false;
       }
       if(mode.equals(Mode.ENABLE) && req.isEnabled()) {
           return false;
       }
       if(mode.equals(Mode.DISABLE) && !req.canDisable()) {
           return false;
       }
       if(mode.equals(Mode.ENABLE) && !req.canEnable()) {
           return false;
       }

       
       if(mode.equals(Mode.DISABLE))
       {
           // Check response headers for Set-Cookie and, if present, it is important, and preference == important, then , return false.
           HTTPResponse resp = req.getResponse();
           if(isSetCookieImportant())
           {
               // Any Set-Cookie header on the response blocks disabling, whatever its value.
               if(getHeaderVal(resp, SETCOOKIEHDR) != null) {
                   return false;
               }
           }
           
           // If the data sources of this request feed consumers that must stay enabled, return false.
           if(isDataSourceImportant())
           {
               List<DataSource> dataSources = req.getDataSources();
               if(dataSources != null)
               {
                   for(Iterator<DataSource> sIter = dataSources.iterator(); sIter.hasNext();)
                   {
                       DataSource dataSource = sIter.next();
                       List<DataSourceConsumer> consumers = dataSource.getConsumers();

                       if(consumers == null)
                           continue;
                       for(Iterator<DataSourceConsumer> cIter = consumers.iterator(); cIter.hasNext();)
                       {
                           Object consumer = cIter.next();
                           // A substituter blocks disabling when its owning request is primary or
                           // would not itself be selected. The owning request is found by climbing
                           // parents and is evaluated recursively with the same arguments.
                           if(consumer instanceof Substituter)
                           {
                               Substituter substituter = (Substituter)consumer;
                               CBActionElement parent = substituter.getParent();
                               while(parent != null && !(parent instanceof HTTPRequest))
                               {
                                   parent = parent.getParent();
                               }
                               
                               // A substituter with no HTTPRequest ancestor does not block.
                               if (parent != null && parent instanceof HTTPRequest) {
                                   if(((HTTPRequest)parent).isPrimary() || !reqMatches((HTTPRequest)parent, mode, allSecondary, allImages, conn, userDef)) {
                                       return false;
                                   }
                               }
                           }
                           else if(consumer instanceof CBActionElement)
                           {
                               CBActionElement element = (CBActionElement)consumer;
                               if(element.isEnabled()) {
                                   return false;
                               }
                           }
                           else {
                               return false;
                           }
                       }
                   }
               }
           }
       }

       // Past the mode checks, allSecondary accepts the request without looking at images,
       // connections or searches.
       if(allSecondary) {
           return true;
       }
       
       if(allImages && isImageRequest(req))
           return true;
       
       String reqHost = req.getConnection().getHost();
       int reqPort = req.getConnection().getPort();
       for(Iterator<ConnectionRecord> iter = conn.iterator(); iter.hasNext();)
       {
           ConnectionRecord sc = iter.next();
           // The host is compared ignoring case and the port must be equal, so HOST:8080 matches a
           // record for host:8080 but not host:80.
           if(reqHost.equalsIgnoreCase(sc.getHost()) && reqPort ==  sc.getPort())
           {
               return true;
           }
       }
       String reqUriStr = req.getUri();
            
       for(Iterator<SearchParms> iter = userDef.iterator(); iter.hasNext();)
       {
           SearchParms sp = iter.next();
           if(sp.regEx)
           {
               // An invalid pattern is skipped and the next search is tried.
               try
               {
                   // String.matches needs the whole URI to fit, so 'img' does not match
                   // '/img/a.gif' but '.*img.*' does.
                   if(reqUriStr.matches(sp.str))
                   {
                       return true;
                   }
               }
               catch(PatternSyntaxException e)
               {
                   // ignore
               }
           }
           else
           {
               if(!sp.caseSensitive)
               {
                   if(reqUriStr.toLowerCase().contains(sp.str.toLowerCase()))
                   {
                       return true;
                   }
               }
               else
               {
                   if(reqUriStr.contains(sp.str))
                   {
                       return true;
                   }
               }
           }
       }
 
       // No criterion matched; with both flags false and empty connection and search lists,
       // nothing is selected.
       return false;
   }

   private boolean isRequestChecked(HTTPRequest request)
   {
       
       if (m_checked.containsKey(request))
           return true;
       
       return false;
   }

   private HTTPRequest addToList(HTTPRequest req, List<HTTPRequest> requestList)
   {
       // Keeps the list free of duplicates; findRequests ignores the returned value.
       if(requestList.contains(req))
           return null;
       requestList.add(req);
       return req;
   }
   
   /**
    * Returns the lowercased value of the first header whose name matches ignoring case, or null
    * when there is none.
    */
   private String getHeaderVal(HTTPResponse resp, String hdrName)
   {
       for(Iterator<HTTPResponseHeader> hdrIter = resp.getHeaders().iterator(); hdrIter.hasNext();)
       {
           HTTPResponseHeader respHdr = hdrIter.next();
           if(respHdr.getName().equalsIgnoreCase(hdrName))
           {
               return respHdr.getValue().toLowerCase();
           }
       }
       return null;
   }
   
   private boolean isImageRequest(HTTPRequest req)
   {
       HTTPResponse resp = req.getResponse();
       
       String contentType = getHeaderVal(resp, CONTENTTYPEHDR);
       // 'image/' anywhere in the lowercased Content-Type counts, for example 'image/png;
       // charset=x'.
       if(contentType != null &&  contentType.contains(IMAGETYPE))
       {
           return true;
       }
       try
       {
           URI reqUri = new URI(req.getUri());
           String path = reqUri.getPath();
           
           // Suffixes are compared case-sensitively, so '/a.GIF' is not recognized as an image by
           // suffix.
           for(int i = 0; i < imageSuffixes.length;i++)
               if(path.endsWith(imageSuffixes[i]))
                   return true;
           
           return false;
           
       }
       catch(URISyntaxException e)
       {
           // A URI that cannot be parsed is logged as a warning and treated as not an image.
           TestgenHttpPlugin.getDefault().logWarning(NLS.bind(LegacyMessages.RPHG1400W_INVALID_URI, req.getUri()));
       }
       
       return false;
   }

    /**
     * The array itself is returned and stored; setImageSuffixes replaces the list that
     * isImageRequest uses.
     */
    public String[] getImageSuffixes() {
        return imageSuffixes;
    }

    public void setImageSuffixes(String[] imageSuffixes) {
        this.imageSuffixes = imageSuffixes;
    }


    public boolean isDataSourceImportant() {
        return dataSourceImportant;
    }

    public void setDataSourceImportant(boolean dataSourceImportant) {
        this.dataSourceImportant = dataSourceImportant;
    }

    public boolean isSetCookieImportant() {
        return setCookieImportant;
    }

    public void setSetCookieImportant(boolean setCookieImportant) {
        this.setCookieImportant = setCookieImportant;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
