package com.quabedex.onlineShare.frontend.web;

import com.quabedex.onlineShare.frontend.web.entities.Share;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.http.services.Response;

/**
 * This class handles a stream of a file for download
 * 
 */
public class FileStreamResponse implements StreamResponse {

	/**
	 * The file input stream
	 */
	private InputStream _InputStream;

	/**
	 * The share
	 */
	private Share _Share;

	/**
	 * Creates a new file stream response
	 * 
	 * @param inputStream_ The stream to download
	 * @param share_ The share
	 * @category Constructor
	 */
	public FileStreamResponse(InputStream inputStream_, Share share_) {

		_InputStream = inputStream_;
		_Share = share_;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.tapestry5.StreamResponse#getContentType()
	 */
	@Override
	public String getContentType() {

		return "application/octet-stream";

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.tapestry5.StreamResponse#getStream()
	 */
	@Override
	public InputStream getStream() throws IOException {

		return _InputStream;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.tapestry5.StreamResponse#prepareResponse(org.apache.tapestry5
	 * .http.services.Response)
	 */
	@Override
	public void prepareResponse(Response response_) {

		response_.setHeader("Content-Disposition", "attachment; filename=\"" + _Share.getName() + "\"");

	}

}
