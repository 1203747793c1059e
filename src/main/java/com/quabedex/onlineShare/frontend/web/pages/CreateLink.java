/*
 * Creates a share for a file that already exists on disk, using POSTed request parameters, and
 * answers with the download link as plain text. onActivate rejects a non-POST request, or a
 * missing or unparseable path, expire date or file name, with status 400 and a null result.
 * Otherwise it fills a Share and its LifeTime, saves both in the injected Hibernate session and
 * builds the ShareDownload link from the new hash.
 */
package com.quabedex.onlineShare.frontend.web.pages;

import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.entities.Share;
import com.quabedex.onlineShare.frontend.web.services.IShareHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.hibernate.annotations.CommitAfter;
import org.apache.tapestry5.http.Link;
import org.apache.tapestry5.http.services.Request;
import org.apache.tapestry5.http.services.Response;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.PageRenderLinkSource;
import org.apache.tapestry5.util.TextStreamResponse;
import org.hibernate.Session;

/**
 * This endpoint allows to create a share
 * via a file path and a reference
 * 
 *
 */
public class CreateLink {

	@Inject
	private Session session;

	@Inject
	private IShareHandler shareHandler;

	@Inject
	private Request request;

	@Inject
	private PageRenderLinkSource pageRenderLinkSource;

	@Inject
	private Response response;

	/**
	 * The save calls only stage the entities; the commit happens after the method returns, so an
	 * exception before then stores nothing.
	 */
	@CommitAfter
	public Object onActivate() {

		Date expireDate_ = null;
		LifeTime lifeTime_ = new LifeTime();
		Share share_ = new Share();
		// The expire date must start with digits in year-month-day form; parse reads only the
		// leading part, so trailing text is ignored.
		SimpleDateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd");

		// get all parameters of the url/body parameters
		String expireDateParam_ = request.getParameter("expireDate");
		String deleteOnOpenParam_ = request.getParameter("deleteOnOpen");
		String requestMethod_ = request.getMethod();
		String fileNameParam_ = request.getParameter("filename");
		String pathParam_ = request.getParameter("path");
		String referenceParam_ = request.getParameter("reference");

		// check the request method
		if (!"post".equalsIgnoreCase(requestMethod_)) {

			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return null;
		}

		// check the path, expire date and the file name
		if (pathParam_ != null && expireDateParam_ != null && fileNameParam_ != null) {

			// let try to pares the date using the simple date format
			try {

				expireDate_ = dateFormat_.parse(expireDateParam_);

			} catch (ParseException e1) {

				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				return null;
			}

		} else {

			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return null;
		}

		// parseBoolean gives true only for "true" in any case; a missing or other value gives
		// false.
		share_.setDeleteOnOpen(Boolean.parseBoolean(deleteOnOpenParam_));
		share_.setHash(shareHandler.generateUniqueHash());
		share_.setName(fileNameParam_);
		share_.setOpened(0L);
		share_.setPath(pathParam_);
		share_.setReference(referenceParam_);
		lifeTime_.setShare(share_);
		lifeTime_.setExpireDate(expireDate_);

		// The share is saved first so the lifetime refers to a persisted entity; the reference
		// parameter is not checked and may be null.
		session.save(share_);
		session.save(lifeTime_);

		// The hash becomes the page context, so the link opens ShareDownload.onActivate with that
		// hash.
		Link link_ = pageRenderLinkSource.createPageRenderLinkWithContext(ShareDownload.class, share_.getHash());

		return new TextStreamResponse("text/plain", link_.toAbsoluteURI());

	}

}
