/*
 * Serves each request type with one HTTP exchange: execute fills a fresh form from the request,
 * call encodes and sends it to apiUrl plus a path and parses the reply, and read turns the reply
 * stream into a string. The token stored by GET_ACCESS_TOKEN goes with the profile, friends, event
 * and logout calls. Those calls carry a token only after a token call has succeeded on the same
 * instance; before that, and after LOGOUT, they go out without one.
 */
package jp.elvivan.android.sdk.internal.request.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.elvivan.android.sdk.f.AccessToken;
import jp.elvivan.android.sdk.f.User;
import jp.elvivan.android.sdk.f.UserPage;
import jp.elvivan.android.sdk.request.ApiRequest;
import jp.elvivan.android.sdk.request.RequestExecutor;
import jp.elvivan.android.sdk.request.RequestFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in API over HTTP: form fields in, JSON out. Any answer but 200 is an error. It keeps
 * the access token that it was given and sends it with the calls that need a signed-in user.
 */
public final class HttpRequestExecutor
	implements RequestExecutor
{
	/** The sign-in API's address; set once at start. */
	public static String apiUrl;

	/**
	 * Volatile because the request that fetches or clears the token may run on another thread than
	 * the requests that read it later; null makes call add no token field.
	 */
	private volatile String accessToken;

	@Override
	public final void execute(ApiRequest request, RequestFuture future) throws IOException, JSONException
	{
		// A new map for each request, because call puts the token into the map it is given; the
		// insertion order is the order the fields are sent in.
		Map<String, String> form = new LinkedHashMap<String, String>();
		switch(request.apiType)
		{
		case GET_OTP:
			future.setResult(call("POST", "/otp", form, null).getString("otp"));
			break;

		case GET_ACCESS_TOKEN:
			form.put("requestToken", request.getRequestToken());
			form.put("otp", request.getOtp());
			JSONObject token = call("POST", "/accessToken", form, null);
			// Stored before setResult, so a listener that starts the next call from inside
			// setResult already finds the token.
			accessToken = token.getString("accessToken");
			future.setResult(new AccessToken(token.getString("mid"), accessToken, token.getLong("expire")));
			break;

		case GET_MY_PROFILE:
			future.setResult(user(call("GET", "/profile", form, accessToken)));
			break;

		case GET_FRIENDS:
			// With start 0 and display 20 the query becomes start=0&display=20&accessToken=…; the
			// token comes last because call adds it after these.
			form.put("start", String.valueOf(request.getStart()));
			form.put("display", String.valueOf(request.getDisplay()));
			JSONArray page = call("GET", "/friends", form, accessToken).getJSONArray("friends");
			List<User> friends = new ArrayList<User>();
			// An empty friends array gives a page with an empty list; a missing one throws
			// JSONException.
			for(int i = 0; i < page.length(); i++)
			{
				friends.add(user(page.getJSONObject(i)));
			}
			future.setResult(new UserPage(friends));
			break;

		case POST_EVENT:
			form.put("mids", String.join(",", request.getMids()));
			form.put("toChannel", String.valueOf(request.getToChannel()));
			form.put("type", request.getPostEventType());
			// A null content or push stays a null value, which call leaves out instead of sending
			// it as text.
			form.put("content", request.getContent() == null ? null : new JSONObject(request.getContent()).toString());
			form.put("push", request.getPush() == null ? null : new JSONObject(request.getPush()).toString());
			future.setResult(call("POST", "/events", form, accessToken).getInt("sent"));
			break;

		case LOGOUT:
			// Cleared before the call, so the executor holds no token even if the logout call
			// throws; the old token still goes with the request.
			String signedIn = accessToken;
			accessToken = null;
			form.put("target", request.getLogoutTarget());
			call("POST", "/logout", form, signedIn);
			future.setResult(Boolean.TRUE);
			break;

		default:
			throw new UnsupportedOperationException(request.apiType + " is not served");
		}
	}

	private static User user(JSONObject json) throws JSONException
	{
		// mid and displayName must be present or getString throws; a missing pictureUrl becomes
		// the empty string.
		return new User(json.getString("mid"), json.getString("displayName"), json.optString("pictureUrl"));
	}

	/**
	 * One call to the sign-in API at path: GET with the fields in the query, POST with them as a
	 * form; the access token, when given, goes with them. Fields without a value are left out.
	 */
	public static JSONObject call(String method, String path, Map<String, String> form, String accessToken) throws IOException, JSONException
	{
		StringBuilder fields = new StringBuilder();
		if(accessToken != null)
		{
			form.put("accessToken", accessToken);
		}
		for(Map.Entry<String, String> field : form.entrySet())
		{
			if(field.getValue() != null)
			{
				// URLEncoder uses form encoding, so otp "a b" and channelId "c" give
				// otp=a+b&channelId=c; an ampersand goes only between pairs.
				fields.append(fields.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		}
		boolean get = "GET".equals(method);
		// If apiUrl is unset the address starts with "null", and new URL throws
		// MalformedURLException, which is an IOException.
		URL url = new URL(apiUrl + path + (get && fields.length() > 0 ? "?" + fields : ""));
		HttpURLConnection http = (HttpURLConnection)url.openConnection();
		try
		{
			http.setRequestMethod(method);
			if(!get)
			{
				// Output must be enabled before getOutputStream, and the body is closed before
				// getResponseCode so the request is complete when the answer is read.
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = http.getOutputStream();
				out.write(fields.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = http.getResponseCode();
			// getInputStream throws for 4xx and 5xx, so those bodies come from the error stream,
			// which may be null.
			String body = read(status < 400 ? http.getInputStream() : http.getErrorStream());
			if(status != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + status + " from " + path + ": " + body);
			}
			return new JSONObject(body);
		}
		finally
		{
			http.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if(in != null)
		{
			byte[] chunk = new byte[4096];
			int n;
			// Decoding once at the end keeps UTF-8 characters whole when they span two 4096-byte
			// chunks; a null stream yields "".
			while((n = in.read(chunk)) > 0)
			{
				buffer.write(chunk, 0, n);
			}
			in.close();
		}
		return buffer.toString("UTF-8");
	}
}
