package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame for an ad layout: keeps the id of the layout the subclass inflates. */
public class AdFrameLayout extends FrameLayout {
    public final int layoutId;

    public AdFrameLayout(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }
}
