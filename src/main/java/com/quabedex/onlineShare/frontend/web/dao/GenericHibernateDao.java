package com.quabedex.onlineShare.frontend.web.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;

/**
 * Implements a generic hibernate dao for JPA entities
 * 
 * @param <Type>
 * @param <Id>
 */
public class GenericHibernateDao<Type extends Object, Id extends Serializable> implements GenericDao<Type, Id> {

	/**
	 * The entity class
	 */
	private Class<Type> _EntityClass;

	/**
	 * The session
	 */
	private Session _Session;

	/**
	 * Creates a new generic hibernate dao
	 * 
	 * @category Constructor
	 */
	public GenericHibernateDao() {

		super();

	}

	/**
	 * Creates a new generic hibernate dao
	 * 
	 * @param entityClass_
	 *            The entity class
	 * @category Constructor
	 */
	public GenericHibernateDao(Class<Type> entityClass_) {

		this();

		setEntityClass(entityClass_);

	}

	/**
	 * Creates a new generic hibernate dao
	 * 
	 * @param session_
	 *            The hibernate session
	 * @category Constructor
	 */
	public GenericHibernateDao(Session session_) {

		this();

		setSession(session_);

	}

	/**
	 * Evict all entries into the cache ("first level cache")
	 */
	public void clear() {

		getSession().clear();

	}

	/**
	 * Deletes the entity object
	 * 
	 * @param object_
	 *            The entity object
	 * 
	 * @throws DaoException
	 */
	@Override
	public void delete(Type object_) throws DaoException {

		getSession().delete(object_);

	}

	/**
	 * Flushes the session
	 */
	public void flush() {

		getSession().flush();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quabedex.onlineShare.frontend.web.dao.GenericDao#list()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Type> list() throws DaoException {

		return getSession().createCriteria(getEntityClass()).list();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quabedex.onlineShare.frontend.web.dao.GenericDao#list(int, int)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Type> list(int firstResult_, int maxResults_) throws DaoException {

		Criteria criteria_ = getSession().createCriteria(getEntityClass());

		// use pagination
		if (firstResult_ > -1) {

			criteria_.setFirstResult(firstResult_);

		}
		if (maxResults_ > -1) {

			criteria_.setMaxResults(maxResults_);

		}

		return criteria_.list();

	}

	/**
	 * Read the entity object by id
	 * 
	 * @param id_
	 *            The id
	 * @return Returns the entity object
	 * 
	 * @throws DaoException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Type read(Id id_) throws DaoException {

		return (Type) getSession().get(getEntityClass(), id_);

	}

	/**
	 * Saves the entity
	 * 
	 * @param object_
	 *            The entity object
	 * @return Returns the id of the saved entity
	 * 
	 * @throws DaoException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Id save(Type object_) throws DaoException {

		return (Id) getSession().save(object_);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quabedex.onlineShare.frontend.web.dao.GenericDao#update(java.lang.
	 * Object)
	 */
	@Override
	public void update(Type object_) throws DaoException {

		getSession().update(object_);

	}

	/**
	 * Gets the entity class
	 * 
	 * @return The entity class
	 */
	public Class<Type> getEntityClass() {

		return _EntityClass;

	}

	/**
	 * Gets the session
	 * 
	 * @return The session
	 */
	public Session getSession() {

		if (_Session == null) {

			throw new IllegalStateException("no session found");

		}

		return _Session;

	}

	/**
	 * Sets the entity class
	 * 
	 * @param entityClass_
	 *            The entity class
	 */
	protected void setEntityClass(Class<Type> entityClass_) {

		_EntityClass = entityClass_;

	}

	/**
	 * Sets the session
	 * 
	 * @param session_
	 *            The session
	 */
	public void setSession(Session session_) {

		_Session = session_;

	}

}
