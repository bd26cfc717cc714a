package android.databinding;

/**
 * The component the data-binding compiler would generate for this app. The app's bindings only
 * use the static binding adapters of the library, so there are no adapter instances to hand out.
 */
public interface DataBindingComponent {
}
