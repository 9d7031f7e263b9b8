package com.torrenex.services.remote;

import com.torrenex.server.api.AgentService;

/**
 * The server's configuration service: the same service as AgentService.
 */
public interface ConfigService extends AgentService {
}
