// Stand-in for the old ad SDK, which is not served: the banner sizes that the app asks for.
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
