/*
 * Contract for deleting every LifeTime attached to a given Share.
 */
package com.quabedex.onlineShare.frontend.web.services;

import com.quabedex.onlineShare.frontend.web.entities.Share;

public interface ILifeTimeHandler {
    public void removeAllLifeTimes(Share share);
}
