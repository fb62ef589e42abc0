/*
 * Base for Spring JUnit 4 tests: the runner loads /spring-test.xml and injects the
 * ApplicationContext, and subclasses may call setUp to autowire their own properties by bean name.
 * Log4j is set up from log4j.properties in a static block, which runs when the class is
 * initialized. A static start time is printed as elapsed milliseconds when an instance is
 * finalized, and then reset.
 */
package com.syrorex.fedi.test;

import java.io.FileNotFoundException;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.util.Log4jConfigurer;

/**
 * Spring Junit4 Base Test.
 * 
 */
@RunWith(value = SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "/spring-test.xml" })
public abstract class SpringJunit4Test {
	private static long startTime = System.currentTimeMillis();

	static {
		try {
			System.out
					.println("Initializing log4j before Spring test runner...");
			// A missing properties file only prints an error, and the test class still loads.
			Log4jConfigurer.initLogging("classpath:log4j.properties");
		} catch (FileNotFoundException ex) {
			System.err.println("Cannot Initialize log4j");
		}
	}

	@Autowired
	private ApplicationContext applicationContext;

	protected ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	// This method has no @Before annotation, so it runs only if a subclass calls it.
	public void setUp() throws Exception {
		autowireBean();
	}

	/**
	 * 
	 * Wired bean <br/>
	 * Autowires the properties of this test instance by name.
	 */
	protected void autowireBean() {
		// Skipped when no context was injected. The false argument turns off dependency checking,
		// so properties with no bean of the same name stay unset.
		if (applicationContext != null) {
			applicationContext.getAutowireCapableBeanFactory()
					.autowireBeanProperties(this,
							AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		System.out
				.println(new StringBuilder(
						"Finish to execute spring junit 4 test in ").append(
						(System.currentTimeMillis() - startTime)).append(
						" milliseconds"));
		// The reset makes the next printout measure from this finalization; when that happens
		// depends on the garbage collector running finalizers, which is not guaranteed.
		startTime = System.currentTimeMillis();
	}

}
