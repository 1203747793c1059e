package com.quabedex.onlineShare.frontend.web.entities;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * This class represents the share entity. A share is a file which can be
 * downloaded by its hash (identifier for the user link) as long as it has a
 * life time.
 * 
 */
@Getter
@Setter
@Entity
@Table(name = "share")
public class Share {

	/**
	 * The id of the share
	 */
	@Id
	@GeneratedValue
	private long id;

	/**
	 * The hash (identifier for the user link)
	 */
	@Column(name = "hashValue")
	private String hash;

	/**
	 * The original file name
	 */
	private String name;

	/**
	 * The path of the file on the server. The uploaded files have no path.
	 */
	private String path;

	/**
	 * The reference given by the creator of the share
	 */
	private String reference;

	/**
	 * The open counter
	 */
	private Long opened;

	/**
	 * The share should be deleted on open
	 */
	private Boolean deleteOnOpen;

	/**
	 * The life times of this share
	 */
	@OneToMany(mappedBy = "share")
	private Collection<LifeTime> lifeTime;

	/**
	 * Increments the open counter
	 */
	public void incrementOpened() {

		opened++;

	}

}
