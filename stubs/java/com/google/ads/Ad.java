// Stands in for the ad service's ad type: what an ad listener is told about.
package com.google.ads;

public interface Ad {
}
