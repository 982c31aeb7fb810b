// Stand-in for androidx.databinding's DataBindingUtil (not served here): inflates a layout and binds it
// with the binding class named after it, fragment_me_m -> <app package>.databinding.FragmentMeMBinding.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The binding class is found by reflection from the layout's resource name, where the
        // library uses its generated mapper keyed by layout id.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        Context context = inflater.getContext();
        StringBuilder name = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String word : context.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        name.append("Binding");
        try {
            return (T) Class.forName(name.toString()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + name, e);
        }
    }
}
