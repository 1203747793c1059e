/*
 * Start page that hands control straight to the CreateShare page; getCurrentTime returns the
 * current time with fixed text appended.
 */
package com.quabedex.onlineShare.frontend.web.pages;

import java.util.Date;

import org.apache.tapestry5.annotations.InjectPage;

/**
 * Start page of application tapestry-5.
 */
public class Start {

	@InjectPage
	private CreateShare createShare;

	public CreateShare onActivate() {

		return createShare;

	}

	public String getCurrentTime() {

		return new Date() + ". Tapestry is cool! And Eclipse too!";

	}

}
