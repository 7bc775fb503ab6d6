/*
 * The web view's part of the Android host (Robolectric's WebView loads no page and runs no
 * script): it loads the page a WebView was given, telling the view's client that the page started
 * and finished, or that its server could not be reached, and presses a page's button by making
 * the call that the button's onclick names on the JavaScript interface that the app added, with
 * the call's string arguments. It also does the little a page needs besides: a
 * "javascript:window.NAME.METHOD(document.body.innerHTML)" address hands the page's body to that
 * method; a link is followed and a form is filled in and sent, as the player's taps and typing
 * ask. The host and the tests call it.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebPages {
    /**
     * Each view's loaded page: its url, its HTML (null when it could not be reached) and, once run,
     * the script that read it.
     */
    private static final Map<WebView, String[]> pages = new WeakHashMap<WebView, String[]>();
    /** What the player typed into each view's page, until the page is sent or left. */
    private static final Map<WebView, Map<String, String>> forms =
            new WeakHashMap<WebView, Map<String, String>>();

    /** Loads the page of each web view under view that has a new one. */
    static void loadAll(View view) throws Exception {
        if (view instanceof WebView) {
            load((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The HTML of the view's page, loaded once for each url it is given; null if unreachable. */
    public static String load(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String[] page = pages.get(view);
        Matcher script = Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.body"
                + "\\.innerHTML\\);?").matcher(url == null ? "" : url);
        if (script.matches() && page != null && page[1] != null && page[2] == null) {
            // once for each page that the view shows
            page[2] = url;
            Matcher body = Pattern.compile("(?s)<body>(.*)</body>").matcher(page[1]);
            call(view, script.group(1), script.group(2),
                    List.of(body.find() ? body.group(1) : page[1]));
            return page[1];
        }
        if (url == null || script.matches() || page != null && page[0].equals(url)) {
            return page == null ? null : page[1];
        }
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        try (InputStream in = new URL(url).openStream()) {
            page = new String[] {url, new String(in.readAllBytes(), StandardCharsets.UTF_8), null};
            pages.put(view, page);
            forms.put(view, new HashMap<String, String>());
            List<String> buttons = new ArrayList<String>();
            Matcher button = Pattern.compile("<button[^>]*>([^<]*)</button>").matcher(page[1]);
            while (button.find()) {
                buttons.add(button.group(1));
            }
            System.out.println("page: " + url + ", buttons " + buttons);
            client.onPageFinished(view, url);
            if (!url.equals(shadowOf(view).getLastLoadedUrl())) {
                // what the page's end asked for, such as a script reading it
                load(view);
            }
        } catch (IOException e) {
            page = new String[] {url, null, null};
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
            return view instanceof WebView && follow((WebView) view, html, text);
        }
        List<String> args = new ArrayList<String>();
        Matcher arg = Pattern.compile("'([^']*)'").matcher(button.group(3).replace("&quot;", "\""));
        while (arg.find()) {
            args.add(arg.group(1));
        }
        System.out.println("page: " + text + " calls " + button.group(1) + "." + button.group(2)
                + args);
        call(view, button.group(1), button.group(2), args);
        return true;
    }

    /** Types text into the page's field named name; false when no page under view has one. */
    public static boolean type(View view, String name, String text) throws Exception {
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (type(((ViewGroup) view).getChildAt(i), name, text)) {
                    return true;
                }
            }
        }
        String html = view instanceof WebView ? load((WebView) view) : null;
        if (html == null || !html.contains("name=\"" + name + "\"")) {
            return false;
        }
        forms.get(view).put(name, text);
        return true;
    }

    /** Follows the page's link, or sends its form, that reads text. */
    private static boolean follow(WebView view, String html, String text) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>")
                .matcher(html == null ? "" : html);
        Matcher form = Pattern.compile("(?s)<form action=\"([^\"]*)\"[^>]*>(.*?)<input type="
                + "\"submit\" value=\"" + Pattern.quote(text) + "\"").matcher(html == null ? "" : html);
        String to;
        if (link.find()) {
            to = link.group(1);
        } else if (form.find()) {
            StringBuilder query = new StringBuilder();
            Matcher input = Pattern.compile("<input[^>]*>").matcher(form.group(2));
            while (input.find()) {
                Matcher name = Pattern.compile("name=\"(\\w+)\"").matcher(input.group());
                Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(input.group());
                if (name.find()) {
                    String typed = forms.get(view).getOrDefault(name.group(1),
                            value.find() ? value.group(1) : "");
                    query.append(query.length() == 0 ? "?" : "&").append(name.group(1)).append('=')
                            .append(URLEncoder.encode(typed, StandardCharsets.UTF_8));
                }
            }
            to = form.group(1) + query;
        } else {
            return false;
        }
        String url = new URL(new URL(pages.get(view)[0]), to).toString();
        System.out.println("page: " + text + " goes to " + url);
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        load(view);
        return true;
    }

    /** Makes the call named on the JavaScript interface that the app added under name. */
    private static void call(View view, String name, String method, List<String> args)
            throws Exception {
        Object bridge = shadowOf((WebView) view).getJavascriptInterface(name);
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.size()
                    && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                candidate.setAccessible(true);
                candidate.invoke(bridge, args.toArray());
                return;
            }
        }
        throw new IllegalArgumentException("the page calls what " + name + " lacks: " + method);
    }
}
