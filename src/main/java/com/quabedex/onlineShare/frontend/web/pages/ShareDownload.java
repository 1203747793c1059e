package com.quabedex.onlineShare.frontend.web.pages;

import com.quabedex.onlineShare.frontend.web.DummyStream;
import com.quabedex.onlineShare.frontend.web.FileStreamResponse;
import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.entities.Share;
import com.quabedex.onlineShare.frontend.web.interfaces.IStreamCloseListener;
import com.quabedex.onlineShare.frontend.web.services.ILifeTimeHandler;
import com.quabedex.onlineShare.frontend.web.services.IShareHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.InjectPage;
import org.apache.tapestry5.hibernate.annotations.CommitAfter;
import org.apache.tapestry5.http.services.ApplicationGlobals;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.hibernate.Session;

/**
 * This page provides the downloadable feature of a file. The download is only
 * allowed by hash parameter of the URL.
 * 
 * 
 */
public class ShareDownload implements IStreamCloseListener {

	@Inject
	private ApplicationGlobals applicationGlobals;

	@Inject
	private ILifeTimeHandler lifeTimeHandler;

	@Inject
	private IShareHandler shareHandler;

	@Inject
	private Session session;

	@InjectPage
	private LinkExpired linkExpired;

	@InjectPage
	private LinkNotExists linkNotExists;

	@InjectPage
	private FileNotFound fileNotFound;

	/**
	 * The share
	 */
	@Getter
	@Setter
	private Share share;

	/**
	 * This method is called before page render after the class was instant also the constructor was called.
	 *
	 * @param hash_ The hash of the share you want see.
	 */
	public Object onActivate(String hash_) {

		File shareFile_ = null;
		File uploadFolder_ = new File("uploads");

		Share share_ = null;

		Collection<LifeTime> lifeTimes_ = null;

		try {

			share_ = shareHandler.getShareByHash(hash_);

		} catch (Exception exc_) {

			exc_.printStackTrace();

		}

		// the share does not exists
		if (share_ == null) {

			return redirectToLinkNotExists(hash_);

		}

		// get all LifeTime objects
		lifeTimes_ = share_.getLifeTime();

		// save the share object for further usage
		setShare(share_);

		// no lifetimes for this share, the page is expired by default
		if (lifeTimes_.isEmpty()) {

			return redirectToLinkExpired(hash_);

		}

		// increment the open counter (increase after every download)
		shareHandler.incrementShare(hash_);

		try {

			if (share_.getPath() != null) {

				// the share path
				shareFile_ = new File(share_.getPath());

			} else {

				// the file linking to a share from the uploads folder
				shareFile_ = new File(uploadFolder_, String.valueOf(share_.getId()));

			}

			// check the share exists in the file system
			if (!shareFile_.exists()) {

				return redirectToFileNotFound(shareFile_);

			}

			InputStream shareInputStream_ = new FileInputStream(shareFile_);

			return new FileStreamResponse(new DummyStream(shareInputStream_, this), share_);

		} catch (IOException exc_) {

			exc_.printStackTrace();

		}

		return null;

	}

	/**
	 * Redirects the user the FileNotFound page
	 * 
	 * @param file_
	 *            The file
	 * @return Returns the file not found page
	 */
	private Object redirectToFileNotFound(File file_) {

		fileNotFound.setPath(file_.getAbsolutePath());

		return fileNotFound;

	}

	/**
	 * Redirects the user the LinkExpiredPage
	 * 
	 * @param hash_
	 *            The hash of your URL
	 * @return Returns your link expired page
	 */
	private Object redirectToLinkExpired(String hash_) {

		linkExpired.setHash(hash_);

		return linkExpired;

	}

	/**
	 * Redirects the user the LinkNotExistsPage
	 * 
	 * @param hash_
	 *            The hash of your URL
	 * @return Returns your link not exists page
	 */
	private Object redirectToLinkNotExists(String hash_) {

		linkNotExists.setHash(hash_);

		return linkNotExists;

	}

	/**
	 * The stream close listener
	 */
	@Override
	@CommitAfter
	public void onStreamClose() {

		// the share should be deleted on open
		if (getShare().getDeleteOnOpen()) {

			lifeTimeHandler.removeAllLifeTimes(getShare());

		}

	}

}
