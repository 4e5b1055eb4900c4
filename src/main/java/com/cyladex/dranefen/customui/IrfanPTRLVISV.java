/*
 * Pull-to-refresh scroll view whose pull-from-end readiness is set by the caller instead of being
 * measured from the scroll position. The view reports ready only when the flag is true and the
 * inner scroll view has a first child. Every constructor starts the flag false.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class IrfanPTRLVISV extends IrfanPullToRefreshScrollView
{
	private boolean listViewReadyToPullEnd;
	public IrfanPTRLVISV(Context context, Mode mode)
	{
		super(context, mode);
		listViewReadyToPullEnd = false;
	}

	public IrfanPTRLVISV(Context context)
	{
		super(context);
		listViewReadyToPullEnd = false;
	}

	public IrfanPTRLVISV(Context context, AttributeSet att)
	{
		super(context, att);
		listViewReadyToPullEnd = false;
	}

	public IrfanPTRLVISV(Context context, Mode mode, AnimationStyle style)
	{
		super(context, mode, style);
		listViewReadyToPullEnd = false;
	}

	@Override
	public IrfanScrollView getIrfanRefreshableView()
	{
		ScrollView scrollView;
		scrollView = getRefreshableView();
		// The cast holds because the inherited createRefreshableView builds an IrfanScrollView.
		return (IrfanScrollView) scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd()
	{

		View scrollViewChild = getRefreshableView().getChildAt(0);
		if(scrollViewChild!=null)
		{
			return listViewReadyToPullEnd;
		}
		
		return false;
	}
	
	/**
	 * Nothing in the view resets this flag, so it keeps the last value set until the caller
	 * changes it.
	 */
	public void setListVIewReadyToPullEnd(boolean val)
	{
		listViewReadyToPullEnd = val;
	}
}
