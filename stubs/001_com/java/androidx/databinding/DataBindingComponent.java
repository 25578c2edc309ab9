// Stand-in for the component that the data-binding compiler generates: this app has no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
