// Stand-in for the outside ad SDK com.kwad.sdk.api: a vertical feed of videos and articles.
package com.kwad.sdk.api;

public class KsFeedPage extends KsContentPage {
    KsFeedPage(long posId) {
        super(posId, false, MIXED);
    }
}
