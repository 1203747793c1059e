package com.quabedex.onlineShare.frontend.web.entities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;

/**
 * This class represents the lifetime entity which provides methods for checking
 * the expire date and the notification date. The lifetime entity refers to the
 * share. Is this life time expired then the share should be removed from the
 * database.
 * 
 * 
 */
@Data
@Entity
@Table(name = "lifetime")
public class LifeTime implements Cloneable {

	/**
	 * The id of the lifetime
	 */
	@Id
	@GeneratedValue
	private long id;

	/**
	 * This date define until when the relates share should be valid
	 */
	private Date expireDate;

	/**
	 * The lifetime entity contain a notification date. The tag is not used here
	 * in this server.
	 * 
	 */
	private Date notifyDate;

	/**
	 * The relation to the share. Each lifetime has an expire date.
	 */
	@OneToOne
	@JoinColumn(name = "share_fk")
	private Share share;

	/**
	 * Creates a new life time without the share id and expire date.
	 * 
	 */
	public LifeTime() {

		super();

	}

	/**
	 * Creates a new life time
	 * 
	 * @param shareId_
	 *            The share id
	 * @param expireDate_
	 *            The expire date
	 * @category Constructor
	 */
	public LifeTime(long shareId_, Date expireDate_) {

		this();

		share = new Share();
		share.setId(shareId_);
		expireDate = expireDate_;

	}

	/**
	 * Creates a new lifetime
	 * 
	 * @param shareId_
	 *            Share id
	 * @param expireDate_
	 *            Expire date
	 * @param notifyDate_
	 *            Notification date
	 * @category Constructor
	 */
	public LifeTime(long shareId_, Date expireDate_, Date notifyDate_) {

		this(shareId_, expireDate_);

		this.notifyDate = notifyDate_;

	}

	/**
	 * Checks the expire date. Compare the day of this date with the current day.
	 * 
	 * @return Returns TRUE or FALSE
	 */
	public boolean isExpired() {

		Date currentDate_ = null;
		// the expire date should be defined
		if (this.expireDate == null) {

			return true;

		}

		// transform the expire date into a gregorian calendar
		Calendar transformedDate_ = new GregorianCalendar();
		transformedDate_.setTime(expireDate);

		// the end of the expire day will be used as the border for the
		// expired check
		int year_ = transformedDate_.get(Calendar.YEAR);
		int month_ = transformedDate_.get(Calendar.MONTH);
		int day_ = transformedDate_.get(Calendar.DAY_OF_MONTH);

		// transform the expire date with a little offset into a calendar in
		// order to get a date object
		transformedDate_ = new GregorianCalendar(year_, month_, day_, 23, 59, 5);
		currentDate_ = transformedDate_.getTime();

		// the lifetime is expired if the transformed expire date is before the
		// current date
		return currentDate_.before(new Date());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		LifeTime lifeTime_ = new LifeTime();

		lifeTime_.setId(this.id);
		lifeTime_.setExpireDate(this.expireDate);
		lifeTime_.setNotifyDate(this.notifyDate);
		lifeTime_.setShare(this.share);

		return lifeTime_;

	}

}
