package com.accenture.common.util;

import java.util.UUID;

/**
 * A new random GUID, used as the transaction id of an IntegrationContext.
 */
public class RandomGUID {

	private final String mGuid = UUID.randomUUID().toString();

	/**
	 * Returns the GUID text, e.g. "3f2504e0-4f89-41d3-9a0c-0305e82c3301".
	 */
	public String toString() {
		return mGuid;
	}
}
