/*
 * Tests ApolloWebActivity in two ways. First, the link spans in the agreement text and in the
 * real-name notice open the page with the matching title and URL. Second, the page's WebViewClient
 * hands schemes other than http(s) to other apps through ACTION_VIEW intents, and the back key
 * walks the WebView history before it finishes the page. Clicks are made by calling a span's
 * onClick directly, and each result is read from the next started activity.
 */
package com.lorvovex.android.sdk.auth.internal.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.internal.ui.account.AuthorizeActivity;
import com.lorvovex.android.sdk.auth.internal.ui.realname.RealNameDialogFragment;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class ApolloWebActivityTest extends SdkTestBase {

    /** Taps the link whose text is {@code label}, as LinkMovementMethod does. */
    private static void tapLink(TextView textView, String label) {
        // The text must be a Spanned holding the links. Exactly one ClickableSpan must cover the
        // label's range, otherwise the assertion fails. idle then runs the activity start that the
        // click queued.
        Spanned text = (Spanned) textView.getText();
        int at = text.toString().indexOf(label);
        ClickableSpan[] spans = text.getSpans(at, at + label.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(textView);
        idle();
    }

    /** The page the tap opened: its title and the URL its WebView loads. */
    private String openedPage() {
        ApolloWebActivity page = nextStarted(ApolloWebActivity.class);
        // The title and the URL the WebView last loaded are joined with a space, so one string
        // comparison checks both.
        return ((TextView) find(page, "tv_title")).getText() + " " + shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void agreementAndNoticeLinksOpenTheirPages() {
        initSdk();
        Activity game = startGame();
        AuthorizeActivity.start(game, 1);
        AuthorizeActivity authorize = nextStarted(AuthorizeActivity.class);
        TextView agreement = (TextView) ((android.view.ViewGroup) find(authorize, "view_agreement")).getChildAt(1);

        tapLink(agreement, "《用户协议》");
        assertEquals("用户协议 https://example.com/agreement", openedPage());
        tapLink(agreement, "《隐私政策》");
        assertEquals("隐私政策 https://example.com/privacy", openedPage());

        // The dialog is shown with null and false arguments and then found by its tag once idle
        // has run the fragment transaction.
        RealNameDialogFragment.showDialog(game.getFragmentManager(), null, false, null);
        idle();
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("RealNameDialogFragment");
        // The notice text lives in the dialog's window, so it is searched from the dialog's decor
        // view rather than from the game activity.
        tapLink(find(dialog.getDialog().getWindow().getDecorView(), "tv_realname_notice"), "《实名认证须知》");
        assertEquals("实名认证须知 http://webcdn.example/app/userAgreement/certification.html", openedPage());
    }

    private static WebResourceRequest request(final String url) {
        // A minimal request in which only the URL varies. It is always a main-frame GET with a
        // gesture, no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void otherSchemesGoToAnotherAppAndBackWalksTheHistory() {
        initSdk();
        ApolloWebActivity.start(app, "帮助", "https://example.com/a");
        ApolloWebActivity page = nextStarted(ApolloWebActivity.class);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // A true return means the client handled the URL itself. Here it passed tel: on as an
        // ACTION_VIEW intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("tel:10086")));
        Intent handedOn = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("tel:10086", handedOn.getDataString());
        // A scheme that no installed app handles leaves the page as it is.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("mailto:help@example.com")));
        assertFalse(page.isFinishing());
        // For https the client returns false, leaving the WebView to load the page itself.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("https://example.com/b")));

        // The user followed a link: the WebView's history holds a, then b.
        shadowOf(page.webView).pushEntryToHistory("https://example.com/a");
        shadowOf(page.webView).pushEntryToHistory("https://example.com/b");
        page.onBackPressed();
        assertEquals("https://example.com/a", page.webView.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
