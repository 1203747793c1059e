package com.quabedex.onlineShare.frontend.web.dao.impl;

import com.quabedex.onlineShare.frontend.web.dao.GenericHibernateDao;
import com.quabedex.onlineShare.frontend.web.dao.IShareDao;
import com.quabedex.onlineShare.frontend.web.entities.Share;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Property;

/**
 * This class is a hibernate dao for the Share entity class
 * 
 * 
 */
public class ShareDao extends GenericHibernateDao<Share, Long> implements IShareDao {

	/**
	 * Creates a new share dao
	 * 
	 * @param session_
	 * @category Constructor
	 */
	public ShareDao(Session session_) {

		super(Share.class);
		setSession(session_);

	}

	/**
	 * Finds the share by hash
	 * 
	 * @param hash_
	 *            The hash
	 * @return Returns the share or null
	 */
	@Override
	public Share fetchShareByHash(String hash_) {

		Session session_ = getSession();
		Criteria criteria_ = session_.createCriteria(Share.class);

		criteria_.add(Property.forName("hash").eq(hash_));

		return (Share) criteria_.uniqueResult();

	}

	/**
	 * Increments the open counter
	 * 
	 * @param share_
	 *            The share
	 */
	@Override
	public void incrementShare(Share share_) {

		Session session_ = getSession();
		long currentCounter_ = share_.getOpened();

		Query query_ = session_.createQuery("update Share set opened=:Opened where id=:Id");

		currentCounter_++;
		query_.setParameter("Id", share_.getId());
		query_.setParameter("Opened", currentCounter_);
		query_.executeUpdate();

	}

}
