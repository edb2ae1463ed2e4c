/*
 * Local replacement of the outside weather servers (stubs/): the endpoints of one outside host.
 */
package weatherserver;

public interface Endpoints {
    /** The answer, or null when the path isn't one of this host's. */
    Response answer(Request request);
}
