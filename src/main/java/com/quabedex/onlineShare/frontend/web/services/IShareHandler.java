/*
 * Contract for creating unused share hashes, counting opens and loading shares by hash.
 */
package com.quabedex.onlineShare.frontend.web.services;

import com.quabedex.onlineShare.frontend.web.entities.Share;

public interface IShareHandler {
    public String generateUniqueHash();
    public void incrementShare(String hash);
    public Share getShareByHash(String hash);
}
