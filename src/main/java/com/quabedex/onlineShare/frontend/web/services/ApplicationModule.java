package com.quabedex.onlineShare.frontend.web.services;

import com.quabedex.onlineShare.frontend.web.dao.IShareDao;
import com.quabedex.onlineShare.frontend.web.dao.impl.ShareDao;
import com.quabedex.onlineShare.frontend.web.services.impl.CustomBaseURLSourceImpl;
import com.quabedex.onlineShare.frontend.web.services.impl.HibernateConfigurerImpl;
import com.quabedex.onlineShare.frontend.web.services.impl.LifeTimeCleanerImpl;
import com.quabedex.onlineShare.frontend.web.services.impl.LifeTimeHandlerImpl;
import com.quabedex.onlineShare.frontend.web.services.impl.ShareHandlerImpl;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.apache.tapestry5.annotations.Service;
import org.apache.tapestry5.commons.MappedConfiguration;
import org.apache.tapestry5.commons.OrderedConfiguration;
import org.apache.tapestry5.hibernate.HibernateConfigurer;
import org.apache.tapestry5.hibernate.HibernateSessionSource;
import org.apache.tapestry5.hibernate.internal.PackageNameHibernateConfigurer;
import org.apache.tapestry5.http.services.BaseURLSource;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Contribute;
import org.apache.tapestry5.ioc.annotations.EagerLoad;
import org.apache.tapestry5.ioc.annotations.Local;
import org.apache.tapestry5.ioc.services.RegistryShutdownHub;
import org.apache.tapestry5.ioc.services.ServiceOverride;

/**
 * This module is automatically included as part of the Tapestry IoC Registry,
 * it's a good place to configure and extend Tapestry, or to place your own
 * service definitions.
 */
public class ApplicationModule {
    public static void bind(ServiceBinder binder) {
        // Eager loading creates the DAO when the registry starts instead of on first use.
        binder.bind(IShareDao.class, ShareDao.class).eagerLoad();
        binder.bind(IShareHandler.class, ShareHandlerImpl.class);
        // Eager loading creates this handler when the registry starts.
        binder.bind(ILifeTimeHandler.class, LifeTimeHandlerImpl.class).eagerLoad();
        // The id lets the override below pick this implementation by name, since Tapestry also
        // defines a BaseURLSource of its own.
        binder.bind(BaseURLSource.class, CustomBaseURLSourceImpl.class).withId("CustomBaseURLSourceImpl");
        binder.bind(HibernateConfigurer.class, HibernateConfigurerImpl.class);
    }

    /**
     * Makes every injection of BaseURLSource receive the custom implementation instead of
     * Tapestry's built-in one.
     */
    @Contribute(ServiceOverride.class)
    public static
    void setupApplicationServiceOverrides(
            MappedConfiguration<Class<?>, Object> configuration,
            @Service("CustomBaseURLSourceImpl") BaseURLSource urlSource) {
        configuration.add(BaseURLSource.class, urlSource);
    }

    /**
     * Built by hand so the instance can be registered for registry shutdown, which cancels its
     * timer. Loaded eagerly so that the timer starts with the registry.
     */
    @EagerLoad
    public static
    ILifeTimeCleaner buildLifeTimeCleanerService(
            RegistryShutdownHub registryShutdownHub,
            HibernateSessionSource hibernateSessionSource,
            ILifeTimeHandler lifeTimeHandler) {
        LifeTimeCleanerImpl service = new LifeTimeCleanerImpl(lifeTimeHandler, hibernateSessionSource);

        registryShutdownHub.addRegistryShutdownListener(service);

        return service;
    }

    /**
     * Contributes the charset and a randomly generated HMAC passphrase to the application defaults.
     */
    public static void contributeApplicationDefaults(MappedConfiguration<String, Object> configuration) {
        configuration.add("tapestry.charset", "UTF8");
        // A new passphrase on every start: 130 random bits written in base 32, at most 26
        // characters. HMAC-signed client data from an earlier run therefore no longer verifies
        // after a restart.
        configuration.add("tapestry.hmac-passphrase", new BigInteger(130, new SecureRandom()).toString(32));
    }

    /**
     * We build a OrderedConfiguration of HibernateConfigurer services that should contribute to the HibernateSessionSource.
     * @param config The OrderedConfiguration built with an ordering constraint where other services may be placed in relation to ours
     * @param defaultHibernateConfigurer A local contribution that is applied to any Hibernate configuration
     * @see Local
     */
    public static void contributeHibernateSessionSource(OrderedConfiguration<HibernateConfigurer> config, @Local HibernateConfigurer defaultHibernateConfigurer) {
        // Runs the symbol-driven configurer; the PackageName entry then registers the entity
        // classes of the application package.
        config.add("Default", defaultHibernateConfigurer);
        config.addInstance("PackageName", PackageNameHibernateConfigurer.class);
    }
}
