/*
 * Base for component screens that use NormalHeader. The header fills containerHeader, the activity
 * itself handles its back and search clicks, and the header text follows the action bar title. The
 * search button is shown only for PEOPLES components when the alumni_app flag is true, and it
 * opens the advanced search list for the current component.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.header.NormalHeader;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListAdvanceSearch;

public abstract class BaseActivityNormalHeader extends BaseActivityComponent implements
		View.OnClickListener {
	protected NormalHeader normalHeader;

	/**
	 * adds the normal header and wires its back and search buttons
	 */
	@Override
	public void initHeader() {
		super.initHeader();

		normalHeader = new NormalHeader(getSelfActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		normalHeader.setLayoutParams(params);
		containerHeader.addView(normalHeader);
		normalHeader.getButtonBack().setOnClickListener(this);
		normalHeader.getButtonSearch().setOnClickListener(this);

		// A null component, any other type, or a false flag hides the search button.
		if (component != null
				&& component.getType() == ComponentType.PEOPLES
				&& getResources().getBoolean(R.bool.alumni_app)) {
			normalHeader.getButtonSearch().setVisibility(View.VISIBLE);
		} else {
			normalHeader.getButtonSearch().setVisibility(View.GONE);
		}
	}

	/**
	 * sets the action bar title and the header title
	 */
	@Override
	protected void setActionBarTitleAndActionBarLine(String title) {
		super.setActionBarTitleAndActionBarLine(title);
		// normalHeader is set in initHeader, so this must not run before initHeader.
		normalHeader.getTextTitle().setText(title);
	}

	@Override
	public void onClick(View v) {

		if (v.equals(normalHeader.getButtonBack())) {
			onBackPressed();
		} else if (v.equals(normalHeader.getButtonSearch())) {
			Intent i = new Intent(getSelfActivity(),
					BaseTemplateListAdvanceSearch.class);
			// component is non-null here, since the search button is visible, and so clickable,
			// only when a component is set.
			i = component.saveToIntent(i);
			startActivity(i);
		}
	}
}
