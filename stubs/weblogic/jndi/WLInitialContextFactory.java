/*
 * Stand-in for the naming service of the WebLogic server (weblogic.jndi.WLInitialContextFactory).
 * WebLogic is a host program and is not rebuilt here: this factory ignores the provider URL and the
 * credentials and hands the work on to served packages. Its connection factories connect to an
 * in-VM, non-persistent Apache ActiveMQ broker; its queues are ActiveMQ queues; each
 * "datasource.JNDINAME=JDBC URL" entry of the environment is bound as an H2 JdbcDataSource.
 */
package weblogic.jndi;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.apache.activemq.jndi.ReadOnlyContext;
import org.h2.jdbcx.JdbcDataSource;

public class WLInitialContextFactory extends ActiveMQInitialContextFactory {

    private static final String BROKER_URL = "vm://localhost?broker.persistent=false&broker.useJmx=false";
    private static final String DATASOURCE_PREFIX = "datasource.";
    /** ObjectMessage payloads of these packages are let through. */
    private static final String[] TRUSTED_PACKAGES = {"apps", "com.accenture", "java", "javax"};

    @Override
    public Context getInitialContext(Hashtable environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<Object, Object>(environment);
        env.put(Context.PROVIDER_URL, BROKER_URL);
        env.remove(Context.SECURITY_PRINCIPAL);
        env.remove(Context.SECURITY_CREDENTIALS);
        return super.getInitialContext(env);
    }

    @Override
    protected ReadOnlyContext createContext(Hashtable environment, Map<String, Object> data) {
        for (Object key : environment.keySet()) {
            String name = key.toString();
            if (name.startsWith(DATASOURCE_PREFIX)) {
                JdbcDataSource dataSource = new JdbcDataSource();
                dataSource.setURL(environment.get(key).toString());
                // user and password come with the URL
                dataSource.setUser(null);
                dataSource.setPassword(null);
                data.put(name.substring(DATASOURCE_PREFIX.length()), dataSource);
            }
        }
        return super.createContext(environment, data);
    }

    @Override
    protected ActiveMQConnectionFactory createConnectionFactory(Hashtable environment) throws URISyntaxException {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory();
        Properties properties = new Properties();
        properties.putAll(environment);
        factory.setProperties(properties);
        factory.setTrustedPackages(Arrays.asList(TRUSTED_PACKAGES));
        return factory;
    }
}
