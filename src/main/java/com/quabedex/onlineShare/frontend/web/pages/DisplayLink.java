package com.quabedex.onlineShare.frontend.web.pages;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.http.Link;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.PageRenderLinkSource;

/**
 * This page displays the user url of the created share
 * 
 * 
 */
public class DisplayLink {

	@Getter
	@Setter
	@Persist
	private String url;

	@Getter
	@Setter
	@Persist
	private String hash;

	@Inject
	private PageRenderLinkSource pageRenderLinkSource;

	/**
	 * Run-time actions occur after a URL is decoded into an activation context
	 */
	public void onActivate() {

		Link link_ = this.pageRenderLinkSource.createPageRenderLinkWithContext(ShareDownload.class, getHash());

		// the url of this tapestry appliction
		this.setUrl(link_.toAbsoluteURI());

	}

}
