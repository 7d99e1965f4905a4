/*
 * Application service for the mobile test server. It reads, lists, deletes and registers
 * applications held by ApplicationManager, and converts them to transfer types through
 * BehaviorModelUtils. A failed lookup sends a 404 through sendError from MoebBaseService and then
 * returns null. getApplicationList drops failed applications, optionally narrows by operating
 * system and sorts by a requested key. It then cuts one page with createApplicationList, placing
 * that page either by index or by an application uid. createWebApp validates a web address, turns
 * it into a WebUI application, registers it and writes its metadata file.
 */
package com.ibm.rational.test.lt.services.server.moeb.applications;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.lt.models.grammar.moeb.status.ServerStatusMessages;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;

import java.io.File;
import java.io.IOException;
import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpHost;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class ApplicationService extends MoebBaseService implements IApplicationService {

	/**
	 * Linear scan for the position of the first application whose uid equals search_uid. It
	 * returns -1 when either argument is null or nothing matches.
	 */
	private int searchForApplicationIndex(List<Application> list, String search_uid) {
		if ( list == null || search_uid == null ) return -1;
		for (int i = 0 ; i < list.size() ; i++) {
			Application a = list.get(i);
			if (search_uid.equals(a.getUid())) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Same scan as searchForApplicationIndex, but it returns the matching application itself, or
	 * null.
	 */
	private Application searchForApplication(List<Application> list, String search_uid) {
		if (list == null || search_uid == null) return null;
		for (int i = 0; i < list.size(); i++) {
			Application a = list.get(i);
			if (search_uid.equals(a.getUid())) {
				return a;
			}
		}
		return null;
	}


	/**
	 * Array form of the uid scan used by getApplicationAbstracts. Only a null array gives an early
	 * -1; app_uid must not be null, since equals is called on it.
	 */
	private int getIndexOf(Application[] model, String app_uid) {
		if ( model==null ) return -1;
		for(int i=0; i<model.length; i++) {
			Application a = model[i];
			if (app_uid.equals(a.getUid())) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Copies the elements from first_index up to the smaller of last_index and list.size() into a
	 * page. For example, 25 filtered apps with first_index 20 and last_index 30 give elements 20
	 * to 24. A first_index past the end gives an empty page. total_filtered is the size of the
	 * given list, while total_unfiltered is whatever the caller passes.
	 */
	private AbstractPageResponse<ApplicationAbstract> createApplicationList(
			List<Application> list,
			int first_index,
			int last_index,
			int total_unfiltered,
			boolean details) {
		ArrayList<ApplicationAbstract> rr = new ArrayList<ApplicationAbstract>();
		for(int i=first_index; i<list.size() && i<last_index; i++) {
			Application a = list.get(i);
			if ( details ) {
				ApplicationDetails d = BehaviorModelUtils.toApplicationDetails(a);
				rr.add(d);
			} else {
				ApplicationAbstract d = BehaviorModelUtils.toApplicationAbstract(a);
				rr.add(d);
			}
		}

		AbstractPageResponse<ApplicationAbstract> p = new AbstractPageResponse<ApplicationAbstract>();
		// When details are requested, the array is typed ApplicationDetails[] so that the page's
		// runtime element type matches what was converted.
		if (details) {
			p.page = rr.toArray( new ApplicationDetails[rr.size()] );
		} else {
			p.page = rr.toArray( new ApplicationAbstract[rr.size()] );
		}
		p.total_unfiltered = total_unfiltered;
		p.total_filtered = list.size();
		p.first_index = first_index;
		return p;
	}


	@Override
	public ApplicationAbstract getApplicationAbstract(String uid) throws IOException {
		Application app = ApplicationManager.getApplication(uid);
		if (app==null) {
			sendError(HttpServletResponse.SC_NOT_FOUND, NLS.bind(MSG.GET_APP_ERROR,"..."));
			return null;
		}

		ApplicationAbstract abs = BehaviorModelUtils.toApplicationAbstract(app);
		return abs;
	}


	@Override
	public ApplicationAbstract[] getApplicationAbstracts(GetAbstractsArg a)
			throws IOException {
		Application[] apps = ApplicationManager.getApplications();
		// Result slots line up with the requested uids. A uid with no matching application leaves
		// null in its slot, and a repeated uid is converted once per occurrence.
		ApplicationAbstract[] r = new ApplicationAbstract[a.uid.length];

		for (int i=0; i<r.length; i++) {
			int index = getIndexOf(apps, a.uid[i]);
			if (index<0) {
				r[i] = null;
			} else {
				Application m = apps[index];
				r[i] = BehaviorModelUtils.toApplicationAbstract(m);
			}
		}
		return r;
	}

	@Override
	public StatusMessage deleteApplication(String uid) throws IOException {
		// A false return from removeApplication is reported as the APS1001I status message in the
		// request locale, rather than as an HTTP error.
		boolean deleted = ApplicationManager.removeApplication(uid, true, new NullProgressMonitor());
		StatusMessage m;
		if ( deleted==true ) {
			m = StatusMessage.Ok();
		} else {
			m = ServerStatusMessages.create(getLocale(),
							ServerStatusMessages.APS1001I_delete_missing_application );
		}

		return m;
	}


	@Override
	public ApplicationDetails getApplicationDetails(String uid) throws IOException {
		Application app = ApplicationManager.getApplication(uid);
		if (app==null) {
			String m = MSG.GET_APP_DETAILS_ERROR;
			sendError(HttpServletResponse.SC_NOT_FOUND, m);
			return null;
		}

		ApplicationDetails details = BehaviorModelUtils.toApplicationDetails(app);
		return details;
	}


	@Override
	public FileDownload getApplicationIcon(String uid) throws IOException {
		// Never returns file content: a known application with a non-empty image URL gets a
		// redirect to it, and an unknown uid gets a 404. A known application without an image URL
		// gets neither.
		Application app = ApplicationManager.getApplication(uid);
		if (app==null) {
			String m = MSG.GET_APP_DETAILS_ERROR;
			sendError(HttpServletResponse.SC_NOT_FOUND, m);
		} else if (null != app.getImageURL() && ! app.getImageURL().isEmpty()){
			getServiceDatas().response.sendRedirect(app.getImageURL());
		}
		return null;
	}


	@Override
	public AbstractPageResponse<ApplicationAbstract> getApplicationList(GetApplicationListArgs p) throws IOException {
		// get the page data
		int i_page_size            = p.pageSize;
		// Requested OS types are mapped to ApplicationOS without duplicates, and other types are
		// dropped. A request naming only other types therefore leaves the list empty, which
		// applies no OS filter.
		ArrayList<ApplicationOS> selectedOs = new ArrayList<ApplicationOS> ();

		//Create array list from Android, iOS or WebUI
		if ( p.selectedOs != null ) {
			for(OsType osType : p.selectedOs){
				if(OsType.Android == osType){
					if(!selectedOs.contains(ApplicationOS.ANDROID)){
						selectedOs.add(ApplicationOS.ANDROID);
					}
				}else if(OsType.iOS == osType){
					if(!selectedOs.contains(ApplicationOS.IOS)){
						selectedOs.add(ApplicationOS.IOS);
					}
				}else if(OsType.WebUI == osType){
					if(!selectedOs.contains(ApplicationOS.WEBUI)){
						selectedOs.add(ApplicationOS.WEBUI);
					}
				}
			}
		}

		// A negative firstIndex means no index was given. ALLDETAILS implies ALL, and both match
		// case-insensitively: ALL removes the page-size limit, and ALLDETAILS also returns full
		// details.
		boolean have_fi            = p.firstIndex >= 0;
		int i_first_index          = p.firstIndex;
		boolean request_all_details= "ALLDETAILS".equalsIgnoreCase(p.query); //$NON-NLS-1$
		boolean have_all           = request_all_details || "ALL".equalsIgnoreCase(p.query); //$NON-NLS-1$
		boolean have_puid          = (p.uid != null);

		// Without a uid the index path is always taken, with a missing index read as 0. The uid
		// path is used only when a uid is given and firstIndex is negative.
		if ( !have_puid ) { // firstIndex should be used
			if ( !have_fi  ) i_first_index = 0;
			have_fi = true;
		}

		// Order the applications
		Application[] model = ApplicationManager.getApplications();
		// With no applications at all, the response has zero totals and a null page rather than an
		// empty array.
		if ( model==null || model.length<=0 ) {
			AbstractPageResponse<ApplicationAbstract> list = new AbstractPageResponse<ApplicationAbstract>();
			list.total_filtered   = 0;
			list.total_unfiltered = 0;
			list.first_index      = 0;
			list.page             = null;
			return list;
		}


		ArrayList<Application> filtered = new ArrayList<Application>();

		for( Application a: model ) {
			if ( ApplicationStatus.ERROR.equals(a.getStatus()) ) {
				continue; // failed applications are not listed
			} else if ( !selectedOs.isEmpty() && !selectedOs.contains(a.getOperatingSystem())) {
				continue; // ignore if selected platform do not match current platform
			}
			filtered.add(a);
		}

		// Default ordering, also used for a missing or unknown sortKey: case-insensitive by name,
		// falling back to the APK file name when the name is null or empty.
		Comparator<Application> cmp = new Comparator<Application>(){
			@Override
			public int compare(Application a, Application b) {
				String sa = a.getName();
				if ( sa==null || sa.length()==0 ) {
					sa = a.getAPKFilename();
				}

				String sb = b.getName();
				if ( sb==null || sb.length()==0 ) {
					sb = b.getAPKFilename();
				}
				return sa.compareToIgnoreCase(sb);
			}};
		// The type and status keys order by the enum's numeric value, and description compares
		// case-insensitively.
		if ( !"filename".equals(p.sortKey) ) { //$NON-NLS-1$
			if ( "type".equals(p.sortKey) ) { //$NON-NLS-1$
				cmp = new Comparator<Application>(){
					@Override
					public int compare(Application a, Application b) {
						ApplicationOS as = a.getOperatingSystem();
						ApplicationOS bs = b.getOperatingSystem();
						return as.getValue()- bs.getValue();
					}};
			} else if ( "description".equals(p.sortKey) ) { //$NON-NLS-1$
				cmp = new Comparator<Application>(){
					@Override
					public int compare(Application a, Application b) {
						return a.getDescription().compareToIgnoreCase(b.getDescription());
					}};
			} else if ( "status".equals(p.sortKey) ) { //$NON-NLS-1$
				cmp = new Comparator<Application>(){
					@Override
					public int compare(Application a, Application b) {
						ApplicationStatus as = a.getStatus();
						ApplicationStatus bs = b.getStatus();
						return as.getValue()- bs.getValue();
					}};
			}
		}
		Collections.sort(filtered, cmp);
		// Descending order is the ascending sort reversed, so ties also come out in reverse.
		if ( !p.sortAscending ) Collections.reverse(filtered);


		// Create the page list
		AbstractPageResponse<ApplicationAbstract> list;
		if (have_fi ) {
			// ALL lifts the upper bound to Integer.MAX_VALUE; otherwise one page starting at
			// i_first_index is returned. total_unfiltered is model.length, which still counts
			// ERROR applications and those of unselected OS types.
			int last_index = have_all ? Integer.MAX_VALUE : i_first_index + i_page_size;
			list = createApplicationList(filtered, i_first_index, last_index, model.length, request_all_details);
		} else {
			// The uid is searched in the filtered, sorted list, so an application hidden by the
			// filters counts as missing and gets a 404.
			int app_index = searchForApplicationIndex(filtered, p.uid);
			// On a match, the position is rounded down to its page boundary, e.g. page size 10 and
			// position 23 give first index 20. pageSize must be positive here because it is a
			// divisor.
			if ( app_index<0 ) {
				String m = NLS.bind(MSG.GET_APP_ERROR,"...");
				sendError(HttpServletResponse.SC_NOT_FOUND, m);
				return null;
			} else {
				// Start at the page containing the application
				i_first_index = i_page_size*(app_index/i_page_size);
			}

			int last_index = have_all ? Integer.MAX_VALUE : i_first_index + i_page_size;
			list = createApplicationList(filtered, i_first_index, last_index, model.length, request_all_details);
		}
		return list;
	}


	@UrlEncodedAction("newWebApp")
	public ApplicationUploadResult createWebApp(@RequestParameter("url") String url) throws IOException {
		ApplicationUploadResult result = new ApplicationUploadResult();
		if (url==null || url.length()==0) {
			result.errorMessage = NLS.bind(MSG.WEB_APP_URL_ERROR, url);
			return result;
		}

		String originalAddress = url;
		// The body runs once, since every path either returns or breaks, so break acts as an early
		// exit to the final return.
		do {
			// Extract parts of url
			// url := (https:// or http://) ihb[:port]/[context]
			URI addrURI = null;
			String protocol = null;						// "http" or "https"
			boolean secure = false;
			try {
				// Check protocol
				if (url.startsWith("http://")) { //$NON-NLS-1$
					protocol = "http"; //$NON-NLS-1$
					secure = false;
				} else if (url.startsWith("https://")) { //$NON-NLS-1$
					protocol = "https"; //$NON-NLS-1$
					secure = true;
				} else {
					result.errorMessage = NLS.bind(MSG.WEB_APP_URL_ERROR, url);
					return result;
				}

				if (url.length() < protocol.length() + 3) {
					result.errorMessage = NLS.bind(MSG.WEB_APP_URL_ERROR, url);
					return result;
				}

				// IDN.toASCII() returns the Punycode equivalent of the IDN domain name
				// (ASCII-Compatible Encoding - specified by RFC3490). The input paramater
				// is either an IDN domain name (Unicode) or a xn-- labels part of a domain name.
				url = protocol + "://" + //$NON-NLS-1$
						IDN.toASCII(url.substring(protocol.length()+3));
				// The URI is parsed from the rebuilt url, where only the part after the scheme
				// went through IDN.toASCII. An HttpHost built from its host, port and scheme is a
				// further check. Anything that or IDN.toASCII throws falls into the Throwable
				// handler as an invalid-URL error.
				addrURI = new URI(url);
				new HttpHost(addrURI.getHost(), addrURI.getPort(), addrURI.getScheme()).toString();
			} catch(URISyntaxException ex) {
				// NOP
			} catch(Throwable ex) {
				result.errorMessage = NLS.bind(MSG.WEB_APP_URL_ERROR, url);
				return result;
			}

			// A URISyntaxException above is swallowed with addrURI left null, so it ends here as
			// the same invalid-URL error.
			if (addrURI==null) {
				result.errorMessage = NLS.bind(MSG.WEB_APP_URL_ERROR, url);
				return result;
			}

			// IDN.toUnicode() translates "internationalized domain names" into their Unicode equivalent.
			String address = IDN.toUnicode(addrURI.getHost()); // host can be "IP" or "IDN"
			StringBuilder context = new StringBuilder(); // can be empty
			// The context is the raw path without its leading slash, plus ?query when a query
			// exists. For example, path /app and query x=1 give app?x=1, and a bare / path is kept
			// as /.
			String rawPath = addrURI.getRawPath();
			if ( rawPath != null ) {
				// remove leading slash
				if ( rawPath.startsWith("/") && rawPath.length()>1 ) { //$NON-NLS-1$
					context.append(rawPath.substring(1));
				} else {
					context.append(rawPath);
				}
			}
			String query = addrURI.getRawQuery();
			if ( query != null ) {
				context.append('?');
				context.append(query);
			}


			// Create WebUI application
			Application app = ApplicationFactory.eINSTANCE.createApplication();
			// The name keeps the address exactly as submitted, before ASCII conversion.
			app.setName(originalAddress);
			app.setWebuiIsSecure(secure);
			app.setWebuiAddress(address);
			app.setWebuiAppContext(context.toString());
			app.buildTestWebAddress();
			app.setMinimumAPILevel(1);
			app.setTargetVersion("1"); //$NON-NLS-1$
			app.setOperatingSystem(ApplicationOS.WEBUI);
			app.setUploadDate(new Date());
			app.setImageURL("/client/webui_48.png"); //$NON-NLS-1$
			app.setVersion("1.0"); //$NON-NLS-1$
			app.setCreationDate(new Date());
			// One new uid keys both the application and its builds/<uid> metadata directory.
			String uid = UidUtils.createUid();
			app.setUid(uid);
			app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
			app.setUrlVersion(1);
			app.setUrlHighestVersion(1);

			WebUIBuildChain.WebUIData d = new WebUIBuildChain.WebUIData(protocol+"://", address, url); //$NON-NLS-1$
			d.name = originalAddress;
			d.version = "1"; //$NON-NLS-1$
			d.description = ""; //$NON-NLS-1$
			d.uid = uid;
			d.appContext = context.toString();
			d.protocol = protocol;
			d.address = address;

			// If the new application already reports ERROR status, its status message is returned
			// and nothing is registered or written.
			if (app.getStatus().equals(ApplicationStatus.ERROR)) {
				result.errorMessage = app.getStatusMsg();
				break;
			}

			// Store WebUI information into a metadata file located in builds/[uid]/
			ApplicationManager.addApplication( app );

			// The application is registered before its builds/<uid>/webuiApp.wui metadata file is
			// written, and the file's absolute path is then set as its package name.
			File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
					"builds/" + d.uid + "/webuiApp.wui", true ); //$NON-NLS-1$ //$NON-NLS-2$
			WebUIBuildChain.saveDataFile(file, d);
			app.setPackageName( file.getAbsolutePath() );

			// On success the result carries full details, even though the field is typed as an
			// abstract.
			result.applicationAbstract = BehaviorModelUtils.toApplicationDetails(app);
			break;
		} while(true);

		return result;
	}

}
