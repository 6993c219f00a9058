// Stand-in for the Obrivio (Bat) ad SDK: one ad's texts, icon and creatives.
package com.obrivio;

import java.util.ArrayList;
import java.util.List;

public class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    private final String name;
    private final String description;
    private final String icon;
    private final float storeRating;
    private final String callToAction;
    private final String cover;

    public Ad(String name, String description, String icon, float storeRating, String callToAction, String cover) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.storeRating = storeRating;
        this.callToAction = callToAction;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public float getStoreRating() {
        return storeRating;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /**
     * The cover URL for the one size it is made in, else an empty list.
     */
    public List getCreatives(String size) {
        List creatives = new ArrayList();
        if (cover != null && AD_CREATIVE_SIZE_1200x627.equals(size)) {
            creatives.add(cover);
        }
        return creatives;
    }
}
