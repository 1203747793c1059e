package com.quabedex.onlineShare.frontend.web.dao;

import com.quabedex.onlineShare.frontend.web.entities.Share;

/**
 * The interface of the "ShareDao" class
 * 
 */
public interface IShareDao {

	Share fetchShareByHash(String hash_);
	
	/**
	 * Increments the open counter
	 * 
	 * @param share_ The share
	 */
	void incrementShare(Share share_);
	
}
