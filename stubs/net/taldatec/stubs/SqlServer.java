/*
 * Stand-in for Microsoft SQL Server, which cannot be had here: an H2 in-memory database in
 * MSSQLServer mode. Every call goes on to H2; only the statement H2 does not take is rewritten:
 * "SET IDENTITY_INSERT ... ON|OFF" does nothing (H2's identity columns take explicit values).
 */
package net.taldatec.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlServer {

    /**
     * open a connection to the in-memory database of that name; it lives as long as one of its
     * connections is open.
     */
    public static Connection connect(String databaseName) throws SQLException {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:" + databaseName + ";MODE=MSSQLServer");
        return proxy(Connection.class, con);
    }

    static String rewrite(String sql) {
        if (sql.trim().toUpperCase().matches("SET\\s+IDENTITY_INSERT\\s+\\S+\\s+(ON|OFF)")) {
            // Turned into a no-op here; SQL Server rejects explicit identity values unless
            // IDENTITY_INSERT is ON.
            return "SET @IDENTITY_INSERT = 0";
        }
        return sql;
    }

    private static <T> T proxy(Class<T> type, T target) {
        InvocationHandler handler = (p, method, args) -> {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute"))) {
                args[0] = rewrite((String) args[0]);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (name.equals("createStatement")) {
                return proxy(Statement.class, (Statement) result);
            }
            return result;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }
}
