package com.quabedex.onlineShare.frontend.web.dao;

/**
 * The interface of the life time dao
 * 
 *
 */
public interface ILifeTimeDao {

}
