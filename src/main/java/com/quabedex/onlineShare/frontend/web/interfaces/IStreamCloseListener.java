package com.quabedex.onlineShare.frontend.web.interfaces;

/**
 * Listener which is notified when a stream is closed
 */
public interface IStreamCloseListener {
	
	/**
	 * On stream close handler
	 */
	public void onStreamClose();

}
