/*
 * Starts the FEDI server as a Camel Spring Main: start takes a local TCP port as a single-instance
 * lock, loads fedi.properties and a JDBC driver class, then builds the Main from a beans XML
 * context and runs it. The Main and the lock socket are static and shared by the static stop,
 * isStopped and getMainInstance helpers. stop(String[]) shuts the Main down and then closes the
 * socket, so a later start can bind the port again. run and call both invoke start with no
 * arguments.
 */
package com.syrorex.fedi.main;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.camel.spring.Main;
import org.apache.log4j.Logger;

public class FediRun implements Callable<String>,Runnable {	
	/**
	 * <BR>
	 * Apache Camel resource path where contains beans.xml file
	 */
	private static final String BEANS_XML_LOCATION = "/";
	private static final String BEANS_XML_FILENAME = "beans.xml";
	private static Main instance = null;
	/**
	 * Held open while the server runs, so a second process fails to bind port 65432, logs the
	 * error and exits with status 1.
	 */
	private static ServerSocket serverLockSocket = null;
	
	public static void main(String[] args) {
		start(args);
    }
	/**
	 * <BR>
	 * show properties
	 */
	public static Properties getFediProperties() {
		return fediProperties;
	}
	/**
	 * Shared static properties; each start loads into this same object, so keys from an earlier
	 * load remain unless the file overwrites them.
	 */
	private static Properties fediProperties = new Properties();

    public static void start(String[] args) {
    	System.out.println("Starting SyroRex FEDI Server 2.1...");
    	try {
    		serverLockSocket = new ServerSocket(65432);
    	} catch (IOException ex) {
    		logger.error("Server is running. (TCP 65432 port is openning)");
    		System.exit(1);
    	}
    	
        // A Main left by an earlier start in this JVM is stopped before a new one is built, and
        // any failure while stopping it is ignored.
        if(instance != null){
        	try{
	        	instance.stop();
        	}catch(Exception e){
        		//ignore
        	}
        }
        InputStream is = FediRun.class.getClassLoader().getResourceAsStream("fedi.properties");
        try{
	        fediProperties.load(is);
        }catch(IOException e){
        	logger.error("An error occurred when loading fedi.properties: ", e);
        }finally{
        	try{
        		if(is != null) is.close();
        	}catch(IOException e){
        		//ignore
        	}
        }

        String jdbcDriver = fediProperties.getProperty("jdbc.driver");
        // Without a jdbc.driver property the jTDS driver class is loaded; a missing class is only
        // logged and startup carries on.
        if (jdbcDriver == null) jdbcDriver = "net.sourceforge.jtds.jdbc.Driver";
        
        try {
        	Class.forName(jdbcDriver); 
        } catch (ClassNotFoundException cnfex) {
        	logger.error("Cannot found SQL driver", cnfex);
        }
        
        instance = new Main();
        String beansXmlFilname = System.getProperty("BEANS_XML_FILENAME");
        if(beansXmlFilname == null) beansXmlFilname = FediRun.BEANS_XML_FILENAME;
        try {
			// With no BEANS_XML_FILENAME system property the context URI is /beans.xml; with the
			// property set to prod.xml it is /prod.xml.
			instance.setApplicationContextUri(new StringBuilder(FediRun.BEANS_XML_LOCATION).append(beansXmlFilname).toString());
            instance.run(args);
        } catch (Exception e) {
			e.printStackTrace();
        }
    }
    
	public static void stop(String[] args) {
		System.out.println("Stopping SyroRex FEDI Server 2.0...");
		try {
			FediRun.stop();
			// Closing the lock socket frees port 65432 for the next start.
			if (FediRun.serverLockSocket != null) {
				try { FediRun.serverLockSocket.close(); } catch (Exception ex) { /* ignore */ }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static Main getMainInstance(){
		return instance;
	}
	
	public static boolean isStopped(){
        if(FediRun.instance != null){
        	return FediRun.instance.isStopped();
        }
        return true;
	}
	/**
	 * <br>
	 * You can shutdown whole camel contexts by this method
	 * @throws Exception
	 */
	public static void stop() throws Exception{
        if(instance != null){
        	instance.shutdown();
        }
	}

	public void run() {
		FediRun.start(new String[]{});
	}

	public String call() throws Exception {
		FediRun.start(new String[]{});
		// Reached only after start returns, that is once Main.run has finished.
		return "started";
	}	

	private static final Logger logger = Logger.getLogger(FediRun.class);
}
