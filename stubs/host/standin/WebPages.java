/*
 * The web view's part of the Android host (Robolectric's WebView loads no page and runs no
 * script): it loads the page a WebView was given, telling the view's client that the page started
 * and finished, or that its server could not be reached, and presses a page's button by making
 * the call that the button's onclick names on the JavaScript interface that the app added, with
 * the call's string arguments. The host and the tests call it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebPages {
    /** Each view's loaded page: its url and HTML (null when it could not be reached). */
    private static final Map<WebView, String[]> pages = new WeakHashMap<WebView, String[]>();

    /** Loads the page of each web view under view that has a new one. */
    static void loadAll(View view) {
        if (view instanceof WebView) {
            load((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The HTML of the view's page, loaded once for each url it is given; null if unreachable. */
    public static String load(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        String[] page = pages.get(view);
        if (url == null || page != null && page[0].equals(url)) {
            return page == null ? null : page[1];
        }
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        try (InputStream in = new URL(url).openStream()) {
            page = new String[] {url, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            pages.put(view, page);
            List<String> buttons = new ArrayList<String>();
            Matcher button = Pattern.compile("<button[^>]*>([^<]*)</button>").matcher(page[1]);
            while (button.find()) {
                buttons.add(button.group(1));
            }
            System.out.println("page: " + url + ", buttons " + buttons);
            client.onPageFinished(view, url);
        } catch (IOException e) {
            page = new String[] {url, null};
            pages.put(view, page);
            System.out.println("page: " + url + " not reached: " + e);
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
        return page[1];
    }

    /** Presses the button named text on a page under view; false when no page has one. */
    public static boolean press(View view, String text) throws Exception {
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        String html = view instanceof WebView ? load((WebView) view) : null;
        Matcher button = Pattern.compile("<button onclick=\"(\\w+)\\.(\\w+)\\(([^\"]*)\\)\">"
                + Pattern.quote(text) + "</button>").matcher(html == null ? "" : html);
        if (!button.find()) {
            return false;
        }
        List<String> args = new ArrayList<String>();
        Matcher arg = Pattern.compile("'([^']*)'").matcher(button.group(3).replace("&quot;", "\""));
        while (arg.find()) {
            args.add(arg.group(1));
        }
        Object bridge = shadowOf((WebView) view).getJavascriptInterface(button.group(1));
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(button.group(2)) && method.getParameterCount() == args.size()
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                System.out.println("page: " + text + " calls " + button.group(1) + "."
                        + button.group(2) + args);
                method.setAccessible(true);
                method.invoke(bridge, args.toArray());
                return true;
            }
        }
        throw new IllegalArgumentException("the page calls what " + button.group(1) + " lacks: "
                + button.group(2));
    }
}
