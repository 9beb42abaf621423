package androidx.databinding;

/**
 * The component type the bindings take (the Gradle plugin normally generates it). The app's
 * binding adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
