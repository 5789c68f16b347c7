/*
 * Keeps one ad_status entry's status value; other constructor arguments are dropped.
 */
package app.ads;

public class AdStatus {

    public int adId;

    public AdStatus(int addonId, String fileName, int adID) {
        this.adId = adID;
    }
}
