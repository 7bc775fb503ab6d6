package it.dorlatro.sdk.init;

import org.json.JSONObject;

/**
 * An event of the game, sent to the tracking server with the fields it is given.
 */
public final class Event
{
	final JSONObject fields;

	public Event(JSONObject fields)
	{
		this.fields = fields;
	}
}
