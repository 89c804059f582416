/*
 * Servlet listener that logs each session creation and destruction. When the web application
 * starts, it sets up console logging and stores the container's details in AppServerInfo.
 * Application shutdown only writes log lines.
 */
package com.priletro.util;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppListener implements HttpSessionListener, ServletContextListener {

    static final Logger logger = LoggerFactory.getLogger(AppListener.class);

    public AppListener() {
        logger.info("Application listener created.");
    }


    @Override
    public void sessionCreated(final HttpSessionEvent ev) {
        logger.info("SESSION CREATED");
    }

    @Override
    public void sessionDestroyed(final HttpSessionEvent ev) {
        logger.info("SESSION DESTROYED");
    }

    @Override
    public void contextInitialized(ServletContextEvent scev) {
        // Attaches a console appender to the log4j root logger before AppServerInfo.init runs, so
        // that class's log4j messages have somewhere to go. Each call adds another appender.
        BasicConfigurator.configure();
        logger.info("ServletContextEvent : Initializing Context");
        // This must run before anything reads AppServerInfo; until it does, the server info and
        // context name stay empty strings.
        AppServerInfo.init(scev.getServletContext());
        logger.info("ServletContextEvent : Context Initialized");
    }

    @Override
    public void contextDestroyed(ServletContextEvent scev) {
        logger.info("ServletContextEvent : Destroying Context...");
        logger.info("ServletContextEvent : Context Destroyed.");
    }
}
