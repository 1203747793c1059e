package com.quabedex.onlineShare.frontend.web.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Generic dao interface
 *
 * @param <Id> The ID (e.g.: Long, String...)
 * @param <Type> The entity type
 */
public interface GenericDao<Type extends Object, Id extends Serializable> {
	
	/**
	 * Deletes the entity object
	 * 
	 * @param object_ The entity object
	 * 
	 * @throws DaoException
	 */
	void delete(Type object_) throws DaoException;
	
	/**
	 * Lists all entities
	 * 
	 * @return Returns the list of entities
	 * 
	 * @throws DaoException
	 */
	List<Type> list() throws DaoException;

	/**
	 * List all entities by pagination.
	 * Set negative values to "firstResult_" and "maxResults_" if you
	 * do not what to use it.
	 * 
	 * @param firstResult_ The first result (useful for pagination)
	 * @param maxResults_ The max result (useful for pagination)
	 * @return Returns the list of entities
	 * 
	 * @throws DaoException
	 */
	List<Type> list(int firstResult_, int maxResults_) throws DaoException;
	
	/**
	 * Read the entity object by id
	 * 
	 * @param id_ The id
	 * @return Returns the entity object
	 * 
	 * @throws DaoException
	 */
	Type read(Id id_) throws DaoException;

	/**
	 * Saves the entity
	 * 
	 * @param object_ The entity object
	 * @return Returns the id of the saved entity
	 * 
	 * @throws DaoException
	 */
	Id save(Type object_) throws DaoException;
	
	/**
	 * Updates the entity object
	 * 
	 * @param object_ The entity object
	 * 
	 * @throws DaoException
	 */
	void update(Type object_) throws DaoException;
	
}
