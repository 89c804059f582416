/*
 * Static holder for facts about the hosting servlet container, filled once by init from the
 * ServletContext and read elsewhere. From the stored server info string it detects the container
 * by case-insensitive substring, chooses a JNDI prefix, and locates and loads a properties
 * configuration file. getServerFileParams relies on getConfigFile, whose container-based fallback
 * only works after init has run. The static fields are shared without synchronization.
 */
package com.priletro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public abstract class AppServerInfo {
    private static Logger logger = Logger.getLogger(AppServerInfo.class);

    private static String serverInfo = "";
    /**
     * This may become null after init, because ServletContext.getServletContextName returns null
     * when no display name is configured; getConfigFile checks for that.
     */
    private static String servletContextName = "";

    public static void init(ServletContext ctx) {
        System.out.println("Log (StdOut) Initialisation du serveur web");
        logger.info("Log (Log4J) Initialisation du serveur web");
        serverInfo = ctx.getServerInfo();
        servletContextName = ctx.getServletContextName();
        logger.info("[serverInfo] = " + serverInfo);
        logger.info("[servletContextName] = " + servletContextName);
    }

    public static String getServerInfo() {
        return serverInfo;
    }

    public static String getServletContextName() {
        return servletContextName;
    }

    public static boolean isTomcat() {
        // Matches case-insensitively anywhere in the string, so "Apache Tomcat/9" counts as
        // Tomcat.
        return ((serverInfo != null) && (serverInfo.toLowerCase().contains("tomcat")));
    }

    public static boolean isJetty() {
        return ((serverInfo != null) && (serverInfo.toLowerCase().contains("jetty")));
    }

    /**
     * Resolves the configuration path in order. First comes the propertyfile system property. The
     * fixed install path then replaces it whenever that file exists. If the name is still empty,
     * it falls back to the container's folder, where context "Shop" on Tomcat gives catalina.home
     * + "/conf/shop.properties". When none applies, or the container is neither Tomcat nor Jetty,
     * the result stays an empty string.
     */
    public static String getConfigFile() {
        String absolute_filename = System.getProperty("propertyfile", "");
        if ( (absolute_filename == null) || absolute_filename.isEmpty() ) {
            logger.info("Aucun propertyfile n'a été spécifié en ligne de commande.");
        } else {
            logger.info("propertyfile spécifié en ligne de commande : " + absolute_filename);
        }

        // fixed install path takes precedence when present
        final String appcfg = "/opt/applis/j51_pap/cfg/papaye.properties";
        if ( (new File(appcfg)).exists() ) {
            absolute_filename = appcfg;
            logger.info("propertyfile trouvé dans " + absolute_filename);
        }

        if ( ((absolute_filename == null) || absolute_filename.isEmpty()) && (servletContextName != null) ) {
            // fall back to the server's conf folder (tomcat or jetty)
            final String defaultFileName = servletContextName.toLowerCase() + ".properties";
            if (isTomcat()) {
                absolute_filename = System.getProperty("catalina.home") + "/conf/" + defaultFileName;
            } else if (isJetty()) {
                absolute_filename = System.getProperty("jetty.home") + "/etc/" + defaultFileName;
            }
            logger.info("propertyfile trouvé dans " + absolute_filename);
        }

        return absolute_filename;
    }

    public static Map<String, String> getServerContextParams() {
        Map<String, String> map = new HashMap<>();
        if (isTomcat()) {
        }

        try {
            // Uses the local host name; a failed lookup stores an empty string instead of failing
            // the whole map.
            map.put("SERVER.HOST", InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            map.put("SERVER.HOST", "");
        }
        map.put("SERVER.INFO", serverInfo);
        map.put("SERVER.CONTEXT", servletContextName);
        return map;
    }

    /**
     * Tomcat, unknown servers, and calls made before init get "java:comp/env", while Jetty gets an
     * empty string.
     */
    public static String getJNDIContext() {
        String dsContext = "java:comp/env"; // default
        if ((serverInfo != null) && !serverInfo.isEmpty()) {
            if (serverInfo.toLowerCase().contains("tomcat"))
                dsContext = "java:comp/env"; // pour tomcat
            else if (serverInfo.toLowerCase().contains("jetty"))
                dsContext = ""; // pour jetty
        }
        return dsContext;
    }

    /**
     * Returns null when no file name was resolved, the file does not exist, or loading throws.
     * Every exception is caught and logged, so callers must check for null rather than catch.
     */
    public static Properties getServerFileParams() {
        final String filename = getConfigFile();
        Properties res = null;
        try {
            File f = new File(filename);
            if (filename.isEmpty()) {
                logger.info("Fichier de paramètres non déterminé.");
            } else if (!f.exists()) {
                logger.info("Fichier de paramètres " + filename + " introuvable.");
            } else {
                logger.info("Fichier de paramètres trouvé dans la conf serveur.");
                logger.info(filename);

                Properties p = new Properties();
                InputStream in = new FileInputStream(filename);
                p.load(in);
                res = p;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("Echec du chargement du fichier de paramètres");
        }
        if (res != null) {
            logger.info("Fichier de paramètres chargé.");
        }
        return res;
    }
}
