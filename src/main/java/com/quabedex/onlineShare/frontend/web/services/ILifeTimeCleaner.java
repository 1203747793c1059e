/*
 * Marker type for the eagerly built cleaner service; it declares no methods.
 */
package com.quabedex.onlineShare.frontend.web.services;

public interface ILifeTimeCleaner {
}
