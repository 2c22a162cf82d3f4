package com.garlaren.dsp.internal.model;

import java.io.Serializable;

/**
 * One ad as the ad server answers it. Passed to AdWebViewActivity in an intent, so it and its
 * parts are Serializable.
 */
public class AdData implements Serializable {
    public String id;
    public int ecpm;
    public String title;
    public String desc;
    public String image;
    public String logo;
    public String imageUrl;
    public boolean imageClickDisabled;
    public String videoUrl;
    /** Seconds of play before the reward, 0 for none. */
    public int rewardDuration;
    /** Seconds of play before the close button shows. */
    public int skipDuration;
    public Material material;
    public LandingPage landingPage;

    public static class Material implements Serializable {
        /** Click type: "H5", "App" or "Wechat_mini". */
        public String type;
        public String packageName;
        public String deepLink;
        public String fallbackUrl;
        public String downloadUrl;
        public String miniProgramUserName;
        public String miniProgramPath;
    }

    public static class LandingPage implements Serializable {
        public String url;
    }
}
