// Stand-in for the outside ad SDK com.kwad.sdk.api: a horizontal feed (mixed, videos only or articles only).
package com.kwad.sdk.api;

public class KsHorizontalFeedPage extends KsContentPage {
    KsHorizontalFeedPage(long posId, int mix) {
        super(posId, true, mix);
    }
}
