/*
 * Supplies this list screen with its layout resource and with a TemplateAdapter106 bound to the
 * activity, which builds each padded template row.
 */
package com.cyladex.dranefen.templatelist.layout106;

import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class BaseTemplateList106 extends BaseTemplateListView {

	@Override
	public int getLayoutView() {
		return R.layout.activity_template_list_106;
	}

	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter() {
		return new TemplateAdapter106(this);
	}

}
