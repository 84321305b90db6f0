/*
 * Callback receiving a request id, the raw JSON, the parsed ads and an error text.
 */
package com.syrodex.sdk;

import java.util.List;

public interface AdParseTaskHandler {

	void onParseComplete (long id, String response, List<AdResponse> adResponses, String errorString);
	
}
