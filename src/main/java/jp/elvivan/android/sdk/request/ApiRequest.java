/*
 * Holds the parameters of one API call in a mutable object whose type is fixed at construction.
 * RequestManager sets only the fields that call needs, and RequestKeys reads start, display and
 * filePath to decide which requests share a key. Arrays and maps are stored by reference.
 */
package jp.elvivan.android.sdk.request;

import java.util.Arrays;
import java.util.Map;

import jp.elvivan.android.sdk.api.ApiType;

public final class ApiRequest
{
	private String 		otp;
	private String		requestToken;
	private int			start;
	private int			display;
	private String[]	mids;
	private String		filePath;
	private int			toChannel;
	private String		postEventType;
	private Map			push;
	private Map			content;
	private String		extra;
	private String		logoutTarget;

	/**
	 * Public and final; it picks the branch in RequestKeys.buildKey and is the only value every
	 * request carries.
	 */
	public final ApiType apiType;

	public ApiRequest(ApiType apiType)
	{
		this.apiType = apiType;
	}

	public final String getRequestToken()
	{
		return requestToken;
	}

	public final void setStart(int iStart)
	{
		start = iStart;
	}

	public final void setRequestToken(String sRequestToken)
	{
		requestToken = sRequestToken;
	}

	public final void setContent(Map mContent)
	{
		content = mContent;
	}

	/**
	 * The varargs array is stored as passed, so later changes the caller makes show through;
	 * calling with no arguments stores an empty array rather than null.
	 */
	public final void setMids(String... sMids)
	{
		mids = sMids;
	}

	public final String getOtp()
	{
		return otp;
	}

	public final void setDisplay(int iDisplay)
	{
		display = iDisplay;
	}

	public final void setOtp(String sOtp)
	{
		otp = sOtp;
	}

	public final void setPush(Map mPush)
	{
		push = mPush;
	}

	public final int getStart()
	{
		return start;
	}

	public final void setToChannel(int iToChannel)
	{
		toChannel = iToChannel;
	}

	public final void setPostEventType(String sPostEventType)
	{
		postEventType = sPostEventType;
	}

	public final int getDisplay()
	{
		return display;
	}

	public final void setLogoutTarget(String sTarget)
	{
		logoutTarget = sTarget;
	}

	public final String[] getMids()
	{
		return mids;
	}

	public final String getExtra()
	{
		return extra;
	}

	public final String getFilePath()
	{
		return filePath;
	}

	public final int getToChannel()
	{
		return toChannel;
	}

	public final String getPostEventType()
	{
		return postEventType;
	}

	public final Map getContent()
	{
		return content;
	}

	public final Map getPush()
	{
		return push;
	}

	public final String getLogoutTarget()
	{
		return logoutTarget;
	}

	/**
	 * Lists apiType, then only the fields that are set: non-null references and ints above 0, so a
	 * start of 0 or a negative display is left out. For example, a request with start 10 and
	 * display 0 prints as "ApiRequest[apiType=..., start=10]".
	 */
	@Override
	public final String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("ApiRequest[apiType=").append(apiType);
		if(otp != null)
		{
			stringbuilder.append(", otp=").append(otp);
		}
		if(requestToken != null)
		{
			stringbuilder.append(", requestToken=").append(requestToken);
		}
		if(start > 0)
		{
			stringbuilder.append(", start=").append(start);
		}
		if(display > 0)
		{
			stringbuilder.append(", display=").append(display);
		}
		if(mids != null)
		{
			stringbuilder.append(", mids=").append(Arrays.toString(mids));
		}
		if(filePath != null)
		{
			stringbuilder.append(", filePath=").append(filePath);
		}
		if(toChannel > 0)
		{
			stringbuilder.append(", toChannel=").append(toChannel);
		}
		if(postEventType != null)
		{
			stringbuilder.append(", postEventType=").append(postEventType);
		}
		if(content != null)
		{
			stringbuilder.append(", content=").append(content);
		}
		if(push != null)
		{
			stringbuilder.append(", push=").append(push);
		}
		if(logoutTarget != null)
		{
			stringbuilder.append(", logoutTarget=").append(logoutTarget);
		}
		stringbuilder.append("]");
		return stringbuilder.toString();
	}
}
