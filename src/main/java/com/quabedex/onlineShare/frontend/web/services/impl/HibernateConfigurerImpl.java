/*
 * Copies database credentials and the dialect from Tapestry symbols into the Hibernate
 * configuration, adding only the symbols that are defined.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import java.util.Properties;

import org.apache.tapestry5.hibernate.HibernateConfigurer;
import org.apache.tapestry5.ioc.services.Builtin;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.hibernate.cfg.Configuration;

public class HibernateConfigurerImpl implements HibernateConfigurer {
    private final SymbolSource symbolSource;

    public HibernateConfigurerImpl(@Builtin SymbolSource symbolSource) {
        this.symbolSource = symbolSource;
    }

    /**
     * Hibernate's mergeProperties keeps any value the configuration already holds, so these act
     * only as fallbacks.
     */
    public void configure(Configuration configuration) {
        Properties properties = new Properties();

        // Each lookup is independent; a missing password does not stop the username from being
        // set.
        String username = resolveSymbol("database.username");
        String password = resolveSymbol("database.password");
        String dialect = resolveSymbol("hibernate.dialect");

        if (dialect != null) {
            properties.put("hibernate.dialect", dialect);
        }
        if (username != null) {
            properties.put("hibernate.connection.username", username);
        }
        if (password != null) {
            properties.put("hibernate.connection.password", password);
        }

        configuration.mergeProperties(properties);
    }

    // Returns null when the symbol is not defined
    private String resolveSymbol(String name) {
        String v = null;

        // Any RuntimeException from the lookup, such as an undefined symbol, is swallowed so the
        // property is simply omitted.
        try {
            v = symbolSource.valueForSymbol(name);
        } catch (RuntimeException ex) {

        }

        return v;
    }
}
