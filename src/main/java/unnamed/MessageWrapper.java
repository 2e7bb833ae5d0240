package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

/**
 * Adds nothing to FirebaseException; the message text goes straight to its constructor.
 */
public class MessageWrapper extends FirebaseException
{

    public MessageWrapper(@NonNull String message)
    {
        super(message);
    }
}
