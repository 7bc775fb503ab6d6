/*
 * Runs SDK work on its own thread, with the job picked by the constructor used. The no-argument
 * form queues a start event and sends the saved collector script version to the server. On a 200
 * reply it stores any new script, then records the app status, the SSL flag and the device
 * identifiers the server lists, and flushes the event queue. The other forms queue one event,
 * given by id, by name or as an object, and send it, but only once Util reports the SDK as
 * initialized. All results go into shared static state in SdkState, Util preferences and
 * EventQueue.
 */
package it.dorlatro.sdk.init;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupTask extends Thread
{
	/**
	 * Selects the job in run: 1 is the startup handshake, 2 is an event by id or name, 3 is a
	 * prebuilt event; only the constructors set it.
	 */
	private int mode		= 0;
	private int eventId		= 0;
	private String eventName= null;
	private Event event		= null;

	public StartupTask()
	{
		mode = 1;
	}

	public StartupTask(int eventId)
	{
		mode	= 2;
		this.eventId	= eventId;
	}

	public StartupTask(String eventName)
	{
		mode		= 2;
		this.eventName	= eventName;
	}

	public StartupTask(Event event)
	{
		mode	= 3;
		this.event	= event;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
			case 1:
				EventQueue.addEvent("start_event");

				SortedMap<String,Object> params = new TreeMap<String,Object>();
				String collectorVersion = Util.loadPreference("collector_js_version");
				// When no version was ever saved, as on a first launch, "0.0" is sent.
				if(collectorVersion == null) collectorVersion = "0.0";
				params.put("adtruth_js_collector_version", collectorVersion);

				HttpRequest request = new HttpRequest(Util.buildUrl(params));
				request.execute();

				// A 4xx reply sets appStatus to 0, while any other non-200 reply only logs and
				// leaves appStatus unchanged.
				if(request.statusCode >= 400 && request.statusCode < 500)
				{
					Util.logError("Failed to initialize request");
					Util.logError("Please check APP_ID, APP_KEY, and PartTrack's settings your application");
					SdkState.appStatus = 0;
				}
				else if(request.statusCode != 200)
				{
					Util.logError("Failed to initialize request");
					Util.logError("Please check your device could connect internet");
					Util.logError("Another case, DorlaTro server might be buzy, so please check later or contact us");
				}
				else
				{
					try
					{
						JSONObject response = new JSONObject(request.body);

						if(response.has("adtruth_js_collector_version"))
						{
							String newCollectorVersion = response.getString("adtruth_js_collector_version");
							// Both preferences are written only for a non-empty version, so the
							// saved version and script change together.
							if(newCollectorVersion != null && newCollectorVersion.length() != 0)
							{
								Util.savePreference("collector_js_version", newCollectorVersion);
								Util.savePreference("collector_js", response.getString("adtruth_js_collector"));
							}
						}

						SdkState.appStatus = Integer.valueOf(response.getInt("status"));
						// This break skips the SSL flag, the identifiers and the send, and
						// clearEvents also drops the start event queued above.
						if(SdkState.appStatus.intValue() != 1)
						{
							Util.logError("Invalid app status received");
							Util.logError("Please cehck your app status about PartyTack");
							EventQueue.clearEvents();
							break;
						}

						if(response.has("ssl"))
						{
							// The server can only turn SSL off here; any ssl value other than 0
							// leaves useSsl as it was.
							if(response.getInt("ssl") == 0) SdkState.useSsl = false;
						}

						JSONArray identifiers = response.getJSONArray("identifiers");
						for(int i = 0; i < identifiers.length(); i++)
						{
							String identifier = identifiers.getString(i);
							String idValue = DeviceInfo.getIdentifier(identifier);
							String keyMessage = "identifier key:" + identifier;
							String valueMessage = "identifier value:" + idValue;

							// Identifiers whose device value is empty are not stored.
							if(idValue.length() > 0) SdkState.identifiers.put(identifier, idValue);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						SdkState.appStatus = 0;
						break;
					}

					// Reached only after a 200 reply whose body parsed and whose status was 1.
					EventQueue.sendEvents(true);

				}
				break;

			case 2:
				if(Util.isInitialized())
				{
					// An eventId of 0 counts as unset; with the id constructor eventName is null
					// too, so an id of 0 sends nothing.
					if(eventId != 0)
					{
						EventQueue.addEvent(eventId);
						EventQueue.sendEvents(false);
					}
					else if(eventName != null)
					{
						EventQueue.addEvent(eventName);
						EventQueue.sendEvents(false);
					}
				}
				break;

			case 3:
				if(Util.isInitialized() && event != null)
				{
					EventQueue.addEvent(event);
					EventQueue.sendEvents(false);
				}
				break;
		}
	}
}
