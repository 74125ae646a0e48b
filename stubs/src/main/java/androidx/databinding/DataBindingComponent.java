/*
 * Stand-in for androidx.databinding's DataBindingComponent (the data binding runtime is not among
 * the served libraries): the holder of instance binding adapters, of which this app has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
