/*
 * Searches a file system tree along a fixed list of directory-name prefixes. It descends one
 * prefix per level from each root, then collects the files with the exact given name. The public
 * methods gather results across all roots, and one of them keeps only executable files.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinuxDirectoryUtils {

    public static List<File> searchExecutableFile(String[] roots, String[] dirs, String fileName) {
        List<File> ret = new ArrayList<File>();
        // Files are kept only if canExecute() is true for them; the order of the unfiltered search
        // is preserved.
        List<File> files = searchFile(roots, dirs, fileName);
        for (File file : files) {
            if (file.canExecute()) {
                ret.add(file);
            }
        }
        return ret;
    }

    public static List<File> searchFile(String[] roots, String[] dirs, String fileName) {
        List<File> rets = new ArrayList<File>();
        // Results are appended root by root, so a root listed twice yields its matches twice.
        for (String s : roots) {
            File root = new File(s);
            searchFile(root, dirs, fileName, rets);
        }
        return rets;
    }

    private static void searchFile(File root, String[] dirs, String fileName, final List<File> result) {
        // The base case: every prefix has been consumed, so only exact file-name matches directly
        // in root are collected.
        if (dirs.length == 0) {
            File[] found = root.listFiles(new FileFilter() {
                
                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().equals(fileName)) {
                        return true;
                    }
                    return false;
            }});
            // listFiles returns null when root is not a readable directory; such a root simply
            // contributes nothing.
            if (found != null) {
                result.addAll(Arrays.<File> asList(found));
            }
            return;
        }
        // Only the first segment is matched at this level; the recursion handles the rest.
        File[] matches = getMatchings(root, dirs[0]);
        if (matches != null) {
            for (File newRoot : matches) {
                // Every directory matching the current prefix is searched. For dirs
                // {"google","chrome"}, /opt/google and /opt/google-beta are both descended with
                // {"chrome"}.
                searchFile(newRoot, newArray(dirs), fileName, result);
            }
        }
    }

    /**
     * Returns a copy without the first element, so {"a","b","c"} becomes {"b","c"}. The caller
     * never passes an empty array here, because the empty case returns earlier.
     */
    private static String[] newArray(String[] dirs) {
        String[] ret = new String[dirs.length - 1];
        for (int i = 1; i < dirs.length; i++) {
            ret[i - 1] = dirs[i];
        }
        return ret;
    }

    private static File[] getMatchings(File root, final String dir) {
        return root.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // This is a prefix test, not an equality test, and it does not check for
                // directories; a matching plain file is tried and contributes nothing.
                if (pathname.getName().startsWith(dir)) {
                    return true;
                }
                return false;
            }});
    }
}
