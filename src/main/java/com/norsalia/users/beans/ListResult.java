/*
 * Generic page of items plus a count. Subclasses extend it with a nested item type, so list
 * responses share these two fields.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 列表接口的结果：一页数据，count 为总数
 */
public class ListResult<T> {

    private List<T> list;

    private int count;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
