package androidx.databinding;

/**
 * Written by hand, as the data-binding compiler generates it into each app: the app has no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
