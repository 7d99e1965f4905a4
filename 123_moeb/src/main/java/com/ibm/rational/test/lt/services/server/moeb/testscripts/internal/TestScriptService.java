/*
 * Serves create, read, list and delete requests for test scripts kept as one list by
 * TestScriptServer. Each operation loads the whole list, finds scripts by a linear scan on uid,
 * and writes the whole list back if it changed. Bad input is reported through sendError (or
 * response.sendError in doPost) followed by a null or empty return, so callers must treat null as
 * "error already sent". The list query filters, sorts and pages the scripts into
 * TestScriptAbstract summaries, and doPost handles Save with a check on last_time_saved so that an
 * older copy cannot overwrite a newer one.
 */
package com.ibm.rational.test.lt.services.server.moeb.testscripts.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptSaveResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptSaveResponseStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptServicePost;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.testscripts.ITestScriptService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.grammar.moeb.status.ServerStatusMessages;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test scripts CRUD services
 */
public class TestScriptService extends MoebBaseService implements ITestScriptService {
	
	
	
	
	
	/**
	 * Returns the position of the first script whose uid equals search_uid, or -1 when the list or
	 * uid is null or nothing matches; the list query uses it to find which page holds a given
	 * script.
	 */
	private int searchForTestScriptIndex(ArrayList<TestScript> list, String search_uid) {
		if (list == null || search_uid == null)
			return -1;
		for (int i=0; i<list.size(); ++i) {
			TestScript a = list.get(i);
			if (search_uid.equals(a.uid))
				return i;
		}
		return -1;
	}

	/**
	 * Same scan as searchForTestScriptIndex but returns the matching instance itself, which lets
	 * deleteTestScript remove exactly that object.
	 */
	private TestScript searchForTestScript(ArrayList<TestScript> list, String search_uid) {
		if (list == null || search_uid == null)
			return null;
		for (int i=0; i<list.size(); ++i) {
			TestScript a = list.get(i);
			if (search_uid.equals(a.uid))
				return a;
		}
		return null;
	}

	@Override
	public StatusMessage deleteTestScript(String uid) throws IOException {
		StatusMessage r = null;
		if (uid == null || uid.isEmpty()) {
			// An absent or empty uid gets a 400 and a null return, with no change to the stored
			// list.
			sendError(HttpServletResponse.SC_BAD_REQUEST, "missing 'uid' in 'delete' action");
			return null;
		}
		ArrayList<TestScript> model = TestScriptServer.readModel();
		TestScript ts = searchForTestScript(model, uid);
		if (ts == null) {
			// An unknown uid is not an error here: the caller gets the TSS1001I status message
			// instead of Ok.
			r = ServerStatusMessages.create(getLocale(),ServerStatusMessages.TSS1001I_delete_missing_test_script);
			
		} else {
			model.remove(ts);
			r = StatusMessage.Ok();
		}
		
		// The list is written back on both branches, so deleting a missing uid stores the same
		// list again unchanged.
		TestScriptServer.saveModel(model);
		
		return r;
	}

	@Override
	public String[] getGrammarIds(String uid) throws IOException {
		String[] gid = null;
		if (uid == null || uid.isEmpty()) {
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "missing 'uid' in 'grammarId' action");
			return null;
		}
		Application app = null;
        if (app == null) {
			String m = "TestScriptService: cannot get grammar for missed application (uid:" + uid + ")";
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, m);
            return null;
        }
        if (gid == null) {
        	gid = new String[0];
        }
		return gid;
	}

	@Override
	public TestScript getTestScriptDetails(String uid) throws IOException {
		// Unlike delete, a missing uid here is answered with 500 rather than 400.
		if (uid == null || uid.isEmpty()) {
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "missing 'uid' in 'details' action");
			return null;
		}
		ArrayList<TestScript> model = TestScriptServer.readModel();
        if (model.size() > 0) {
            TestScript ts = null;
            for (TestScript a : model) {
                if (uid.equals(a.uid)) {
                    ts = a;
                    break;
                }
            }
            if (ts != null) {
            	// The Android grammar default is set only on the loaded object and is never saved,
            	// so every later read applies it again.
            	if (ts.grammar_ids == null) {
            	    // scripts without grammar ids default to the Android grammar
            		ts.grammar_ids = new String[]{GrammarAndroidConstants.ID};
            	}
            	return ts;
            }
        }
		// Reached both when the stored list is empty and when no uid matches.
		String m = "TestScriptService: Requested test script doesn't exists, may be deleted ?";
		sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, m);
        return null;
	}
	
	@Override
	public TestScriptAbstract getTestScriptAbstract(String uid) throws IOException {
		// Same lookup as getTestScriptDetails, but an unknown uid returns null without sending an
		// error, and only the summary copy leaves this method.
		if (uid == null || uid.isEmpty()) {
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "missing 'uid' in 'abstract' action");
			return null;
		}
        ArrayList<TestScript> model = TestScriptServer.readModel();
        if (model.size() > 0) {
            TestScript ts = null;
            for (TestScript a : model) {
                if (uid.equals(a.uid)) {
                    ts = a;
                    break;
                }
            }
            if (ts != null) {
            	if (ts.grammar_ids == null) {
            	    // scripts without grammar ids default to the Android grammar
            		ts.grammar_ids = new String[]{GrammarAndroidConstants.ID};
            	}
            	TestScriptAbstract a = copyFromDetails(ts);
            	return a;
            }
        }
        return null;
	}

	
	@Override
	public AbstractPageResponse<TestScriptAbstract> getTestScriptList(GetTestScriptListArgs args) throws IOException {
		if (args.query == null || args.query.isEmpty()) {
			sendError(HttpServletResponse.SC_BAD_REQUEST, "missing query parameter in 'list' action");
			return null;
		}
		
		// Only PAGE or ALL is accepted here, and the match is case-sensitive, so have_all's
		// toUpperCase below never changes the outcome.
		boolean pageQuery = (args.query!=null && ("PAGE".equals(args.query) || "ALL".equals(args.query)));
		if (!pageQuery) {
			String m = "Unknown query parameter: " + args.query;
			getLog().error("TestScriptService:GET: " + m);
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, m);
			return null;
		}
		
		// A page size of zero or less falls back to 10.
		int i_page_size = 10;
		if (args.pageSize > 0)
			i_page_size = args.pageSize;
		
		boolean has_name_filter = (args.name!=null) && args.name.length()>0;
		// Lowercasing the filter once, and each name below, makes the substring match
		// case-insensitive; note that this overwrites args.name.
		if (has_name_filter)
			args.name = args.name.toLowerCase();
		boolean has_uid_filter = (args.appUid!=null) && (args.appUid.length()>0);
		boolean have_fi = args.firstIndex >= 0;
		int i_first_index = Math.max(0, args.firstIndex);
		boolean have_all = "ALL".equals(args.query.toUpperCase());
		String puid = args.uid;
		// Without a uid the explicit first index is always used, and a negative firstIndex starts
		// at 0. With a uid and a firstIndex of 0 or more, the explicit index still wins. Only a
		// uid with a negative firstIndex selects the page holding that script.
		boolean have_puid = puid != null;
		if (!have_puid)
			have_fi = true;
		
		// Build list
		ArrayList<TestScript> model = TestScriptServer.readModel();
        if (model.size() > 0) {
            // filter by name and application
            ArrayList<TestScript> filtered = new ArrayList<>();
            for (TestScript a : model) {
            	// A script is kept only if it passes every active filter: its name contains the
            	// lowercased name, and its app_uid exactly equals appUid.
            	if (has_name_filter)
            		if ( ! a.name.toLowerCase().contains(args.name))
            			continue;
            	if (has_uid_filter)
            		if ( ! a.app_uid.equals(args.appUid))
            			continue;
                filtered.add(a);
            }
            
            // sort: default by name
            Comparator<TestScript> cmp = new Comparator<TestScript>() {
				@Override
				public int compare(TestScript a, TestScript b) {
					return a.name.compareToIgnoreCase(b.name);
				}
			};
			if ("name".equals(args.sortKey)) {
				// already sorting by name
			} else if ("description".equals(args.sortKey)) {
				cmp = new Comparator<TestScript>() {
					@Override
					public int compare(TestScript a, TestScript b) {
						return a.description.compareToIgnoreCase(b.description);
					}
				};
			} else if ("applicationName".equals(args.sortKey)) {
				cmp = new Comparator<TestScript>() {
					private HashMap<String,String> name_by_uid;
					
					@Override
					public int compare(TestScript a, TestScript b) {
						String an = getApplicationName(a.app_uid);
						String bn = getApplicationName(b.app_uid);
						an = (an==null) ? "" : an;
						bn = (bn==null) ? "" : bn;
						return an.compareToIgnoreCase(bn);
					}

					private String getApplicationName(String app_uid) {
						return name_by_uid.get(app_uid);
					}
				};
			} else if ("lastModifiedDate".equals(args.sortKey)) {
				cmp = new Comparator<TestScript>() {
					@Override
					public int compare(TestScript a, TestScript b) {
						// A last_time_saved of 0 means the script was never saved, so its
						// creation_date stands in for it.
						long da = a.last_time_saved==0 ? a.creation_date : a.last_time_saved;
						long db = b.last_time_saved==0 ? b.creation_date : b.last_time_saved;
						return Long.compare(da, db);
					}
				};
			} else {
				// compare by name by default
			}
			// Descending order is produced by sorting ascending and then reversing, which also
			// reverses the order of equal elements.
			Collections.sort(filtered, cmp);
			if ( ! args.sortAscending )
				Collections.reverse(filtered);
			AbstractPageResponse<TestScriptAbstract> r;
			if (have_fi) {
				// last_index is exclusive. With first index 20 and page size 10 the page holds
				// items 20 to 29, while ALL returns everything from the first index to the end.
				int last_index = have_all ? Integer.MAX_VALUE : i_first_index+i_page_size;
				// total_unfiltered is the size of the whole stored list, not of the filtered one.
				r = createTestScriptAbstractList(filtered, i_first_index, last_index, model.size());
			} else {
				// find the page containing the requested test script
				int app_index = searchForTestScriptIndex(filtered, puid);
				// A uid that is filtered out is treated the same as one that does not exist.
				if (app_index < 0) {
					String m = "Request test script doesn't exists (deleted ?) uid=\"" + puid + "\"";
					sendError(HttpServletResponse.SC_BAD_REQUEST, m);
					return null;
				}
				// Rounds down to the page start: with the script at index 23 and a page size of
				// 10, i_first_index is 20.
				i_first_index = i_page_size * (app_index / i_page_size);
				int last_index = have_all ? Integer.MAX_VALUE : i_first_index+i_page_size;
				r = createTestScriptAbstractList(filtered, i_first_index, last_index, model.size());
			}
			return r;
        }
		// With nothing stored, both totals are 0 and page is null rather than an empty array.
		AbstractPageResponse<TestScriptAbstract> r = new AbstractPageResponse<>();
		r.total_filtered = 0;
		r.total_unfiltered = 0;
		r.first_index = 0;
		r.page = null;
		return r;
	}
	
	private TestScriptAbstract copyFromDetails(TestScript ts) {
		// Copies only the summary fields; grammar_ids and any other TestScript data are not
		// carried over.
		TestScriptAbstract a = new TestScriptAbstract();
		a.app_uid = ts.app_uid;
		a.creation_date = ts.creation_date;
		a.description = ts.description;
		a.general_status = ts.general_status;
		a.name = ts.name;
		a.uid = ts.uid;
		a.creator = ts.creator;
		a.last_time_saved = ts.last_time_saved;
		a.duplication_of = ts.duplication_of;
		return a;
	}

	private AbstractPageResponse<TestScriptAbstract> createTestScriptAbstractList(ArrayList<TestScript> list, int first_index, int last_index, int total_unfiltered) {
		ArrayList<TestScriptAbstract> l = new ArrayList<>();
		// Bounded by both the list size and last_index, so a first_index past the end yields an
		// empty page while still echoing that first_index back.
		for (int i=first_index; (i<list.size()) && (i<last_index); ++i) {
			TestScript a = list.get(i);
			TestScriptAbstract aa = copyFromDetails(a);
			l.add(aa);
		}
		AbstractPageResponse<TestScriptAbstract> r = new AbstractPageResponse<TestScriptAbstract>();
		r.total_unfiltered = total_unfiltered;
		r.total_filtered = list.size();
		r.first_index = first_index;
		r.page = l.toArray(new TestScriptAbstract[l.size()]);
		return r;
	}
	
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The content type only needs to contain application/json, so values with a charset suffix
		// pass.
		if (request.getContentType() == null || request.getContentType().indexOf("application/json") < 0) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "content-type must be 'application/json'");
			return;
		}
		
		TestScriptServicePost post = null;
		try {
			try {
				BufferedReader r = request.getReader();
				try {
					StringBuffer s = new StringBuffer();
		            char[] buf = new char[1024];
		            while (true) {
		                int len = r.read(buf);
		                // read returns -1 at the end of the stream, which ends the loop.
		                if (len <= 0)
		                    break;
		                s.append(buf, 0, len);
					}
					
					// The class loader of TestScriptStep is passed so the JSON utility can resolve
					// the model transfer classes.
					post = (TestScriptServicePost) JSONUtils.fromJson(s.toString(), TestScriptStep.class.getClassLoader());
		            
				} finally {
					// The reader is closed even if parsing throws; a JSONException then reaches
					// the outer catch.
					r.close();
				}
			} catch (UnsupportedEncodingException x) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, x.getLocalizedMessage());
				return;
			} catch (IOException x) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, x.getLocalizedMessage());
				return;
			}
			if (post == null) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Cannot parse uploaded test script service data");
				return;
			}

			if (post.action == TestScriptServicePost.Action.Save) {
				// Save replaces any stored script with the same uid, or adds a new one.
				TestScript ts = (TestScript) post.data;
				ArrayList<TestScript> model = TestScriptServer.readModel();
				// find old one with same uid
				int index_same_uid = -1;
				for (int i=0; i<model.size(); ++i) {
					TestScript t = model.get(i);
					if (ts.uid.equals(t.uid)) {
						index_same_uid = i;
						break;
					}
				}
				if (index_same_uid >= 0) {
					TestScript same_uid = model.get(index_same_uid);
					long more_recent_saved_time = same_uid.last_time_saved;
					long tried_saved_time = ts.last_time_saved;
					
					getLog().error("  model contains same test script with last_time_saved=" + more_recent_saved_time);
					// The client must send back the last_time_saved it last received. If the
					// stored value is newer (for example stored 2000, sent 1000), the reply is a
					// modified_by_tier status with no save. If the sent value is newer, the
					// request is rejected with 400. Only equal values go on to replace the stored
					// script.
					if (more_recent_saved_time != tried_saved_time) {
						if (more_recent_saved_time > tried_saved_time) {
							getLog().error("   -> !! modified_by_tier ");
							response.setCharacterEncoding("UTF-8");
							response.setContentType("text/json");
							PrintWriter writer = response.getWriter();
							TestScriptSaveResponse sr = new TestScriptSaveResponse();
							sr.status = TestScriptSaveResponseStatus.modified_by_tier;
							sr.new_last_time_saved = -1;
							writer.write(JSONUtils.toJson(sr));
							return;
						} else {
							response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Test script save date is incorrect");
							return;
						}
					}
					// The old entry is removed and the new one is appended, so stored order
					// follows save order; listing sorts it anyway.
					model.remove(index_same_uid);
					getLog().error("   model contains same test script, remove old one");
				}
				// save updated now
				ts.last_time_saved = System.currentTimeMillis();
				model.add(ts);
				TestScriptServer.saveModel(model);
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/json");
				PrintWriter writer = response.getWriter();
				TestScriptSaveResponse sr = new TestScriptSaveResponse();
				sr.status = TestScriptSaveResponseStatus.saved;
				sr.new_last_time_saved = ts.last_time_saved;
				writer.write(JSONUtils.toJson(sr));
				return;
				
			} else if (post.action == TestScriptServicePost.Action.InitializeObject) {
				// Both of these actions are always refused with 400.
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "InitializeObject: must not be called anymore");
				return;
				
			} else if (post.action == TestScriptServicePost.Action.ValidateAndComputeSentence) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "ValidateAndComputeSentence: must not be called anymore");
				return;
			}
			// Any other action, including a null one, ends here with a 400.
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "bad uri: " + request.getRequestURI());
			
		} catch (JSONUtils.JSONException x) {
			// A JSON parse failure is wrapped in an IOException and thrown out of doPost instead
			// of being answered with 400.
			throw new IOException(x);
		}
	}

}
