package com.quabedex.onlineShare.frontend.web.pages;

import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.entities.Share;
import com.quabedex.onlineShare.frontend.web.services.IShareHandler;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletResponse;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.InjectPage;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.hibernate.annotations.CommitAfter;
import org.apache.tapestry5.http.services.ApplicationGlobals;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.HttpError;
import org.apache.tapestry5.upload.services.UploadedFile;
import org.apache.tomcat.util.http.fileupload.FileUploadException;
import org.hibernate.Session;

/**
 * This page uses the your host between the sender and the downloader.
 * 
 * 
 */
public class CreateShare {

	/**
	 * Your life time object
	 */
	@Getter
	@Setter
	@Persist
	private LifeTime lifeTime;

	/**
	 * Your share
	 */
	@Getter
	@Setter
	@Persist
	private Share share;

	/**
	 * The uploaded file
	 */
	@Property
	private UploadedFile file;

	/**
	 * The hibernate session
	 */
	@Inject
	private Session session;

	/**
	 * The share handler
	 */
	@Inject
	private IShareHandler shareHandler;

	/**
	 * The display link page to show you the url of the created share
	 */
	@InjectPage
	private DisplayLink displayLink;

	/**
	 * The application global
	 */
	@Inject
	private ApplicationGlobals applicationGlobals;

	/**
	 * Run-time actions occur after a URL is decoded into an activation context
	 */
	public Object onActivate() {

		// get the parameter
		String enableCreateShare_ = System.getProperty("enableCreateSharePage", "false");

		// disable
		if (!enableCreateShare_.equalsIgnoreCase("true")) {

			return new HttpError(HttpServletResponse.SC_FORBIDDEN, "This feature is disabled.");

		}

		// prepare live time instance with expire date
		Calendar calendar_ = new GregorianCalendar();
		LifeTime lifeTime_ = new LifeTime();
		Share share_ = new Share();

		share_.setOpened(0L);
		calendar_.add(Calendar.DAY_OF_MONTH, 10);

		lifeTime_.setExpireDate(calendar_.getTime());

		this.setLifeTime(lifeTime_);
		this.setShare(share_);

		return null;

	}

	/**
	 * The form success handler
	 * 
	 * @return Returns the user link page
	 */
	@CommitAfter
	public Object onSuccess() {

		Share share_ = getShare();
		LifeTime lifeTime_ = getLifeTime();

		// the uploads folder
		File uploadFolder_ = new File("uploads");

		// set the share
		lifeTime_.setShare(share_);

		// the share hash (identifier for the user link)
		share_.setHash(shareHandler.generateUniqueHash());
		// the original file name of the uploaded file
		share_.setName(file.getFileName());

		session.save(share_);
		session.save(lifeTime_);

		// the target of the uploaded file
		File entityFile_ = new File(uploadFolder_, String.valueOf(share_.getId()));

		// create the upload folder if not exists
		uploadFolder_.mkdirs();

		// write outputs
		file.write(entityFile_);

		displayLink.setHash(share_.getHash());

		return displayLink;

	}

	/**
	 * Event handler
	 * 
	 * @param exc_
	 */
	public void onUploadException(FileUploadException exc_) {
		exc_.printStackTrace();
	}

}
