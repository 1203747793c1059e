package com.quabedex.onlineShare.frontend.web;

import com.quabedex.onlineShare.frontend.web.interfaces.IStreamCloseListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a simple buffered input stream but handles the stream close differently. 
 * It has a callback listener in order to call the close listener on after close of stream
 *
 */
public class DummyStream extends BufferedInputStream {

	/**
	 * The stream close listener
	 */
	private IStreamCloseListener _CloseListener;

	/**
	 * Creates a new dummy stream instance
	 *
	 * @param inputStream_ The stream to read from
	 * @param listener_ The stream close listener
	 * @category Constructor
	 */
	public DummyStream(InputStream inputStream_, IStreamCloseListener listener_) {

		super(inputStream_);
		setCloseListener(listener_);

	}

	/* (non-Javadoc)
	 * @see java.io.BufferedInputStream#close()
	 */
	@Override
	public void close() throws IOException {

		super.close();
		
		if (getCloseListener() != null) {
			
			getCloseListener().onStreamClose();
			
		}

	}

	/**
	 * Gets the stream close listener.
	 *
	 * @return The stream close listener.
	 */
	private IStreamCloseListener getCloseListener() {
		return _CloseListener;
	}

	/**
	 * Sets the stream close listener.
	 *
	 * @param listener_ The stream close listener.
	 */
	private void setCloseListener(IStreamCloseListener listener_) {
		_CloseListener = listener_;
	}

}
