package com.melsatix.welldb.io;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import org.openide.util.Exceptions;

/**
 * The connection to the well database, a MySQL-protocol server whose tables are made by
 * {@code welldb_schema.sql} beside this class.
 */
public class PB_WellDB_ConnectionManager {

    private static final PB_WellDB_ConnectionManager INSTANCE = new PB_WellDB_ConnectionManager();

    private String connectionUrl;
    private Connection connection;

    private PB_WellDB_ConnectionManager() {
    }

    public static PB_WellDB_ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** The JDBC URL, user and password included, that {@link #initConnection()} connects to. */
    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    /** Connects to the URL; on failure the connection stays null. */
    public void initConnection() {
        // Closes the earlier connection first, so calling this again after a URL change does not
        // leave the old connection open.
        closeConnection();
        try {
            // Loads the MySQL Connector/J driver class so that DriverManager can find it. If the
            // driver is not on the classpath, this ends in the catch.
            Class.forName("com.mysql.cj.jdbc.Driver");
            // A null URL makes DriverManager throw SQLException, which also leaves the connection
            // null.
            connection = DriverManager.getConnection(connectionUrl);
        } catch (ClassNotFoundException | SQLException ex) {
            Exceptions.printStackTrace(ex);
            connection = null;
        }
    }

    /** The open connection, or null when connecting failed. */
    public Connection getConnection() {
        return connection;
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Cleared even when close fails, so the next initConnection starts from null.
            connection = null;
        }
    }
}
