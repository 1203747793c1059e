/*
 * Checks LifeTime.isExpired in three cases: no expire date counts as expired, now does not, and 24
 * hours back does, so expiry waits for the expire day to end.
 */
package com.quabedex.onlineShare.frontend.web.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class LifeTimeTest {

	@Test
	void expiresWhenTheExpireDayHasEnded() {
		LifeTime lifeTime = new LifeTime();

		assertTrue(lifeTime.isExpired(), "no date");

		lifeTime.setExpireDate(new Date());
		assertFalse(lifeTime.isExpired(), "today");

		lifeTime.setExpireDate(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
		assertTrue(lifeTime.isExpired(), "yesterday");
	}

}
