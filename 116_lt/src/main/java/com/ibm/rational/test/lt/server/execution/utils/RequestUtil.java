package com.ibm.rational.test.lt.server.execution.utils;

import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {

    private HttpServletRequest request;

    public RequestUtil(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * Obtain POSTed body of request
     * 
     * @return String the POSTed content
     * @throws IOException
     */
    public String getBody() throws IOException {
        return RPTServerUtilities.getPostData(this.request);
    }

    /**
     * Obtain request number from request parameters
     * 
     * If request number is not provided or the value provided cannot be converted to a long
     * return -1
     * 
     * @return long request number or -1
     */
    public long getReqNum() {
        // A missing or non-numeric value yields -1, e.g. "12" gives 12 while "abc" or "" give -1,
        // so a sent "-1" looks the same as none.
        String s = this.request.getParameter("reqNum");
        if (s == null) {
            return -1;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException nfEx) {
            return -1;
        }
    }
}
