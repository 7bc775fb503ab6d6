package it.dorlatro.sdk.init;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupTask extends Thread
{
	private int mode		= 0;
	private int intArg		= 0;
	private String stringArg= null;
	private Event jobArg	= null;

	public StartupTask()
	{
		mode = 1;
	}

	public StartupTask(int eventId)
	{
		mode	= 2;
		intArg	= eventId;
	}

	public StartupTask(String eventId)
	{
		mode		= 2;
		stringArg	= eventId;
	}

	public StartupTask(Event jobEvent)
	{
		mode	= 3;
		jobArg	= jobEvent;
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
				if(collectorVersion == null) collectorVersion = "0.0";
				params.put("adtruth_js_collector_version", collectorVersion);

				HttpRequest ptRes = new HttpRequest(Util.buildUrl(params));
				ptRes.execute();

				if(ptRes.statusCode >= 400 && ptRes.statusCode < 500)
				{
					Util.logError("Failed to initialize request");
					Util.logError("Please check APP_ID, APP_KEY, and PartTrack's settings your application");
					SdkState.appStatus = 0;
				}
				else if(ptRes.statusCode != 200)
				{
					Util.logError("Failed to initialize request");
					Util.logError("Please check your device could connect internet");
					Util.logError("Another case, DorlaTro server might be buzy, so please check later or contact us");
				}
				else
				{
					try
					{
						JSONObject jResponse = new JSONObject(ptRes.body);

						if(jResponse.has("adtruth_js_collector_version"))
						{
							String newCollectorVersion = jResponse.getString("adtruth_js_collector_version");
							if(newCollectorVersion != null && newCollectorVersion.length() != 0)
							{
								Util.savePreference("collector_js_version", newCollectorVersion);
								Util.savePreference("collector_js", jResponse.getString("adtruth_js_collector"));
							}
						}

						SdkState.appStatus = Integer.valueOf(jResponse.getInt("status"));
						if(SdkState.appStatus.intValue() != 1)
						{
							Util.logError("Invalid app status received");
							Util.logError("Please cehck your app status about PartyTack");
							EventQueue.clearEvents();
							break;
						}

						if(jResponse.has("ssl"))
						{
							if(jResponse.getInt("ssl") == 0) SdkState.useSsl = false;
						}

						JSONArray identifiers = jResponse.getJSONArray("identifiers");
						for(int i = 0; i < identifiers.length(); i++)
						{
							String identifier = identifiers.getString(i);
							String idValue = DeviceInfo.getIdentifier(identifier);
							String keyMessage = "identifier key:" + identifier;
							String valueMessage = "identifier value:" + idValue;

							if(idValue.length() > 0) SdkState.identifiers.put(identifier, idValue);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						SdkState.appStatus = 0;
						break;
					}

					EventQueue.sendEvents(true);

				}
				break;

			case 2:
				if(Util.isInitialized())
				{
					if(intArg != 0)
					{
						EventQueue.addEvent(intArg);
						EventQueue.sendEvents(false);
					}
					else if(stringArg != null)
					{
						EventQueue.addEvent(stringArg);
						EventQueue.sendEvents(false);
					}
				}
				break;

			case 3:
				if(Util.isInitialized() && jobArg != null)
				{
					EventQueue.addEvent(jobArg);
					EventQueue.sendEvents(false);
				}
				break;
		}
	}
}
