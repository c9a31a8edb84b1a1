/*
 * Keeps the local cart in one SQLite table whose primary key is goodsId plus goodsType, so each
 * goods appears at most once per cart type. Callers save with insertYouxuanCartData and remove
 * with delYouCartGoods. Reads return either a whole cart type in row order or a single row. read
 * turns each cursor row into a fresh YxGoodsSaveBean. Each call gets the helper's database on
 * demand and does not close it.
 */
package com.norsalia.users.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsalia.users.beans.YxGoodsSaveBean;

import java.util.ArrayList;

/**
 * 本地购物车数据库：优选购物车 goodsType 0 自提，1 配送
 */
public class DbTools extends SQLiteOpenHelper {

    private static final String DB_NAME = "norsalia.db";

    private static final String TABLE_YX_CART = "youxuan_cart";

    public DbTools(Context context) {
        // Schema version 1. onCreate runs only when the database file does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_YX_CART + " (goodsId TEXT NOT NULL, goodsType INTEGER NOT NULL, num TEXT, "
                + "goodsPrice TEXT, goodsOriginalPrice TEXT, PRIMARY KEY (goodsId, goodsType))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存商品，已有同一商品时在原处更新数量和价格（购物车里的次序不变） */
    public void insertYouxuanCartData(YxGoodsSaveBean bean) {
        ContentValues values = new ContentValues();
        values.put("goodsId", bean.getGoodsId());
        values.put("goodsType", bean.getGoodsType());
        values.put("num", bean.getNum());
        values.put("goodsPrice", bean.getGoodsPirce());
        values.put("goodsOriginalPrice", bean.getGoodsOriginalPrice());
        SQLiteDatabase db = getWritableDatabase();
        // Updating first and inserting only when no row matched leaves the rowid of existing goods
        // unchanged. Because getYxGoodsList sorts by rowid, goods A then B stay A first after A is
        // saved again.
        if (db.update(TABLE_YX_CART, values, "goodsId = ? AND goodsType = ?",
                new String[]{bean.getGoodsId(), String.valueOf(bean.getGoodsType())}) == 0) {
            // Reached only when the key was absent, so the new row gets a higher rowid and sorts
            // last.
            db.insert(TABLE_YX_CART, null, values);
        }
    }

    public void delYouCartGoods(String goodsId, int goodsType) {
        getWritableDatabase().delete(TABLE_YX_CART, "goodsId = ? AND goodsType = ?",
                new String[]{goodsId, String.valueOf(goodsType)});
    }

    public ArrayList<YxGoodsSaveBean> getYxGoodsList(int goodsType) {
        ArrayList<YxGoodsSaveBean> list = new ArrayList<>();
        // Sorts on SQLite's implicit rowid, which follows the order rows were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE_YX_CART, null, "goodsType = ?",
                new String[]{String.valueOf(goodsType)}, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    /** 购物车中的该商品，没有时返回 null */
    public YxGoodsSaveBean getYxGoodsByGoodsId(String goodsId, int goodsType) {
        Cursor cursor = getReadableDatabase().query(TABLE_YX_CART, null, "goodsId = ? AND goodsType = ?",
                new String[]{goodsId, String.valueOf(goodsType)}, null, null, null);
        // moveToFirst is false when nothing matches, which gives null. The primary key rules out a
        // second row.
        YxGoodsSaveBean bean = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return bean;
    }

    private YxGoodsSaveBean read(Cursor cursor) {
        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        // Columns are looked up by name, so their order in the table does not matter. The price
        // column is goodsPrice even though the bean's setter is spelled Pirce.
        bean.setGoodsId(cursor.getString(cursor.getColumnIndex("goodsId")));
        bean.setGoodsType(cursor.getInt(cursor.getColumnIndex("goodsType")));
        bean.setNum(cursor.getString(cursor.getColumnIndex("num")));
        bean.setGoodsPirce(cursor.getString(cursor.getColumnIndex("goodsPrice")));
        bean.setGoodsOriginalPrice(cursor.getString(cursor.getColumnIndex("goodsOriginalPrice")));
        return bean;
    }
}
