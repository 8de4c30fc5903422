// Stand-in for the old ad SDK, which is not served: a request that asks for nothing.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode { NO_FILL }

    /**
     * This stub ignores the device, unlike the ad SDK, which marks that device for test ads.
     */
    public void addTestDevice(String device) {
    }
}
