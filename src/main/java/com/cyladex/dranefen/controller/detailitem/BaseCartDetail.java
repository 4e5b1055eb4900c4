/*
 * Shows the saved shopping cart as a list, lets the user change quantities or delete rows, and
 * sends the order. onCreate loads a CartProduct and fills a CartAdapter with its items in index
 * order. Each ViewCartItem row writes count edits and deletions back to that CartProduct and saves
 * it, addressing items by list position. Ordering needs a stored user name, or else it opens the
 * login screen. With a user name it builds a plain-text order, sends it with SendPurchase and
 * opens the confirmation screen when the request succeeds.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.SendPurchase;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.CartProduct;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class BaseCartDetail extends BaseActivityNormalHeader {
    static String TAG = "BaseCartDetail";
    private CartAdapter adapter;
    private Button buttonContinue;
    private Button buttonOrder;
    private ListView listView;
    private Typeface font;
    /**
     * Read from appDesign in onCreate and applied to every row's text in the ViewCartItem
     * constructor, so rows must be built after onCreate sets it, as the adapter setup order
     * ensures.
     */
    private int primaryColor;
    /**
     * The cart state that every row reads by position; each edit or deletion calls save on it
     * right after changing it.
     */
    private CartProduct cartProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalData global = GlobalData.getSingleton(this);

        // appDesign must be set here, before setBackground(appDesign) and getPrimaryFontColor use
        // it further down.
        appDesign = global.appDesign;
        cartProduct = new CartProduct(getSelfActivity());

        // The layout must be set before any findViewById call, or those lookups would find
        // nothing.
        setContentView(R.layout.activity_cart_detail);
        setActionBarTitleAndActionBarLine("Cart");

        background = (ImageView) findViewById(R.id.background);
        buttonOrder = (Button) findViewById(R.id.button_order);
        buttonContinue = (Button) findViewById(R.id.button_continue);
        listView = (ListView) findViewById(R.id.listview);

        // The activity itself is the listener; onClick tells the two buttons apart by comparing
        // the clicked view.
        buttonOrder.setOnClickListener(this);
        buttonContinue.setOnClickListener(this);

        setBackground(appDesign);
        primaryColor = appDesign.getPrimaryFontColor();
        font = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());

        global.applyButtonStyle(buttonContinue);
        global.applyButtonStyle(buttonOrder);

        adapter = new CartAdapter(getSelfActivity());
        listView.setAdapter(adapter);
        // Items are added in cart index order, so adapter position i and cart index i name the
        // same item, which getView, deleteItem and the count dialog all depend on.
        for (int i = 0; i < cartProduct.getCountProductCart(); ++i) {
            adapter.add(cartProduct.getCartItem(i));
        }
    }

    @Override
    public void onClick(View v) {
        // The base header class handles its own clicks first; this method then reacts only to the
        // continue and order buttons.
        super.onClick(v);

        if (v.equals(buttonContinue)) {
            finish();
        } else if (v.equals(buttonOrder)) {
            String username = GlobalData.getSingleton(getSelfActivity()).userName;

            // A null user name means no login, so the login screen opens and nothing is sent; the
            // user has to tap order again afterwards.
            if (username == null) {
                Intent intent = new Intent(getSelfActivity(), BaseLogin.class);
                startActivity(intent);
            } else {
                // send becomes true if at least one item has a count above zero. For example,
                // counts 0, 0, 2 give true, while an empty cart or all zeros shows "Cart is
                // empty." instead.
                boolean send = false;
                for (int i = 0; i < cartProduct.getCountProductCart(); ++i) {
                    CartProduct.CartItem item = cartProduct.getCartItem(i);
                    if (item.count > 0) {
                        send = true;
                    }
                }

                if (send) {
                    AppUtility.showAlertYesNo(getSelfActivity(), "Send your order?", "Yes", "No", new Runnable() {
                        @Override
                        public void run() {
                            String username = GlobalData.getSingleton(getSelfActivity()).userName;
                            String appId = "" + GlobalData.getSingleton(getSelfActivity()).appData.getAppId();
                            // The order text has one line per cart item, numbered from 1, as
                            // "number name count". For example, Tea x2 and Cake x0 give "1 Tea
                            // 2\n2 Cake 0". Zero-count items are included too.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < cartProduct.getCountProductCart(); ++i) {
                                CartProduct.CartItem item = cartProduct.getCartItem(i);
                                if (i > 0) sb.append("\n");
                                sb.append(i + 1).append(" ").append(item.name).append(" ").append(item.count);
                            }

                            String order = sb.toString();
                            final SendPurchase sendCartProduct = new SendPurchase(getSelfActivity(), appId, username, order);
                            // Runs when the request finishes. It first dismisses the loading
                            // dialog, then either opens the confirmation screen and closes the
                            // cart, or shows a failure alert and leaves the cart as it was.
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    if (loading != null) {
                                        loading.dismiss();
                                        loading = null;
                                    }

                                    if (sendCartProduct.isSuccess()) {
                                        Intent intent = new Intent(getSelfActivity(), BaseCartConfirmationDetail.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AppUtility.showAlertOneNeutral(getSelfActivity(), "Order request failed.");
                                    }
                                }
                            };

                            // The finish handler is set before executeAjax starts the request, so
                            // it is in place whenever the request completes.
                            sendCartProduct.setFinishHandler(run);
                            sendCartProduct.executeAjax();
                            // The inherited loading field holds the dialog shown while the request
                            // runs; the finish handler dismisses it and sets it back to null.
                            loading = AppUtility.showLoading(loading, getSelfActivity());
                        }
                    }, null);
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Cart is empty.");
                }
            }
        }
    }

    @Override
    public Intent getLoginIntent() {
        return new Intent(this, BaseLogin.class);
    }

    @Override
    public Intent getCommentIntent() {
        // This screen offers no comment or detail target, so both of these intents are null.
        return null;
    }

    @Override
    public Intent getDetailIntent() {
        return null;
    }

    /**
     * Removes the item from the cart, saves the cart, then removes the adapter entry at the same
     * position, so both lists stay aligned by index.
     */
    private void deleteItem(int position) {
        cartProduct.delete(position);
        cartProduct.save(getSelfActivity());
        adapter.remove(adapter.getItem(position));
    }

    class CartAdapter extends ArrayAdapter<CartProduct.CartItem> {

        public CartAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row data comes from cartProduct by position rather than from the adapter, which
            // works because both hold the items in the same order.
            CartProduct.CartItem cartItem = cartProduct.getCartItem(position);
            ViewCartItem view;

            if (convertView == null) {
                view = new ViewCartItem(getSelfActivity());
            } else {
                // The cast holds because this adapter only ever creates ViewCartItem rows.
                view = (ViewCartItem) convertView;
            }

            view.setItem(position, cartItem);

            // An item without a thumbnail URL shows the app icon, scaled to the thumbnail view's
            // layout width.
            if (cartItem.thumbnail == null || cartItem.thumbnail.length() == 0) {
                Bitmap bitmapIcon = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), view.thumbnail.getLayoutParams().width);
                view.setImage(bitmapIcon);
            } else {
                final ViewCartItem viewFinal = view;
                // Each bind stamps the row with a fresh time. If the row is reused before the
                // image arrives, it gets a newer stamp. For example, a request at 100 finishes
                // after a rebind at 250, so 250 != 100 and that bitmap is recycled instead of
                // shown.
                final long timestamp = System.currentTimeMillis();
                view.setTimestamp(timestamp);

                // Only apply the bitmap if the recycled row still shows the item it was requested for
                LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                    @Override
                    public void onImageFinishLoad(Bitmap bitmap) {
                        if (bitmap != null) {
                            if (viewFinal.getTimestamp() == timestamp) {
                                // The row's previous bitmap is recycled before the new one
                                // replaces it.
                                viewFinal.recycleImage();
                                viewFinal.setImage(bitmap);
                            } else {
                                bitmap.recycle();
                            }
                        }
                    }
                };

                int componentId = cartItem.componentId;
                int itemId = cartItem.id;
                // The cache file is keyed by component id, item id and the thumbnail image type.
                // The loader is given that file, the item's URL and the view width.
                File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), componentId, itemId, ImageType.Thumbnail);
                String url = cartItem.thumbnail;
                CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, url, view.thumbnail.getLayoutParams().width, 0, true, onFinish);
            }

            return view;
        }

    }

    class ViewCartItem extends RelativeLayout {
        TextView name;
        TextView delete;
        TextView count;
        TextView price;
        ImageView thumbnail;
        /**
         * The bitmap currently shown, kept so that recycleImage can free it.
         */
        Bitmap bitmap;
        /**
         * Cart index of the shown item, updated on every setItem call. The delete click and the
         * count watcher use it to know which cart item to change.
         */
        int position;
        long timestamp;

        public ViewCartItem(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.addView(inflater.inflate(R.layout.custom_cart_item, null));

            name = (TextView) findViewById(R.id.name);
            count = (TextView) findViewById(R.id.count);
            delete = (TextView) findViewById(R.id.delete);
            price = (TextView) findViewById(R.id.price);
            thumbnail = (ImageView) findViewById(R.id.thumbnail);

            // The name typeface is replaced again by RobotoCondensed further down in this
            // constructor.
            name.setTypeface(font);
            name.setTextColor(primaryColor);
            count.setTextColor(primaryColor);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(position);
                }
            });

            // Fires on every change of the count text, including the setText done in setItem. Text
            // that parses as an integer is written to the cart at this row's position and saved.
            // Text that does not parse is dropped by the empty catch.
            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();

                    try {
                        int count = Integer.parseInt(text);
                        cartProduct.setItemCount(position, count);
                        cartProduct.save(getSelfActivity());
                    } catch (Exception e) {
                    }
                }
            });

            Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", getSelfActivity());
            Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", getSelfActivity());

            name.setTypeface(RobotoCondensed);
            price.setTypeface(RobotoCondensed);
            count.setTypeface(RobotoCondensed);
            delete.setTypeface(RobotoLight);
            // Tapping the count opens the quantity dialog, which finds its row through the tag set
            // in setItem.
            count.setOnClickListener(onCountClick);
        }

        void setItem(int pos, CartProduct.CartItem cartItem) {
            position = pos;
            name.setText(cartItem.name);
            count.setText("" + cartItem.count);
            price.setText(cartItem.price);

            // The position is boxed into the count view's tag so that onCountClick can read it
            // back as an Integer.
            Integer p = (Integer) pos;
            count.setTag(p);
        }

        void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        long getTimestamp() {
            return timestamp;
        }

        void setImage(Bitmap bm) {
            this.bitmap = bm;
            thumbnail.setImageBitmap(bm);
        }

        /**
         * The ImageView is cleared before the bitmap is recycled, so it never draws a recycled
         * bitmap. The call does nothing when no bitmap is held.
         */
        void recycleImage() {
            if (bitmap != null) {
                thumbnail.setImageBitmap(null);
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Opens a dialog with an edit field filled with the item's current count. Ok parses the text,
     * stores the count in both the adapter item and the cart, saves, and redraws the list. Cancel
     * changes nothing.
     */
    private View.OnClickListener onCountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only count views bound through setItem carry a tag, so an untagged view opens no
            // dialog.
            if (v.getTag() != null) {
                final Integer position = (Integer) v.getTag();

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View npView = inflater.inflate(R.layout.custom_number_picker, null);
                final EditText editText = (EditText) npView.findViewById(R.id.editText);
                editText.setText("" + adapter.getItem(position).count);

                AlertDialog.Builder builder = new AlertDialog.Builder(getSelfActivity());
                builder.setView(npView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String text = editText.getText().toString();
                                try {
                                    int count = Integer.parseInt(text);
                                    // The adapter item and the cart entry are both set at the same
                                    // index, and notifyDataSetChanged rebinds the rows so the new
                                    // count shows.
                                    adapter.getItem(position).count = count;
                                    cartProduct.setItemCount(position, count);
                                    cartProduct.save(getSelfActivity());
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    // Text that is not a number leaves the count unchanged; only a
                                    // stack trace is printed.
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                Dialog dialog = builder.create();
                dialog.show();
            }
        }
    };
}
