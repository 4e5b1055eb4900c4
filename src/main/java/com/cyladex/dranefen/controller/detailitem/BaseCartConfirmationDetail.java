/*
 * Shows the stored cart's contents once for confirmation, then empties the stored cart. onCreate
 * copies every cart item into a CartAdapter before clearing, so the list keeps showing them. Each
 * row is a ViewCartItem that reads the font and primary color captured in onCreate. The finish
 * button closes the screen.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.CartProduct;
import com.cyladex.dranefen.font.Fonts;

public class BaseCartConfirmationDetail extends BaseActivityNormalHeader {

    static String TAG = "BaseCartConfirmationDetail";

    private ListView listView;
    private Button buttonfinish;
    private Typeface font;
    private int primaryColor;
    private CartAdapter adapter;
    private TextView text1;
    private TextView text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalData global = GlobalData.getSingleton(this);
        appDesign = global.appDesign;
        CartProduct cartProduct = new CartProduct(this.getSelfActivity());

        this.setContentView(R.layout.activity_cart_confirm_detail);
        this.setActionBarTitleAndActionBarLine("Confirm");
        this.background = (ImageView) findViewById(R.id.background);
        buttonfinish = (Button) findViewById(R.id.button_finish);
        listView = (ListView) findViewById(R.id.listview);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);

        buttonfinish.setOnClickListener(this);

        // apply design
        setBackground(appDesign);
        primaryColor = appDesign.getPrimaryFontColor();

        global.applyButtonStyle(buttonfinish);

        // Both font and primaryColor must be set before the adapter builds rows, because the
        // ViewCartItem constructor reads them.
        font = Fonts.getTypeFace("fonts/Roboto-Light.ttf", getSelfActivity());

        text1.setTypeface(font);
        text2.setTypeface(font);

        text1.setTextColor(primaryColor);
        text2.setTextColor(primaryColor);

        adapter = new CartAdapter(getSelfActivity());
        listView.setAdapter(adapter);

        // load cart product
        for (int i = 0; i < cartProduct.getCountProductCart(); i++) {
            adapter.add(cartProduct.getCartItem(i));
        }

        //clear cart
        cartProduct.clear(getSelfActivity());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(buttonfinish)) {
            finish();
        }
    }

    @Override
    public Intent getLoginIntent() {
        return new Intent(this, BaseLogin.class);
    }

    @Override
    public Intent getCommentIntent() {
        // No comment screen is offered from this activity.
        return null;
    }

    @Override
    public Intent getDetailIntent() {
        return null;
    }

    /**
     * A list row that inflates its layout into itself and styles its two text views with the
     * activity's font and color.
     */
    class ViewCartItem extends RelativeLayout {
        int position;
        TextView name, count;

        public ViewCartItem(Context context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.addView(inflater.inflate(R.layout.custom_cart_confirm_item, null));

            name = (TextView) findViewById(R.id.name);
            count = (TextView) findViewById(R.id.count);

            name.setTypeface(font);
            count.setTypeface(font);

            name.setTextColor(primaryColor);
            count.setTextColor(primaryColor);
        }

        void setItem(int pos, CartProduct.CartItem cartItem) {
            position = pos;

            // For example, position 0 with name "Cap" and count 2 shows "1. Cap" and "2 pc(s)".
            name.setText(((pos + 1) + ". " + cartItem.name));
            count.setText(cartItem.count + " pc(s)");
        }
    }

    class CartAdapter extends ArrayAdapter<CartProduct.CartItem> {

        public CartAdapter(Context context) {
            // Resource id 0 is passed because getView builds every row itself and never uses
            // ArrayAdapter's default row inflation.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The outer adapter field refers to this same instance, so this reads the item at this
            // row.
            CartProduct.CartItem cartItem = adapter.getItem(position);

            ViewCartItem view;

            // A recycled convertView is reused, and the cast holds because this adapter only ever
            // creates ViewCartItem rows.
            if (convertView == null) {
                view = new ViewCartItem(getSelfActivity());
            } else {
                view = (ViewCartItem) convertView;
            }

            view.setItem(position, cartItem);

            return view;
        }
    }
}
