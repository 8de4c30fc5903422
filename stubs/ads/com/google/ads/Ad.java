// Stand-in for the old ad SDK, which is not served: an ad that a listener is told about.
package com.google.ads;

public interface Ad {
}
