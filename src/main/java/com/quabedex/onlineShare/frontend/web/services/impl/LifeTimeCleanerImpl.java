/*
 * Periodically deletes expired LifeTime rows on a background timer thread, started from the
 * constructor and stopped when the registry shuts down. Each run opens its own Hibernate session,
 * since it runs outside any request, and removes expired entries in one transaction.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import com.quabedex.onlineShare.frontend.web.dao.impl.LifeTimeDao;
import com.quabedex.onlineShare.frontend.web.entities.LifeTime;
import com.quabedex.onlineShare.frontend.web.services.ILifeTimeCleaner;
import com.quabedex.onlineShare.frontend.web.services.ILifeTimeHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.tapestry5.hibernate.HibernateSessionSource;
import org.apache.tapestry5.hibernate.annotations.CommitAfter;
import org.apache.tapestry5.ioc.services.RegistryShutdownListener;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Implements simple Timer, that cleans up LifeTimes in database that are expired.
 */
public class LifeTimeCleanerImpl implements ILifeTimeCleaner, RegistryShutdownListener {
    private Timer timer = new Timer();
    private HibernateSessionSource _HibernateSessionSource;
    
    public LifeTimeCleanerImpl(ILifeTimeHandler lifeTimeHandler, HibernateSessionSource hibernateSessionSource) {
        _HibernateSessionSource = hibernateSessionSource;
        // First run 10 seconds after construction, then every 60 seconds at a fixed rate.
        timer.scheduleAtFixedRate(new Task(), 10000, 60000);
    }

    @Override
    public void registryDidShutdown() {
        // Cancelling stops future runs and lets the non-daemon timer thread end, which would
        // otherwise keep the JVM alive.
        timer.cancel();
        timer = null;
    }

    private class Task extends TimerTask {
        @Override
        @CommitAfter
        public void run() {
            try {
                Session session = _HibernateSessionSource.create();
                Transaction transaction = session.beginTransaction();

                LifeTimeDao lifeTimeDao = new LifeTimeDao(session);
                List<LifeTime> lifeTimeList = lifeTimeDao.list();

                boolean isExpired;
                for(LifeTime lifeTime: lifeTimeList) {
                    isExpired = lifeTime.isExpired();

                    // Rows that are not expired are left untouched; an empty table just commits an
                    // empty transaction.
                    if(isExpired) {
                        lifeTimeDao.delete(lifeTime);
                    }
                }

                transaction.commit();
                session.clear();
                session.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
