package androidx.databinding;

/**
 * The component the data-binding compiler writes for an app; this app declares no binding adapters.
 */
public interface DataBindingComponent {
}
