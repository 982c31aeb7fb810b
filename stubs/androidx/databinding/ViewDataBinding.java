// Stand-in for androidx.databinding's ViewDataBinding (not served here): a binding that holds its root view.
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only holds the root; the library's version also executes bindings.
 */
public abstract class ViewDataBinding implements ViewBinding {
    @NonNull
    private final View root;

    protected ViewDataBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
