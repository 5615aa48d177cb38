/*
 * close() does nothing, so calling it any number of times has no effect.
 */
package app.database;

/** The session store HomeActivity closes when it is destroyed; it holds no open resources. */
public class SessionDatabase {
    public void close() {
    }
}
