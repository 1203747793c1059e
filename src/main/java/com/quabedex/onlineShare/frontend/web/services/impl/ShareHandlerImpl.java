/*
 * Creates random share hashes, counts how often a share is opened and loads shares by hash. Every
 * public method opens its own Hibernate session and transaction and closes them before returning,
 * so returned entities are detached. generateUniqueHash repeatedly draws a hash and checks it
 * against the database until no Share uses it.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import com.quabedex.onlineShare.frontend.web.dao.IShareDao;
import com.quabedex.onlineShare.frontend.web.dao.impl.ShareDao;
import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.entities.Share;
import com.quabedex.onlineShare.frontend.web.services.IShareHandler;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.tapestry5.hibernate.HibernateSessionSource;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ShareHandlerImpl implements IShareHandler{
    /**
     * 62 characters, so each of the 30 hash positions has 62 possible values.
     */
    private static String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    @Inject
    private HibernateSessionSource _HibernateSessionSource;

    private boolean checkHashAlreadyExists(String hash) {
        Session session = _HibernateSessionSource.create();
        Transaction transaction = session.beginTransaction();

        Query query = session.createQuery("select count(id) from Share where hashValue=:Hash");
        query.setParameter("Hash",hash);

        // HQL count returns a Long, unboxed here; a value above zero means the hash is taken.
        long result = (long)query.uniqueResult();

        transaction.commit();
        session.clear();
        session.close();

        return result > 0;
    }

    private String generateHash() {
        char[] buffer = new char[30];
        // SecureRandom makes hashes hard to guess; nextInt(62) picks each character uniformly.
        Random random = new SecureRandom();

        for(int i = 0; i < buffer.length; i++) {
            buffer[i] = CHARS.charAt(random.nextInt(CHARS.length()));
        }

        return new String(buffer);

    }

    @Override
    public synchronized String generateUniqueHash() {
        String hash = null;

        do {
            hash = generateHash();
        } while( checkHashAlreadyExists(hash) );

        return hash;
    }

    @Override
    public synchronized void incrementShare(String hash) {
        Session session = _HibernateSessionSource.create();
        Transaction transaction = session.beginTransaction();

        try {
            IShareDao shareDao = new ShareDao(session);
            Share share = shareDao.fetchShareByHash(hash);
            // A hash with no Share leaves share null and throws here, before commit.
            share.incrementOpened();

            transaction.commit();
        } finally {
            // Only active when an exception skipped the commit, so failed updates are rolled back.
            if (transaction.isActive()) transaction.rollback();
            session.clear();
            session.close();
        }
    }

    @Override
    public Share getShareByHash(String hash) {
        Session session = _HibernateSessionSource.create();
        Transaction transaction = session.beginTransaction();

        try {
            IShareDao shareDao = new ShareDao(session);
            Share result = shareDao.fetchShareByHash(hash);
            // An unknown hash returns null; the finally block still rolls back and closes the
            // session.
            if (result == null) return null;

            //Clone all LifeTimes
            Collection<LifeTime> lifeTimes = result.getLifeTime();
            // The copies go into a plain ArrayList so the returned Share no longer holds the
            // session-bound collection once the session closes.
            List<LifeTime> clonedLifeTimes = new ArrayList<LifeTime>(lifeTimes.size());

            try {
                for(LifeTime lifeTime: lifeTimes) {
                    clonedLifeTimes.add((LifeTime) lifeTime.clone());
                }
            } catch (CloneNotSupportedException ex) {

            }

            result.setLifeTime(clonedLifeTimes);

            transaction.commit();

            return result;
        } finally {
            if (transaction.isActive()) transaction.rollback();
            session.clear();
            session.close();
        }
    }
}
