package com.quabedex.onlineShare.frontend.web;

import org.apache.tapestry5.TapestryFilter;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * This class is the entry point for spring boot
 * applications.
 *
 */
@SpringBootApplication
@EnableWebMvc
public class Application {

	public static void main(String[] arguments_) {

		// the spring boot application
		SpringApplicationBuilder app_ = new SpringApplicationBuilder(Application.class);

		// writes the pid of the running application into a file
		app_.build().addListeners(new ApplicationPidFileWriter("./bin/shutdown.pid"));

		// start the application
		app_.run(arguments_);

	}

	/**
	 * Registers the tapestry filter. The filter name "application" makes tapestry
	 * load the module services/ApplicationModule.
	 *
	 * @return Returns the filter registration
	 */
	@Bean
	public FilterRegistrationBean<TapestryFilter> tapestryFilter() {

		FilterRegistrationBean<TapestryFilter> registration_ = new FilterRegistrationBean<>(new TapestryFilter());

		registration_.setName("application");
		registration_.addUrlPatterns("/*");

		return registration_;

	}

}
