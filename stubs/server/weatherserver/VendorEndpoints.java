/*
 * Local replacement of the outside weather servers (stubs/): placeholder, filled in with its host's endpoints.
 */
package weatherserver;

public final class VendorEndpoints implements Endpoints {
    @Override
    public Response answer(Request request) {
        return null;
    }
}
