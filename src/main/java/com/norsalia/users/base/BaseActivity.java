package com.norsalia.users.base;

/**
 * 所有页面的基类：行为都在 TempActivity 中
 */
public abstract class BaseActivity extends TempActivity {
}
