// Stand-in for Audience Network (its dex code can't run on a JVM): an ad passed to the callbacks.
package com.facebook.ads;

public interface Ad {
}
