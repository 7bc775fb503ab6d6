/*
 * Holds one purchase item as parsed fields plus its raw JSON, and keeps the current item list in a
 * static field that every caller shares.
 */
package com.melrolio.iap;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One in-app purchase item of the game server's list, with the server's JSON kept in data.
 */
public class IapItem {

    /**
     * Starts empty. setItems swaps in the caller's own list and getItems hands back that same
     * object, so a change made through either reference shows everywhere.
     */
    private static ArrayList<IapItem> items = new ArrayList<IapItem>();

    private JSONObject data;
    private int id;
    private String itemKey;
    private int coin;
    private int presentCoin;
    private String tip;
    private String name;
    private String enDesc;
    private String zhDesc;
    private double cost;
    private String priceSymbol;

    public static ArrayList<IapItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<IapItem> newItems) {
        items = newItems;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setPresentCoin(int presentCoin) {
        this.presentCoin = presentCoin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnDesc(String enDesc) {
        this.enDesc = enDesc;
    }

    public void setZhDesc(String zhDesc) {
        this.zhDesc = zhDesc;
    }

    public void setCost(double cost, String priceSymbol) {
        this.cost = cost;
        this.priceSymbol = priceSymbol;
    }

    public String getPriceSymbol() {
        return priceSymbol;
    }

    /**
     * The cost with two decimals, without the symbol.
     */
    public String getPrice() {
        // Locale.US keeps the decimal point a dot whatever the device's locale; for example 4.5
        // gives "4.50" and 0.999 rounds to "1.00".
        return String.format(Locale.US, "%.2f", cost);
    }

    public String getLocalTitle() {
        return name;
    }

    /**
     * The Chinese text on a Chinese device, else the English one.
     */
    public String getLocalDesc() {
        // Compares language codes only, so both zh_CN and zh_TW pick zhDesc; every other language
        // gets enDesc, which is null if it was never set.
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? zhDesc
                : enDesc;
    }
}
