package com.quabedex.onlineShare.frontend.web.pages;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.Persist;

/**
 * This page provides the feature when the share is not exists in the database.
 * 
 *
 */
public class LinkNotExists {

	/**
	 * Your original entered hash in the food of the page (identification of your
	 * downloadable file)
	 */
	@Getter
	@Setter
	@Persist
	private String hash;
	
	public LinkNotExists () {
		
		super();
		
	}
	
	public LinkNotExists (String hash_) {
		
		this();
		
		setHash(hash_);
		
	}

}
