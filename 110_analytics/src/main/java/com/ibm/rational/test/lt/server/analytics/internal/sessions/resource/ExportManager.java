/*
 * Process-wide registry of export temp files. assignId creates an empty .exp file in a private
 * temp directory and maps a random UUID to it, getFile looks that id up, and forget drops the
 * mapping and deletes the file. The map is synchronized so ids can be assigned and released by
 * concurrent requests.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExportManager {
    public static final ExportManager INSTANCE = new ExportManager();

    private final Path directory;
    private final Map<String, Path> tempFiles = Collections.synchronizedMap(new HashMap<>());

    private ExportManager() {
        try {
            // A failure here surfaces as IllegalStateException while INSTANCE is initialized.
            this.directory = Files.createTempDirectory("rptexport");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String assignId() throws IOException {
        String uuid = UUID.randomUUID().toString();
        Path temp = Files.createTempFile(this.directory, uuid, ".exp");
        this.tempFiles.put(uuid, temp);
        // Files never released through forget are removed when the JVM exits.
        temp.toFile().deleteOnExit();
        return uuid;
    }

    public File getFile(String id) {
        Path file = this.tempFiles.get(id);
        // Unknown or already forgotten ids give null.
        return file != null ? file.toFile() : null;
    }

    public void forget(String id) throws IOException {
        Path file = this.tempFiles.remove(id);
        if (file != null) {
            Files.deleteIfExists(file);
        }
    }
}
