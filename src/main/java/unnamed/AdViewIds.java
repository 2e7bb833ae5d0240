package unnamed;

import com.tools.photoplus.R;

/** View ids inside the native ad layouts. */
public final class AdViewIds {
    public static final int native_call_to_action = R.id.native_cta;

    private AdViewIds() {
    }
}
