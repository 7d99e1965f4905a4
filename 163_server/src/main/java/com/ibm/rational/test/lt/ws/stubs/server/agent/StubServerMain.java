/*
 * Entry point that builds one StubServerAgent from the command-line arguments (root directory,
 * URL, HTTP port, HTTPS port) and starts it.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

public class StubServerMain {
    private StubServerAgent server;

    public StubServerMain(final String[] args) {
        String rootDir = "c:\\tmp"; // $NON-NLS-1$
        String url = ""; // $NON-NLS-1$
        int httpPort = 8580;
        int httpsPort = 8543;
        // A failure keeps the defaults for the values not yet set. With only two arguments, the
        // directory and URL are taken but both ports stay at their defaults.
        if (args.length > 1) {
            try {
                rootDir = args[0];
                url = args[1];

                httpPort = Integer.parseInt(args[2]);
                httpsPort = Integer.parseInt(args[3]);
            } catch (Exception e) {
            }
        }
        server = new StubServerAgent(rootDir, url, httpPort, httpsPort);

    }

    public StubServerAgent getStubServerAgent() {
        return server;
    }

    public boolean start() {
        final boolean started = server.startServers();
        // The agent is started even when startServers reports failure; only the returned value
        // tells the caller.
        server.start();
        return started;
    }

    public boolean stop() {
        return server.terminate();
    }

    public static void main(final String[] args) {
        new StubServerMain(args).start();
    }

}
