/*
 * Static helpers for exporting a report: pull resource links out of text with a regex, resolve
 * them to URIs against a base URL, map file suffixes to content types, read and write UTF-8 files,
 * and create or remove a temporary directory tree. The Set returned by getMatchedPattern is the
 * input type getAdditionalResourcesMap takes, and getSuffix returns keys in the same ".ext" form
 * that initContentTypeMap uses.
 */
package com.ibm.rational.test.lt.rqm.moeb.report.export;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Util() {

    }

    /**
     * Passes false, so only links containing "static/" or "icon/" survive.
     */
    public static Set<String> getMatchedPattern(String inputStr, String regPattern) {
        return getMatchedPattern(inputStr, regPattern, false);
    }

    /**
     * Collects the first group of each match, without fragment or query part.
     * Unless imgWithoutStaticSlash is set, only links containing "static/" or "icon/" are kept;
     * links longer than 150 characters are always dropped.
     */
    public static Set<String> getMatchedPattern(String inputStr, String regPattern, boolean imgWithoutStaticSlash) {
        // LinkedHashSet keeps links in first-match order and drops repeats. regPattern must define
        // a group 1 that takes part in every match.
        Set<String> rscList = new LinkedHashSet<>();
        Matcher m1 = Pattern.compile(regPattern).matcher(inputStr);

        while (m1.find()) {
            String res = m1.group(1);
            if (res.contains("#")) {
                res = res.substring(0, res.indexOf("#"));
            }
            if (res.contains("?")) {
                res = res.substring(0, res.indexOf("?"));
            }
            // && binds tighter than ||, so a link over 150 characters is dropped even when the
            // flag is set. Example: "a/static/x.png?v=2#t" is trimmed to "a/static/x.png" and
            // kept.
            if (!imgWithoutStaticSlash && !res.contains("static/") && !res.contains("icon/") || res.length() > 150) {
                res = null;
            }
            if (res != null && res.length() > 0) {
                rscList.add(res);
            }
        }
        return rscList;
    }

    public static Map<String, URI> getAdditionalResourcesMap(URL url, Set<String> rscList)
            throws URISyntaxException {
        HashMap<String, URI> additionalResources = new HashMap<>();

        for (String s : rscList) {
            // Only the URI gets "&amp;" decoded; the map key keeps the raw text as it was matched.
            String link = s.replaceAll("&amp;", "&");

            if (s.startsWith("./")) {
                link = link.substring(1);
                additionalResources.put(s, new URI(url + link));
            } else if (s.startsWith("../../")) {
                link = link.substring(5);
                additionalResources.put(s, new URI(url + link));
            } else if (s.startsWith("static/")) {
                additionalResources.put(s, new URI(url + "/" + link));
            } else if (s.contains("./static/media/")) {
                additionalResources.put(s, new URI(url + link));
            } else if (s.contains("static/media/")) {
                // The key is cut to begin at "static/media/". For example,
                // "lib/static/media/b.png" maps the key "static/media/b.png" to url +
                // "/static/media/b.png".
                additionalResources.put(s.substring(s.indexOf("static/media/")),
                        new URI(url + "./static/media/".substring(1) + link.split("static/media/")[1]));
            } else {
                additionalResources.put(s, new URI(url + "./static/media/".substring(1) + link));
            }
        }
        return additionalResources;
    }

    /**
     * Builds a new mutable map on each call. Lookups are case-sensitive, so ".PNG" finds nothing.
     */
    public static Map<String, String> initContentTypeMap() {
        Map<String, String> contentTypeMap = new HashMap<>();

        contentTypeMap.put(".js", "text/javascript");
        contentTypeMap.put(".png", "image/png");
        contentTypeMap.put(".gif", "image/gif");
        contentTypeMap.put(".jpg", "image/jpg");
        contentTypeMap.put(".ico", "image/ico");
        contentTypeMap.put(".css", "text/css");
        contentTypeMap.put(".woff2", "font/woff2");
        contentTypeMap.put(".woff", "font/woff");
        contentTypeMap.put(".ttf", "font/ttf");
        contentTypeMap.put(".svg", "image/svg+xml");
        contentTypeMap.put(".eot", "application/vnd.ms-fontobject");
        return contentTypeMap;
    }

    /**
     * @return the suffix starting at the last dot, or empty if none
     */
    public static String getSuffix(String key) {
        // "app.min.js" gives ".js". "dir.v1/file" gives "", because ".v1/file" has a non-word
        // character after the dot.
        int suffixPos = key.lastIndexOf('.');
        String suffix = "";

        // A name whose only dot is at position 0, such as ".js", or whose last dot is followed by
        // anything but word characters, gets no suffix.
        if (suffixPos > 0 && key.substring(suffixPos).matches("\\.\\w+")) {
            suffix = key.substring(suffixPos);
        }
        return suffix;
    }

    /**
     * @return the file content decoded as UTF-8
     */
    public static String readFromFile(File file) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The file length only sets the starting capacity, and the buffer grows if the file
            // grows. Bytes are read one at a time.
            byteArrayOutputStream = new ByteArrayOutputStream((int) file.length());
            int b;
            while ((b = inputStream.read()) != -1) {
                byteArrayOutputStream.write(b);
            }
        } finally {
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        // Calling toString after close works, because closing a ByteArrayOutputStream has no
        // effect on its content.
        return byteArrayOutputStream.toString(StandardCharsets.UTF_8.toString());
    }

    public static void writeToFile(File file, String contents) throws IOException {
        OutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            // FileOutputStream truncates an existing file, so the old content is replaced
            // entirely.
            fileOut.write(contents.getBytes(StandardCharsets.UTF_8));
        } finally {
            if (fileOut != null) {
                fileOut.close();
            }
        }
    }

    public static File createTempDir() throws IOException {
        // Creating a temp file reserves a unique name in the default temp directory. The file is
        // then deleted and a directory is made at the same path.
        File tmpFile = File.createTempFile("moeb.", ".export");
        tmpFile.delete();
        File dir = new File(tmpFile.getPath());
        dir.mkdirs();

        return dir;
    }

    /**
     * Depth-first: children go before their parent, since a non-empty directory cannot be deleted.
     * listFiles returns null for a plain file, and in that case only the file itself is deleted.
     */
    public static void deleteDir(File dir) {
        File[] list = dir.listFiles();

        if (list != null)
            for (File file : list) {
                if (file.isFile())
                    deleteFile(file);
                else
                    deleteDir(file);
            }
        deleteFile(dir);
    }

    /**
     * Failure is silent: the boolean result and any exception are ignored, so callers cannot tell
     * whether the file is gone.
     */
    public static void deleteFile(File file) {
        try {
            file.delete();
        } catch (Exception e) {
        }
    }
}
