package com.quabedex.onlineShare.frontend.web.pages;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.Persist;

/**
 * This page provides the feature when the share is expired.
 * 
 *
 */
public class LinkExpired {

	/**
	 * The hash (identifier for the user link)
	 */
	@Getter
	@Setter
	@Persist
	private String hash;
	
	public LinkExpired () {
		
		super();
		
	}
	
	public LinkExpired (String hash_) {
		
		this();
		
		setHash(hash_);
		
	}
	
}
