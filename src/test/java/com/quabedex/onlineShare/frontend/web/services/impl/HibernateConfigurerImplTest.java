/*
 * Checks that HibernateConfigurerImpl fills Hibernate settings from symbols without overriding
 * ones already set, and skips symbols whose lookup throws.
 */
package com.quabedex.onlineShare.frontend.web.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.apache.tapestry5.ioc.services.SymbolSource;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.Test;

class HibernateConfigurerImplTest {

	@Test
	void definedSymbolsFillOnlyTheSettingsNotSetAlready() {
		SymbolSource symbolSource = mock(SymbolSource.class);
		when(symbolSource.valueForSymbol("database.username")).thenReturn("symbolUser");
		when(symbolSource.valueForSymbol("database.password")).thenReturn("symbolPassword");
		// The dialect lookup throws, as an undefined symbol would.
		when(symbolSource.valueForSymbol("hibernate.dialect")).thenThrow(new RuntimeException("not defined"));

		Configuration configuration = new Configuration();
		configuration.setProperty("hibernate.connection.username", "setUser");

		new HibernateConfigurerImpl(symbolSource).configure(configuration);

		// The preset username is kept, the password comes from its symbol, and the throwing lookup
		// leaves the dialect unset instead of failing configure.
		assertEquals("setUser", configuration.getProperty("hibernate.connection.username"));
		assertEquals("symbolPassword", configuration.getProperty("hibernate.connection.password"));
		assertNull(configuration.getProperty("hibernate.dialect"));
	}

}
