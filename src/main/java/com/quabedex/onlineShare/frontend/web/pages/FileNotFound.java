package com.quabedex.onlineShare.frontend.web.pages;

import lombok.Getter;
import lombok.Setter;

import org.apache.tapestry5.annotations.Persist;

/**
 * This page provides the feature when the file of the share does not exist in the file system.
 * 
 *
 */
public class FileNotFound {

	/**
	 * The absolute path of the file
	 */
	@Getter
	@Setter
	@Persist
	private String path;

}
