/*
 * Tests AppServerInfo after AppListener fills it from a proxied ServletContext: server detection,
 * the JNDI prefix, the recorded context values and loading properties from the file named by the
 * propertyfile system property.
 */
package com.priletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.After;
import org.junit.Test;

public class AppServerInfoTest {

    private static void start(String serverInfo) {
        start(serverInfo, "papaye");
    }

    private static void start(String serverInfo, String contextName) {
        // The proxy answers getServerInfo with the server string and every other call with
        // contextName, so the context name comes from any other lookup the listener makes.
        ServletContext ctx = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class<?>[] { ServletContext.class },
                (proxy, method, args) -> method.getName().equals("getServerInfo") ? serverInfo : contextName);
        // contextInitialized stores the server data in AppServerInfo, whose static getters the
        // tests then read.
        new AppListener().contextInitialized(new ServletContextEvent(ctx));
    }

    @After
    public void clearPropertyFile() {
        // System properties are process-wide, so this one is cleared after each test to keep the
        // tests independent.
        System.clearProperty("propertyfile");
    }

    @Test
    public void startRecordsTheServer() {
        start("jetty/9.4.58.v20250814");
        assertTrue(AppServerInfo.isJetty());
        assertFalse(AppServerInfo.isTomcat());
        // Jetty gets an empty JNDI prefix, while Tomcat below gets java:comp/env.
        assertEquals("", AppServerInfo.getJNDIContext());
        assertEquals("jetty/9.4.58.v20250814", AppServerInfo.getServerContextParams().get("SERVER.INFO"));
        assertEquals("papaye", AppServerInfo.getServerContextParams().get("SERVER.CONTEXT"));

        // A second start replaces what the first one recorded.
        start("Apache Tomcat/9.0.0");
        assertTrue(AppServerInfo.isTomcat());
        assertFalse(AppServerInfo.isJetty());
        assertEquals("java:comp/env", AppServerInfo.getJNDIContext());
    }

    @Test
    public void serverFileParamsLoadTheGivenFile() throws Exception {
        File file = File.createTempFile("papaye", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList("db.url=jdbc:test"));
        System.setProperty("propertyfile", file.getAbsolutePath());
        Properties params = AppServerInfo.getServerFileParams();
        assertEquals("jdbc:test", params.getProperty("db.url"));

        file.delete();
        // Once the file is gone, the same lookup gives null.
        assertNull(AppServerInfo.getServerFileParams());

        // a web app without display name, and no property file given
        System.clearProperty("propertyfile");
        // The null here is what the proxy returns for the context name.
        start("jetty/9.4.58.v20250814", null);
        assertNull(AppServerInfo.getServerFileParams());
    }
}
