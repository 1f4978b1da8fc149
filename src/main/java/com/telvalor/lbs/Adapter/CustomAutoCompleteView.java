/*
 * Wraps AutoCompleteTextView so that typed text never narrows the suggestions: performFiltering
 * always passes an empty string, and the adapter's filter sees the same query on every keystroke.
 * The hint overrides only forward to the superclass.
 */
package com.telvalor.lbs.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context) {
        super(context);
        
    }
    
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomAutoCompleteView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
    }
    
    @Override
    public void setCompletionHint(CharSequence hint) {
        super.setCompletionHint(hint);
    }
    
    @Override
    protected void performFiltering
        (CharSequence text, int keyCode) {
        // The typed text is replaced by "" while keyCode is still forwarded unchanged.
        super.performFiltering("", keyCode);
    }

}
