// Stand-in for the MathView library (a TeX renderer, not rebuilt here): a plain view that shows
// the TeX source as text.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The TeX source exactly as it was set. */
    @Override
    public String getText() {
        return super.getText().toString();
    }
}
