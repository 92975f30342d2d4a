package com.velvavex.agent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与对比 (PK) 的产品, 按加入的先后保存在本地, 重启后仍在.
 */
public class ProductCompare {

    private static final String PREFS = "product_compare";
    private static final String KEY = "products";
    private static final Gson GSON = new Gson();

    private ProductCompare() {
    }

    /** 全部对比产品, 按加入顺序 */
    public static synchronized List<ProductEntity> getAll() {
        String json = prefs().getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<ProductEntity> products = GSON.fromJson(json, new TypeToken<List<ProductEntity>>() {
        }.getType());
        return products == null ? new ArrayList<ProductEntity>() : products;
    }

    public static synchronized boolean contains(String productId) {
        return indexOf(getAll(), productId) >= 0;
    }

    /** 加入对比; 已有同一产品时替换它 */
    public static synchronized void add(ProductEntity product) {
        if (product == null) {
            return;
        }
        List<ProductEntity> products = getAll();
        int index = indexOf(products, product.getId());
        if (index >= 0) {
            products.set(index, product);
        } else {
            products.add(product);
        }
        save(products);
    }

    public static synchronized void remove(String productId) {
        List<ProductEntity> products = getAll();
        int index = indexOf(products, productId);
        if (index >= 0) {
            products.remove(index);
            save(products);
        }
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY).commit();
    }

    private static int indexOf(List<ProductEntity> products, String productId) {
        if (productId == null) {
            return -1;
        }
        for (int i = 0; i < products.size(); i++) {
            if (productId.equals(products.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private static void save(List<ProductEntity> products) {
        prefs().edit().putString(KEY, GSON.toJson(products)).commit();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
