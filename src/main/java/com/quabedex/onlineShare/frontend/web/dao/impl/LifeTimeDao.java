package com.quabedex.onlineShare.frontend.web.dao.impl;

import com.quabedex.onlineShare.frontend.web.dao.GenericHibernateDao;
import com.quabedex.onlineShare.frontend.web.entities.LifeTime;

import org.hibernate.Session;

/**
 * This class is a hibernate dao for the LifeTime entity class
 *
 */
public class LifeTimeDao extends GenericHibernateDao<LifeTime, Long> {

	/**
	 * Creates a new life time dao
	 *
	 * @param session_
	 * @category Constructor
	 */
	public LifeTimeDao(Session session_) {
		
		super(LifeTime.class);
		setSession(session_);
		
	}
	
}
