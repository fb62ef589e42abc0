package com.syrorex.FEP.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * 系統設定: classpath 上的 AppEnv.properties, 同名的 -D 系統屬性優先
 */
public class AppEnv {

	private static Category LOG = Logger.getLogger(AppEnv.class);
	private static final Properties props = new Properties();

	static {
		try (InputStream in = AppEnv.class.getClassLoader().getResourceAsStream("AppEnv.properties")) {
			if (in == null) {
				LOG.error("AppEnv.properties is not on the classpath");
			} else {
				props.load(in);
			}
		} catch (IOException e) {
			LOG.error(e.toString());
		}
	}

	/**
	 * @return the value of key, or null when it is not set
	 */
	public static String getString(String key) {
		return System.getProperty(key, props.getProperty(key));
	}
}
