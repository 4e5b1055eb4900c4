package com.cyladex.dranefen.templatelist.layout102;

import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

// Template List 102
public class BaseTemplateList102 extends BaseTemplateListView {

	@Override
	public int getLayoutView() {
		return R.layout.activity_template_list_102;
	}

	/**
	 * One feedback drawable is made here. Every row the adapter creates gets its own copy of it.
	 */
	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter() {
		return new TemplateAdapter102(this, colorTheme.getTemplateFeedbackView(this));
	}
}
