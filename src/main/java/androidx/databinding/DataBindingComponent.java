package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: the app declares no static
 * {@code @BindingAdapter}s on instances, so the component has no getters.
 */
public interface DataBindingComponent {
}
