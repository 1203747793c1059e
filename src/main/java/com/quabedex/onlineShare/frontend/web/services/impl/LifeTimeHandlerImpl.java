/*
 * Deletes all LifeTime records of a Share through a freshly created Hibernate session and its own
 * transaction.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import com.quabedex.onlineShare.frontend.web.dao.DaoException;
import com.quabedex.onlineShare.frontend.web.dao.impl.LifeTimeDao;
import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.entities.Share;
import com.quabedex.onlineShare.frontend.web.services.ILifeTimeHandler;

import java.util.Collection;

import org.apache.tapestry5.hibernate.HibernateSessionSource;
import org.apache.tapestry5.hibernate.annotations.CommitAfter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LifeTimeHandlerImpl implements ILifeTimeHandler {
    @Inject
    private HibernateSessionSource _HibernateSessionSource;

    @Override
    @CommitAfter
    public void removeAllLifeTimes(Share share) {
        Session session = _HibernateSessionSource.create();
        Transaction transaction = session.beginTransaction();

        // The collection comes from the caller's Share object; each element is deleted in this new
        // session, and an empty collection commits nothing.
        Collection<LifeTime> lifeTimes = share.getLifeTime();

        LifeTimeDao lifeTimeDao = new LifeTimeDao(session);

        try {
            for(LifeTime lifeTime: lifeTimes) {
                lifeTimeDao.delete(lifeTime);
            }

            // Commit comes after all deletes so they take effect together.
            transaction.commit();
            session.clear();
            session.close();

        } catch (DaoException e) {
            e.printStackTrace();
        }
    }
}
