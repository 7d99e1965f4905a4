/*
 * Supplies a list of ApplicationDetails records read through PersistanceUtils under one file name,
 * and falls back to a fixed in-memory sample set when the read returns null. readModel and
 * saveModel use the same APPS_FILENAME constant, so both work on one stored file. The create
 * helper fills the common fields that each sample entry starts from before its own fields are set.
 */
package com.ibm.rational.test.lt.services.server.moeb.applications;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.services.server.moeb.utils.PersistanceUtils;

import java.util.ArrayList;
import java.util.Date;

final class ApplicationOldModel {

	private static final String APPS_FILENAME = "applications.ser"; //$NON-NLS-1$

	public ApplicationOldModel() {
	}

	/** Internal helper to create application **/
	public static ApplicationDetails create(String _url, String _descr, Date _ud, ApplicationAbstract.Status _s) {
		// The upload date is stored as epoch milliseconds, so a null date throws
		// NullPointerException.
		ApplicationDetails app = new ApplicationDetails();
		app.storage			= _url;
		app.description		= _descr;
		app.upload_date		= _ud.getTime();
		app.status			= _s;
		return app;
	}

	/**
	 * Builds five sample entries: one Available, one Processing and three in Error, each with a
	 * fixed uid, name and OS type. Only the first gets target version, API level and download and
	 * image URLs. Every upload date is the time of the call.
	 */
	private final static ApplicationDetails[] createStaticModel() {
		ArrayList<ApplicationDetails> apps = new ArrayList<ApplicationDetails>() ;
		// Each entry starts from create with an empty storage string, and the description passed
		// there is overwritten just below.
		ApplicationDetails app = create("", "description", new Date(), ApplicationAbstract.Status.Available); //$NON-NLS-1$ //$NON-NLS-2$
		app.uid				= "AkL89DFxw0"; //$NON-NLS-1$
		app.filename		= "Android Maze"; //$NON-NLS-1$
		app.description		= "Android test application"; //$NON-NLS-1$
		app.version			= "1.0"; //$NON-NLS-1$
		app.type			= OsType.Android;
		app.target_version	= "4.0"; //$NON-NLS-1$
		app.min_api_level   = 4;
		app.download_url	= "https://203.0.113.10:9443/" + app.uid + "/test-app.apk"; //$NON-NLS-1$ //$NON-NLS-2$
		app.image_url		= "https://203.0.113.10:9443/" + app.uid + "/screen.gif" ; //$NON-NLS-1$ //$NON-NLS-2$
		apps.add(app);

		app = create("", "description too", new Date(), ApplicationAbstract.Status.Processing); //$NON-NLS-1$ //$NON-NLS-2$
		app.uid = "A_LK56Fxw0"; //$NON-NLS-1$
		app.filename = "Angry Birds"; //$NON-NLS-1$
		app.description = "No more pigs !"; //$NON-NLS-1$
		app.version = "0.0"; //$NON-NLS-1$
		app.type = OsType.Android;
		apps.add(app);

		app = create("", "description too", new Date(), ApplicationAbstract.Status.Error); //$NON-NLS-1$ //$NON-NLS-2$
		app.uid = "98LK5MPO4"; //$NON-NLS-1$
		app.filename = "Cash Flow"; //$NON-NLS-1$
		app.description = "More money"; //$NON-NLS-1$
		app.version = "2rc7"; //$NON-NLS-1$
		app.type = OsType.iOS;
		app.error_message = "No enough money on your Swiss bank account"; //$NON-NLS-1$
		apps.add(app);

		app = create("", "another description too", new Date(), ApplicationAbstract.Status.Error); //$NON-NLS-1$ //$NON-NLS-2$
		app.uid = "ZCKJ098EREAZ_AD"; //$NON-NLS-1$
		app.filename = "Photowash"; //$NON-NLS-1$
		app.description = "Clean picture tool"; //$NON-NLS-1$
		app.version = "0"; //$NON-NLS-1$
		app.type = OsType.iOS;
		app.error_message = "Cannot open application file"; //$NON-NLS-1$
		apps.add(app);

		app = create("", "another description too", new Date(), ApplicationAbstract.Status.Error); //$NON-NLS-1$ //$NON-NLS-2$
		app.uid = "KLAZFIAEKNG9"; //$NON-NLS-1$
		app.filename = "AAAnother"; //$NON-NLS-1$
		app.description = "useless application of the world"; //$NON-NLS-1$
		app.version = "17.XR6"; //$NON-NLS-1$
		app.type = OsType.Unknown;
		app.error_message = "Application package isn't Android nor iOS"; //$NON-NLS-1$
		apps.add(app);

		return apps.toArray(new ApplicationDetails[apps.size()]);
	}

	/**
	 * Writes the whole list under APPS_FILENAME, the same name readModel reads from.
	 */
	public static void saveModel(ArrayList<ApplicationDetails> model) {
		PersistanceUtils.write(APPS_FILENAME, model);
	}

	/** Create the model: either read from file or create a default model  **/
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<ApplicationDetails> readModel() {
		// A null result from readList is treated as nothing stored, and the raw cast assumes the
		// returned list holds only ApplicationDetails.
		ArrayList<ApplicationDetails> res = (ArrayList) PersistanceUtils.readList(APPS_FILENAME, ApplicationDetails.class);
		if ( res==null ) {
			// Create model: a list of static application
			res = new ArrayList<ApplicationDetails>();
			// The sample array is copied into a fresh ArrayList so the caller always receives a
			// growable list.
			ApplicationDetails[] debug_model = createStaticModel();
			for( ApplicationDetails app: debug_model ) {
				res.add(app);
			}
		}
		return res;
	}
}
