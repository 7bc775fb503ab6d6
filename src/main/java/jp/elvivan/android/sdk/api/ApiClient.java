package jp.elvivan.android.sdk.api;

import java.util.Map;

/**
 * The sign-in API. Each call returns at once; the listener, if given, hears when it ends.
 */
public interface ApiClient
{
	ApiFuture getFriends(int start, int display, ApiFutureListener listener);

	ApiFuture getAccessToken(String requestToken, String otp, ApiFutureListener listener);

	ApiFuture logout(String logoutTarget, ApiFutureListener listener);

	ApiFuture getOtp(ApiFutureListener listener);

	ApiFuture postEvent(String mids[], int toChannel, String postEventType, Map content, Map push, ApiFutureListener listener);

	ApiFuture getMyProfile(ApiFutureListener listener);
}
