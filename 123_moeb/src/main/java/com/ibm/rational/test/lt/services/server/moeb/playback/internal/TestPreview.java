/*
 * Renders a preview of a test as HTML. It loads the test model from its workspace file and writes
 * an XML document with localized labels, the applications the test launches, and one step element
 * per rendered step. It then transforms that XML with a bundled XSLT stylesheet. buildTestContent
 * resets the flag and counter fields, buildTestStep sets them while walking steps recursively, and
 * the closing parseResult element reports them. Because these fields are per-instance state, one
 * instance should build one preview at a time. A model load failure short-circuits into a plain
 * localized HTML message.
 */
package com.ibm.rational.test.lt.services.server.moeb.playback.internal;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.core.moeb.utils.XsltUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;

public final class TestPreview {

    /**
     * Set when any validated step's sentence has Error level; unlike the other three flags it adds
     * no warning.
     */
    private boolean hasErrors;
    /**
     * Each of these three flags adds one to numberOfWarnings the first time it becomes true, so
     * repeated occurrences count once.
     */
    private boolean hasErrorHandling;
    private boolean hasSubstitution;
    private boolean hasVarAssignment;
    /**
     * At most four: one each for error handling, substitution and variable assignment, plus one
     * when more than one application is launched.
     */
    private int numberOfWarnings;

    /**
     * Returns the HTML preview for the given test file, with dates formatted for the given locale.
     */
    public FileDownload buildTestContent(IFile test, Locale locale)
    {
        // supports only lttest
        LTTest modeltest = null;
        try {
            // A load failure here is turned into an end-user HTML message rather than thrown to
            // the caller.
            modeltest = LttestFactory.eINSTANCE.loadLTTest(test.getFullPath().toString());
        } catch (CommonModelException e) {
        	
        	// The model exception may wrap another one; only one level of cause is unwrapped
        	// before its error code is checked.
        	CommonModelException root = e;
        	if (root.getCause() instanceof CommonModelException)
        		root = (CommonModelException)root.getCause();
        	// Does the test exist?
        	if (root.getCode() == 1003) {
				// Code 1003 selects the message suggesting a new test; any other code gets the
				// generic browse error.
				return buildEndUserMessage(Messages.ERROR_BrowseNewTest, test.getFullPath().toString());
			}
			return buildEndUserMessage(Messages.ERROR_BrowseTest, test.getFullPath().toString());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        sb.append("<test");
        String testName = test.getName();
        // Strips the dot and extension from the file name, e.g. "MyTest.lttest" (13 chars) minus
        // ".lttest" (7 chars) leaves "MyTest".
        testName = testName.substring(0, testName.length() - new StringBuilder(".").append(test.getFileExtension()).toString().length());
        XmlUtils.appendAttribute(sb, "testName", testName);
        XmlUtils.appendAttribute(sb, "testLocation", test.getParent().getFullPath().toPortableString());
        XmlUtils.appendAttribute(sb, "testDetails", Messages.bind(Messages._TEST_DETAILS, new Object[]{testName,XmlUtils.getFormattedDate(locale, test.getLocalTimeStamp(), 3)}));
        sb.append(">\n");
        // Labels are written before any content, one l10n element per eligible Messages constant.
        appendL10N(sb, locale);
        // The application list comes from the metadata cache, not from the loaded model; a null
        // result omits the aut elements entirely.
        Collection<String> apps = MoebMetadataCacheAccessor.getApplicationsLaunchedByTest(test.getFullPath().toPortableString());
        
		if (apps != null)
			appendApps(sb, apps, locale);
        
        // Reset before the walk because these fields keep their values between calls on the same
        // instance.
        hasErrors = false;
        hasErrorHandling = false;
        hasSubstitution = false;
        hasVarAssignment = false;
        numberOfWarnings = 0;

        Collection<ApplicationContext> appCxs = MoebTestLookupUtils.getAllApplicationContexts(modeltest,false); 

        for (ApplicationContext applicationContext : appCxs) {
			// A disabled context contributes nothing, not even its launch step.
			if (!applicationContext.isEnabled())
				continue;
	        String appId = applicationContext.getAppUID();
	        Application app = ApplicationManager.getApplication(appId);
	        UIGrammarInfo ginfo = ApplicationManager.getGrammarInfo(app);
	        boolean launcher = applicationContext.isIsLauncher();
	        // A launcher context first emits a launch step; if the id resolves to no application,
	        // the step uses the no-application text and is flagged as an error.
	        if (launcher)
	        	appendStep(sb, BehaviorModelUtils.translate(true, (app!=null)?XmlUtils.escapeXmlString(app.getName()):Messages._NO_APPLICATION_SET), app==null);
			EList<CBActionElement> esteps = applicationContext.getSteps();
			// Only direct TestStep children are handled here; deeper steps are reached through
			// buildTestStep recursion into InWindowContainer.
			for (CBActionElement elm : esteps) {
				if (elm instanceof TestStep) {
					TestStep ts = (TestStep) elm;
					buildTestStep(sb, ginfo, ts);
				}
			}
		}
        // Written after all steps so that it reflects every flag gathered during the walk.
        sb.append("<parseResult\n");
        XmlUtils.appendAttribute(sb, "hasErrors", hasErrors);
        XmlUtils.appendAttribute(sb, "hasSubstitution", hasSubstitution);
        XmlUtils.appendAttribute(sb, "hasErrorHandling", hasErrorHandling);
        XmlUtils.appendAttribute(sb, "hasVarAssignment", hasVarAssignment);
        // The several-apps attribute is written only when true, and it adds one warning.
        if (apps!=null && apps.size()>1) {
            XmlUtils.appendAttribute(sb, "startsSeveralApps", true);
            numberOfWarnings++;
            }
        XmlUtils.appendAttribute(sb, "numberOfWarnings", numberOfWarnings);
        sb.append("/>\n");
        sb.append("</test>\n");
        
        // The stylesheet is loaded from the named plug-in, and the transform result is the
        // download returned.
        return XsltUtils.transformToHtml(sb.toString(), "com.ibm.rational.test.lt.services.server.moeb","resources/xslt/TestPreview.xslt");
    }
    
	/**
	 * Builds an HTML download directly from a message with the file path bound in, without the
	 * XSLT step.
	 */
	private FileDownload buildEndUserMessage(String key, String filePath) {
		FileDownload ret = new FileDownload();
		try {
			// Size is the byte length of the UTF-8 encoding, so a non-ASCII path is counted in
			// bytes rather than characters.
			byte[] bytes = Messages.bind(key, filePath).getBytes("UTF-8");
			ret.inputStream = new ByteArrayInputStream(bytes);
			ret.size = bytes.length;
			ret.mimeType = "text/html; charset=UTF-8";
		} catch (UnsupportedEncodingException e) {
			// won't happen UTF-8 always supported
		}
		return ret;
	}

	/**
	 * Appends a step for ts and recurses into container children; a disabled step is skipped
	 * together with its children.
	 */
	private void buildTestStep(StringBuilder sb, UIGrammarInfo ginfo,
			TestStep ts) {
		if (!ts.isEnabled())
			return;
        // A variable assignment whose value is not an object property is not rendered; it only
        // raises the assignment warning, counted once per preview.
        if(ts instanceof VarAssignment && !(((VarAssignment) ts).getCBValue()instanceof MoebValueObjectProperty))
        {
            if(ts instanceof VarAssignment && !hasVarAssignment)
            {
                hasVarAssignment = true;
                numberOfWarnings++;
            }
            return;
        }

        String grammarId = ts.getGrammarID();
        // A step whose grammar cannot be resolved for this application is left out of the preview
        // without any flag.
        UIGrammar g = UIGrammarRegistry.getUIGrammar(grammarId,ginfo);
        if (g!=null)
        {
            int cbErrorsSize = ts.getCBErrors().size();
            // Any step with attached error handlers triggers the error-handling warning, counted
            // once.
            if((cbErrorsSize>0) && !hasErrorHandling)
            {
                hasErrorHandling = true;
                numberOfWarnings++;
            }

            // The grammar both validates the step and produces its localized sentence; an Error
            // level marks this step and sets the preview-wide error flag.
            StatusMessage statusMessage = g.validateAndComputeSentence(ts);
            if (statusMessage.level.equals(StatusLevel.Error)) hasErrors = true;
            // The sentence may carry markup such as a subst tag, which appendStep inserts
            // unescaped so it stays markup.
            if (statusMessage.localized_string.contains("<subst ") && !hasSubstitution)
            {
                hasSubstitution = true;
                numberOfWarnings++;
            }
            if (ts instanceof WebUIJSCustomCode)
            {
               String methodName = ((WebUIJSCustomCode) ts).getMethodName();
               // A non-empty method name is added to the sentence, e.g. sentence S becomes "S:
               // checkLogin".
               if (!methodName.equals(""))
               statusMessage.localized_string +=  ": " + methodName;
            }
            appendStep(sb, statusMessage.localized_string,statusMessage.level.equals(StatusLevel.Error));
            
            // A container's sentence is emitted before and again after its children, so its nested
            // steps appear between two copies of it.
            if (ts instanceof InWindowContainer) {
                InWindowContainer inWindowContainer = (InWindowContainer) ts;
                EList<CBActionElement> esteps = inWindowContainer.getSteps();
                for (CBActionElement elm : esteps) {
    				if (elm instanceof TestStep) {
    					TestStep sts = (TestStep) elm;
    					buildTestStep(sb, ginfo, sts);
    				}
    			}
                appendStep(sb, statusMessage.localized_string, statusMessage.level.equals(StatusLevel.Error));
                return;
            }
        }
    }

	/**
	 * Keeps only String fields whose names do not start with an underscore; underscore templates
	 * such as the detail patterns bound in this class are excluded.
	 */
	private static void appendL10N(StringBuilder sb, Locale locale) {
		Field[] declaredFields = Messages.class.getDeclaredFields();
		for (Field field : declaredFields) {
			if (!field.getType().equals(String.class)) continue;
			if (field.getName().startsWith("_")) continue;
			sb.append("<l10n key=\"");
			sb.append(field.getName());
			sb.append("\">");
			try {
				// For a static field the argument to get is ignored; if reading fails, the trace
				// is printed and the l10n element is still closed, empty.
				sb.append(field.get(Messages.class));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			sb.append("</l10n>\n");
		}
	}

	/**
	 * Writes one aut element per distinct id in first-seen order, skipping ids that resolve to no
	 * application.
	 */
	private static void appendApps(StringBuilder sb, Collection<String> apps, Locale locale) {
		Set<String> appUids = new HashSet<String>();
		for (String appUid : apps) {
			if (appUids.add(appUid)) {
				Application app = ApplicationManager.getApplication(appUid);
				if (app != null) {
					appendApp(sb, app, locale);
				}
			}
		}
	}

	/**
	 * The version and creation date fall back to the unspecified text when null, while the upload
	 * date is formatted without a null check.
	 */
	private static void appendApp(StringBuilder sb, Application application,
			Locale locale) {

		sb.append("<aut");
		XmlUtils.appendAttribute(sb, "name", application.getName());
        // The icon attribute is written only for a non-empty image URL.
        if (application.getImageURL()!=null && !application.getImageURL().isEmpty())
        XmlUtils.appendAttribute(sb, "icon", application.getImageURL());
		XmlUtils.appendAttribute(sb, "details",
				Messages.bind(Messages._APPLICATION_DETAILS,
				new Object[]{application.getName(),
				(application.getVersion()!=null)?application.getVersion():Messages._UNSPECIFIED,
				(application.getCreationDate()!=null)?XmlUtils.getFormattedDate(locale, application.getCreationDate().getTime(), 3):Messages._UNSPECIFIED,
				XmlUtils.getFormattedDate(locale, application.getUploadDate().getTime(), 3)
				}));
		sb.append("/>\n");
	}
    
	/**
	 * desc is appended as-is, so any markup it contains becomes part of the XML.
	 */
	private static void appendStep(StringBuilder sb, String desc, boolean hasError) {
		sb.append("<step ");
		XmlUtils.appendAttribute(sb, "hasError", hasError);
		sb.append(">\n");
		sb.append("<description>\n");
		sb.append(desc);
		sb.append("</description>\n");
		sb.append("</step>\n");
	}

}
