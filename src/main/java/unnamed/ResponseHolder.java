/*
 * Defines an abstract, closeable view of an HTTP response expressed in OkHttp types. It exposes
 * the status, headers, a body stream or its whole text, and the underlying connection.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * Abstract holder for a response.
 */
public abstract class ResponseHolder implements Closeable
{
    //#########################################################
    // Abstract Methods
    //#########################################################
    public abstract int         getStatusCode();
    public abstract boolean     isComplete();
    public abstract long        getContentLength();
    public abstract Headers     getMetadata();
    public abstract ResponseBody getBodyStream();
    public abstract String      getHeader(String name, String alt);
    public abstract long        getTimestamp();
    /**
     * Redeclaring close without a throws clause means callers, including try-with-resources, need
     * not catch IOException when closing.
     */
    @Override
    public abstract void        close();
    public abstract Connection     getConnection();
    /**
     * Reading the whole content can fail with IOException, unlike the other getters.
     */
    public abstract String      readContent() throws IOException;
}
