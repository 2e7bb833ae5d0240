package unnamed;

import androidx.annotation.NonNull;

/**
 * Adds nothing to BaseMessage; the message text goes straight to its constructor.
 */
public class MessageWrapper extends BaseMessage
{

    public MessageWrapper(@NonNull String message)
    {
        super(message);
    }
}
