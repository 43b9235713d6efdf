package com.calvodex.systemtools.common.model.json;

/**
 * Envelope of every agent reply, read by Gson; messageResponse holds the typed payload.
 */
public class MessageStatus<T> {
	public String messageType;
	public String messageStatus;
	public T messageResponse;
	public String errorDescription;
}
