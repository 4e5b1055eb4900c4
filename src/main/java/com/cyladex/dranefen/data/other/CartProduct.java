/*
 * Keeps the shopping cart as a list of CartItem entries and persists it in a private
 * SharedPreferences file. The constructor loads the saved list, and changes stay in memory until
 * save is called. save rewrites the whole file with a size entry plus one indexed set of keys per
 * item. Positions passed to setItemCount, delete and getCartItem are list indices, which shift
 * after a delete, and values out of range make the ArrayList throw.
 */
package com.cyladex.dranefen.data.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyladex.dranefen.data.component.ProductItem;

import java.util.ArrayList;

public class CartProduct {
    private static final String PREF_NAME = "pref_cart_product";

    ArrayList<CartItem> listCartItem = new ArrayList<>();

    public int getCountProductCart()
    {
        return listCartItem.size();
    }

    public CartProduct(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Entries whose stored count is zero or below are dropped here. An item set to 0 with
        // setItemCount and then saved disappears on the next load, and the items after it move
        // down one position.
        int size = shared.getInt("size", 0);

        for(int i=0; i<size; i++){
            CartItem cartItem = new CartItem(shared, i);

            if(cartItem.count > 0)
                listCartItem.add(cartItem);
        }
    }

    /**
     * Sums quantities, whereas getCountProductCart counts distinct entries; two entries with
     * counts 2 and 3 give 5 here and 2 there.
     */
    public int getCountItemCart() {
        int product = 0;

        for(CartItem cartItem : listCartItem){
            product += cartItem.count;
        }
        return product;
    }

    public void addItem(ProductItem productItem, int componentId) {
        CartItem item = null;

        // Matching is by product id only, so adding the same product from another component raises
        // the existing entry's count and keeps its first componentId.
        for(CartItem cartItem : listCartItem){
            if(cartItem.id == productItem.getItem_id()){
                item = cartItem;
                break;
            }
        }

        if(item != null){
            item.count++;
        }else{
            CartItem cartItem = new CartItem(productItem, componentId);
            listCartItem.add(cartItem);
        }
    }

    public void setItemCount(int position, int count) {
        listCartItem.get(position).count = count;
    }

    public void delete(int position) {
        listCartItem.remove(position);
    }

    public CartItem getCartItem(int pos) {
        return listCartItem.get(pos);
    }

    /**
     * Unlike delete, this also wipes the stored file at once.
     */
    public void clear(Context context) {
        listCartItem.clear();

        SharedPreferences shared = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();

        edit.clear();
        edit.apply();
    }

    public void save(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();

        // Clearing first removes keys left by a longer list; saving 2 items after 4 leaves only
        // indices 0 and 1, with size set to 2.
        edit.clear();
        edit.putInt("size", listCartItem.size());

        for(int i=0; i<listCartItem.size(); i++){
            edit = listCartItem.get(i).save(edit, i);
        }

        edit.apply();
    }

    public static class CartItem{
        public int id;
        public String name;
        public int count;
        public String price;
        public String thumbnail;
        public int componentId;

        CartItem(ProductItem productItem, int compId){
            this.id = productItem.getItem_id();
            this.name = productItem.getTitle();
            this.count = 1;
            this.price = productItem.getPriceWithDiscount();
            this.thumbnail = productItem.getThumbnail();
            componentId = compId;
        }

        CartItem(SharedPreferences shared, int i){
            this.id = shared.getInt("cart_product_item_id" + i, 0);
            this.name = shared.getString("cart_product_item_name" + i, "");
            this.price = shared.getString("cart_product_item_price" + i, "");
            this.thumbnail = shared.getString("cart_product_item_thumbnail" + i, "");
            this.count= shared.getInt("cart_product_item_count" + i, 0);
            this.componentId = shared.getInt("cart_product_item_componentId" + i, 0);
        }

        SharedPreferences.Editor save(SharedPreferences.Editor edit, int i) {
            edit.putInt("cart_product_item_id"+i, id);
            edit.putString("cart_product_item_name"+i, name);
            edit.putString("cart_product_item_price"+i, price);
            edit.putString("cart_product_item_thumbnail" + i, thumbnail);
            edit.putInt("cart_product_item_count" + i, count);
            edit.putInt("cart_product_item_componentId" + i, componentId);
            return edit;
        }
    }
}
