/*
 * Builds the body of a recorded request from an XML data node and the parsed request's headers.
 * The constructor first reads two charsets from the headers: one from the charset parameter of
 * Content-type and one from a separate charset header. It then takes the node's text bytes and
 * swaps a UTF-16 charset for the default when those bytes lack a byte-order mark. Last, it
 * replaces the bytes with their decompressed form when Content-Encoding names gzip or deflate, and
 * any decompression failure reaches the caller as a TestgenException.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;

import java.util.Iterator;

/**
 * The body of a recorded request, decompressed according to its
 * Content-Encoding header, together with the charsets found in its headers.
 */
public class RequestContent {

    /**
     * Holds the bytes as recorded until the constructor ends, then the decompressed bytes when
     * Content-Encoding asked for it.
     */
    private byte[] baContent = null;
    private String sCharset = null;       // From the Content-type header
    private String littleCharset = null;       // From headers

    public RequestContent(XElement dataNode, ParsedHttpRequest pReq) throws TestgenException
    {
        sCharset = getCharsetFromHeaders(pReq, true);
        littleCharset = getCharsetFromHeaders(pReq, false);
        baContent = dataNode.getText().getByteArray();
        // UTF-16 content without a byte-order mark falls back to the default charset.
        if ((this.sCharset != null) && (this.sCharset.equalsIgnoreCase("UTF-16")))
        {
            // The length test comes first so bodies of 0 or 1 bytes are never indexed. For bytes
            // FF FE 3C 00 the charset stays UTF-16; for 3C 00 3E 00 it is replaced by the default.
            if (this.baContent.length < 2
                    || !((this.baContent[0] == (byte)0xFF && this.baContent[1] == (byte)0xFE)
                    || (this.baContent[0] == (byte)0xFE && this.baContent[1] == (byte)0xFF)))
            {
                this.sCharset = CommonContent.getDefaultCharset();
            }
        }

        String contentEncoding = this.getContentEncoding(pReq);
        // Only the first Content-Encoding header counts, and its value is matched by
        // case-sensitive substring, so "x-gzip" selects gzip. A value naming both encodings picks
        // gzip because it is tested first. With no such header, the bytes stay as read.
        if (contentEncoding != null && contentEncoding.indexOf("gzip") != -1)
            decompressGZIP();
        else if (contentEncoding != null && contentEncoding.indexOf("deflate") != -1)
            decompressDEFLATE();

    }    // constructor    


    public byte[] getContent()
    {
        return this.baContent;
    }

    public String getCharset()
    {
        return this.sCharset;
    }

    public String getLittleCharset()
    {
        return this.littleCharset;
    }


    private void decompressGZIP() throws TestgenException
    {
        byte[] newbytes = null;
        int totalread = 0;
        java.util.zip.GZIPInputStream gzis = null;
        try
        {
            java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(this.baContent);
            // The constructor reads the gzip header at once, so a body that is not gzip data fails
            // here with an IOException.
            gzis = new java.util.zip.GZIPInputStream(bais);
            // The buffer starts at four times the compressed size and grows to four times the
            // bytes read each time it fills. For example, 100 compressed bytes give a 400-byte
            // buffer, and once 400 bytes are read it becomes 1600, so each read has room left.
            newbytes = new byte[this.baContent.length * 4];
            int bytesread;
            while ((bytesread = gzis.read(newbytes, totalread, newbytes.length - totalread)) != -1)
            {
                totalread += bytesread;
                if (totalread >= newbytes.length)
                {
                    byte[] newerbytes = new byte[totalread * 4];
                    System.arraycopy(newbytes, 0, newerbytes, 0, totalread);
                    newbytes = newerbytes;
                }
            }
            gzis.close();
            bais.close();
        } catch (java.io.IOException e)
        {
            // The IOException is rewrapped with only its message; its cause is not passed on.
            throw new TestgenException(e.getMessage(), null);
        } finally
        {
            // Closing again after the normal close does no harm; this path matters when reading
            // failed part way.
            if (gzis != null)
            {
                try
                {
                    gzis.close();
                } catch (java.io.IOException e)
                {
                }
            }
        }
        // Trims the result to exactly totalread bytes, dropping the unused tail of the buffer.
        this.baContent = new byte[totalread];
        System.arraycopy(newbytes, 0, this.baContent, 0, totalread);
    } // decompressGZIP


    private void decompressDEFLATE() throws TestgenException
    {
        // false makes the Inflater expect a zlib header. A failed pass sets it to true and retries
        // the same bytes, and a second failure ends the loop with a TestgenException.
        boolean nowrap = false;
        byte[] newbytes = null;
        int totalread = 0;
        // First try zlib-wrapped data, then raw deflate data.
        while (true)
        {
            java.util.zip.Inflater inflater = new java.util.zip.Inflater(nowrap);
            try
            {
                // Reset so the retry does not count bytes from the failed first pass.
                totalread = 0;
                java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(this.baContent);
                java.util.zip.InflaterInputStream gzis = new java.util.zip.InflaterInputStream(bais, inflater);
                newbytes = new byte[this.baContent.length * 4];
                int bytesread;
                while ((bytesread = gzis.read(newbytes, totalread, newbytes.length - totalread)) != -1)
                {
                    totalread += bytesread;
                    if (totalread >= newbytes.length)
                    {
                        byte[] newerbytes = new byte[totalread * 4];
                        System.arraycopy(newbytes, 0, newerbytes, 0, totalread);
                        newbytes = newerbytes;
                    }
                }
                gzis.close();
                bais.close();
                break;
            } catch (java.io.IOException e)
            {
                if (nowrap == false)
                {
                    nowrap = true;
                } else
                {
                    throw new TestgenException(e.getMessage(), null);
                }
            } finally
            {
                // An InflaterInputStream built with its own Inflater does not end it on close, so
                // end is called here to free the inflater's native memory after each pass, whether
                // it succeeded or failed.
                inflater.end();
            }
        }
        this.baContent = new byte[totalread];
        System.arraycopy(newbytes, 0, this.baContent, 0, totalread);
    } // decompressDEFLATE


    private String getContentEncoding(ParsedHttpRequest pReq)
    {
        String hdrName, hdrValue;
        // The header name match ignores case and the first match wins. iVal.next is called once
        // per name, so headerValues must have at least as many entries as headerNames.
        Iterator iNam = pReq.headerNames.iterator();
        Iterator iVal = pReq.headerValues.iterator();
        while (iNam.hasNext())
        {
            hdrName = (String) iNam.next();
            hdrValue = (String) iVal.next();
            if (hdrName.equalsIgnoreCase("Content-Encoding"))
            {
                return hdrValue;
            }
        }
        return null;
    }


    private String getCharsetFromHeaders(ParsedHttpRequest pReq, boolean fromContentType)
    {
        String hdrName, hdrValue;
        Iterator iNam = pReq.headerNames.iterator();
        Iterator iVal = pReq.headerValues.iterator();
        String returnValue = null;

        // Side effect: flags the request when a header name equals exactly
        // Entrust-TruePass-Component. List.contains compares with equals, so case must match; the
        // constructor calls this method twice, which only sets the same flag again.
        if (pReq.headerNames.contains("Entrust-TruePass-Component"))
            pReq.isEntrustAppletRequest = true;

        while (iNam.hasNext())
        {
            hdrName = (String) iNam.next();
            hdrValue = (String) iVal.next();
            // For Content-type: text/html; charset="utf-8", the value splits on ; into text/html
            // and charset="utf-8", then on = into charset and "utf-8". The quotes are removed and
            // UTF-8 is returned at once.
            if (fromContentType && hdrName.equalsIgnoreCase("Content-type"))
            {
                // Content-type: text/html; charset=Big5 returns BIG5
                StringTokenizer tokenizer = new StringTokenizer(hdrValue, ";");
                String s = tokenizer.nextToken(); // Skip the media type
                while (tokenizer.hasMoreTokens())
                {
                    s = tokenizer.nextToken();
                    StringTokenizer tokenizer2 = new StringTokenizer(s, "=");
                    if (tokenizer2.hasMoreTokens())
                    {
                        s = tokenizer2.nextToken().trim();
                        if (s.equalsIgnoreCase("charset"))
                        {
                            // A parameter written as charset with no value has no second token, so
                            // it is skipped and the loop moves on to the next parameter.
                            if (tokenizer2.hasMoreTokens())
                            {
                                s = tokenizer2.nextToken().trim();
                                // The length test stops a lone double quote from counting as both
                                // the opening and the closing quote.
                                if ((s.length() > 1) && s.startsWith("\"") && s.endsWith("\""))
                                    s = s.substring(1, s.length() - 1).trim();
                                return s.toUpperCase();
                            }
                        }
                    }
                } // while loop
            }

            // A separate charset header is used when Content-type gives none
            if (hdrName.equalsIgnoreCase("charset"))
                returnValue = hdrValue.toUpperCase();
        }
        
        // Later charset headers overwrite earlier ones, so the last one wins. With fromContentType
        // true, this value is returned only when no Content-type charset parameter was found, and
        // null means neither source had one.
        return returnValue;
    } //getCharsetFromHeaders

}//class RequestContent
