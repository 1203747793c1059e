package com.quabedex.onlineShare.frontend.web.dao;

/**
 * This exception is thrown when a dao fails
 * 
 */
public class DaoException extends Exception {

	private static final long serialVersionUID = 1L;

}
