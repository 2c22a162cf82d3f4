/*
 * Clickable span for text links. A tap opens the agreement info page in BrowserActivity, with
 * title and key=pravicy in the query.
 */
package com.ixsario.duomi.other;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.ui.activity.BrowserActivity;

/**
 * Link span that opens the privacy policy page.
 */
public class PrivacyPolicyClick extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        BrowserActivity.start(widget.getContext(), HtmlUrl.URL_PAGE_ME_AGREEMENT_INFO + "?title=隐私协议&key=pravicy");
    }
}
