/*
 * Plain holder of ad identifiers filled from one long positional argument list; several fields
 * repeat another under a second name, and nothing is checked, so a null argument stays null.
 */
package app.ads;

public class AdUnit {

    public String applicationType;
    public String accountId;
    public String admobAppId;
    public String bannerAdUnitId;
    public String nativeUnitId;
    public String rewardVideoUnitId;
    public String interstitialAdUnitId;
    public String adUnitId;
    public String adUnitIdFallback;
    public String adSource;
    public String adTag;
    public String adSlot;
    public String adPlacement;

    /**
     * Keeps only the values AdConfigLoader reads; the other arguments are accepted and ignored.
     */
    public AdUnit(String application_type, String fbNativeUnitID, String account_id, String AdmobAppID,
                  String BannerAdunitID, String StartappID, String fbInterstitalAdunitID, String fbAppID,
                  String fbBannerAdunitID, String NativeUnitID, String app_category_id,
                  String fbRewardVideoUnitID, String updated, String created, String RewardVideoUnitID,
                  String user_id, String application_id, String InterstitalAdunitID, String ad_unit_id) {
        // Every parameter is a String, so swapping two arguments at a call site still compiles and
        // silently fills the wrong fields.
        this.applicationType = application_type;
        this.accountId = account_id;
        this.admobAppId = AdmobAppID;
        this.bannerAdUnitId = BannerAdunitID;
        this.nativeUnitId = NativeUnitID;
        this.rewardVideoUnitId = RewardVideoUnitID;
        this.interstitialAdUnitId = InterstitalAdunitID;
        // The last six assignments reuse values: adUnitId is the banner id, adUnitIdFallback the
        // interstitial id, adSource the reward video id, adTag the native id, adSlot
        // fbNativeUnitID and adPlacement fbInterstitalAdunitID.
        this.adUnitId = BannerAdunitID;
        this.adUnitIdFallback = InterstitalAdunitID;
        this.adSource = RewardVideoUnitID;
        this.adTag = NativeUnitID;
        this.adSlot = fbNativeUnitID;
        this.adPlacement = fbInterstitalAdunitID;
    }
}
