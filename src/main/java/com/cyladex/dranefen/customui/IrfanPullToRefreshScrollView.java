/*
 * Pull-to-refresh scroll view that puts an IrfanScrollView in place of the library's plain inner
 * ScrollView. It offers a typed getter for that inner view, so callers can reach its scroll
 * listener and touch-mode switch. The constructors pass straight through to the library base
 * class.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class IrfanPullToRefreshScrollView extends PullToRefreshScrollView
{
	public IrfanPullToRefreshScrollView(Context context, Mode mode)
	{
		super(context, mode);
	}

	public IrfanPullToRefreshScrollView(Context context)
	{
		super(context);
	}

	public IrfanPullToRefreshScrollView(Context context, AttributeSet att)
	{
		super(context, att);
	}

	@Override
	protected ScrollView createRefreshableView(Context context,
			AttributeSet attrs)
	{
		ScrollView scrollView;

		// getIrfanRefreshableView's cast depends on this factory returning an IrfanScrollView.
		scrollView = new IrfanScrollView(context, attrs, this);

		return scrollView;
	}

	public IrfanScrollView getIrfanRefreshableView()
	{
		ScrollView scrollView;
		scrollView = getRefreshableView();
		return (IrfanScrollView) scrollView;
	}
	
	public IrfanPullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }
}
