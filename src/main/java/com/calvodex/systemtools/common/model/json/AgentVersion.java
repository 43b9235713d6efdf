package com.calvodex.systemtools.common.model.json;

/**
 * Payload of the agent's version reply.
 */
public class AgentVersion {
	public int agentVersion;
}
