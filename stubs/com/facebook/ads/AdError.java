// Stand-in for Audience Network (its dex code can't run on a JVM): the error passed to onError.
package com.facebook.ads;

public class AdError {
}
