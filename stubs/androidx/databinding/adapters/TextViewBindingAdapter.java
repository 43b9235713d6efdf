// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding adapters):
// android:text, set only when the text differs, so the view is not reset needlessly.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(text == null ? "" : text, view.getText())) {
            view.setText(text);
        }
    }
}
