package it.dorlatro.sdk.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The events waiting to be sent to the tracking server; they leave the queue once it takes them.
 */
final class EventQueue
{
	private static final List<JSONObject> events = new ArrayList<JSONObject>();

	static void addEvent(String name)
	{
		addEvent(new Event(new JSONObject(Collections.singletonMap("name", name))));
	}

	static void addEvent(int id)
	{
		addEvent(new Event(new JSONObject(Collections.singletonMap("id", id))));
	}

	static synchronized void addEvent(Event event)
	{
		events.add(event.fields);
	}

	static synchronized void clearEvents()
	{
		events.clear();
	}

	/**
	 * Sends every queued event, with the device's identifiers, in one request; startup tells the
	 * server that they come with the tracking start.
	 */
	static void sendEvents(boolean startup)
	{
		List<JSONObject> batch;
		synchronized(EventQueue.class)
		{
			if(events.isEmpty()) return;
			batch = new ArrayList<JSONObject>(events);
		}

		SortedMap<String,Object> params = new TreeMap<String,Object>(SdkState.identifiers);
		params.put("events", new JSONArray(batch));
		params.put("startup", startup ? 1 : 0);
		String url = Util.buildUrl(params);

		HttpRequest request = new HttpRequest(SdkState.useSsl ? url : url.replaceFirst("^https:", "http:"));
		request.execute();
		if(request.statusCode == 200)
		{
			synchronized(EventQueue.class)
			{
				events.removeAll(batch);
			}
		}
		else
		{
			Util.logError("Failed to send events, status " + request.statusCode);
		}
	}
}
