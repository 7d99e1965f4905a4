package com.ibm.rational.test.lt.server.cshelp.service;

import com.ibm.rational.test.lt.server.cshelp.Activator;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Servlet implementation class
 * This servlet takes a pageid as the last path element and returns the mapped 
 * xml info for the containing help topic. If the pageid is not mapped, 
 * then the xml data from the "noHelp.xml" file is returned. i.e. the xml
 * for having "No Help".
 */
public class CSHelpService extends HttpServlet {
	
	private static final long serialVersionUID = 7002279587039443723L;

	public CSHelpService() {
        super();
    }   
    
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    		
    	// If we get asked for the prefix, then return it and finish
		if (req.getPathInfo().startsWith("/prefix")) { 
	        String uaUrlPrefix = System.getProperty("ua.url.prefix", "http://helpcenter.example/support/knowledgecenter/SSMMM5_9.2.1"); 
	        Bundle bundle = Activator.getDefault().getBundle();
	        // A set "ua.url.prefix" property always wins; the vendor header only changes which
	        // default is used.
	        if ("HCL".equals(bundle.getHeaders().get("Bundle-Vendor")))
	        	uaUrlPrefix = System.getProperty("ua.url.prefix", "https://onlinehelp.example/help/index.jsp");
			resp.getWriter().write(uaUrlPrefix); 
			return;
    	}

    	// Take the page id from the last path element
        String xml = ""; //$NON-NLS-1$
        String prefix = ""; //$NON-NLS-1$
        String name = ""; //$NON-NLS-1$
        StringTokenizer st = new StringTokenizer(req.getPathInfo(), "/"); //$NON-NLS-1$
        String contextPageId = ""; //$NON-NLS-1$
        while (st.hasMoreTokens()) {
            // Only the last path element is kept, so "/x/y/a.b" gives the page id "a.b".
            contextPageId = st.nextToken();
        }
        st = null;
        st = new StringTokenizer(contextPageId, "."); //$NON-NLS-1$
        int count = st.countTokens();
    
        for (int i = 0; i < (count - 2); ++i) {
            String s = st.nextToken();
            name = name + s + "."; //$NON-NLS-1$
        }
    
        name = name + st.nextToken();
        prefix = Locale.getDefault().toString();
        // Turns a locale such as "en_US" into "en-US" before it is mapped to a topic folder.
        prefix = prefix.replace('_', '-');
        prefix = RPTServerUtilities.getLocaleString(prefix);
        // The last of two or more dot-separated segments names the topic file; a single segment
        // gets noHelp.xml. For example, "a.b.c" runs the loop once, giving name "a.b" and file "c.xml".
        xml = "resources/topics/" + prefix + "/" + (st.hasMoreTokens() ? st.nextToken() : "noHelp") + ".xml"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        URL topicFile = new URL(Platform.getBundle("com.ibm.rational.test.lt.server.cshelp").getEntry("/"), xml); //$NON-NLS-1$
    
        // Check if the url for the topic maps to a corresponding xml file,
        // if it doesn't then will use the noHelp file.
        try {
            String testIfExists = FileLocator.resolve(topicFile).getFile();
    	
            // An empty resolved path is treated as a missing topic, the same as an IOException,
            // and falls back to the locale's noHelp.xml.
            if (testIfExists.equals("")) { //$NON-NLS-1$
                xml = "resources/topics/" + prefix + "/noHelp.xml"; //$NON-NLS-1$ //$NON-NLS-2$
                topicFile = new URL(Platform.getBundle("com.ibm.rational.test.lt.server.cshelp").getEntry("/"), xml); //$NON-NLS-1$
            }
        } catch (IOException e) {
            xml = "resources/topics/" + prefix + "/noHelp.xml"; //$NON-NLS-1$ //$NON-NLS-2$
            topicFile = new URL(Platform.getBundle("com.ibm.rational.test.lt.server.cshelp").getEntry("/"), xml); //$NON-NLS-1$
        }

        File file = null;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer sb = null;
        try {
        	// Read the help topic file and return it
            file = new File(FileLocator.toFileURL(topicFile).getFile());
            fileInputStream = new FileInputStream(file);
            // The file is decoded as UTF-8 so that re-encoding it as UTF-8 for the response
            // matches the declared charset.
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8"); //$NON-NLS-1$
            bufferedReader = new BufferedReader(inputStreamReader);
            sb = new StringBuffer();
            int count2 = 0;
            char[] inbuffer = new char[1000];
            // A read may fill only part of the buffer, so only count2 characters are appended each
            // time.
            while ((count2 = bufferedReader.read(inbuffer)) != -1) {
            	sb.append(new String(inbuffer, 0, count2));
            }
        } catch (Exception e) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        } finally { 
            try {
            	// Closes the outermost reader first, then the inner streams.
            	if (bufferedReader != null) bufferedReader.close();
            	if (inputStreamReader != null) inputStreamReader.close();
            	if (fileInputStream != null) fileInputStream.close();
            } catch (Exception e) { 
            	;
            } 
        }
        
        RPTServerUtilities.writeResponse(sb.toString().getBytes("UTF-8"), req, resp, "text/xml; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
    	
    }
}
