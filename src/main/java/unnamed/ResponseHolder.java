package unnamed;

import java.io.Closeable;
import java.io.IOException;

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
    public abstract ResponseMetadata     getMetadata();
    public abstract ResponseBody getBodyStream();
    public abstract String      getHeader(String name, String alt);
    public abstract long        getTimestamp();
    @Override
    public abstract void        close();
    public abstract ConnectionInfo     getConnection();
    /**
     * Unlike close, reading the content can throw IOException.
     */
    public abstract String      readContent() throws IOException;
}
