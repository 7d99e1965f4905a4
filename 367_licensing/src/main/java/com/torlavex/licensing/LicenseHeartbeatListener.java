package com.torlavex.licensing;

/**
 * Told when the heartbeat of a checked-out license loses its server, or gets it back, after the
 * given number of retries.
 */
public interface LicenseHeartbeatListener
{
    public void lostLicense(License lic, int numRetries);

    public void gotLicense(License lic, int numRetries);
}
