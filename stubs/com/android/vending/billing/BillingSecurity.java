// Stand-in for the store billing's security helper: only the nonce.
package com.android.vending.billing;

import java.security.SecureRandom;

public class BillingSecurity {
	private static final SecureRandom m_random = new SecureRandom();

	public static long generateNonce() {
		return m_random.nextLong();
	}
}
