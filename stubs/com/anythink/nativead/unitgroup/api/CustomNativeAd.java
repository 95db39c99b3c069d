// Stand-in for com.anythink.nativead.unitgroup.api.CustomNativeAd, the content of a served native
// ad that a renderer puts on screen. The stand-in's ads are blank placeholders with a title only.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {
    private final String title;

    public CustomNativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
