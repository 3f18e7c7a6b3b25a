/*
 * A single-line text view that ends long text in an ellipsis, and scrolls it as a marquee between
 * calls to startMarquee and stopMarquee.
 */
package com.evsario.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView
{
	public MarqueeTextView(Context context)
	{
		super(context);
		setupMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setupMarquee();
	}
	
	private void setupMarquee()
	{
		setLines(1);
		setMaxLines(1);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		setHorizontallyScrolling(true);
		setHorizontalScrollBarEnabled(false);
	}

	public void startMarquee()
	{
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats without end; the platform only runs a marquee on a selected or
		// focused view, hence setSelected.
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	public void stopMarquee()
	{
		// Undoes startMarquee and returns to the ellipsis.
		setMarqueeRepeatLimit(0);
		setSelected(false);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
